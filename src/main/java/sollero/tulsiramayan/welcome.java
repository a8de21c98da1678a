/*
 * Runs the app's opening screen. On first launch it stores four colour palettes, and it sets up
 * Google Sign-In backed by Firebase Auth. It then plays a chain of Lottie animations whose last
 * step reveals either a login panel or a start panel, depending on whether a Firebase user is
 * signed in. A local user profile with quiz counters is kept in the "userKey" preferences: it is
 * reset when the signed-in email changes, on logout, or when a signed-out user skips ahead.
 * Sign-in runs onLogin, signIn, onActivityResult, firebaseAuthWithGoogle and checkAndUpdateUser in
 * that order.
 */
package sollero.tulsiramayan;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the state shared by the animation listeners, the sign-in callbacks and the view click
 * handlers, so those fields must be set before the flag animation ends or a handler runs.
 */
public class welcome extends AppCompatActivity {

    DatabaseReference  time_DB;
    List<Time> tList;
    LinearLayout login;
    Time tSet=null;
    String crntDate;
    String crntTime;
    /**
     * Admin settings entries. The flag end handler acts only when the list holds exactly one, and
     * openMsg reads element 0, so it must be non-empty before the message dialog opens.
     */
    List<adminstuff> aset;
    DatabaseReference userDB;
    DatabaseReference timeDB;
    /**
     * Sent as a Serializable extra to home and MainActivity. It starts as an empty ArrayList,
     * which is Serializable, so the casts in those intents succeed even with no sets loaded.
     */
    List<QuestionSet> qsList;
    QuestionSet selectedQS;
    LinearLayout start;
    SharedPreferences sp_users;
    SharedPreferences sp_time;
    SharedPreferences sp_qs;
    Date currentDate ;
    Date currentTime ;
    int nmbr=4;
    /**
     * Status read by the flag end handler: 0 means posted, -1 not yet posted, 1 result declared.
     * Any other value leaves the live-info text as it was; as an int field it starts at 0.
     */
    int live;
    Dialog msgdialog=null;
    /**
     * decidedRank = totalUsers - rankUser + 1 turns a position counted from the bottom into one
     * counted from the top. For example, 10 users with rankUser 7 gives rank 4, and the initial
     * values 0 and -1 give 2.
     */
    long rankUser=-1, totalUsers=0, decidedRank=0;
    /**
     * Loaded once in onCreate and reused; animationL slides the title in, animationR slides the
     * login panel in.
     */
    Animation animationL,animationR;

    /**
     * Called with null when sign-out or revoke completes; its body is empty, so those completions
     * change no views.
     */
    private void updateUI(FirebaseUser currentUser) {
    }

    GoogleSignInClient mGoogleSignInClient;
    /**
     * Ties the intent started in signIn to its branch in onActivityResult; results with any other
     * request code skip the sign-in handling.
     */
    private static final int RC_SIGN_IN = 2;
    private FirebaseAuth mAuth;
    /**
     * Null means signed out, which decides whether the login or the start panel is shown. It is
     * refreshed in onCreate, onActivityResult, the sign-in completion listener and
     * checkAndUpdateUser.
     */
    FirebaseUser currentUser= null;
    GoogleSignInAccount account=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate called");
        setContentView(R.layout.activity_welcome);
        SharedPreferences  sp_colors= getSharedPreferences("colors",MODE_PRIVATE);
        // Uses 1_mdb as a first-run marker, since getInt returns -1 only when the key is absent,
        // so the palettes are written once. A stored value of -1 (opaque white) would also count
        // as absent.
        if(sp_colors.getInt("1_mdb",-1)==-1)
        {
            SharedPreferences.Editor editor1=sp_colors.edit();

            // Each of the four palettes uses six keys prefixed with its number, and choice picks
            // the active palette.
            editor1.putInt("choice", 1); // value to store
            editor1.putInt("1_mdb", Color.parseColor("#1e9158"));
            editor1.putInt("1_mdt", Color.parseColor("#f0f486"));
            editor1.putInt("1_db", Color.parseColor("#3805f4"));
            editor1.putInt("1_dt", Color.parseColor("#FFFFFF"));
            editor1.putInt("1_ab", Color.parseColor("#12f0f0"));
            editor1.putInt("1_at", Color.parseColor("#7f0270"));

            // Literal colours carry an ff alpha byte so they are fully opaque, matching what
            // parseColor returns for six-digit hex.
            editor1.putInt("2_mdb",Color.BLACK);
            editor1.putInt("2_mdt",Color.CYAN);
            editor1.putInt("2_db", 0xff000562);
            editor1.putInt("2_dt", 0xffffa54e);
            editor1.putInt("2_ab", 0xff292f2d);
            editor1.putInt("2_at", 0xfff0f45a);


            editor1.putInt("3_mdb", Color.parseColor("#1e9158"));
            editor1.putInt("3_mdt", Color.parseColor("#f0f486"));
            editor1.putInt("3_db", Color.parseColor("#3805f4"));
            editor1.putInt("3_dt", Color.parseColor("#FFFFFF"));
            editor1.putInt("3_ab", Color.parseColor("#12f0f0"));
            editor1.putInt("3_at", Color.parseColor("#f0f486"));

            editor1.putInt("4_mdb", 0xffffedea);
            editor1.putInt("4_mdt",0xffc00000);
            editor1.putInt("4_db", 0xfff9f3ff);
            editor1.putInt("4_dt", 0xffff0000);
            editor1.putInt("4_ab", Color.WHITE);
            editor1.putInt("4_at", Color.BLACK);

            // commit writes synchronously, so the palette is on disk before this method goes on.
            editor1.commit();


        }

