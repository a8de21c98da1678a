/*
 * Shows one two-question quiz set passed in by intent, lets a signed-in user submit one answer
 * pair for it, and keeps the answers and running score counters in SharedPreferences until they
 * are pushed to the Firebase "userdata" node. onCreate reads the stored state from the "q-a",
 * "userKey" and "timing" preference files and the intent extras, fills both radio groups from
 * semicolon-separated option strings, and loads every user record once. It then calls ifLive to
 * restore earlier choices and show the graded result, and after two seconds calls checkTime, which
 * syncs the local counters once the declare time has passed. submit grades a new answer pair
 * locally; when both answers are correct it also tries to claim the first free top-three place on
 * the question's "questionset" node.
 */
package sollero.tulsiramayan;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Activity for a single question set, reached with the extras "qs15", "select", "live" and "rank";
 * several click handlers below take a View and are called from the layout.
 */
public class NextQS extends AppCompatActivity {
    /**
     * r1..r4 hold the four choices of question one (radiogrp) and r2_1..r2_4 the four choices of
     * question two (radiogrp2).
     */
    RadioButton r1,r2,r3,r4,r2_1,r2_2,r2_3,r2_4;
    /**
     * The set being shown, from the "select" extra; display, grading and the top-three rows all
     * read it.
     */
    QuestionSet qset;
    DatabaseReference userDB;
    DatabaseReference QsDB;
    DatabaseReference QsUpdated;
    ListView lv;
    List<UserData> usrList;
    /**
     * Of these, only final_att is assigned here: checkTime stores the server's attempted count in
     * it as text.
     */
    String final_usernm, final_att, final_j_date, final_score, final_correct, final_wrong;
    String userName;
    String userEmail;
    String savedEmail;
    String crntDate;
    String crntTime;
    Date currentDate,currentTime,endTime,startTime;
    public Dialog dialogabt;

    QuestionSet updated;

    private RadioGroup radioGroup;
    private RadioGroup radioGroup2;
    /**
     * Each option string split on ";"; index 0..3 stands for answer letters A..D in every grading
     * switch and in showAns.
     */
    String[] option1,option2;
    /**
     * Filled asynchronously by the single "userdata" read in onCreate, so it stays empty until
     * that read returns; userdetails sorts it in place.
     */
    List<UserData> collectedUsers ;
    /**
     * "q-a" holds the last submission (key, ans1, ans2, submitDate, email), "userKey" holds the
     * signed-in user and the score counters, and "timing" holds the declare time.
     */
    SharedPreferences sharedpreferences,sharedpreferences2, sp_time;

    /**
     * Submission day as "dd/MM/yyyy", or "000" when nothing has been submitted on this device.
     */
    String savedDate;
    String key;
    /**
     * The option text that was chosen, not its letter, so restoring and grading compare against
     * button text.
     */
    String chosenAnswer1, chosenAnswer2;
    /**
     * Any non-zero value switches the screen into results mode; a missing extra reads as -9 and so
     * counts as non-zero.
     */
    int live;
    String q1,q2,op1,op2,userKey;
    String selectedQS;
    /**
     * The server record whose id equals userKey; checkTime reads its attempted count.
     */
    UserData ud_this;
    QuestionSet updatedQs=null;
    String savedKey;
    Dialog expdialog;

