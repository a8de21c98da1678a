/*
 * Shows the signed-in user's profile and rank. It takes the user passed as "USER" in the intent,
 * reads the stored key and name, and slides the stat rows in. reload reads every "userdata" record
 * ordered by score, keeps the one whose email matches, and reverses the list so the highest score
 * comes first. setVals then fills the text fields, the rank and the profile picture. While no
 * record has been loaded, a wait animation plays up to six times and stops early once the record
 * arrives. When it ends or is cancelled, setVals runs.
 */
package sollero.tulsiramayan;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class User extends AppCompatActivity {

    String final_usernm, final_score, final_att, final_correct, final_wrong, final_half, final_best, final_j_date;
    DatabaseReference userDB;
    SharedPreferences sharedpreferences2;
    /**
     * Every record from the last read, highest score first. Each read clears and refills it, so
     * the rank uses the latest data.
     */
    List<UserData> collectedUsers;
    DatabaseReference QsDB;
    LottieAnimationView wait = null;
    /**
     * Holds the record whose email matches the intent user. It stays null until a read finds it,
     * and setVals does nothing until then.
     */
    UserData userRecord = null;
    boolean found = false;
    String userKey;
    UserData user;
    String userName;
    String savedDate;
    String savedKey;
    String a1;
    String a2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        collectedUsers = new ArrayList<>();
        wait = findViewById(R.id.animation_wait);

        Intent i = getIntent();
        user = (UserData) i.getSerializableExtra("USER");

        sharedpreferences2 = getSharedPreferences("userKey", Context.MODE_PRIVATE);
        // Fallback strings are used when no key or name has been stored.
        userKey = sharedpreferences2.getString("ukey", "nulluserk");
        userName = sharedpreferences2.getString("nm", "nullusernm");
        System.out.println("Username stored is-" + userName);


        Animation a_left = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slideleft);
        Animation a_right = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slideright);

        LottieAnimationView partyview = findViewById(R.id.animation_view5);

        // Both slide animations are set to 500 ms, whatever their resources specify.
        a_left.setDuration(500);
        a_right.setDuration(500);

        LinearLayout ranks = findViewById(R.id.rank);
        LinearLayout score = findViewById(R.id.score);
        LinearLayout attemptedRow = findViewById(R.id.attLL);
        LinearLayout correctRow = findViewById(R.id.crct);
        LinearLayout halfRow = findViewById(R.id.half);
        LinearLayout wrongRow = findViewById(R.id.wrng);
        LinearLayout bestRow = findViewById(R.id.best);

        // When a_left ends, the score, correct and wrong rows slide in from the other side. The
        // remaining four rows use a_left directly.
        a_left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                score.startAnimation(a_right);
                correctRow.startAnimation(a_right);
                wrongRow.startAnimation(a_right);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        a_right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });




        ranks.startAnimation(a_left);
        attemptedRow.startAnimation(a_left);
        halfRow.startAnimation(a_left);
        bestRow.startAnimation(a_left);
        partyview.playAnimation();
        System.out.println("MATCHED");

        found = false;

        // Taken while no record has been loaded yet. It waits on the animation instead of the
        // database.
        if (userRecord == null) {
            // A repeat count of 5 means one play plus five repeats, six plays in all, unless it is
            // cancelled sooner.
            wait.setRepeatCount(5);
            wait.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    System.out.println("Started...");
                    // Starting the wait animation starts another read, in addition to the one from
                    // onStart.
                    reload();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // This is reached after all repeats even if the user was never found. setVals
                    // then returns without touching the views, and a later read fills them.
                    setVals();
                    wait.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                    setVals();
                    wait.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Checked at each repeat. Once a record with a non-empty email exists, the
                    // animation is cancelled, and onAnimationCancel fills the views.
                    if (userRecord != null && userRecord.email.length() > 0) {
                        found = true;
                        wait.setVisibility(View.INVISIBLE);
                        wait.cancelAnimation();
                    }
                }
            });
            wait.setVisibility(View.VISIBLE);
            wait.playAnimation();
        } else {
            found = true;
            setVals();
        }
    }

    public void setVals() {
        // the user's data may not have been loaded yet
        if (userRecord == null) {
            return;
        }
        final_usernm = userRecord.getUsername();
        final_j_date = userRecord.getJ_date();
        final_score = String.valueOf(userRecord.getScore());
        final_att = String.valueOf(userRecord.getAttempted());
        final_correct = String.valueOf(userRecord.getCorrect());
        final_wrong = String.valueOf(userRecord.getWrong());
        final_half = String.valueOf(userRecord.getHalf());
        final_best = String.valueOf(userRecord.getB1());

        TextView name = (TextView) findViewById(R.id.name);
        name.setText(final_usernm);
        TextView email = (TextView) findViewById(R.id.jdate);
        // The email comes from the intent user, and the join date from the loaded record.
        email.setText(user.getEmail() + "\nmember since " + final_j_date);
        TextView score = (TextView) findViewById(R.id.scr1);
        score.setText(final_score);
        TextView att = (TextView) findViewById(R.id.att);
        att.setText(final_att);
        TextView right = (TextView) findViewById(R.id.right);
        right.setText(final_correct);
        TextView wrong = (TextView) findViewById(R.id.wrong);
        wrong.setText(final_wrong);
        TextView half = (TextView) findViewById(R.id.halfC);
        half.setText(final_half);
        TextView best1 = (TextView) findViewById(R.id.bests);
        best1.setText(final_best);

        TextView rank = findViewById(R.id.myrank);

        // The rank is the 1-based position of the matching email in the reversed list. With scores
        // 5, 8 and 12 the list becomes 12, 8, 5, so the user with 8 is ranked 2. With no match,
        // the rank text stays as it was.
        for (int i = 0; i < collectedUsers.size(); i++) {
            if (collectedUsers.get(i).getEmail().equals(user.getEmail())) {
                rank.setText(String.valueOf(i + 1));
                break;
            }

        }
        ImageView pro_pic = (ImageView) findViewById(R.id.pro_pic);
        // The picture is loaded into the image view from the intent user's URL.
        Picasso.with(this).load(Uri.parse(user.getUrl())).into(pro_pic);
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("ON START CALLED");
        // Reads again each time the activity starts, so a return to this screen shows fresh data.
        reload();

    }

    public void reload() {
        userDB = FirebaseDatabase.getInstance().getReference("userdata");

        // A one-time read, not a live listener. orderByChild returns records in ascending score
        // order.
        userDB.orderByChild("score").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                collectedUsers.clear();
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    UserData u = snapshot1.getValue(UserData.class);
                    System.out.println("Name=" + u.getUsername() + "Score-" + u.getB1());
                    if (u.getEmail().equals(user.getEmail()))
                        userRecord = u;
                    collectedUsers.add(u);
                }

                // Reversing puts the highest score first, which is the order the rank depends on.
                Collections.reverse(collectedUsers);
                System.out.println("CollectedUsers size is-" + collectedUsers);
                // A read that completes after the wait animation is over fills the views itself.
                if (wait.getVisibility() != View.VISIBLE) setVals();
            }

            // A failed or cancelled read does nothing here, so the views keep whatever they
            // showed.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

}