        sp_users= getSharedPreferences("userKey",MODE_PRIVATE);
        sp_time= getSharedPreferences("timing",MODE_PRIVATE);
        // The ID token is required because firebaseAuthWithGoogle turns it into a Firebase
        // credential; without requestIdToken the account's token would be null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();
        System.out.println("111111Inside OnCreate, user="+mAuth.getCurrentUser());
        // Firebase keeps a signed-in user across launches, so a returning user is found here and
        // later sees the start panel instead of the login panel.
        currentUser = mAuth.getCurrentUser();
        System.out.println("mauth="+mAuth+"  user = "+currentUser);
        time_DB= FirebaseDatabase.getInstance().getReference("time");

        qsList=new ArrayList<QuestionSet>();
        aset=new ArrayList<adminstuff>();

        // Both strings describe the same instant in the Asia/Kolkata zone, whatever the device
        // zone. For example, 18:30 UTC on one day becomes 00:00:00 with the next day's date.
        Date date1 = new Date();
        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm:ss");
        timeF.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        crntTime = timeF.format(date1);
        SimpleDateFormat dateF = new SimpleDateFormat("dd/MM/yyyy");
        dateF.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        crntDate = dateF.format(date1);

        // These formatters use the device zone, so the Kolkata wall-clock text is read as local
        // time. currentTime's date part is the epoch day, since the pattern has no date, and on a
        // ParseException both fields stay null.
        try {
            currentDate = new SimpleDateFormat("dd/MM/yyyy").parse(crntDate);
            currentTime = new SimpleDateFormat("HH:mm:ss").parse(crntTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        timeDB= FirebaseDatabase.getInstance().getReference("time");
        tList=new ArrayList<Time>();
        if(tSet==null)
            System.out.println("tSet is null");
        else {
            System.out.println("start= " + tSet.getStartTime());
            System.out.println("end= " +tSet.getEndTime());
        }
        // Runs after setContentView, which checkAndUpdateUser depends on because it writes to the
        // welcome text view.
        onStart1();
        System.out.println("Started Welcome activity");


        final TextView title = (TextView) findViewById(R.id.titletext);
        login = (LinearLayout)findViewById(R.id.login);
        start = (LinearLayout)findViewById(R.id.start);
        final LottieAnimationView ram = findViewById(R.id.animation_view7);
        final LottieAnimationView diya = findViewById(R.id.animation_view8);
        final LottieAnimationView bbl = findViewById(R.id.animation_view9);
        final LottieAnimationView flag = findViewById(R.id.animation_view11);
        final LottieAnimationView inf = findViewById(R.id.animation_view91);

        animationL = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slideleft);
        animationR = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slideright);

        // The diya fades in over 2.5 s and the flag over 6 s. setFillAfter keeps each view at full
        // opacity after its fade instead of snapping back to the start state.
        final AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        final AlphaAnimation slowFadeIn = new AlphaAnimation( 0.0f ,1.0f);