    /**
     * Rank value from the intent, only displayed.
     */
    long decidedRank;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nextqs);
        System.out.println("NextQsStarted");

        sharedpreferences = getSharedPreferences("q-a", Context.MODE_PRIVATE);
        sharedpreferences2 = getSharedPreferences("userKey", Context.MODE_PRIVATE);
        collectedUsers = new ArrayList<>();

        // Information dialog shown at once; its message text is filled in further down, depending
        // on live.
        expdialog = new Dialog(this, R.style.animateDialog);
        expdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        expdialog.setContentView(R.layout.qs_dialog);

        TextView Okk = (TextView) expdialog.findViewById(R.id.closedialog);
        expdialog.show();
        Okk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expdialog.cancel();
            }
        });

        // "000" is the default for every "q-a" value and stands for no stored submission.
        savedKey = sharedpreferences.getString("key", "000");
        chosenAnswer1 = sharedpreferences.getString("ans1", "000");
        chosenAnswer2 = sharedpreferences.getString("ans2", "000");

        savedDate = sharedpreferences.getString("submitDate", "000");

        savedEmail = sharedpreferences.getString("email", null);

        // "nulluserk" and "nullusernm" are the defaults when nobody is signed in; the "nullusernm"
        // value is what marks a guest in submit and userdetails.
        userKey = sharedpreferences2.getString("ukey", "nulluserk");
        userName = sharedpreferences2.getString("nm", "nullusernm");
        userEmail = sharedpreferences2.getString("email", null);

        sp_time = getSharedPreferences("timing", Context.MODE_PRIVATE);
        // Declare time as "HH:mm:ss"; checkTime appends the same value to the saved date, so both
        // places must keep this format.
        String declareTime = sp_time.getString("e", "19:30:00");

        TextView tv = (TextView) findViewById(R.id.tv);
        tv.setText(userName.equals("nullusernm") ? "Guest User" : userName);

        userDB = FirebaseDatabase.getInstance().getReference("userdata");
        lv = (ListView) findViewById(R.id.users);
        usrList = new ArrayList<>();

        radioGroup=(RadioGroup)findViewById(R.id.radiogrp);
        radioGroup2=(RadioGroup)findViewById(R.id.radiogrp2);
        radioGroup.clearCheck();
        radioGroup2.clearCheck();
        Intent in1 = getIntent();
        // The list is only passed on unchanged to Swipe by test.
        qsList = (List<QuestionSet>) in1.getSerializableExtra("qs15");

        System.out.println("Size is-"+qsList.size());
         live = in1.getIntExtra("live",-9);

        qset = (QuestionSet) in1.getSerializableExtra("select");
        decidedRank = in1.getLongExtra("rank", 0);
        TextView rankk = (TextView) findViewById(R.id.rankk);
        rankk.setText(String.valueOf(decidedRank));

         q1 = qset.getQs1();
         q2 = qset.getQs2();
          op1 = qset.getOp1();
          op2 = qset.getOp2();
         key = qset.getKey();

        TextView textView = (TextView) findViewById(R.id.textView);
        r1 = (RadioButton) findViewById(R.id.radioButton1);
        r2 = (RadioButton) findViewById(R.id.radioButton2);
        r3 = (RadioButton) findViewById(R.id.radioButton3);
        r4 = (RadioButton) findViewById(R.id.radioButton4);

        TextView textView2 = (TextView) findViewById(R.id.textView2);
        r2_1 = (RadioButton) findViewById(R.id.radioButton2_1);
        r2_2 = (RadioButton) findViewById(R.id.radioButton2_2);
        r2_3 = (RadioButton) findViewById(R.id.radioButton2_3);
        r2_4 = (RadioButton) findViewById(R.id.radioButton2_4);

        textView.setText(q1);
         // op1 needs at least four ";"-separated parts, e.g. "w;x;y;z" gives option1[0]="w" up to
         // option1[3]="z"; fewer parts throw ArrayIndexOutOfBoundsException here.
         option1 = op1.split(";");
        r1.setText(option1[0]);
        r2.setText(option1[1]);
        r3.setText(option1[2]);
        r4.setText(option1[3]);

        textView2.setText(q2);
         option2 = op2.split(";");
         r2_1.setText(option2[0]);
        r2_2.setText(option2[1]);
        r2_3.setText(option2[2]);
        r2_4.setText(option2[3]);

        System.out.println("Saved and current key are-"+savedKey+"    "+key);

        TextView datev= (TextView) findViewById(R.id.datev);

            datev.setText("Post date-" + qset.getDate());

            // In results mode the answers are revealed and submitting is blocked by disabling the
            // button; otherwise the dialog only announces when answers will be declared.
            if (live != 0) {

                TextView msg = (TextView) expdialog.findViewById(R.id.qsmessage);
                msg.setText("Answer for this question are declared at - " + declareTime + ", If you submit now, No points will be given");
                showAns();
                Button b_submit = (Button) findViewById(R.id.submitAns);
                b_submit.setEnabled(false);
            }
            else {
                TextView msg = (TextView) expdialog.findViewById(R.id.qsmessage);
                msg.setText("Answer to this question will be declared at - " + declareTime);
            }

        userDB = FirebaseDatabase.getInstance().getReference("userdata");

        // Fires once. Each child becomes a UserData and is collected for userdetails; the record
        // matching the stored user key is kept in ud_this for checkTime.
        userDB.orderByChild("score").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                collectedUsers.clear();

                for (DataSnapshot s1 : dataSnapshot.getChildren()) {

                    UserData u = s1.getValue(UserData.class);

                    // Matching uses the id field against the stored ukey, while userdetails
                    // matches by username instead.
                    if(userKey.equals(u.getId()))
                    {
                        ud_this = u;
                        System.out.println("Name="+u.getUsername()+" $$$$ "+u.getId()+ " $$$ "+userKey +" $$$ "+String.valueOf(ud_this.getAttempted()));
                    }
                    collectedUsers.add(u);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Runs straight away, before the user list above has arrived; it needs only preferences,
        // qset and the button text.
        ifLive();

        // Two-second delay gives the "userdata" read time to set ud_this; if it has not arrived,
        // checkTime's read of ud_this throws and its catch block skips the sync.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

              checkTime();
            }

        }, 2000);
    }

    LottieAnimationView resultAnimation=null;
    Dialog frstdialog;
    /**
     * Cancels the result dialog, then shows each top-three row whose value is longer than three
     * characters, turning "user;dd/MM/yyyy HH:mm:ss" into the user on one line and "submitted at-"
     * plus the time on the next.
     */
    public void close(View view) {
        if(frstdialog!=null) {
            frstdialog.cancel();
        }
        LinearLayout rank, rank2, rank3;

         rank = (LinearLayout)findViewById(R.id.rank);
         rank2=(LinearLayout)findViewById(R.id.rank2);
         rank3= (LinearLayout)findViewById(R.id.rank3);

         if(qset.getFirst()!=null && qset.getFirst().length()>3) {
             rank.setVisibility(View.VISIBLE);
             TextView rank1 = (TextView) findViewById(R.id.myrank);
             rank1.setText(qset.getFirst().replace(";","\n submitted at-"));
         }
        if(qset.getSecond()!=null && qset.getSecond().length()>3) {
            rank2.setVisibility(View.VISIBLE);
            TextView rank2v = (TextView) findViewById(R.id.myrank2);
            rank2v.setText(qset.getSecond().replace(";","\n submitted at-"));
        }
        if(qset.getThird()!=null && qset.getThird().length()>3) {
            rank3.setVisibility(View.VISIBLE);
            TextView rank3v = (TextView) findViewById(R.id.myrank3);
            rank3v.setText(qset.getThird().replace(";","\n submitted at-"));
        }

        // resultAnimation is assigned only in ifLive's results branch, so this relies on that
        // branch having run.
        resultAnimation.setVisibility(View.VISIBLE);

        resultAnimation.playAnimation();
    }

    /**
     * Two independent steps: restore the user's earlier choices into the radio groups, then, in
     * results mode, grade the stored answers and show a result dialog with an animation.
     */
    public void ifLive(){

        System.out.println(userEmail+"                       "+savedEmail);
        // Choices are restored only when the stored submission is for this very set and was made
        // under the current user's email; matching is by exact button text.
        if (key.equals(savedKey) && userEmail.equals(savedEmail) ) {

            System.out.println(chosenAnswer1+"           "+chosenAnswer2);
            if (r1.getText().toString().equals(chosenAnswer1)) {
                r1.setChecked(true);
            } else if (r2.getText().toString().equals(chosenAnswer1)) {
                r2.setChecked(true);

            } else if (r3.getText().toString().equals(chosenAnswer1)) {
                r3.setChecked(true);

            } else if (r4.getText().toString().equals(chosenAnswer1)) {
                r4.setChecked(true);
            }

            if (r2_1.getText().toString().equals(chosenAnswer2)) {
                r2_1.setChecked(true);
            } else if (r2_2.getText().toString().equals(chosenAnswer2)) {
                r2_2.setChecked(true);

            } else if (r2_3.getText().toString().equals(chosenAnswer2)) {
                r2_3.setChecked(true);

            } else if (r2_4.getText().toString().equals(chosenAnswer2)) {
                r2_4.setChecked(true);
            }

        }

        // Grading needs the stored answers to belong to this set; a submission for another set
        // leaves the result dialog unshown.
        if (live != 0) {

            if (savedKey.equals(key))
            {
                String ans = "",ans2="";
                // Turns the answer letter into option text, e.g. "C" gives option1[2]; any other
                // letter leaves "" so no choice can match.
                switch (qset.getAns1()) {
                    case "A":
                        ans = option1[0];
                        break;

                    case "B":
                        ans = option1[1];
                        break;

                    case "C":
                        ans = option1[2];
                        break;

                    case "D":
                        ans = option1[3];
                        break;
                }

                switch (qset.getAns2()) {
                    case "A":
                        ans2 = option2[0];
                        break;

                    case "B":
                        ans2 = option2[1];
                        break;

                    case "C":
                        ans2 = option2[2];
                        break;

                    case "D":
                        ans2 = option2[3];
                        break;
                }

                 // Result dialog built from custom_old; its two headers receive the grade text
                 // below.
                 frstdialog = new Dialog(NextQS.this);
                frstdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                frstdialog.setContentView(R.layout.custom_old);
                frstdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tv_header = (TextView) frstdialog.findViewById(R.id.tv_header);
                TextView tv_header2 = (TextView) frstdialog.findViewById(R.id.tv_header2);
                // The animation view comes from the activity layout, not from the dialog.
                resultAnimation = findViewById(R.id.animation_view20);
                showAns();

                        // Same grading as submit: both correct shows 22 points, exactly one
                        // correct shows 12, none shows 2, comparing text without regard to case.
                        if (chosenAnswer1.equalsIgnoreCase(ans) && chosenAnswer2.equalsIgnoreCase(ans2)) {


                            tv_header.setText("Congrats");
                            tv_header2.setText("Correct Answers- 2\n Points earned- 22");
                            resultAnimation.setRepeatCount(2);
                            resultAnimation.setAnimation(R.raw.fireworks);


                        } else if ((chosenAnswer1.equalsIgnoreCase(ans) && !chosenAnswer2.equalsIgnoreCase(ans2)) || (!chosenAnswer1.equalsIgnoreCase(ans) && chosenAnswer2.equalsIgnoreCase(ans2))) {

                            tv_header.setText("Nice Try");
                            resultAnimation.setRepeatCount(1);

                            resultAnimation.setAnimation(R.raw.confeti);
                            tv_header2.setText("Correct Answers- 1\n Points earned- 12");

                        } else {


                            tv_header.setText("Sorry!!!");
                            resultAnimation.setRepeatCount(1);
                            resultAnimation.setAnimation(R.raw.tryagain);
                            tv_header2.setText("Correct Answers- 0\n Points earned- 2");
                        }



                // The information dialog is dropped so only the result dialog is shown.
                expdialog.cancel();
                frstdialog.show();
                // Keeps the animation view visible while it plays and hides it when playback ends.
                resultAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                        System.out.println("Started...");

                        resultAnimation.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        System.out.println("Ended...");
                        resultAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

        }
    }

    /**
     * Checks run in order: already submitted for this set, both questions answered, signed in;
     * only then are the answers stored and the local counters updated.
     */
    public void submit(View view) {
        SharedPreferences sp_attempted = getSharedPreferences("userKey", Context.MODE_PRIVATE);
        sp_attempted.getInt("wrong", 3);
        System.out.println("Submit called");

        Date c = new Date();
        // Day-only format, because checkTime later joins this value with the declare time to get
        // the moment answers are released.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);
        RadioButton selected1, selected2;
        // With nothing checked these lookups return null, but the NO_ID check below stops before
        // they are used.
        selected1 = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        selected2 = (RadioButton) radioGroup2.findViewById(radioGroup2.getCheckedRadioButtonId());
        // "q-a" holds only the most recent submission, so this blocks a second answer to the same
        // set under the same email, while submitting another set replaces the stored one.
        if (sharedpreferences.getString("key", "000").equals(key) && savedEmail.equals(userEmail)) {
            System.out.println("You can answer only once, you have already submitted your answer for this question");
            Toast toast = Toast.makeText(getBaseContext(), "You can answer only once, you have already submitted your answer for this question", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 250);
            toast.show();

        }
        else if (radioGroup.getCheckedRadioButtonId() == View.NO_ID || radioGroup2.getCheckedRadioButtonId() == View.NO_ID) {
            Toast toast = Toast.makeText(getBaseContext(), "Please answer both questions", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 250);
            toast.show();
            System.out.println("Please answer both questions");
        }
        else {
            // Guests are refused before anything is written.
            if(userName.equals("nullusernm") )
            {
                System.out.println("You need to login first");
                Toast toast = Toast.makeText(getBaseContext(), "Please login first, Only registered user are allowed to participate", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 250);
                toast.show();
            }
            else {
                System.out.println("Submitted the answer............");
                Toast toast = Toast.makeText(getBaseContext(), "Thanks for participating! don't forget to check correct answer at 7:30PM", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 250);
                toast.show();
                // commit writes synchronously, so the read-back just below already sees the new
                // values.
                SharedPreferences.Editor sp_submitted = sharedpreferences.edit();

                sp_submitted.putString("key", key);
                sp_submitted.putString("ans1", selected1.getText().toString());
                sp_submitted.putString("ans2", selected2.getText().toString());
                sp_submitted.putString("submitDate", formattedDate);
                sp_submitted.putString("email", userEmail);
                sp_submitted.commit();
                System.out.println("Saved answer in cache............email="+userEmail);


                // A local that hides the field; right after the commit it always equals key, so
                // grading always runs.
                String savedKey = sharedpreferences.getString("key", "000");
                savedEmail = sharedpreferences.getString("email", "000");
                if (savedKey.equals(key)) {
                    String ans = "",ans2="";
                    switch (qset.getAns1()) {
                        case "A":
                            ans = option1[0];
                            break;

                        case "B":
                            ans = option1[1];
                            break;

                        case "C":
                            ans = option1[2];
                            break;

                        case "D":
                            ans = option1[3];

                            break;
                    }

                    switch (qset.getAns2()) {
                        case "A":
                            ans2 = option2[0];
                            break;

                        case "B":
                            ans2 = option2[1];
                            break;

                        case "C":
                            ans2 = option2[2];
                            break;

                        case "D":
                            ans2 = option2[3];
                            break;
                    }


                    SharedPreferences sharedpreferences2 = getSharedPreferences("userKey", Context.MODE_PRIVATE);
                    // Current counters from "userKey"; each branch below adds to them and the
                    // single commit at the end saves them.
                    int sp_wrong = sharedpreferences2.getInt("wrong",3 );
                    int sp_score = sharedpreferences2.getInt("score", 0);
                     int sp_att = sharedpreferences2.getInt("attempted", 0);
                     int sp_cor = sharedpreferences2.getInt("correct", 0);
                    int sp_half = sharedpreferences2.getInt("half", 0);

                    System.out.println("SP wala wrong-"+sp_wrong);

                    chosenAnswer1 = selected1.getText().toString();
                    chosenAnswer2 = selected2.getText().toString();

                    // Written through the field, which refers to the same "userKey" file as the
                    // local of the same name above.
                    SharedPreferences.Editor sp_uk = this.sharedpreferences2.edit();
                    if (chosenAnswer1.equalsIgnoreCase(ans) && chosenAnswer2.equalsIgnoreCase(ans2))
                    {
                        System.out.println("BOTH CORRECT............");

                        System.out.println("savedKey==================" + savedKey);
                        System.out.println(sp_score + "; " + sp_att + "; " + sp_cor);

                        // Both correct: score rises by 22, e.g. 30 becomes 52, and attempted and
                        // correct each rise by one.
                        sp_score = sp_score + 22;
                        sp_uk.putInt("score", sp_score);
                        sp_uk.putInt("attempted", sp_att + 1);
                        sp_uk.putInt("correct", sp_cor + 1);

                        // Submission timestamp taken in Asia/Kolkata time; it is stored next to
                        // the user name when a top place is claimed.
                        Date crnt = new Date();
                        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                        df2.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

                         crntDate = df2.format(crnt);
                        QsDB = FirebaseDatabase.getInstance().getReference("questionset");
                        // Claim the first free of the three top places for this question
                        QsDB.child(savedKey).addListenerForSingleValueEvent(new ValueEventListener() {

                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // A place counts as free when it is null or "0"; taken places hold
                                // "user;dd/MM/yyyy HH:mm:ss".
                                String first = dataSnapshot.getValue(QuestionSet.class).getFirst();
                                String second = dataSnapshot.getValue(QuestionSet.class).getSecond();
                                String third = dataSnapshot.getValue(QuestionSet.class).getThird();

                                System.out.println("FIRST======="+first);

                                Map<String, Object> updateMap = new HashMap<>();

                                    // Fills the earliest free place, skipping a place when this
                                    // user name already holds a higher one; e.g. first="a;t1" and
                                    // second="0" writes "second" for any user other than a.
                                    if (first==null || first.equals("0")) {
                                        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                                        updateMap.put("first", userName + ";" + crntDate);
                                        reference.child("questionset").child(savedKey).updateChildren(updateMap);
                                    } else if (second==null || second.equals("0")) {

                                            if (!first.startsWith(userName + ";")) {
                                                DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                                                updateMap.put("second", userName + ";" + crntDate);
                                                reference.child("questionset").child(savedKey).updateChildren(updateMap);

                                            }
                                        }

                                     else {
                                        if (third==null || third.equals("0")) {

                                                if (!first.startsWith(userName + ";") &&!second.startsWith(userName + ";")) {

                                                    DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                                                    updateMap.put("third", userName + ";" + crntDate);
                                                    reference.child("questionset").child(savedKey).updateChildren(updateMap);

                                                }
                                              }
                                        }

                                }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    } else if ((chosenAnswer1.equalsIgnoreCase(ans) && !chosenAnswer2.equalsIgnoreCase(ans2)) || (!chosenAnswer1.equalsIgnoreCase(ans) && chosenAnswer2.equalsIgnoreCase(ans2))) {

                        System.out.println("ONE CORRECT............");

                        // Exactly one correct: score rises by 12, with attempted and half each up
                        // by one.
                        sp_score = sp_score+ 12;

                        sp_uk.putInt("score", sp_score);
                        sp_uk.putInt("attempted", sp_att+1 );
                        sp_uk.putInt("half", sp_half + 1);

                    } else {

                        System.out.println("BOTH wrong............");

                        // Both wrong: score still rises by 2, with attempted and wrong each up by
                        // one.
                        sp_score = sp_score + 2;
                        sp_uk.putInt("score", sp_score);
                        sp_uk.putInt("attempted",  sp_att + 1);
                        sp_uk.putInt("wrong", sp_wrong + 1);

                    }
                    // Saves whichever branch ran; the server copy is updated later by checkTime.
                    sp_uk.commit();
                }
            }
        }
    }

    public void leaders(View view) {
        Toast.makeText(this,"COMING SOON. This feature will be available from next update.", Toast.LENGTH_LONG).show();

    }
    /**
     * Sorts users by score from high to low and opens User for the signed-in user with rank
     * index+1; e.g. scores 10, 40, 25 sort to 10, 25, 40 and reverse to 40, 25, 10, so the user
     * with 25 gets rank 2.
     */
    public void userdetails(View view) {

        if(userName.equals("nullusernm") )
        {
            Toast toast = Toast.makeText(getBaseContext(), "You need to login first to view user profile", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 250);
            toast.show();
        }
        else {
        System.out.println("Size is"+collectedUsers);
        // Ascending sort followed by reverse gives descending order; the list is changed in place,
        // and every entry whose username matches starts an activity.
        collectedUsers.sort((o1, o2) -> o1.getScore() - o2.getScore());
        Collections.reverse(collectedUsers);
        System.out.println("Size is"+collectedUsers.size());
            for(int i=0;i<collectedUsers.size();i++) {
                if(collectedUsers.get(i).getUsername().equals(userName))
                {
                    ud_this = collectedUsers.get(i);
                    Intent intent = new Intent(this, User.class);

                    intent.putExtra("USER", collectedUsers.get(i));
                    intent.putExtra("rank",i+1);
                    startActivity(intent);
                }
            }
        }

    }

  /**
   * Callback contract for a data load, with hooks for start, success with the snapshot, and
   * failure.
   */
  public interface OnGetDataListener {
        //this is for callbacks
        void onSuccess(DataSnapshot dataSnapshot);

        void onStart();

        void onFailure();
    }

    List<QuestionSet> qsList;
    /**
     * Opens Swipe with the same question list this screen received.
     */
    public void test(View view) {

        Intent in = new Intent(this, Swipe.class);
        in.putExtra("qs15",(Serializable)qsList);
        startActivity(in);

    }

    /**
     * Opens the home activity.
     */
    public void openPath(View view) {
        Intent in = new Intent(this, home.class);
        startActivity(in);
    }

    public void getlatest()
    {
    }

    // After the declare time of the saved answer, pushes the locally kept score to the server
    public int checkTime() {

        // Returns 0 when nothing was ever submitted; every other path returns 1, whether or not a
        // sync happened.
        if (savedDate.equals("000")) {
            System.out.println("its blnak..............");
            return 0;
        } else {

            Date declaredAt = new Date();
            try {
                // Formats the current time in Asia/Kolkata and parses it back in the device zone,
                // so currentDate and declaredAt are both read as Kolkata wall-clock times and can
                // be compared directly.
                Date c = new Date();

                SimpleDateFormat dff = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                dff.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                crntDate = dff.format(c);
                try {
                    currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(crntDate);

                    String declareTime = sp_time.getString("e", "19:30:00");

                    // The submission day plus the declare time, e.g. "dd/MM/yyyy" + " " +
                    // "19:30:00"; answers count as declared after that moment.
                    declaredAt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(savedDate + " " + declareTime);

                    System.out.println("saved date calulated is-" + declaredAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                System.out.println(currentDate + "                                      " + declaredAt);

                // Before the declare time nothing is pushed, so the server score does not change
                // before answers are public.
                if (currentDate.after(declaredAt)) {

                    DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                    Map<String, Object> updateMap = new HashMap<>();

                    // Server attempted count; if ud_this has not been set yet, this throws and the
                    // outer catch ends the sync.
                    final_att = String.valueOf(ud_this.getAttempted());

                    int sp_score = sharedpreferences2.getInt("score", 0);
                    int sp_att = sharedpreferences2.getInt("attempted", 0);
                    int sp_cor = sharedpreferences2.getInt("correct", 0);
                    int sp_wrong = sharedpreferences2.getInt("wrong", 0);
                    int sp_half = sharedpreferences2.getInt("half", 0);
                    System.out.println("VALUE OF sp_att-"+sp_att);
                    System.out.println("VALUE OF FINAL_ATT-"+final_att);

                    // Pushes only when the device has counted more attempts than the server, e.g.
                    // local 5 against server 4 pushes, and once the server holds 5 later calls
                    // skip.
                    if (sp_att > Integer.parseInt(final_att)) {
                        updateMap.put("score", sp_score);
                        updateMap.put("attempted", sp_att);
                        updateMap.put("correct", sp_cor);
                        updateMap.put("wrong", sp_wrong);
                        updateMap.put("half", sp_half);

                        // updateChildren changes only these five fields of the user's node.
                        reference.child("userdata").child(userKey).updateChildren(updateMap);
                    }
                } else {
                    System.out.println("Time is before 11AM-");
                }
            } catch (Exception e) {
                System.out.println("Exceptionnnnnnnnnnnnnnnnnnnn bado bhari");
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Reveals the proof section, writes each answer as "letter. option text" followed by its
     * explanation, and shows the filled top-three places.
     */
    public void showAns()
    {
        LinearLayout proofLL = (LinearLayout) findViewById(R.id.proofLL);
        proofLL.setVisibility(View.VISIBLE);

            // Letters are compared without regard to case, but the letter is shown as stored.
            if (qset.getAns1().equalsIgnoreCase("A")) {
                TextView ans1 = (TextView) findViewById(R.id.answer1);
                ans1.setText(qset.getAns1() + ". " + option1[0]+"\n"+qset.getExp1());
            } else if (qset.getAns1().equalsIgnoreCase("B")) {
                TextView ans1 = (TextView) findViewById(R.id.answer1);
                ans1.setText(qset.getAns1()
                        + ". " + option1[1]+"\n"+qset.getExp1());

            } else if (qset.getAns1().equalsIgnoreCase("C")) {
                TextView ans1 = (TextView) findViewById(R.id.answer1);
                ans1.setText(qset.getAns1() + ". " + option1[2]+"\n"+qset.getExp1());

            } else if (qset.getAns1().equalsIgnoreCase("D")) {
                TextView tva1 = (TextView) findViewById(R.id.answer1);
                tva1.setText(qset.getAns1() + ". " + option1[3]+"\n"+qset.getExp1());
            }

            if (qset.getAns2().equalsIgnoreCase("A")) {
                TextView tva2 = (TextView) findViewById(R.id.answer2);
                tva2.setText(qset.getAns2() + ". " + option2[0]+"\n"+qset.getExp2());

            } else if (qset.getAns2().equalsIgnoreCase("B")) {
                TextView tva2 = (TextView) findViewById(R.id.answer2);
                tva2.setText(qset.getAns2() + ". "+ option2[1]+"\n"+qset.getExp2());

            } else if (qset.getAns2().equalsIgnoreCase("C")) {
                TextView tva2 = (TextView) findViewById(R.id.answer2);
                tva2.setText(qset.getAns2() + ". " + option2[2]+"\n"+qset.getExp2());

            } else if (qset.getAns2().equalsIgnoreCase("D")) {
                TextView tva2 = (TextView) findViewById(R.id.answer2);
                tva2.setText(qset.getAns2() + ". " + option2[3]+"\n"+qset.getExp2());
            }


            LinearLayout rank, rank2, rank3;

            rank = (LinearLayout) findViewById(R.id.rank);
            rank2 = (LinearLayout) findViewById(R.id.rank2);
            rank3 = (LinearLayout) findViewById(R.id.rank3);

            if(qset!=null) {

                // A place is shown unless it is null or "0"; its value must contain ";", because
                // index 1 of the split is read as the time, e.g. "user;time" shows "user" and
                // "time" on two lines.
                if(qset.getFirst()!=null && !qset.getFirst().equals("0")) {

                    rank.setVisibility(View.VISIBLE);
                    String user = qset.getFirst().split(";")[0];
                    String userTime = qset.getFirst().split(";")[1];
                    TextView rank1 = (TextView) findViewById(R.id.myrank);
                    rank1.setText(user + "\n" + userTime);
                }

                if(qset.getSecond()!=null && !qset.getSecond().equals("0")) {
                    rank2.setVisibility(View.VISIBLE);
                    String user2 = qset.getSecond().split(";")[0];
                    String userTime2 = qset.getSecond().split(";")[1];
                    TextView rank2v = (TextView) findViewById(R.id.myrank2);
                    rank2v.setText(user2 + "\n" + userTime2);
                }
                if(qset.getThird()!=null && !qset.getThird().equals("0")) {
                    rank3.setVisibility(View.VISIBLE);
                    String user3 = qset.getThird().split(";")[0];
                    String userTime3 = qset.getThird().split(";")[1];
                    TextView rank3v = (TextView) findViewById(R.id.myrank3);
                    rank3v.setText(user3 + "\n" + userTime3);
                }
            }

    }

}
