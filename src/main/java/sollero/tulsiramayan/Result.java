/*
 * Shows the outcome of a finished quiz. The count of correct answers and the time left arrive as
 * intent extras and become a score. Three zoom animations then reveal the correct count, the time
 * left and the score one after another. When the last one ends, the score is compared with two
 * bests kept in the "userKey" shared preferences, b1 the best and b2 the second best, which may be
 * updated with a message and fireworks. The correct and wrong answer lists received with the
 * intent are passed on to Review when the explain text is tapped.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DatabaseReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Result extends AppCompatActivity {

    /**
     * Loaded three times so that each animation carries its own end listener in the reveal chain.
     */
    Animation animation1, animation2, animation3;
    int b1, b2;
    TextView msg;
    List<UserData> collectedUsers;
    DatabaseReference userDB;
    String userKey, sp_saved_user_key;
    String userName;
    List<CardItem> correctList;
    List<CardItem> wrongList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);


        collectedUsers = new ArrayList<>();
        int finalScore = 0;
        final SharedPreferences spUser = getSharedPreferences("userKey", Context.MODE_PRIVATE);
        sp_saved_user_key = spUser.getString("ukey", null);
        b1 = spUser.getInt("b1", -1);
        b2 = spUser.getInt("b2", -1);
        //GET USR NAME
        SharedPreferences sp = getSharedPreferences("userKey", Context.MODE_PRIVATE);
        // Reads the same "ukey" entry as sp_saved_user_key; only sp_saved_user_key decides below
        // whether bests are ranked.
        userKey = sp.getString("ukey", null);
        userName = sp.getString("nm", null);
        // "nullusernm" is treated like a missing name, so either case shows Guest User on the name
        // button.
        if (userName == null || userName.equals("nullusernm"))
            ((Button) findViewById(R.id.button13)).setText("Guest User");
        else
            ((Button) findViewById(R.id.button13)).setText(userName);
        //GET SCORES
        System.out.println("saved val of user key is -" + sp_saved_user_key);
        System.out.println("saved val of b1 and b2 are-" + b1 + " and " + b2);
        // On first run both bests are stored as 0. The fields b1 and b2 keep the -1 read above for
        // this screen, and the buttons and comparisons below use the fields.
        if (spUser.getInt("b1", -1) == -1) {
            spUser.edit().putInt("b1", 0).putInt("b2", 0).commit();
            System.out.println("Added new vals, saved val of b1 and b2 are-" + b1 + " and " + b2);
        }
        msg = findViewById(R.id.msg);

        ((Button) findViewById(R.id.high2)).setText(String.valueOf(b2));
        ((Button) findViewById(R.id.high1)).setText(String.valueOf(b1));
        final LottieAnimationView fireworks = findViewById(R.id.animation_view12);
        // A repeat count of 1 plays the fireworks once and then once more.
        fireworks.setRepeatCount(1);

        Intent i = getIntent();
        int crtCount = i.getIntExtra("crt", -1);
        int fintime = i.getIntExtra("finish", -1);
        System.out.println("crt count RECEIVD IS-" + crtCount + " and time left is-" + fintime);
        // Each correct answer is worth 10 and each unit of time left adds 1, so 7 correct with 25
        // left gives 95. With no correct answers the score stays 0 whatever time is left. A
        // missing crt extra reads -1, which is not 0, so it still goes into the sum.
        if (crtCount != 0) {
            finalScore = (crtCount * 10) + fintime;
        }


        // Unchecked casts; the lists are only held here and forwarded to Review.
        correctList = (List<CardItem>) i.getSerializableExtra("CORRECT_LIST");
        wrongList = (List<CardItem>) i.getSerializableExtra("WRONG_LIST");


        ((Button) findViewById(R.id.correctans)).setText(String.valueOf(crtCount));
        ((Button) findViewById(R.id.timeleft)).setText(String.valueOf(fintime));
        ((Button) findViewById(R.id.finalscore)).setText(String.valueOf(finalScore));
        ((Button) findViewById(R.id.correctans)).startAnimation(animation1);
        // The reveal is chained: the end of each zoom makes the next button visible and starts its
        // animation, ending with the score.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((Button) findViewById(R.id.timeleft)).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.timeleft)).startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((Button) findViewById(R.id.finalscore)).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.finalscore)).startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // finalScore is assigned twice, so it is not effectively final and the listener below
        // cannot capture it; this copy can.
        int tempfinalScore=finalScore;

        animation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // collectedUsers is created empty in onCreate; setUsers changes the podium only
                // once it holds three or more entries.
                setUsers();
                System.out.println("final Score="+tempfinalScore+"; b1="+b1+"; b2="+b2);
                // Bests are ranked only when a user key is saved. Without one, only the login
                // message shows and the stored bests stay as they are.
                if (sp_saved_user_key != null) {
                    // A score above b2 but not above b1 becomes the new second best: b1 90, b2 60
                    // and a score of 75 give b2 75. A score equal to or below b2 changes nothing
                    // and shows no message.
                    if (tempfinalScore > b2 && tempfinalScore <= b1) {
                        System.out.println("Inside between");
                        spUser.edit().putInt("b2", tempfinalScore).commit();
                        System.out.println(tempfinalScore + "added as b2");
                        if (userName != null && !userName.equals("nullusernm")) {
                            Map<String, Integer> userUpdateData = new HashMap<>();
                            userUpdateData.put("b2", tempfinalScore);
                        }
                        ((Button) findViewById(R.id.high2)).setText(String.valueOf(tempfinalScore));
                        fireworks.setRepeatCount(1);
                        fireworks.setVisibility(View.VISIBLE);
                        fireworks.playAnimation();
                        msg.setVisibility(View.VISIBLE);
                        msg.setText("Congrats!!! You have beaten you own second best score");
                    } else if (tempfinalScore > b1) {
                        System.out.println("Inside best");

                        spUser.edit().putInt("b2", b1).commit();
                        spUser.edit().putInt("b1", tempfinalScore).commit();
                        ((Button) findViewById(R.id.high2)).setText(String.valueOf(b1));
                        ((Button) findViewById(R.id.high1)).setText(String.valueOf(tempfinalScore));
                        fireworks.setVisibility(View.VISIBLE);
                        fireworks.playAnimation();
                        msg.setVisibility(View.VISIBLE);
                        msg.setText("Congrats!!! You have beaten you own best score");
                        if (userName != null && !userName.equals("nullusernm")) {
                            Map<String, Integer> userUpdateData = new HashMap<>();
                            userUpdateData.put("b2", b1);
                            userUpdateData.put("b1", tempfinalScore);

                        }

                    }

                } else {
                    msg.setVisibility(View.VISIBLE);
                    msg.setText("Congrats!!! You have performed really well, Login to see what other users are scoring");
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //---ONCLICK FOR EXPLAIN LINK ------------
        TextView textview = findViewById(R.id.textView3);
        // The transparent window background leaves only the explain layout's own drawing visible;
        // its close icon cancels the dialog.
        final Dialog expdialog = new Dialog(this, R.style.animateDialog);
        expdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        expdialog.setContentView(R.layout.explain_dialog);
        ImageView closeexp = expdialog.findViewById(R.id.closedialog);
        // Tapping the explain text opens Review rather than the dialog, sending the two received
        // lists under the same keys. The Serializable casts pick that putExtra overload, since
        // List itself is not Serializable.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Result.this, Review.class);
                i.putExtra("CORRECT_LIST", (Serializable) correctList);
                i.putExtra("WRONG_LIST", (Serializable) wrongList);
                startActivity(i);
            }
        });
        closeexp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expdialog.cancel();
            }
        });
    }


    /**
     * Fills rank1 from index 2 and rank3 from index 0, reversing the order of the first three
     * entries. With fewer than three entries the rank buttons keep their layout text.
     */
    public void setUsers() {
        if (collectedUsers.size() >= 3) {
            ((Button) findViewById(R.id.rank1score)).setText(String.valueOf(collectedUsers.get(2).getB1()));
            ((Button) findViewById(R.id.rank1name)).setText(collectedUsers.get(2).getUsername());
            ((Button) findViewById(R.id.rank2score)).setText(String.valueOf(collectedUsers.get(1).getB1()));
            ((Button) findViewById(R.id.rank2name)).setText(collectedUsers.get(1).getUsername());
            ((Button) findViewById(R.id.rank3score)).setText(String.valueOf(collectedUsers.get(0).getB1()));
            ((Button) findViewById(R.id.rank3name)).setText(collectedUsers.get(0).getUsername());
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        System.out.println("ON START CALLED");
    }
}
