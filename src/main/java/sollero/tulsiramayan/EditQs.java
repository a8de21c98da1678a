/*
 * Edit screen for one stored question set, received as the serializable "select" extra. onCreate
 * copies its two questions, options, explanations, answers and date into the form, and keeps the
 * record key. A calendar listener rewrites the shown date. saveData reads the current form values
 * and merges them into that record under "questionset" in Firebase. onCreate must run first,
 * because key and every view field used by saveData are assigned there.
 */
package sollero.tulsiramayan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditQs extends AppCompatActivity {

    EditText qs1, qs2, op1, op2, exp1, exp2;
    TextView dt;
    Spinner ans1, ans2, p;
    CalendarView calendarView;
    Calendar calendar;
    /**
     * date holds the last calendar pick, and key identifies the record that saveData updates.
     */
    String date,key;
    Button button, button2;
    private FirebaseAuth mAuth;
    DatabaseReference QsDB;
    List<QuestionSet> qsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_qs);

        // Reads the passed question set and keeps its key so the save targets the same database
        // child.
        QuestionSet qss = (QuestionSet) getIntent().getSerializableExtra("select");

        key = qss.getKey();
        System.out.println("Key1="+key);
        qs1=(EditText) findViewById(R.id.qs1);
        qs2=(EditText) findViewById(R.id.qs2);

        op1=(EditText) findViewById(R.id.op1);
        op2=(EditText) findViewById(R.id.op2);

        ans1=(Spinner) findViewById(R.id.ans1);
        ans2=(Spinner) findViewById(R.id.ans2);
        p=(Spinner) findViewById(R.id.p);

        exp1=(EditText) findViewById(R.id.exp1);
        exp2=(EditText) findViewById(R.id.exp2);
        dt=(TextView) findViewById(R.id.dt);

        qsList=new ArrayList<>();


         qs1.setText(qss.getQs1());
         qs2.setText(qss.getQs2());
         // Answer letters A–D map to spinner positions 1–4, so "C" selects position 3. An empty
         // answer selects position 0, and any other letter leaves the spinner where it was.
         if(qss.getAns1().length()>=1){

             switch(qss.getAns1()){
                 case "A":ans1.setSelection(1);
                     break;
                 case "B":ans1.setSelection(2);
                     break;
                 case "C":ans1.setSelection(3);
                     break;
                 case "D":ans1.setSelection(4);
                     break;


             }
         }
         else
             {
             ans1.setSelection(0);}
        if(qss.getAns2().length()>=1) {
            switch (qss.getAns2()) {
                case "A":
                    ans2.setSelection(1);
                    break;
                case "B":
                    ans2.setSelection(2);
                    break;
                case "C":
                    ans2.setSelection(3);
                    break;
                case "D":
                    ans2.setSelection(4);
                    break;


            }
        }
        else {
            ans2.setSelection(0);
        }

         op1.setText(qss.getOp1());
         op2.setText(qss.getOp2());
         exp1.setText(qss.getExp1());
         exp2.setText(qss.getExp2());
         dt.setText(qss.getDate());

         calendar=Calendar.getInstance();
         calendar.set(Calendar.MONTH,10);
         calendar.set(Calendar.DAY_OF_MONTH,9);
        calendar.set(Calendar.YEAR,2012);
        calendar.add(Calendar.DAY_OF_MONTH,1);
        calendar.add(Calendar.YEAR,1);




        calendarView=(CalendarView) findViewById(R.id.calendarView);


        // The listener's month is zero-based, hence the +1: day 5 with month index 0 is written
        // "5/1/" followed by the year.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                date=dayOfMonth+"/"+(month+1)+"/"+year;
                dt.setText(date);
            }
        });
    }

    /**
     * Builds the update from whatever the form shows now. The date comes from dt's text, so it
     * keeps the loaded date unless the calendar changed it.
     */
    public void saveData(View v)
    {
        DatabaseReference rootReference= FirebaseDatabase.getInstance().getReference();


                    Map<String, Object> qs = new HashMap<>();

                    qs.put("date", dt.getText().toString());
                    qs.put("qs1", qs1.getText().toString());
                    qs.put("qs2", qs2.getText().toString());
                    // Stores the spinner's visible label, so the saved answer is whatever text the
                    // chosen entry carries.
                    qs.put("ans1", ans1.getSelectedItem().toString());
                    qs.put("ans2", ans2.getSelectedItem().toString());
                    qs.put("op1", op1.getText().toString());
                    qs.put("op2", op2.getText().toString());
                    qs.put("exp1", exp1.getText().toString());
                    qs.put("exp2", exp2.getText().toString());

                // updateChildren overwrites only these nine keys and leaves any other children of
                // the record untouched. The write is asynchronous and its result is not observed
                // here.
                rootReference.child("questionset").child(key).updateChildren(qs);

        }


    }
