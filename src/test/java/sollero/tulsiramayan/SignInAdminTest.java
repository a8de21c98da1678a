/*
 * Drives the welcome screen and the admin form as a user would, by clicking views found by their
 * text, and answers the Google sign-in request with a result intent whose extras name the account.
 * The static helpers build on each other: signIn launches and signs in, openAdmin builds on it and
 * keeps the admin form's controller in a shared static field, paste and pickDate feed the form,
 * and toast and snap read back what it showed or stored. Actions whose effects arrive through
 * posted main-thread work are followed by idle before anything is asserted. clean runs before each
 * test so that data and a signed-in user left by an earlier test in the same process cannot leak
 * in.
 */
package sollero.tulsiramayan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Welcome's sign-in, logout, skip and admin gate, and the admin form (MainActivity), reached as the
 * app reaches them: the test answers the sign-in intent with an account, and seeds the database as
 * an admin would have left it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAdminTest {

    @Before
    public void clean() {
        // Writing null at the root clears every node, so counts such as the single questionset in
        // adminForm and newSetIsChecked are not raised by earlier tests.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        // Without this, a user signed in by an earlier test would still be current at launch.
        FirebaseAuth.getInstance().signOut();
    }

    static void idle() {
        // Advances the paused main looper's clock by one second and runs every task due by then,
        // so posted callbacks and listener deliveries have run before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the welcome activity after a full sign-in: the "Login with Google" click must start
     * an activity for result, and that same request intent is answered with RESULT_OK so the
     * activity's own result handling runs with the given account.
     */
    static welcome signIn(String email, String name) throws Exception {
        welcome w = (welcome) LaunchApp.launchLauncher();
        click(w, "Login with Google");
        Intent asked = shadowOf(w).getNextStartedActivityForResult().intent;
        // The sign-in request is also queued among the plain started activities; popping it here
        // means later getNextStartedActivity calls, such as openAdmin's and adminGate's null
        // check, see the next intent instead of this one.
        shadowOf(w).getNextStartedActivity();
        // The extras carry the chosen account; the name and e-mail come back in signIn's checks as
        // "Welcome Ram" and as the stored preferences.
        shadowOf(w).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "http://x/p.png"));
        idle();
        return w;
    }

    /**
     * Controller of the most recent admin form, kept so adminForm can drive its lifecycle through
     * pause, stop, restart and resume; each openAdmin call replaces it.
     */
    static ActivityController<MainActivity> admin;

    static MainActivity openAdmin() throws Exception {
        welcome w = signIn("admin@mail.example", "Admin");
        click(w, "Admin");
        Intent i = shadowOf(w).getNextStartedActivity();
        admin = Robolectric.buildActivity(MainActivity.class, i).setup();
        idle();
        return admin.get();
    }

    /**
     * Leaves one record under time as an admin would: a ;-separated admin list, start and end
     * times and a message, under a key made by push(); adminForm reads it back through the
     * Settings dialog and the form's aset list.
     */
    static void seedTime() {
        DatabaseReference t = FirebaseDatabase.getInstance().getReference("time");
        Map<String, Object> rec = new HashMap<>();
        rec.put("admins", "admin@example.com;a@x.com;b@y.com");
        rec.put("startTime", "09:00:00");
        rec.put("endTime", "21:00:00");
        rec.put("msg", "Hello all");
        rec.put("extra", "none");
        t.child(t.push().getKey()).setValue(rec);
        idle();
    }

    /** Clicks the view showing this text, so the layout's onClick binding is used. */
    static void click(Activity a, String text) {
        // The assertion message is the text, so a failure names the view that is missing or whose
        // click ran no listener, since performClick returns false then.
        View v = LaunchApp.byText(a.getWindow().getDecorView(), text);
        assertTrue(text, v != null && v.performClick());
    }

    static String toast() {
        // Only the most recent toast is returned, so a check after an action that shows none would
        // still see the previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signIn() throws Exception {
        welcome w = signIn("ram@mail.example", "Ram");
        assertEquals("Welcome Ram", ((TextView) w.findViewById(R.id.welcmtxt)).getText().toString());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, w.findViewById(R.id.start).getVisibility());
        // Sign-in stores the account's e-mail and display name in the userKey preferences under
        // email and nm.
        SharedPreferences sp = w.getSharedPreferences("userKey", 0);
        assertEquals("ram@mail.example", sp.getString("email", null));
        assertEquals("Ram", sp.getString("nm", null));
    }

    @Test
    public void cancelledSignIn() throws Exception {
        welcome w = (welcome) LaunchApp.launchLauncher();
        click(w, "Login with Google");
        Intent asked = shadowOf(w).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with no data stands for closing the chooser; the failure toast appears
        // and the login panel stays visible.
        shadowOf(w).receiveResult(asked, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Something wrong, unable to log you in", toast());
        assertEquals(View.VISIBLE, w.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void logoutResetsUser() throws Exception {
        welcome w = signIn("ram@mail.example", "Ram");
        click(w, "Logout");
        idle();
        assertEquals(View.VISIBLE, w.findViewById(R.id.login).getVisibility());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.start).getVisibility());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.welcmtxt).getVisibility());
        SharedPreferences sp = w.getSharedPreferences("userKey", 0);
        assertNull(sp.getString("nm", null));
        assertNull(sp.getString("ukey", null));
        assertEquals("abc@gmail.com", sp.getString("email", null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void skipOpensHomeAsGuest() throws Exception {
        // Values from an earlier user are stored first so the test can show Skip clears email and
        // sets score to 0; the default -1 in the later check tells a stored 0 from a missing key.
        RuntimeEnvironment.getApplication().getSharedPreferences("userKey", 0).edit()
                .putString("email", "old@mail.example").putInt("score", 7).commit();
        welcome w = (welcome) LaunchApp.launchLauncher();
        click(w, "Skip Login and start test");
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(home.class.getName(), i.getComponent().getClassName());
        SharedPreferences sp = w.getSharedPreferences("userKey", 0);
        assertNull(sp.getString("email", null));
        assertEquals(0, sp.getInt("score", -1));
        // Starting home with the intent Skip built checks that home accepts a guest with no e-mail
        // stored and does not finish itself.
        Activity h = Robolectric.buildActivity(home.class, i).setup().get();
        idle();
        assertFalse(h.isFinishing());
    }

    @Test
    public void adminGate() throws Exception {
        // The admin account passes first, showing the gate opens at all, so the refusal that
        // follows comes from the account alone.
        MainActivity m = openAdmin();
        assertNotNull(m.qsList);
        welcome w = signIn("ram@mail.example", "Ram");
        click(w, "Admin");
        // null means the click started no activity; signIn already popped its sign-in request, so
        // the queue holds nothing else.
        assertNull(shadowOf(w).getNextStartedActivity());
        assertEquals("Admin area. Entry restricted here.", toast());
    }

    @Test
    public void adminForm() throws Exception {
        // the framework's clock at today, as on a device, so the untouched calendar shows today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Seeding comes before openAdmin so the record is already there when the form starts.
        seedTime();
        MainActivity m = openAdmin();
        // Each of the two questions, split by ,,, reads question;;;options;;;answer;;;explanation;
        // answer 2 shows as B for the first and answer 1 is stored as A for the second, so spinner
        // and stored set both count from 1 = A.
        paste(m, "Who wrote it?;;;a;b;c;d;;;2;;;Tulsidas,,,Where was Ram born?;;;w;x;y;z;;;1;;;Ayodhya");
        assertEquals("Who wrote it?", m.qs1.getText().toString());
        assertEquals("w;x;y;z", m.op2.getText().toString());
        assertEquals("B", m.ans1.getSelectedItem().toString());
        assertEquals("Ayodhya", m.exp2.getText().toString());
        click(m, "Add");
        assertEquals("Question set addded", toast());
        DataSnapshot sets = snap("questionset");
        // Exactly one set exists after Add because clean emptied the database before this test.
        assertEquals(1, sets.getChildrenCount());
        QuestionSet qs = sets.getChildren().iterator().next().getValue(QuestionSet.class);
        assertEquals("Where was Ram born?", qs.getQs2());
        assertEquals("A", qs.getAns2());

        click(m, "Settings");
        Dialog d = m.expdialog;
        assertEquals("a@x.com\nb@y.com", ((TextView) d.findViewById(R.id.adminList)).getText().toString());
        assertEquals("09:00:00", ((EditText) d.findViewById(R.id.strt)).getText().toString());
        assertEquals("Hello all", ((EditText) d.findViewById(R.id.msg)).getText().toString());
        ((EditText) d.findViewById(R.id.adminedit)).setText("a@x.com;b@y.com");
        // Re-entering the same list with nothing else changed is reported as no change.
        d.findViewById(R.id.addit).performClick();
        assertEquals("No changes done in existing data", toast());
        ((EditText) d.findViewById(R.id.adminedit)).setText("a@x.com");
        ((EditText) d.findViewById(R.id.endt)).setText("22:00:00");
        d.findViewById(R.id.addit).performClick();
        assertEquals("Succesfully updated", toast());
        assertEquals("22:00:00", m.getSharedPreferences("timing", 0).getString("e", null));
        DataSnapshot rec = snap("time").getChildren().iterator().next();
        adminstuff t = rec.getValue(adminstuff.class);
        assertEquals("admin@example.com;a@x.com", t.getAdmins());
        assertEquals("22:00:00", t.getendTime());
        assertEquals("09:00:00", t.getstartTime());
        idle();
        // The same dialog object is reopened and now shows the saved end time rather than the
        // seeded one.
        click(m, "Settings");
        assertEquals("22:00:00", ((EditText) d.findViewById(R.id.endt)).getText().toString());

        // Each of All, Quiz and Home must start its screen with a LIST extra; building the started
        // activity from that intent checks the screen opens with it.
        Class<?>[] screens = {All.class, Swipe.class, home.class};
        String[] buttons = {"All", "Quiz", "Home"};
        for (int k = 0; k < 3; k++) {
            Class<?> c = screens[k];
            click(m, buttons[k]);
            Intent i = shadowOf(m).getNextStartedActivity();
            assertEquals(c.getName(), i.getComponent().getClassName());
            assertNotNull(i.getSerializableExtra("LIST"));
            Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup();
        }
        idle();
        // away on those screens the form does not listen; back, it listens again
        admin.pause().stop();
        // Only the seeded record's msg is changed, addressed through the key read back in rec.
        FirebaseDatabase.getInstance().getReference("time").child(rec.getKey()).child("msg").setValue("Away");
        idle();
        assertEquals("Hello all", m.aset.get(0).getMsg());
        admin.restart().resume();
        idle();
        assertEquals("Away", m.aset.get(0).getMsg());
    }

    @Test
    public void pastedTextIsChecked() throws Exception {
        MainActivity m = openAdmin();
        // "too short,,,text" is 16 characters, so the length check fails before the ,,, count is
        // looked at.
        paste(m, "too short,,,text");
        assertEquals("Length should be greater than 20.", toast());
        // 25 characters but no ,,, separator.
        paste(m, "Q one;;;a;b;c;d;;;1;;;why");
        assertEquals("Make sure there is one <,,,>, denoting two questions", toast());
        // The first question lacks the ;;; before its explanation, so this part fails the
        // separator count.
        paste(m, "Q one;;;a;b;c;d;;;1,,,Q two;;;a;b;c;d;;;2;;;why");
        assertEquals("Make sure there are two <;;;>", toast());
        // A non-number answer is named in the message together with the second question's answer,
        // giving "x, 2".
        paste(m, "Q one;;;a;b;c;d;;;x;;;why,,,Q two;;;a;b;c;d;;;2;;;why");
        assertEquals("Make sure value of answer is in int, current val-x, 2", toast());
        // No failed paste filled any field, so the first question box stays empty.
        assertEquals("", m.qs1.getText().toString());
    }

    @Test
    public void newSetIsChecked() throws Exception {
        MainActivity m = openAdmin();
        String[] bad = {
                "Short;;;a;b;c;d;;;1;;;why,,,Long enough two;;;a;b;c;d;;;2;;;why",
                "Long enough one;;;a;b;c;;;1;;;why,,,Long enough two;;;a;b;c;d;;;2;;;why",
                "Long enough one;;;a;b;c;d;;;1;;;why,,,Long enough two;;;a;b;c;d;;;0;;;why",
                "Long enough one;;;a;b;c;d;;;1;;;why,,,Long enough two;;;a;b;c;d;;;2;;;why"};
        // Each message pairs with the same index in bad: a 5-character question, three options,
        // answer 0, then no fault but the date.
        String[] toasts = {"Question length must be greater than 10 characters", "There must be 4 options each separated by ;",
                "Select answer for both questions", "Date should be today or future"};
        // Yesterday is picked for the first four tries: each of the first three sets has one other
        // fault that is reported instead, so those checks run before the date check, and the
        // fourth set is valid, leaving only the date to fail.
        pickDate(m, -1);
        for (int k = 0; k < bad.length; k++) {
            paste(m, bad[k]);
            click(m, "Add");
            assertEquals(toasts[k], toast());
        }
        // Tomorrow is accepted, and the valid fourth set still in the form is added.
        pickDate(m, 1);
        click(m, "Add");
        assertEquals("Question set addded", toast());
        // One stored set shows that none of the failed tries wrote anything.
        assertEquals(1, snap("questionset").getChildrenCount());
    }

    static void paste(MainActivity m, String text) {
        ((EditText) m.findViewById(R.id.tv_raw)).setText(text);
        // Fill reads the raw text box and splits it into the form's fields; pastedTextIsChecked
        // shows what it rejects.
        click(m, "Fill");
    }

    static DataSnapshot snap(String path) {
        // A one-element array holds the result because the anonymous listener can only assign
        // through an effectively final reference; got[0] stays null if onDataChange has not run by
        // the end of idle, for instance after onCancelled.
        final DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { got[0] = s; }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return got[0];
    }

    /** Picks today plus the given days on the form's calendar, through the form's own listener. */
    static void pickDate(MainActivity m, int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so days = -1 on 1 March gives the last day
        // of February; Calendar.MONTH is zero-based, as onSelectedDayChange expects.
        c.add(Calendar.DAY_OF_MONTH, days);
        // The listener the form set is kept in CalendarView's private delegate, so it is read by
        // reflection and called directly, as a tap on a day would call it.
        Object delegate = ReflectionHelpers.getField(m.calendarView, "mDelegate");
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        l.onSelectedDayChange(m.calendarView, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
