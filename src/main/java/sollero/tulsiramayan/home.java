/*
 * Drives the main screen of the reading app: a navigation drawer, buttons that open each kand and
 * other pages, a bookmark label and shortcut, a slide-up options panel, and a daily question quiz.
 * onCreate reads stored answers, user identity and preferences, starts a one-time read of users
 * ordered by score from the userdata node, stores a default text size if none exists, and may
 * launch the intro. The question list arrives in the launching intent under qs15 or from reload.
 * AllCode compares the current time of day with a stored start and end window to pick one set and
 * a live mode, which checkagain1 passes to NextQS. Drawer and options clicks are delegated to
 * helpingclass.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.firebase.client.Firebase;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseUser;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Answer, date and identity strings read from the q-a and userKey preference files in
     * onCreate; missing keys fall back to 000, nulluserk, nullusernm or null.
     */
    String savedKey,savedDate,savedEmail,savedAns1,savedAns2,userName,userKey,userEmail;
    /**
     * sharedpreferences2 and sp_users both open the userKey file; sp_time is assigned only inside
     * AllCode, which check also reads, so AllCode must have run before check uses it.
     */
    SharedPreferences sharedpreferences,sharedpreferences2,sp_qs,sp_time,sp_users;
    /**
     * Question sets shared by AllCode, checkagain, checkagain1, test and reload; onCreate replaces
     * it with the list passed under qs15, which is null when that extra is absent.
     */
    List<QuestionSet> qsList;
    /**
     * Users in ascending score order as returned by the score query; check reverses it to
     * descending.
     */
    List<UserData> collectedUsers;
    DatabaseReference userDB, QsDB;
    helpingclass helper;
    Animation slideUpAnimation,slideDownAnimation;
    /**
     * Mode passed to NextQS: 0 for today's set inside the window, -1 for yesterday's set before
     * it, 1 for today's set after it; it starts at 0 and keeps its last value between calls.
     */
    int live;
    LinearLayout thanks;
    Intent launchIntent;
    String crntDate,crntTime;
    Date currentDate,currentTime;
    public String[] apps = new String[9];
    public String[] link = new String[9];
    public String[] names = new String[9];
    public String[] names2 = new String[9];
    /**
     * Dialog cancelled by close(), so it must be assigned before that handler runs.
     */
    public  Dialog dialogabt;
    /**
     * Default text size written to the size file when no size is stored yet.
     */
    float tsize=50;
    TextView bookmarkLabel;
    /**
     * Bookmark kand number (1 to 7, 0 for none) and page, refreshed from the bmark file by
     * setbookmark and openB.
     */
    int n=0,kand=1,page=1;
    FirebaseUser currentUser=null;
    /**
     * Set by startSwipe before checkagain and read by checkagain1; AllCode has its own int local
     * of the same name.
     */
    boolean found=false;
    UserData ud_this;
    /**
     * Rank read from the launching intent and forwarded to NextQS by checkagain1.
     */
    long decidedRank;
    /**
     * Set chosen by AllCode; nothing here clears it between calls.
     */
    QuestionSet selectedQS;


    LottieAnimationView wait=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        thanks = (LinearLayout)findViewById(R.id.thanking);


        qsList= new ArrayList<>();
        // The current instant is formatted as a date and a time of day in one fixed zone, whatever
        // the device setting.
        Date curDate = new Date();
        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm:ss");
        timeF.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        crntTime=timeF.format(curDate);
        SimpleDateFormat dateF = new SimpleDateFormat("dd/MM/yyyy");
        dateF.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        crntDate=dateF.format(curDate);
        // The parsers use the device's default zone, as do the question-date parsers in AllCode,
        // so two strings naming the same day give equal Date values and compareTo returns 0.
        SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm:ss");
        try {
            currentDate=dateParser.parse(crntDate);
            currentTime=timeParser.parse(crntTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Helper built from this activity with the other arguments null; it handles drawer
        // navigation, options clicks and sharing.
        helper = new helpingclass(this,null,null,null,null,null,null);
        sp_users  = getSharedPreferences("userKey", Context.MODE_PRIVATE);
        Intent ip=getIntent();

        // Replaces the empty list made above; a missing extra leaves qsList null.
        qsList= (List<QuestionSet>) ip.getSerializableExtra("qs15");
        // A result of 0 means no rank was passed, and the label keeps its layout text.
        decidedRank=ip.getLongExtra("rank",0);
        if(decidedRank!=0){
            TextView te=(TextView)findViewById(R.id.rankk);
            te.setText(String.valueOf(decidedRank));

        }
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_0);


        collectedUsers=new ArrayList<>();

        wait=(LottieAnimationView)findViewById(R.id.animation_wait);


        //--------------------getting qs and user data--------------------------------
        sharedpreferences= getSharedPreferences("q-a", Context.MODE_PRIVATE);
        sharedpreferences2= getSharedPreferences("userKey", Context.MODE_PRIVATE);

        savedKey=sharedpreferences.getString("key","000");
        savedAns1=sharedpreferences.getString("ans1","000");
        savedAns2=sharedpreferences.getString("ans2","000");
        savedDate=sharedpreferences.getString("submitDate","000");
        savedEmail=sharedpreferences.getString("email",null);
        userKey=sharedpreferences2.getString("ukey","nulluserk");
        userName=sharedpreferences2.getString("nm","nullusernm");
        userEmail=sharedpreferences2.getString("email",null);
        userDB= FirebaseDatabase.getInstance().getReference("userdata");
        System.out.println("GOING TO GET USERS");

        // orderByChild returns children in ascending score and a single-value listener fires once,
        // so collectedUsers is filled once, later, after onCreate has returned.
        userDB.orderByChild("score").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                collectedUsers.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    UserData ud=postSnapshot.getValue(UserData.class);
                    // userKey falls back to nulluserk when nothing is stored, so ud_this stays
                    // null unless a record's id matches the stored key.
                    if(userKey.equals(ud.getId())){
                        ud_this=ud;//------------------HERE THE CURRENT USER OBJECT GETS LINKED
                        System.out.println("Name="+ud.getUsername()+" $$$$ "+ud.getId()+" $$$ "+userKey+" $$$ "+ud_this.getAttempted());
                    }
                    collectedUsers.add(ud);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                System.out.println("Internet error!!!!!!!!!!!!!");
            }
        });
        //-------------------------------text size save if not found-----------------------------------------
        float storedSize= getSharedPreferences("size", Context.MODE_PRIVATE).getFloat("textsize",0);
        System.out.println("Value of tsixe stored is "+storedSize);
        if(storedSize==0){
            SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            editor.putBoolean("arth", true);
            editor.commit();
            SharedPreferences.Editor editor3 = getSharedPreferences("size", Context.MODE_PRIVATE).edit();
            editor3.putFloat("textsize", tsize);
            editor3.commit();
        }
        //--------------------------------------------------------------------------------------------------------------
        bookmarkLabel=(TextView)findViewById(R.id.bookmark);
        // Runs after bookmarkLabel is found, since setbookmark writes into it.
        setbookmark();

        Firebase.setAndroidContext(this);
        // The intro opens whenever isIntroOpnend is false or missing in myPrefs; this activity
        // still finishes its own setup underneath it.
        if (!restorePrefData()) {
            Intent intro = new Intent(getApplicationContext(), IntroActivity.class);
            startActivity(intro);
        }
        // Rating prompt configured not to show after a crash and to wait at least 3 days and 5
        // launches.
        new AppRate(this)
                .setTxt(getResources().getString(R.string.rate1),getResources().getString(R.string.rate2),getResources().getString(R.string.rate3),getResources().getString(R.string.rate4),getResources().getString(R.string.rate5))
                .setShowIfAppHasCrashed(false)
                .setMinDaysUntilPrompt(3)
                .setMinLaunchesUntilPrompt(5)
                .init();
        // Hides the waiting animation; onStart does the same each time the activity becomes
        // visible again.
        if(wait!=null){
            wait.setVisibility(View.INVISIBLE);
        }
    }
    private boolean restorePrefData() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        return settings.getBoolean("isIntroOpnend", false);
    }

    @Override
    public void onStart(){
        super.onStart();
        if(wait!=null){
            wait.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads kand and page from bmark into the fields and writes the label: kand 0, also the
     * default when nothing is stored, shows the empty text, and 1 to 7 show the kand name with the
     * page. For example kand 5 with page 12 gives <<SunderKand-12>>; any other value leaves the
     * label unchanged.
     */
    public void setbookmark(){
        SharedPreferences sp1= getSharedPreferences("bmark", Context.MODE_PRIVATE);
        kand=sp1.getInt("kand",0);
        page=sp1.getInt("page",0);
        System.out.println("Value of kand stored is "+kand);
        switch (kand){
            case 0:bookmarkLabel.setText("<<Empty, No bookmark>>");
                break;
            case 1:bookmarkLabel.setText("<<BalKand-"+page+">>");
                break;
            case 2:bookmarkLabel.setText("<<AyodhyaKand-"+page+">>");
                break;
            case 3:bookmarkLabel.setText("<<AranyaKand-"+page+">>");
                break;
            case 4:bookmarkLabel.setText("<<KishkindhaKand-"+page+">>");
                break;
            case 5:bookmarkLabel.setText("<<SunderKand-"+page+">>");
                break;
            case 6:bookmarkLabel.setText("<<LankaKand-"+page+">>");
                break;
            case 7:bookmarkLabel.setText("<<UttarKand-"+page+">>");
                break;

        }

    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes whichever of the drawer and the options panel is open, both in one
        // press if both are; only when neither is open does the default back handling run.
        if (drawer.isDrawerOpen(GravityCompat.START) || thanks.getVisibility()==View.VISIBLE ) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            if (thanks.getVisibility()==View.VISIBLE) {
                if (thanks.getVisibility()==View.VISIBLE) {
                    thanks.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void onResume(){
        super.onResume();
        // Refreshes the label after a kand page may have saved a new bookmark.
        setbookmark();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle view item clicks here.
        int id = item.getItemId();
        // The helper acts on the menu id; the drawer is closed afterwards and true marks the item
        // as handled.
        helper.navigate(id);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle options menu item clicks here.
        int id = item.getItemId();
        // The helper acts on the id, and the default handling still runs and supplies the return
        // value.
        helper.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }


    /**
     * Click handler shared by the kand and feature buttons; it picks the target activity from the
     * view id, and ids not listed do nothing.
     */
    public void startpage(View view) {
        switch (view.getId()) {
            case R.id.kand1:
                launchIntent = new Intent(getApplicationContext(),Balkand.class);
                startActivity(launchIntent);
                break;
            case R.id.pran:
                launchIntent = new Intent(getApplicationContext(),parayan.class);
                startActivity(launchIntent);
                break;
            case R.id.kand2:
                launchIntent = new Intent(getApplicationContext(),AyodhyaKand.class);
                startActivity(launchIntent);
                break;
            case R.id.kand3:
                launchIntent = new Intent(getApplicationContext(),Aranyakand.class);
                startActivity(launchIntent);
                break;
            case R.id.kand4:
                launchIntent = new Intent(getApplicationContext(),KishkindhaKand.class);
                startActivity(launchIntent);
                break;
            case R.id.kand5:
                launchIntent = new Intent(getApplicationContext(),Sunderkand.class);
                startActivity(launchIntent);
                break;
            case R.id.kand6:
                launchIntent = new Intent(getApplicationContext(),Lankakand.class);
                startActivity(launchIntent);
                break;
            case R.id.kand7:
                launchIntent = new Intent(getApplicationContext(),UttarKand.class);
                startActivity(launchIntent);
                break;
            case R.id.kand8:
                launchIntent = new Intent(getApplicationContext(),Ramayan_Aarti.class);
                startActivity(launchIntent);
                break;

            case R.id.srchh:
                launchIntent = new Intent(getApplicationContext(),Search.class);
                startActivity(launchIntent);
                break;
            case R.id.kand9:
                launchIntent = new Intent(getApplicationContext(),Wallpaper.class);
                startActivity(launchIntent);
                break;
            case R.id.kand10:
                launchIntent = new Intent(getApplicationContext(),Vidhi.class);
                startActivity(launchIntent);
                break;

        }
    }
    public void close(View v){
        dialogabt.cancel();
    }

    /**
     * Opens a store page in whatever app handles ACTION_VIEW; if startActivity throws, for example
     * when no app can handle it, the exception is only printed.
     */
    public void openapp1(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev&hl=en"));
            startActivity(i);
        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }
    /**
     * Unlike setbookmark, this also reads dohe and forwards page and dohe as extras; kand 0 shows
     * a toast instead of opening a page.
     */
    public void openB(View v) {
        SharedPreferences sp = getSharedPreferences("bmark", Context.MODE_PRIVATE);
        kand=sp.getInt("kand",0);
        page=sp.getInt("page",0);
        // The doha position defaults to 1 when no bookmark stored it, and is passed on to the
        // opened kand.
        int doha=sp.getInt("dohe",1);
        if(kand==0){
            Toast.makeText(this, "NO bookmark saved. You can add bookmark from ramayan pages.", Toast.LENGTH_SHORT).show();
        }else {
            // Kand values 1 to 7 map to their activities in the same order as the labels in
            // setbookmark.
            switch(kand){
                case 1:
                    launchIntent = new Intent(getApplicationContext(),Balkand.class);
                    break;
                case 2:
                    launchIntent = new Intent(getApplicationContext(),AyodhyaKand.class);
                    break;
                case 3:
                    launchIntent = new Intent(getApplicationContext(),Aranyakand.class);
                    break;
                case 4:
                    launchIntent = new Intent(getApplicationContext(),KishkindhaKand.class);
                    break;
                case 5:
                    launchIntent = new Intent(getApplicationContext(),Sunderkand.class);
                    break;
                case 6:
                    launchIntent = new Intent(getApplicationContext(),Lankakand.class);
                    break;
                case 7:
                    launchIntent = new Intent(getApplicationContext(),UttarKand.class);
                    break;

            }
            launchIntent.putExtra("page", page);
            launchIntent.putExtra("dohe",doha);
            startActivity(launchIntent);

        }
    }

    public void openfb(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/exampledev"));
            startActivity(i);
        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }

    /**
     * found is set before checkagain, so this path always starts Swipe with the current qsList,
     * even when it is empty or null.
     */
    public void startSwipe(View v) {
        found=true;
        checkagain();

    }

    /**
     * addValueEventListener stays attached, so every later change under questionset clears and
     * refills qsList; each set gets its database key through setKey.
     */
    public void reload(){

        System.out.println("Going to get questions");
        QsDB = FirebaseDatabase.getInstance().getReference("questionset");
        QsDB.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                System.out.println("snapshot Count from inside-" + snapshot.getChildrenCount());
                // qsList is null when the launching intent had no qs15 extra.
                if (qsList != null) {
                    qsList.clear();
                }
                System.out.println("Hereeee is count- " + snapshot.getChildrenCount());
                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    QuestionSet q = postSnapshot.getValue(QuestionSet.class);
                    q.setKey(postSnapshot.getKey());
                    qsList.add(q);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });

    }

    /**
     * Sends the whole list to Swipe when found is true; otherwise asks the user to check the
     * connection.
     */
    public void checkagain(){
        if(found){
            Intent ip = new Intent(this, Swipe.class);
            ip.putExtra("qs15", (Serializable) qsList);
            startActivity(ip);
        }else
            Toast.makeText(this, "Please recheck your internet connection and try again", Toast.LENGTH_LONG).show();

    }
    /**
     * Runs AllCode to choose a set and a live mode, then opens NextQS with the shuffled list, the
     * rank, the chosen set and the mode.
     */
    public void checkagain1(){
        if(found){
            AllCode();
            // selectedQS is set only by AllCode and never reset, so a set chosen in an earlier
            // call also passes this check.
            if(selectedQS==null){
                Toast.makeText(this, "Looks like No question added for today", Toast.LENGTH_LONG).show();

                System.out.println("Looks like No question added for today");
            }
            else {
                Intent ip = new Intent(this, NextQS.class);
                // passQsList refers to the same list object, so the shuffle reorders qsList
                // itself.
                List<QuestionSet> passQsList=qsList;
                Collections.shuffle(passQsList);
                ip.putExtra("qs15", (Serializable) passQsList);
                ip.putExtra("rank", decidedRank);

                // The three branches differ only in the live value they pass; a live value other
                // than -1, 0 or 1 opens nothing.
                if(live==0){
                    ip.putExtra("select",selectedQS);
                    ip.putExtra("live",0);
                    startActivity(ip);
                }else if(live==1){
                    ip.putExtra("select",selectedQS);
                    ip.putExtra("live",1);
                    startActivity(ip);
                }else if(live==-1){
                    ip.putExtra("select",selectedQS);
                    ip.putExtra("live",-1);
                    startActivity(ip);
                }else{
                    System.out.println("live val not found, size of qsList is-"+qsList);
                }

            }
        }else
            Toast.makeText(this, "Recheck your internet connection and try again", Toast.LENGTH_LONG).show();

    }
    public void startLive(View v){
        Toast.makeText(this, "COMING SOON. This feature will be available from next update.", Toast.LENGTH_LONG).show();


    }

    public void leaders(View v){

        Toast.makeText(this, "COMING SOON. This feature will be available from next update.", Toast.LENGTH_LONG).show();
    }
    /**
     * Toggles the options panel: a visible panel slides down and hides, a hidden one shows and
     * slides up.
     */
    public void showOptions(View v){
        if(thanks.getVisibility()==View.VISIBLE){
            thanks.startAnimation(slideDownAnimation);
            thanks.setVisibility(View.INVISIBLE);
        }else {
            thanks.setVisibility(View.VISIBLE);
            thanks.startAnimation(slideUpAnimation);
        }
    }
    public void closeme(View v){
        System.out.println("clicked");
        thanks.setVisibility(View.INVISIBLE);
        thanks.startAnimation(slideDownAnimation);
    }

    public void userdetails(View v){
        Toast.makeText(getBaseContext(), "Coming soon!!!, This feature will be enabled soon", Toast.LENGTH_SHORT).show();


    }
    /**
     * Opens Swipe with qsList without checking found.
     */
    public void test(View view){
        Intent ip = new Intent(this, Swipe.class);
        ip.putExtra("qs15", (Serializable) qsList);
        startActivity(ip);
    }
    /**
     * Start and end come from the timing file as HH:mm:ss text, defaulting to 09:00:00 and
     * 19:30:00. They and the current time are parsed onto the same base day and each moved forward
     * one day, so the comparisons use only the time of day.
     */
    public void AllCode(){
        Date date=null, date2=null, date3=null;
        int found=0;
        try{
            sp_time=getSharedPreferences("timing", Context.MODE_PRIVATE);
            String startTime = sp_time.getString("s","09:00:00");
            date = new SimpleDateFormat("HH:mm:ss").parse(startTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            String endTime =  sp_time.getString("e","19:30:00");
            date2 = new SimpleDateFormat("HH:mm:ss").parse(endTime);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            calendar2.add(Calendar.DATE, 1);
            date3 = new SimpleDateFormat("HH:mm:ss").parse(crntTime);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(date3);
            calendar3.add(Calendar.DATE, 1);
            date3=calendar3.getTime();

            System.out.println("Date1=" + calendar.getTime()+ "   nad Date2=" + calendar2.getTime()+"   and Date3="+calendar3.getTime());
            // With start 09:00:00 and end 19:30:00, a current time of 12:00:00 takes this branch,
            // 08:00:00 the next and 20:00:00 the last. after and before are strict, so a time
            // exactly equal to either bound takes no branch and the selection is unchanged.
            if ((date3.after(calendar.getTime()) && date3.before(calendar2.getTime()))) {
                System.out.println(currentTime+" Time is between starttime-"+calendar+" and endTime="+calendar2);
                // Takes the first set in list order that is dated today with priority 0 and sets
                // live to 0; with no match, selectedQS and live keep their old values and no
                // message is shown.
                for(int k=0;k<qsList.size();k++){
                    SimpleDateFormat qsDate = new SimpleDateFormat("dd/MM/yyyy");
                    // Question dates must be dd/MM/yyyy text; one that does not parse throws to
                    // the catch at the end and stops the search.
                    Date lastUploadedqs=qsDate.parse(qsList.get(k).getDate());
                    if(currentDate.compareTo(lastUploadedqs)==0) {
                        if(qsList.get(k).getPriority()==0){
                            //lastUploadedqs is today's qs. published and not completed
                            selectedQS=qsList.get(k);
                            live=0;
                            break;
                        }

                    }
                }


            } else if (date3.before(calendar.getTime())) {
                System.out.println(currentTime+" Time is before starttime-"+calendar);
                found=0;
                // Looks for a priority-0 set dated one day before today; a match sets live to -1.
                for(int k=0;k<qsList.size();k++){
                    SimpleDateFormat qsDate = new SimpleDateFormat("dd/MM/yyyy");
                    Date lastUploadedqs=qsDate.parse(qsList.get(k).getDate());
                    // diff keeps this sentinel if the subtraction throws, and the sentinel never
                    // equals 1.
                    long diff=-999999999;
                    try {
                        // The milliseconds between the two midnights are divided by one day and
                        // rounded, so a set from the previous day gives 1 and today's gives 0, and
                        // a 23- or 25-hour gap across a clock change still rounds to 1.
                        diff = Math.round((currentDate.getTime()-lastUploadedqs.getTime()) / (1000 * 60*60 * 24.0));
                    }catch (Exception e){
                        System.out.println("Exception:curent date="+currentDate+"; checkeddate"+lastUploadedqs);
                    }
                    if(diff==1) {
                        System.out.println("Date matched");
                        if(qsList.get(k).getPriority()==0) {
                            //yesterday's qs, published and not completed
                            System.out.println("going to open, loop="+k);
                            selectedQS=qsList.get(k);
                            found=1;
                            break;
                        }else{
                            System.out.println("Its already published");
                        }
                    }
                }
                if(found==1){
                    live=-1;
                }
                else {
                    Toast.makeText(this, "Looks like no question exists in yesterdays date, Please try later, "+currentDate, Toast.LENGTH_SHORT).show();

                }
            } else if (date3.after(calendar2.getTime())) {
                found=0;
                System.out.println("AFTER.....");
                // Unlike the other loops this one has no break, so when several priority-0 sets
                // are dated today the last one in list order is selected, with live set to 1.
                for(int k=0;k<qsList.size();k++){
                    SimpleDateFormat qsDate = new SimpleDateFormat("dd/MM/yyyy");
                    Date lastUploadedqs=qsDate.parse(qsList.get(k).getDate());
                    if(currentDate.compareTo(lastUploadedqs)==0) {
                        System.out.println("Date matched");
                        if(qsList.get(k).getPriority()==0) {
                            selectedQS=qsList.get(k);
                            live=1;
                            found=1;
                        }else{
                            System.out.println("Its already published");
                        }
                    }
                }
                if(found!=1){
                    Toast.makeText(this, "Looks like No question posted for today yet, Please try later", Toast.LENGTH_SHORT).show();

                }
            }

        } catch (ParseException e) {
            System.out.println("Exceptionnnnnnnnnnnnnnnnnnnn");
            e.printStackTrace();
        }

    }

    /**
     * Sharing is handled entirely by the helper.
     */
    public void sendApp(View v) {
        helper.sendit();
    }

    /**
     * Builds a feedback message addressed to a fixed mailbox with a preset subject and greeting,
     * and lets the user choose the sending app.
     */
    public void sendEmail(View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Tulsi Ramcharitmanas App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi Alex Doe, \n");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }

    public void otherApps(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev"));
            startActivity(i);
        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }

    public void rateMe(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.ramayan"));
            startActivity(i);
        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }

    /**
     * Repeats AllCode's window test to animate the liveqs label only when inside the window, then
     * reloads users in descending score order.
     */
    public void check(){

            try {
                System.out.println("CHECK CALLED");
                 // Any exception in this block, including one from reading sp_time, is only
                 // printed and the user reload below still runs.
                 String startTime = sp_time.getString("s","09:00:00");
                Date dat = new SimpleDateFormat("HH:mm:ss").parse(startTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(dat);
                cal.add(Calendar.DATE, 1);
                String endTime = sp_time.getString("e","19:30:00");
                Date dat2 = new SimpleDateFormat("HH:mm:ss").parse(endTime);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(dat2);
                cal2.add(Calendar.DATE, 1);

                Date dat3 = new SimpleDateFormat("HH:mm:ss").parse(crntTime);
                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(dat3);
                cal3.add(Calendar.DATE, 1);
                dat3=cal3.getTime();

                System.out.println("Date1=" + cal.getTime()+ "   nad Date2=" + cal2.getTime()+"   and Date3="+cal3.getTime());
                if ((dat3.after(cal.getTime()) && dat3.before(cal2.getTime()))) {
                    Animation zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin2);
                    zoomInAnimation.setFillAfter(false);
                    TextView te=(TextView)findViewById(R.id.liveqs);
                    te.startAnimation(zoomInAnimation);

                } else if (dat3.before(cal.getTime())) {

                } else if (dat3.after(cal2.getTime())) {
                }

            } catch (Exception e) {
                System.out.println("EXCEPTIONNNNNN");
            }

        FirebaseDatabase mainBase = FirebaseDatabase.getInstance();
        DatabaseReference users = mainBase.getReference("userdata");
        // A single read, again in ascending score order; reversing after the loop puts the highest
        // score first. Unlike the read in onCreate, this pass does not set ud_this.
        users.orderByChild("score").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                collectedUsers.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    UserData ud=postSnapshot.getValue(UserData.class);
                    collectedUsers.add(ud);
                }
                Collections.reverse(collectedUsers);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }
}