        slowFadeIn.setDuration(6000);
        slowFadeIn.setFillAfter(true);
        fadeIn.setDuration(2500);
        fadeIn.setFillAfter(true);

        // A repeat count of 0 makes each animation play once so its onAnimationEnd fires, and
        // those end callbacks drive the chain.
        flag.setRepeatCount(0);
        ram.setRepeatCount(0);
        bbl.setRepeatCount(0);

        // Chain: ram ends and bbl plays, bbl ends and diya plays, diya starting also starts the
        // flag, and the flag ending reveals the title and panels.
        bbl.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                System.out.println("Started...");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                diya.setVisibility(View.VISIBLE);
                diya.startAnimation(fadeIn);
                diya.playAnimation();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Triggered on the diya's start rather than its end, so the flag and diya play together.
        diya.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                flag.setVisibility(View.VISIBLE);
                flag.startAnimation(slowFadeIn);
                flag.playAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        flag.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the first animation once the flag begins, since ram has already finished.
                ram.setVisibility(View.INVISIBLE);

            }

            // The final step: shows the title, stores the quiz timing when admin data is present,
            // then picks the panel from currentUser.
            @Override
            public void onAnimationEnd(Animator animation) {
                title.setVisibility(View.VISIBLE);
                title.startAnimation(animationL);

                // Requires exactly one admin entry; with any other count the info animation, the
                // timing write and AllCode are all skipped.
                if(aset.size()!=1)
                    Toast.makeText(welcome.this,"ERROR!!! time size is wrong",Toast.LENGTH_LONG);
                else {
                    // Only a message longer than five characters shows the looping info animation;
                    // shorter messages leave it hidden.
                    if(aset.get(0).getMsg().length()>5){
                        inf.setVisibility(View.VISIBLE);
                        inf.setRepeatCount(100);
                        inf.playAnimation();

                    }

                    // Saves the start and end times under keys s and e in the timing preferences,
                    // committed synchronously.
                    SharedPreferences.Editor editor = sp_time.edit();
                    editor.putString("s", aset.get(0).getstartTime());
                    editor.putString("e", aset.get(0).getendTime());
                    editor.commit();

                    AllCode();
                }

                // Signed out: slides in the login panel and relabels the skip option so the test
                // can be started without an account.
                if(currentUser == null){
                    login.setVisibility(View.VISIBLE);
                    login.startAnimation(animationR);
                    ((TextView)findViewById(R.id.skipit)).setText("Skip Login and start test");
                    ((TextView)findViewById(R.id.welcmtxt)).setVisibility(View.INVISIBLE);
                    ((TextView)findViewById(R.id.welcmtxt2)).setVisibility(View.INVISIBLE);
                }else {
                    // Computed here so onSkip has the rank to pass on to home.
                    decidedRank = totalUsers - rankUser +1;
                    System.out.println("live val is-" + live);
                    // The live-info text depends on both selectedQS and live; a null selectedQS
                    // overrides any live value.
                    if (selectedQS != null) {
                        if (live == 0)
                        { ((TextView) findViewById(R.id.liveinfo)).setText("Today question is posted, answer now");  }
                        else if (live == -1)
                        { ((TextView) findViewById(R.id.liveinfo)).setText("Today question is not yet posted, check yesterday's question");  }
                        else if (live == 1)
                        { ((TextView) findViewById(R.id.liveinfo)).setText("Result of today's question is declared, Check you score below");  }
                    } else{
                        ((TextView) findViewById(R.id.liveinfo)).setText("Question not posted so far today, please continute to app instead");
                    }
                    start.setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.welcmtxt)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.welcmtxt)).setText("Welcome "+currentUser.getDisplayName());
                    ((TextView)findViewById(R.id.welcmtxt2)).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // First link of the chain: ram shows itself when it starts and hands over to bbl when it
        // ends.
        ram.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                System.out.println("Started...");
                ram.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("Ended...");
                bbl.setVisibility(View.VISIBLE);

                bbl.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Starts the whole sequence. The title and both panels appear only through the listeners
        // above, so nothing else in onCreate reveals them.
        ram.playAnimation();

    }





    /**
     * A View-taking handler like the others; it only calls AllCode, which shows the suspension
     * toast.
     */
    public void openQS(final View v) {

        System.out.println("Going to call AllCode, size of qsList is-"+qsList);
        AllCode();



    }

    /**
     * Opens home with the question sets and decidedRank. For a signed-out user it first clears the
     * stored profile, so home finds no key, email or name and all counters at zero.
     */
    public void onSkip(View view) {
        System.out.println("On swipe called");
        Intent j = new Intent(this,home.class);
        j.putExtra("qs15",(Serializable)qsList);
        j.putExtra("rank",decidedRank);
        if(currentUser==null){

            SharedPreferences.Editor editor = sp_users.edit();
            // Putting a null string is the same as removing the key, so later getString calls
            // return their default.
            editor.putString("ukey", null);
            editor.putString("email", null);
            editor.putString("nm", null);
            editor.putInt("score",0);
            editor.putInt("attempted",0);
            editor.putInt("correct",0);
            editor.putInt("wrong",0);
            editor.putInt("half",0);
            editor.putInt("b1",0);
            editor.putInt("b2",0);
            editor.commit();
        }
        startActivity(j);

    }


    /**
     * Requires aset to hold at least one entry. A signed-in user's message gets a greeting line
     * with their display name.
     */
    public void openMsg(View view){
        msgdialog = new Dialog(this, R.style.animateDialog);

        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        msgdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        msgdialog.setContentView(R.layout.explain_dialog);

        String msgtxt;
        if(currentUser==null){
            msgtxt=aset.get(0).getMsg();
        }else{
            msgtxt="Dear "+currentUser.getDisplayName()+",\n" +aset.get(0).getMsg();
        }

        ((TextView)msgdialog.findViewById(R.id.tv_description)).setText(msgtxt);
        Button msgbtn=msgdialog.findViewById(R.id.openInApp) ;
        // The openInApp button is hidden because this dialog only shows the message.
        msgbtn.setVisibility(View.GONE);

        msgdialog.show();
        ImageView closeBtn=msgdialog.findViewById(R.id.closedialog);
        // The listener reads the msgdialog field, not a local, so it always cancels the dialog
        // most recently opened by openMsg.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgdialog.cancel();
            }
        });
    }
    /**
     * Uses a final local dialog so the close listener captures this exact instance.
     */
    public void openInfo(View view){
        final Dialog expdialog = new Dialog(this, R.style.animateDialog);

        expdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        expdialog.setContentView(R.layout.info_dialog);

        ImageView closeBtn=expdialog.findViewById(R.id.closedialog);
        expdialog.show();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expdialog.cancel();
            }
        });
    }

    /**
     * Called from onStart1, openQS and the flag end handler; each call only shows a short toast.
     */
    public void AllCode(){
        Toast.makeText(this,"Due to a technical issue, Online quiz is suspended for some time!!!",Toast.LENGTH_SHORT).show();

    }
    /**
     * Not a lifecycle callback, so it runs only when onCreate calls it. It shows the toast and
     * then syncs the stored profile with any signed-in Firebase user.
     */
    public  void onStart1(){

        System.out.println("ON START CALLED");

        AllCode();


        checkAndUpdateUser();

    }

    UserData udata;
    /**
     * With actual true it builds the record from the signed-in Firebase user; with false it writes
     * a placeholder record. Both push a new key under userdata and reset the local counters to
     * zero.
     */
    public void addData(boolean actual)
    {
        if(actual){
            try{
                System.out.println("Going to add ACTUAL data, "+currentUser.getDisplayName());

                userDB= FirebaseDatabase.getInstance().getReference("userdata");
                // push().getKey() creates a unique, time-ordered key on the device without a
                // network round trip, so the id is known before anything is written.
                String id=userDB.push().getKey();
                // currentUser and its photo URL must be non-null. If either is null, the exception
                // is thrown before the preferences or the database are touched, and the catch
                // below only logs it.
                udata=new UserData(id,currentUser.getEmail(),currentUser.getDisplayName(),currentUser.getPhotoUrl().toString(),crntDate,0,0,0,0,0,0,0);
                SharedPreferences.Editor editor = sp_users.edit();
                editor.putString("ukey", udata.getId());
                editor.putString("email", udata.getEmail());
                editor.putString("nm", udata.getUsername());
                editor.putInt("score",0);
                editor.putInt("attempted",0);
                editor.putInt("correct",0);
                editor.putInt("wrong",0);
                editor.putInt("half",0);
                editor.putInt("b1",0);
                editor.putInt("b2",0);
                editor.commit();

                // Runs after the preferences commit, so the local key is already saved when the
                // database write is queued.
                userDB.child(id).setValue(udata);

            }catch(NullPointerException e)
            {
                System.out.println("Got Null pointe exception in addData as -"+e.getMessage());
            }
        }else {
            System.out.println("Going to add dummy datat");
            userDB= FirebaseDatabase.getInstance().getReference("userdata");
            String id=userDB.push().getKey();
            // A placeholder record with no photo URL, keyed the same way as a real one.
            udata=new UserData(id,"xyzgmail.com","Sachin", null,crntDate,0,0,0,0,0,0,0);
            userDB.child(id).setValue(udata);
            SharedPreferences.Editor editor = sp_users.edit();
            editor.putString("ukey", id); // value to store
            editor.putString("email", "abc@gmail.com");
            editor.putString("nm", "Sandeep");
            editor.putInt("score",0);
            editor.putInt("attempted",0);
            editor.putInt("correct",0);
            editor.putInt("wrong",0);
            editor.putInt("half",0);
            editor.putInt("b1",0);
            editor.putInt("b2",0);
            editor.commit();
            System.out.println(sp_users.getString("ukey", null)+"  "+sp_users.getString("email", null)+"  "+sp_users.getString("nm", null)+"  "+sp_users.getInt("b1",-2));

        }
    }
    /**
     * Opens MainActivity with the question sets only when the saved email equals one fixed admin
     * address. The empty-string default never matches, so a missing email is refused.
     */
    public void openMain(View view){
        SharedPreferences spn=getSharedPreferences("userKey",MODE_PRIVATE);
        String mail = spn.getString("email","");
        if(mail.equals("admin@mail.example")) {
            Intent f = new Intent(this, MainActivity.class);
            f.putExtra("LIST", (Serializable) qsList);
            startActivity(f);
        }
        else
            Toast.makeText(this,"Admin area. Entry restricted here.", Toast.LENGTH_SHORT).show();
    }
    public void addNew(View view)
    {
    }

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    System.out.println("Inside onActivity"+requestCode+", RCSIGNIN="+RC_SIGN_IN);
    if (requestCode == RC_SIGN_IN) {
        // Reads the Google Sign-In outcome carried in the returned intent as a task.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        System.out.println("cccccccccccccccccccccccccccc"+task.toString());
        try {
            System.out.println("Google Sign In was successful, authenticate with Firebase");
            // A failed sign-in is rethrown as ApiException and lands in the catch, leaving account
            // with whatever value it had before.
            account = task.getResult(ApiException.class);
            System.out.println("Logged in1");
            mAuth = FirebaseAuth.getInstance();
            currentUser = mAuth.getCurrentUser();

            System.out.println("currentUser="+account.getDisplayName());

            // Asynchronous: this returns before Firebase finishes, and the completion listener
            // handles the result.
            firebaseAuthWithGoogle(account.getIdToken());

            // Runs before that sign-in completes, so this read can still see the previous user, or
            // null.
            currentUser = mAuth.getCurrentUser();

        } catch (Exception e) {

            Toast.makeText(this, "Something wrong, unable to log you in", Toast.LENGTH_SHORT).show();
            System.out.println("Something wrong");
            System.out.println("Messag-"+e.getMessage());
            System.out.println("local-"+e.getLocalizedMessage().toString());
            System.out.println(e.getSuppressed());
        }

        // Gated on the Google account rather than on Firebase, so the start panel can show while
        // the Firebase sign-in is still pending.
        if(account!=null){
            System.out.println("User logged in with email - "+account.getEmail());
            checkAndUpdateUser();
            login.setVisibility(View.INVISIBLE);
            start.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.welcmtxt)).setText("Welcome "+account.getDisplayName());
            ((TextView)findViewById(R.id.welcmtxt)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.welcmtxt2)).setVisibility(View.VISIBLE);
        }
    }
}





    /**
     * Exchanges the Google ID token for a Firebase credential. The listener is bound to this
     * activity, so it is removed if the activity stops before the task completes.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            // Sign in success, keep the signed-in user. Firebase completes the
                            // sign-in after onActivityResult's checkAndUpdateUser, so save it here.
                            currentUser = mAuth.getCurrentUser();
                            checkAndUpdateUser();
                        } else {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(welcome.this,"signInWithCredential:failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Shows the Google account picker; the result arrives in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!00");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /**
     * Signs out of both Firebase and Google, so the next signIn asks for an account again rather
     * than reusing the last one.
     */
    private void signOut() {
        mAuth.signOut();
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        updateUI(null);
                    }
                });
    }
    /**
     * Like signOut, but it also revokes the app's granted Google access.
     */
    private void revokeAccess() {
        mAuth.signOut();
        // Google revoke access
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        updateUI(null);
                    }
                });
    }
    public void onLogin(View view){

        signIn();
    }


    /**
     * Signs out, clears the rank and swaps back to the login panel. It stores a placeholder email
     * instead of removing the key, so the next checkAndUpdateUser compares the new user's email
     * against that value.
     */
    public void logoutuser(View view){
        signOut();
        account=null;
        decidedRank=0;
        login.setVisibility(View.VISIBLE);
        start.setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.welcmtxt)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.welcmtxt2)).setVisibility(View.INVISIBLE);

        SharedPreferences.Editor editor = sp_users.edit();
        editor.putString("ukey", null);
        editor.putString("email", "abc@gmail.com");
        editor.putString("nm", null);
        editor.putInt("score",0);
        editor.putInt("attempted",0);
        editor.putInt("correct",0);
        editor.putInt("wrong",0);
        editor.putInt("half",0);
        editor.putInt("b1",0);
        editor.putInt("b2",0);
        editor.commit();

    }



    /**
     * Returns at once when no Firebase user is signed in. When the saved email matches the user's
     * email it keeps the stored counters; otherwise it overwrites the profile with the user's name
     * and email, a fixed key and zeroed counters.
     */
    public void checkAndUpdateUser(){

        System.out.println("Inside checkAndUpdate user="+mAuth.getCurrentUser()+" and account="+account);
        currentUser = mAuth.getCurrentUser();
        if(currentUser == null)
            return;
        System.out.println(currentUser.getEmail().toString());
        Toast.makeText(this,"Signed in as-"+ currentUser.getEmail(),Toast.LENGTH_SHORT).show();
        ((TextView) findViewById(R.id.welcmtxt)).setText("Welcome "+currentUser.getDisplayName());
        ((TextView) findViewById(R.id.welcmtxt)).setVisibility(View.VISIBLE);

        SharedPreferences spn=getSharedPreferences("userKey",MODE_PRIVATE);

        String saveuid,savename,saveemail;
        int savescore,saveattempted, savecorrect, savewrong, savehalf, saveb1, saveb2;

        // The "em" default makes an empty preferences file count as a different user, so a first
        // sign-in, or one after logout stored its placeholder email, takes the reset branch.
        if(spn.getString("email","em").equals(currentUser.getEmail()))
        {
            // same user as saved before, nothing to reset
        }
        else{
            // A fixed key string rather than a database push key, so no userdata record is linked
            // to it here.
            saveuid = "xxxxxxx";
            savename= currentUser.getDisplayName();
            saveemail =currentUser.getEmail();
            savescore = 0;
            saveattempted = 0;
            savecorrect = 0;
            savewrong=0;
            savehalf=0;
            saveb1 = 0;
            saveb2 = 0;

            SharedPreferences spm = getSharedPreferences("userKey",MODE_PRIVATE);

            SharedPreferences.Editor editor = spm.edit();
            editor.putString("ukey", saveuid); // value to store
            editor.putString("email", saveemail);
            editor.putString("nm", savename);
            editor.putInt("score",savescore);
            editor.putInt("attempted",saveattempted);
            editor.putInt("correct",savecorrect);
            editor.putInt("wrong",savewrong);
            editor.putInt("half",savehalf);
            editor.putInt("b1",saveb1);
            editor.putInt("b2",saveb2);

            editor.commit();
            // spn and spm come from the same preferences name, which returns the same instance, so
            // these reads already show the values just committed.
            System.out.println("Saved userName is= "+spn.getString("nm","1111111"));
            System.out.println("score="+spn.getInt("score",2));
            System.out.println("attempted="+spn.getInt("attempted",2));
            System.out.println("correct="+spn.getInt("correct",2));
            System.out.println("Saved wrong="+spn.getInt("wrong",2));
        }



    }
}
