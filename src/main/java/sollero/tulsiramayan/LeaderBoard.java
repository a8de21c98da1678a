/*
 * Loads user records from the userdata node of the Firebase Realtime Database and shows them as a
 * ranked list, with the top three names above it. onStart plays a Lottie wait animation, and its
 * start triggers loadleaders. A value listener then fills usrList and sets found, and checkagain1
 * shows the list by score, highest first, once the animation has ended or been cancelled. The five
 * tab views lead1 to lead5 call leaders to re-sort the same list by the column named in their tag.
 * The listener stays attached and rebuilds the list on each change until onDestroy removes it.
 */
package sollero.tulsiramayan;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderBoard extends AppCompatActivity  {
    DatabaseReference userDataRef,secondaryDataRef;
    ListView leaderList;
    /**
     * Filled only by the database listener. The display methods sort and reverse it in place.
     */
    List<UserData> usrList;
    /**
     * True once data has arrived, or when onStart finds the list already filled. While it is
     * false, checkagain1 shows nothing.
     */
    boolean found = false;
    LottieAnimationView wait = null;
    /**
     * Kept so that loadleaders registers only one listener and onDestroy can remove it.
     */
    ValueEventListener leadersListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        userDataRef = FirebaseDatabase.getInstance().getReference("userdata");
        leaderList = findViewById(R.id.users);
        usrList = new ArrayList<>();
        wait = findViewById(R.id.animation_wait);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on each start. When the list is already filled, the else branch sets it back at
        // once.
        found = false;
        if (usrList == null) {
            usrList = new ArrayList<>();
        }
        if (usrList.size() <= 0) {
            // keep the wait animation running until the leaders have been loaded
            wait.setRepeatCount(5);
            // Listeners from an earlier onStart are dropped so that callbacks do not pile up
            // across restarts. With a repeat count of 5 the animation plays at most six times.
            wait.removeAllAnimatorListeners();
            wait.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    System.out.println("Started...");
                    // Loading starts with the animation. The listener stays attached until
                    // onDestroy and refills usrList on every change.
                    loadleaders();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the last repeat the list is shown if data has come. Otherwise the
                    // animation is hidden by now, so the next onDataChange calls checkagain1
                    // itself.
                    checkagain1();
                    wait.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    checkagain1();
                    wait.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (usrList != null && usrList.size() > 0) {
                        found = true;
                        wait.setVisibility(View.INVISIBLE);
                        wait.cancelAnimation();
                    }
                }
            });
            wait.setVisibility(View.VISIBLE);
            wait.playAnimation();
        }
        else{
            // Returning with a loaded list skips the animation and redraws at once.
            found = true;
            checkagain1();
        }
    }

    /**
     * Tab handler for lead1 to lead5: the tapped tab becomes bold italic and taller, and the
     * others return to normal style and height.
     */
    public void leaders(View v) {
        ((TextView) findViewById(R.id.lead1)).setTypeface(null, Typeface.NORMAL);
        ((TextView) findViewById(R.id.lead2)).setTypeface(null, Typeface.NORMAL);
        ((TextView) findViewById(R.id.lead3)).setTypeface(null, Typeface.NORMAL);
        ((TextView) findViewById(R.id.lead4)).setTypeface(null, Typeface.NORMAL);
        ((TextView) findViewById(R.id.lead5)).setTypeface(null, Typeface.NORMAL);
        ((TextView) v).setTypeface(null, Typeface.BOLD_ITALIC);
        ViewGroup.LayoutParams params1 = (((TextView) findViewById(R.id.lead1)).getLayoutParams());
        ViewGroup.LayoutParams params2 = (((TextView) findViewById(R.id.lead2)).getLayoutParams());
        ViewGroup.LayoutParams params3 = (((TextView) findViewById(R.id.lead3)).getLayoutParams());
        ViewGroup.LayoutParams params4 = (((TextView) findViewById(R.id.lead4)).getLayoutParams());
        ViewGroup.LayoutParams params5 = (((TextView) findViewById(R.id.lead5)).getLayoutParams());
        ViewGroup.LayoutParams params6 = (((TextView) v).getLayoutParams());
        int height = getResources().getDimensionPixelSize(R.dimen.text_view_height);
        int heightNew = getResources().getDimensionPixelSize(R.dimen.text_view_newheight);
        params1.height = height;
        params2.height = height;
        params3.height = height;
        params4.height = height;
        params5.height = height;
        params6.height = heightNew;

        String value = v.getTag().toString();
        // Each listed tag sorts ascending by its column, and the reverse below makes the order
        // descending. A tag not listed skips sorting, so the reverse just flips whatever order the
        // list had.
        switch (value) {
            case "att":
                usrList.sort((o1, o2) -> o1.getAttempted() - o2.getAttempted());
                break;
            case "wrong":
                usrList.sort((o1, o2) -> o1.getWrong() - o2.getWrong());
                break;
            case "correct":
                usrList.sort((o1, o2) -> o1.getCorrect() - o2.getCorrect());
                break;
            case "score":
                usrList.sort((o1, o2) -> o1.getScore() - o2.getScore());
                break;
            case "b1":
                usrList.sort((o1, o2) -> o1.getB1() - o2.getB1());
                break;

        }
        // The list stays empty until loading has finished. With fewer than three users the
        // remaining places of text1 to text3 are left blank.
        if (usrList.size() == 0) {
            Toast.makeText(this, "Error while getting data", Toast.LENGTH_SHORT).show();
        } else {
            // Example: scores 4, 9 and 7 sort to 4, 7, 9 and reverse to 9, 7, 4, so text1 shows
            // the user with 9.
            Collections.reverse(usrList);
            UserdataList adapter = new UserdataList(this, usrList);
            leaderList.setAdapter(adapter);
            ((TextView) findViewById(R.id.text1)).setText(usrList.get(0).username);
            ((TextView) findViewById(R.id.text2)).setText(usrList.size() > 1 ? usrList.get(1).username : "");
            ((TextView) findViewById(R.id.text3)).setText(usrList.size() > 2 ? usrList.get(2).username : "");
        }
    }

    public void loadleaders(){
        // orderByChild gives the children in ascending score order, so the list arrives lowest
        // first. One listener serves the activity however often onStart plays the animation.
        if (leadersListener != null) return;
        // Each change delivers the whole ordered snapshot, so the list is cleared and rebuilt
        // rather than updated entry by entry.
        leadersListener = userDataRef.orderByChild("score").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                usrList.clear();
                System.out.println("Hereeee is count- "+snapshot.getChildrenCount());
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    UserData value = dataSnapshot.getValue(UserData.class);
                    usrList.add(value);
                }
                // Data that arrives, or changes, once the wait animation is over is shown at once.
                found = true;
                if (wait.getVisibility() != View.VISIBLE) checkagain1();
            }
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }


    /**
     * Shows the loaded list with the highest score first: sorted ascending by score, then
     * reversed, so a repeated call keeps that order. Places without a user stay blank.
     */
    public void checkagain1() {
        if (found&&usrList.size()>0) {
            usrList.sort((o1, o2) -> o1.getScore() - o2.getScore());
            Collections.reverse(usrList);
            UserdataList adapter = new UserdataList(this, usrList);
            leaderList.setAdapter(adapter);
            ((TextView) findViewById(R.id.text1)).setText(usrList.get(0).username);
            ((TextView) findViewById(R.id.text2)).setText(usrList.size() > 1 ? usrList.get(1).username : "");
            ((TextView) findViewById(R.id.text3)).setText(usrList.size() > 2 ? usrList.get(2).username : "");
            ((TextView) findViewById(R.id.lead3)).setTypeface(null, Typeface.BOLD);
            ((TextView) findViewById(R.id.lead3)).setHighlightColor(123);
            // Like the tapped tab in leaders, lead3 is set bold and gets the taller height.
            ViewGroup.LayoutParams params3 = (((TextView) findViewById(R.id.lead3)).getLayoutParams());
            int heightNew = getResources().getDimensionPixelSize(R.dimen.text_view_newheight);
            params3.height = heightNew;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in loadleaders, so no further snapshots rebuild the list
        // after the activity is destroyed.
        if (leadersListener != null) userDataRef.orderByChild("score").removeEventListener(leadersListener);
    }
}
