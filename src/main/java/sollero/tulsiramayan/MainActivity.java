/*
 * Admin screen for composing quiz entries in pairs. The two questions, their semicolon-separated
 * options, answer spinners and explanations are filled in by hand, or by breakIT from one pasted
 * string. adddata then checks them and the calendar date and pushes one QuestionSet under
 * "questionset". The screen also edits the settings record under "time" through a dialog: onStart
 * keeps aset filled from that node, and adduser reads aset.get(0), so the dialog depends on a
 * snapshot having arrived. The question list comes in as the "LIST" intent extra and is passed on
 * to the screens opened by seeall, test and onClick.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private static final int RC_SIGN_IN = 2;
    Button button, button2;
    EditText qs1, qs2, op1, op2, exp1, exp2;
    Spinner ans1, ans2, p;
    DatabaseReference QsDB, userDB, time_DB;
    List<QuestionSet> qsList;
    private FirebaseAuth mAuth;
    GoogleSignInClient mGoogleSignInClient;
    String adminusers = "";
    Calendar calendar;
    CalendarView calendarView;
    /**
     * date holds day/month/year text, set in onCreate and by the calendar listener; adddata parses
     * it and stores it on each new QuestionSet.
     */
    String date, strt, end;
    TextView dt;
    /**
     * Built once in onCreate with the useradd_dialog layout and reused by every adduser call.
     */
    Dialog expdialog = null;
    Button add, cancel;

    /**
     * Filled by the listener in onStart with one adminstuff per child of "time", each carrying its
     * database key.
     */
    List<adminstuff> aset;
    ValueEventListener timeListener;
    SharedPreferences sharedpreferences;
    int i;
    List<String> keys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAuth = FirebaseAuth.getInstance();
        button = (Button) findViewById(R.id.googleBtn);
        button2 = (Button) findViewById(R.id.googleBtn2);

        qs1 = (EditText) findViewById(R.id.qs1);
        qs2 = (EditText) findViewById(R.id.qs2);
        op1 = (EditText) findViewById(R.id.op1);
        op2 = (EditText) findViewById(R.id.op2);
        ans1 = (Spinner) findViewById(R.id.ans1);
        ans2 = (Spinner) findViewById(R.id.ans2);
        p = (Spinner) findViewById(R.id.p);
        exp1 = (EditText) findViewById(R.id.exp1);
        exp2 = (EditText) findViewById(R.id.exp2);
        dt = (TextView) findViewById(R.id.dt);
        qsList = new ArrayList<>();

        aset = new ArrayList<>();

        i = 0;

        // The saved "nm" value is read here and only printed; the given default comes back when
        // nothing is stored.
        sharedpreferences = getSharedPreferences("userKey", Context.MODE_PRIVATE);
        String nm = sharedpreferences.getString("nm", "asdffghjkl");
        System.out.println(nm);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, 10);
        calendar.set(Calendar.DAY_OF_MONTH, 9);
        calendar.set(Calendar.YEAR, 2012);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.YEAR, 1);


        calendarView = (CalendarView) findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence +1. The text is unpadded: day 5 with
                // month index 2 gives "5/3/" plus the year.
                date = dayOfMonth + "/" + (month + 1) + "/" + year;
                dt.setText(date);
            }
        });
        // Until a day is picked, date is the day the calendar shows, in the listener's format.
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(calendarView.getDate());
        date = shown.get(Calendar.DAY_OF_MONTH) + "/" + (shown.get(Calendar.MONTH) + 1) + "/" + shown.get(Calendar.YEAR);


        QsDB = FirebaseDatabase.getInstance().getReference("questionset");
        userDB = FirebaseDatabase.getInstance().getReference("userdata");
        keys = new ArrayList<>();
        // Replaces the empty list made above with the one the launching screen put under "LIST";
        // the next line calls size() on it, so that extra must be present.
        qsList = (List<QuestionSet>) getIntent().getSerializableExtra("LIST");
        System.out.println("SIZE RECEIVD IS-" + qsList.size());

        time_DB = FirebaseDatabase.getInstance().getReference("time");
        expdialog = new Dialog(this, R.style.animateDialog);
        expdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        expdialog.setContentView(R.layout.useradd_dialog);

    }




    /**
     * Splits one pasted string into both questions' form fields. The text must be over 20
     * characters, hold exactly one ",,," and, in each half, four ";;;"-separated parts: question,
     * options, answer position, explanation. For example "Q1 text;;;a;b;c;d;;;2;;;why,,,Q2
     * text;;;e;f;g;h;;;1;;;because" fills both forms with the answer spinners at positions 2 and
     * 1. Nothing is written to the database.
     */
    public void breakIT(View view){

        EditText rawInput=(EditText)findViewById(R.id.tv_raw);
        String raw=rawInput.getText().toString().trim();

        // Text of 20 characters or fewer is rejected before any splitting.
        if(raw.length()<=20)
            Toast.makeText(this, "Length should be greater than 20.", Toast.LENGTH_SHORT).show();
        else{
            // String.split drops trailing empty parts, so text ending in ",,," yields one part and
            // fails this check.
            String[] big_parts=raw.split(",,,");
            if(big_parts.length==2){
                String[] parts1=big_parts[0].split(";;;");
                String[] parts2=big_parts[1].split(";;;");
                if(parts1.length==4 && parts2.length==4){
                    String q1,q2,op1_send, op2_send,ex1,ex2;
                    int ans1_send,ans2_send;

                    q1=parts1[0].trim();
                    q2=parts2[0].trim();
                    op1_send=parts1[1].trim();
                    op2_send=parts2[1].trim();
                    // Both answers are parsed before any field is touched, so a non-numeric answer
                    // leaves the form unchanged.
                    try{
                        ans1_send=Integer.parseInt(parts1[2].trim());
                        ans2_send=Integer.parseInt(parts2[2].trim());
                        ex1=parts1[3].trim();
                        ex2=parts2[3].trim();


                        qs1.setText(q1);
                        qs2.setText(q2);
                        op1.setText(op1_send);
                        op2.setText(op2_send);

                        // The parsed numbers are used directly as spinner positions, and the
                        // priority spinner is reset to its first entry.
                        ans1.setSelection(ans1_send);
                        ans2.setSelection(ans2_send);
                        p.setSelection(0);
                        exp1.setText(ex1);
                        exp2.setText(ex2);

                    }
                    catch (Exception e){
                        Toast.makeText(this, "Make sure value of answer is in int, current val-"+parts1[2]+", "+parts2[2], Toast.LENGTH_SHORT).show();
                        return;

                    }



                }
                else{
                    Toast.makeText(this, "Make sure there are two <;;;>", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else{
                Toast.makeText(this, "Make sure there is one <,,,>, denoting two questions", Toast.LENGTH_SHORT).show();
                return;
            }
        }

    }

    /**
     * seeall, test and onClick each pass qsList on as "LIST"; the cast succeeds only if the list
     * received in onCreate is Serializable.
     */
    public void seeall(View view) {
        Intent intent = new Intent(this, All.class);
        intent.putExtra("LIST", (Serializable) qsList);
        startActivity(intent);
    }

    public void test(View view) {
        Intent intent = new Intent(this, Swipe.class);
        intent.putExtra("LIST", (Serializable) qsList);
        startActivity(intent);
    }

    public void onClick(View view) {
        Intent intent = new Intent(this, home.class);
        intent.putExtra("LIST", (Serializable) qsList);
        startActivity(intent);
    }


    public void adduser(View view) {
        expdialog.show();
        // Captured by the add listener below, which stores the start and end times here.
        SharedPreferences sp_time = getSharedPreferences("timing", Context.MODE_PRIVATE);

        add = (Button) expdialog.findViewById(R.id.addit);
        cancel = (Button) expdialog.findViewById(R.id.closedialog);
        // Needs aset to be non-empty, so a "time" snapshot must have arrived after onStart.
        String existing_data = aset.get(0).getAdmins().replace("admin@example.com;", "");
        TextView adminTxt = (TextView) expdialog.findViewById(R.id.adminList);
        adminTxt.setText(existing_data.replace(";", "\n"));


        String strt = aset.get(0).getstartTime();

        String end = aset.get(0).getendTime();
        String msg = aset.get(0).getMsg();
        String extra_msg = aset.get(0).getExtra();
        EditText startT = (EditText) expdialog.findViewById(R.id.strt);
        startT.setText(strt);
        EditText endT = (EditText) expdialog.findViewById(R.id.endt);
        endT.setText(end);

        EditText msg_ = (EditText) expdialog.findViewById(R.id.msg);
        msg_.setText(msg);

        EditText extr = (EditText) expdialog.findViewById(R.id.extr);
        extr.setText(extra_msg);


        // setOnClickListener replaces any earlier listener, so repeated adduser calls leave one
        // handler per button, each capturing that call's values.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expdialog.cancel();
            }
        });


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("add clicked");

                // This method sets no text on the admin field, unlike the time and message fields,
                // so it is read exactly as typed.
                EditText admin = (EditText) expdialog.findViewById(R.id.adminedit);
                String newAdmin = admin.getText().toString();

                EditText start = (EditText) expdialog.findViewById(R.id.strt);
                String new_time1 = start.getText().toString().trim();

                EditText end = (EditText) expdialog.findViewById(R.id.endt);
                String new_time2 = end.getText().toString().trim();

                EditText message = (EditText) expdialog.findViewById(R.id.msg);
                String msg_text = message.getText().toString();


                EditText extra_msg = (EditText) expdialog.findViewById(R.id.extr);
                String extra_msg_text = extra_msg.getText().toString();

                // commit() writes synchronously, and it runs before the change check, so the times
                // are stored locally even when nothing is sent to the database.
                SharedPreferences.Editor editor = sp_time.edit();
                editor.putString("s", new_time1);
                editor.putString("e", new_time2);
                editor.commit();

                // Puts the fixed prefix back in front of the typed list, undoing the removal done
                // when the dialog opened.
                String final_admin = ("admin@example.com;") + newAdmin;

                Map<String, Object> result = new HashMap<>();

                String timeKey = aset.get(0).getKey();
                result.put("admins", final_admin);
                result.put("startTime", new_time1);
                result.put("endTime", new_time2);
                result.put("extra", extra_msg_text);
                result.put("msg", msg_text);



                System.out.println("Here is prepared text-" + result);
                // Counts as unchanged only if the typed admin text equals the stored list without
                // its prefix, still with ';' separators, and all four other fields match the
                // record exactly.
                if (existing_data.equals(newAdmin) && new_time1.equals(aset.get(0).getstartTime()) && new_time2.equals(aset.get(0).getendTime())
                        && msg_text.equals(aset.get(0).getMsg()) && extra_msg_text.equals(aset.get(0).getExtra())
                ) {
                    Toast.makeText(MainActivity.this, "No changes done in existing data", Toast.LENGTH_LONG).show();
                } else {
                    // updateChildren touches only the five listed children of time/<key>; the
                    // toast and closing follow at once, without waiting for the write to complete.
                    DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                    reference.child("time").child(timeKey).updateChildren(result);
                    Toast.makeText(MainActivity.this, "Succesfully updated", Toast.LENGTH_LONG).show();
                    expdialog.cancel();

                }


            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("START CALLED");
        // Each snapshot replaces aset with its children. Other code reads only aset.get(0). The
        // listener is removed again in onStop, so each start has exactly one.
        timeListener = time_DB.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long d = dataSnapshot.getChildrenCount();
                System.out.println("Hereeee is count of time db- " + d);
                aset.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    adminstuff as = ds.getValue(adminstuff.class);
                    // The key is not part of the stored value, so it is copied from the snapshot;
                    // adduser writes back under it.
                    as.setKey(ds.getKey());
                    aset.add(as);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the same listener object that onStart registered.
        time_DB.removeEventListener(timeListener);
    }


    /**
     * Checks the form and pushes one QuestionSet. The rules, in order: both questions over 10
     * characters, both option texts splitting on ";" into exactly four parts, both answer spinners
     * off their "Select Answer of" placeholder, and the chosen date not before today. Any failure
     * shows a toast and writes nothing.
     */
    public void adddata(View view) throws ParseException {
        System.out.println("add dat called");
        String q1 = qs1.getText().toString();
        String q2 = qs2.getText().toString();
        String op1_send = op1.getText().toString();
        String op2_send = op2.getText().toString();
        // The spinner's displayed text is stored as the answer, not its position.
        String ans1_send = ans1.getSelectedItem().toString();
        String ans2_send = ans2.getSelectedItem().toString();
        String ex1 = exp1.getText().toString();
        String ex2 = exp2.getText().toString();
        // New sets start with priority 0 and "0" in the three extra fields.
        int pr = 0;
        String p1 = "0", p2 = "0", p3 = "0";


        if (q1.length() > 10 && q2.length() > 10) {
            // split drops trailing empties: "a;b;c;d" passes, "a;b;c;" gives three parts and
            // fails, and "a;b;c;d;e" gives five and fails.
            if (op1_send.split(";").length == 4 && op2_send.split(";").length == 4) {

                if (ans1_send.contains("Select Answer of") || ans2_send.contains("Select Answer of")) {
                    Toast.makeText(this, "Select answer for both questions", Toast.LENGTH_LONG).show();
                    return;

                } else {


                    //check_expiry

                    SimpleDateFormat sdfmt1 = new SimpleDateFormat("dd/MM/yyyy");
                    // The unpadded calendar text parses under this pattern.
                    Date set_date = sdfmt1.parse(date);
                    Date current_date = new Date();

                    // Formatting today and parsing it back gives midnight of the current day, so a
                    // date picked as today compares equal and passes.
                    String ext_date = sdfmt1.format(current_date);

                    Date date_now = sdfmt1.parse(ext_date);
                    System.out.println(set_date + ";  " + date_now + ";  " + set_date.compareTo(date_now));


                    // compareTo is 0 for today and positive for later days; an earlier day gives a
                    // negative value.
                    if (set_date.compareTo(date_now) >= 0) {

                        QuestionSet qs = new QuestionSet(q1, q2, op1_send, op2_send, ans1_send, ans2_send, this.date, pr, ex1, ex2, p1, p2, p3);

                        String id = QsDB.push().getKey(); //this will automatically generate unique key for each new entry in database
                        QsDB.child(id).setValue(qs);
                        Toast.makeText(this, "Question set addded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Date should be today or future", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(this, "There must be 4 options each separated by ;", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Question length must be greater than 10 characters", Toast.LENGTH_LONG).show();

        }


    }


}
