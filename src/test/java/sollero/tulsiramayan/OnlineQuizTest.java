/*
 * Drives the quiz screens (All, EditQs, NextQS, User, LeaderBoard, MainActivity) under Robolectric
 * against the Firebase Realtime Database and checks their views, toasts, started intents,
 * SharedPreferences and stored records. Each test seeds "questionset" and "userdata" children
 * through the helpers, signs a user in by writing the "userKey" prefs, then starts activities with
 * the intents the app's own screens would build. Database reads and writes only complete when the
 * paused main looper is advanced, so helpers idle it after each call. Date-dependent cases compute
 * today and yesterday in Asia/Kolkata, and clear() keeps a test off the midnight boundary.
 */
package sollero.tulsiramayan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Robolectric runs every activity in one simulated process, so prefs written by signIn and timing
 * are visible to activities started later in the same test.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineQuizTest {

    /**
     * NextQS splits this on ';' into radio labels, so radioButton3 reads "o3", while EditQs shows
     * the joined string unchanged in op1.
     */
    static final String OPS = "o1;o2;o3;o4";

    @Before
    public void clear() throws InterruptedException {
        // keep a test's "today" on one Kolkata date and now strictly inside 00:00:00-23:59:59
        while (kolkata("HH:mm", 0).matches("23:59|00:00")) Thread.sleep(1000);
        // Setting the root to null removes every node, so sets, users and the "time" record from
        // an earlier test cannot leak into this one.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        idle(1);
    }

    /**
     * Advances the paused main looper's clock, running delayed posts and queued work such as
     * database listener callbacks; one second is enough for those callbacks in these tests.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Formats now plus the offset in Kolkata time; for example an offset of -86400000 gives
     * yesterday's "dd/MM/yyyy", and 0 with "HH:mm" gives the current minute.
     */
    static String kolkata(String pattern, long offsetMs) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return f.format(new Date(System.currentTimeMillis() + offsetMs));
    }

    /** A set as MainActivity.adddata writes it; returns its key. */
    static String addSet(String q, String date, int priority, String ans1, String ans2) {
        // push() makes a child under a generated key; the key is returned because tests match sets
        // by key in intents and stored records.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("questionset").push();
        // Answers are letters A to D, priority 1 marks a set as already posted, and the trailing
        // "0"s fill first, second and third, the places submit later claims.
        ref.setValue(new QuestionSet(q + " question one", q + " question two", OPS, "p1;p2;p3;p4", ans1, ans2, date, priority, q + " why1", q + " why2", "0", "0", "0"));
        return ref.getKey();
    }

    static String addUser(String name, String email, int score, int att, int correct, int wrong, int half, int b1) {
        // The record stores its own push key; the fixed join date is what the profile screen
        // prints as "member since".
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("userdata").push();
        ref.setValue(new UserData(ref.getKey(), email, name, "https://example.com/" + name + ".png", "01/01/2024", score, att, correct, wrong, half, b1, 0));
        return ref.getKey();
    }

    /** The question sets with their keys, as the LIST extra carries them. */
    static List<QuestionSet> readSets() {
        // Filled by the listener only once idle(1) runs; the key is copied in from the snapshot
        // because it is not part of the stored value.
        List<QuestionSet> list = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference("questionset").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                for (DataSnapshot c : s.getChildren()) {
                    QuestionSet q = c.getValue(QuestionSet.class);
                    q.setKey(c.getKey());
                    list.add(q);
                }
            }
            public void onCancelled(DatabaseError e) {
            }
        });
        idle(1);
        return list;
    }

    static Map<String, Object> read(String path) {
        // A one-element array serves as a mutable holder the anonymous listener can write; the
        // result stays null if the path is empty.
        Map<String, Object>[] out = new Map[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                out[0] = s.getValue(Map.class);
            }
            public void onCancelled(DatabaseError e) {
            }
        });
        idle(1);
        return out[0];
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static void timing(String s, String e) {
        // commit() writes synchronously, so the window is in place before the next showNext call
        // reads it.
        ctx().getSharedPreferences("timing", Context.MODE_PRIVATE).edit().putString("s", s).putString("e", e).commit();
    }

    /** The signed-in user's prefs as welcome.addData writes them. */
    static void signIn(String key, String email, String name) {
        // Counters start at zero so score checks count only this test's submissions; pref() then
        // reads them back.
        ctx().getSharedPreferences("userKey", Context.MODE_PRIVATE).edit().putString("ukey", key).putString("email", email).putString("nm", name)
                .putInt("score", 0).putInt("attempted", 0).putInt("correct", 0).putInt("wrong", 0).putInt("half", 0).commit();
    }

    static int pref(String name) {
        // -1 as default tells a missing counter apart from a real zero.
        return ctx().getSharedPreferences("userKey", Context.MODE_PRIVATE).getInt(name, -1);
    }

    static String toast() {
        // Only the latest toast is returned, so each assertion must follow the action that raised
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    static void check(Activity a, int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
    }

    /** NextQS with the intent All.showNext builds for this set. */
    static NextQS nextQS(QuestionSet set, List<QuestionSet> list, int live) {
        // live follows showNext's meaning as pick shows it: -1 when now is before the window, 0
        // inside it, 1 after it.
        Intent in = new Intent(ctx(), NextQS.class);
        in.putExtra("qs15", (Serializable) list);
        in.putExtra("select", set);
        in.putExtra("live", live);
        return start(NextQS.class, in);
    }

    static QuestionSet find(List<QuestionSet> list, String key) {
        // Linear search by key; null when no set has that key.
        for (QuestionSet q : list) if (q.getKey().equals(key)) return q;
        return null;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() runs create, start and resume; the extra second lets queued database callbacks
        // populate the views.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle(1);
        return a;
    }

    static Intent next(Activity a) {
        // Each call consumes the recorded intent, so a second call returns the next one started or
        // null.
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The admin's "time" record, MainActivity as welcome.openMain starts it, then its seeall button. */
    static All openAll() {
        // A full-day window and an admin list are pushed under "time" before MainActivity starts.
        Map<String, Object> time = new HashMap<>();
        time.put("admins", "admin@example.com;");
        time.put("startTime", "00:00:00");
        time.put("endTime", "23:59:59");
        time.put("msg", "");
        time.put("extra", "");
        FirebaseDatabase.getInstance().getReference("time").push().setValue(time);
        Intent in = new Intent(ctx(), MainActivity.class);
        in.putExtra("LIST", (Serializable) readSets());
        MainActivity main = start(MainActivity.class, in);
        // seeall is invoked with a null view, and the All intent it starts is taken to build All
        // itself.
        main.seeall(null);
        return start(All.class, next(main));
    }

    static View row(All all, int position) {
        ListView lv = all.findViewById(R.id.lv2);
        // Rows are built straight from the adapter with no recycled view, so any position can be
        // inspected without layout or scrolling.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void allListsSetsEditsOpenOnesAndSaveChangesOpensTheLast() {
        // Priority 1 marks this set as posted, so its edit button only toasts; the open set has
        // priority 0.
        addSet("Posted", "01/01/2020", 1, "A", "B");
        String open = addSet("Open", "02/01/2020", 0, "B", "C");
        All all = openAll();
        assertEquals(2, ((ListView) all.findViewById(R.id.lv2)).getAdapter().getCount());
        View posted = row(all, 0);
        assertEquals("Posted question one", ((TextView) posted.findViewById(R.id.vqs1)).getText().toString());
        assertEquals("01/01/2020", ((TextView) posted.findViewById(R.id.date)).getText().toString());
        posted.findViewById(R.id.edit).performClick();
        assertEquals("This question was already posted on -01/01/2020, so cannot edit it", toast());
        // Null here proves the posted row started nothing.
        assertNull(next(all));
        View second = row(all, 1);
        // The answer spinner has a leading entry, so A is 1 and B is 2; this row's ans1 "B" sits
        // at 2.
        assertEquals(2, ((Spinner) second.findViewById(R.id.vans1)).getSelectedItemPosition());
        second.findViewById(R.id.edit).performClick();
        Intent edit = next(all);
        assertEquals(EditQs.class.getName(), edit.getComponent().getClassName());
        assertEquals(open, ((QuestionSet) edit.getSerializableExtra("select")).getKey());
        // saveChanges starts NextQS with the open set, the last row here.
        all.saveChanges(null);
        Intent last = next(all);
        assertEquals(NextQS.class.getName(), last.getComponent().getClassName());
        assertEquals(open, ((QuestionSet) last.getSerializableExtra("select")).getKey());
        start(NextQS.class, last);
    }

    @Test
    public void editQsShowsTheSetAndSaveDataWritesTheEditedFields() {
        String key = addSet("Edit", "03/01/2020", 0, "B", "C");
        All all = openAll();
        row(all, 0).findViewById(R.id.edit).performClick();
        EditQs edit = start(EditQs.class, next(all));
        assertEquals("Edit question one", text(edit, R.id.qs1));
        assertEquals(OPS, text(edit, R.id.op1));
        // ans2 "C" maps to position 3 under the same index rule.
        assertEquals(3, ((Spinner) edit.findViewById(R.id.ans2)).getSelectedItemPosition());
        assertEquals("03/01/2020", text(edit, R.id.dt));
        ((TextView) edit.findViewById(R.id.qs2)).setText("Edited question two");
        ((TextView) edit.findViewById(R.id.exp1)).setText("Edited why1");
        ((Spinner) edit.findViewById(R.id.ans1)).setSelection(4);
        // setSelection(4) picks "D"; untouched fields such as ans2, qs1 and first keep their
        // stored values.
        edit.saveData(null);
        Map<String, Object> stored = read("questionset/" + key);
        assertEquals("Edited question two", stored.get("qs2"));
        assertEquals("Edited why1", stored.get("exp1"));
        assertEquals("D", stored.get("ans1"));
        assertEquals("C", stored.get("ans2"));
        assertEquals("Edit question one", stored.get("qs1"));
        assertEquals("0", stored.get("first"));
    }

    /** showNext's pick for each place of now against the "timing" window: [start, end] -> [key, live]. */
    static Object[] pick(All all, String start, String end) {
        timing(start, end);
        all.showNext(null);
        Intent in = next(all);
        // No activity started, so the toast explains why.
        if (in == null) return new Object[]{toast()};
        // -9 as default exposes a missing live extra instead of looking like a valid value.
        return new Object[]{((QuestionSet) in.getSerializableExtra("select")).getKey(), in.getIntExtra("live", -9)};
    }

    @Test
    public void showNextOpensTodaysSetInsideTheWindowYesterdaysBeforeItTodaysAfterIt() {
        String yesterday = addSet("Yesterday", kolkata("dd/MM/yyyy", -86400000L), 0, "A", "A");
        // A posted set dated today is skipped, so only the unposted one can be picked.
        addSet("PostedToday", kolkata("dd/MM/yyyy", 0), 1, "A", "A");
        String today = addSet("Today", kolkata("dd/MM/yyyy", 0), 0, "A", "A");
        All all = openAll();
        // now lies inside 00:00:00-23:59:59, before 23:59:59 and after 00:00:00 (clear() keeps it off midnight)
        assertArrayEquals(new Object[]{today, 0}, pick(all, "00:00:00", "23:59:59"));
        // With start and end at 23:59:59, now is before the window, so yesterday's set opens with
        // live -1.
        assertArrayEquals(new Object[]{yesterday, -1}, pick(all, "23:59:59", "23:59:59"));
        // With both at 00:00:00, now is after the window, so today's set opens with live 1.
        assertArrayEquals(new Object[]{today, 1}, pick(all, "00:00:00", "00:00:00"));
    }

    @Test
    public void showNextToastsWhenTheSetForItsWindowIsMissing() {
        // The only set dated today is posted, and the other is two days old, so each place of now
        // finds no set.
        addSet("PostedToday", kolkata("dd/MM/yyyy", 0), 1, "A", "A");
        addSet("TwoDaysAgo", kolkata("dd/MM/yyyy", -2 * 86400000L), 0, "A", "A");
        All all = openAll();
        assertEquals("Something wrong, Looks like todays question is not posted yet. Please try later", pick(all, "00:00:00", "23:59:59")[0]);
        assertTrue(((String) pick(all, "23:59:59", "23:59:59")[0]).startsWith("Something wrong. Looks like no question exists in yesterdays date"));
        assertEquals("Something wrong. Looks like No question posted for today yet, Please try later", pick(all, "00:00:00", "00:00:00")[0]);
    }

    @Test
    public void nextQsShowsTheSetAndSubmitNeedsAnswersASignedInUserAndAFirstAnswer() {
        String key = addSet("Live", kolkata("dd/MM/yyyy", 0), 0, "B", "C");
        All all = openAll();
        timing("00:00:00", "23:59:59");
        all.showNext(null);
        Intent live = next(all);
        NextQS guest = start(NextQS.class, live);
        assertEquals("Live question one", text(guest, R.id.textView));
        assertEquals("Live question two", text(guest, R.id.textView2));
        assertEquals("o3", text(guest, R.id.radioButton3));
        assertEquals("p4", text(guest, R.id.radioButton2_4));
        // Inside the window submit is enabled and the proof section stays hidden.
        assertTrue(guest.findViewById(R.id.submitAns).isEnabled());
        assertEquals(View.GONE, guest.findViewById(R.id.proofLL).getVisibility());
        // Nothing is checked yet, so submit stops at the answer check before the login check.
        guest.submit(null);
        assertEquals("Please answer both questions", toast());
        // radioButton2 is option B and radioButton2_3 option C, both correct for this set.
        check(guest, R.id.radioButton2);
        check(guest, R.id.radioButton2_3);
        guest.submit(null);
        assertEquals("Please login first, Only registered user are allowed to participate", toast());
        guest.userdetails(null);
        assertEquals("You need to login first to view user profile", toast());
        // test starts Swipe; its qs15 list holds one set here.
        guest.test(null);
        Intent quiz = next(guest);
        assertEquals(Swipe.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1, ((List<?>) quiz.getSerializableExtra("qs15")).size());
        start(Swipe.class, quiz);
        guest.openPath(null);
        Intent path = next(guest);
        assertEquals(home.class.getName(), path.getComponent().getClassName());
        start(home.class, path);

        signIn("k1", "ravi@example.com", "Ravi");
        // Restarted with the same intent so NextQS picks up the signed-in name and prefs.
        NextQS qs = start(NextQS.class, live);
        assertEquals("Ravi", text(qs, R.id.tv));
        check(qs, R.id.radioButton2);
        check(qs, R.id.radioButton2_3);
        qs.submit(null);
        // The place claim is written through the database, so the looper must run before it can be
        // read.
        idle(1);
        assertEquals("Thanks for participating! don't forget to check correct answer at 7:30PM", toast());
        SharedPreferences qa = ctx().getSharedPreferences("q-a", Context.MODE_PRIVATE);
        assertEquals(key, qa.getString("key", null));
        assertEquals("o2", qa.getString("ans1", null));
        assertEquals("p3", qa.getString("ans2", null));
        // Both answers right scores 22 from zero.
        assertEquals(22, pref("score"));
        assertTrue(((String) read("questionset/" + key).get("first")).startsWith("Ravi;"));
        // The "q-a" prefs now hold this set's key, so a second submit is refused and the score
        // stays 22.
        qs.submit(null);
        assertEquals("You can answer only once, you have already submitted your answer for this question", toast());
        assertEquals(22, pref("score"));
    }

    @Test
    public void submitScores22For2Right12For1Right2ForNone() {
        addSet("S1", kolkata("dd/MM/yyyy", 0), 0, "A", "D");
        addSet("S2", kolkata("dd/MM/yyyy", 0), 0, "A", "D");
        addSet("S3", kolkata("dd/MM/yyyy", 0), 0, "A", "D");
        List<QuestionSet> sets = readSets();
        signIn("k1", "ravi@example.com", "Ravi");
        // Answers are both right, then only the second right, then both wrong.
        int[][] answers = {{R.id.radioButton1, R.id.radioButton2_4}, {R.id.radioButton2, R.id.radioButton2_4}, {R.id.radioButton2, R.id.radioButton2_1}};
        // Running totals: 22, then 22+12=34, then 34+2=36.
        int[] scores = {22, 34, 36};
        for (int i = 0; i < 3; i++) {
            NextQS qs = nextQS(sets.get(i), sets, 0);
            check(qs, answers[i][0]);
            check(qs, answers[i][1]);
            qs.submit(null);
            assertEquals(scores[i], pref("score"));
        }
        assertEquals(3, pref("attempted"));
        assertEquals(1, pref("correct"));
        assertEquals(1, pref("half"));
        assertEquals(1, pref("wrong"));
        idle(1);
        assertTrue(((String) read("questionset/" + sets.get(0).getKey()).get("first")).startsWith("Ravi;"));
        // A half-right answer claims no place, so "first" keeps its "0".
        assertEquals("0", read("questionset/" + sets.get(1).getKey()).get("first"));
    }

    @Test
    public void bothRightClaimsFirstSecondThirdInTurnAndOutsideTheWindowAnswersAndPlacesShow() {
        String key = addSet("Race", kolkata("dd/MM/yyyy", 0), 0, "C", "B");
        List<QuestionSet> sets = readSets();
        // With live -1 the answers are already shown: C is the third option, "o3", followed by
        // why1.
        NextQS before = nextQS(sets.get(0), sets, -1);
        assertEquals("C. o3\nRace why1", text(before, R.id.answer1));
        assertEquals(View.GONE, before.findViewById(R.id.rank).getVisibility());
        String[] names = {"Asha", "Bina", "Chet", "Dev"};
        // All four answer both right in turn; only the first three get places, so Dev is left out.
        for (String name : names) {
            signIn(name, name + "@example.com", name);
            NextQS qs = nextQS(sets.get(0), sets, 0);
            check(qs, R.id.radioButton3);
            check(qs, R.id.radioButton2_2);
            qs.submit(null);
            idle(1);
        }
        Map<String, Object> stored = read("questionset/" + key);
        assertTrue(((String) stored.get("first")).startsWith("Asha;"));
        assertTrue(((String) stored.get("second")).startsWith("Bina;"));
        assertTrue(((String) stored.get("third")).startsWith("Chet;"));
        // Re-read so the set passed to NextQS carries the stored places.
        sets = readSets();
        NextQS after = nextQS(sets.get(0), sets, 1);
        // After the window submit is disabled and the proof section shows answers and placings.
        assertFalse(after.findViewById(R.id.submitAns).isEnabled());
        assertEquals(View.VISIBLE, after.findViewById(R.id.proofLL).getVisibility());
        assertEquals("B. p2\nRace why2", text(after, R.id.answer2));
        assertTrue(text(after, R.id.myrank).startsWith("Asha\n"));
        assertTrue(text(after, R.id.myrank2).startsWith("Bina\n"));
        assertTrue(text(after, R.id.myrank3).startsWith("Chet\n"));
    }

    @Test
    public void closingTheAnswerDialogOfASetWithoutPlacesKeepsThemHidden() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("questionset").push();
        // The three place fields are null here rather than "0".
        ref.setValue(new QuestionSet("Q one", "Q two", OPS, "p1;p2;p3;p4", "A", "B", kolkata("dd/MM/yyyy", 0), 0, "w1", "w2", null, null, null));
        List<QuestionSet> sets = readSets();
        signIn("k1", "ravi@example.com", "Ravi");
        NextQS qs = nextQS(sets.get(0), sets, 0);
        check(qs, R.id.radioButton2);
        check(qs, R.id.radioButton2_3);
        qs.submit(null);
        NextQS after = nextQS(sets.get(0), sets, 1);
        // The dialog has no id, so its OK button is found by its text.
        LaunchApp.byText(after.frstdialog.getWindow().getDecorView(), "OK").performClick();
        assertEquals(View.GONE, after.findViewById(R.id.rank).getVisibility());
    }

    @Test
    public void userDetailsOpensTheProfileWithFiguresAndRank() {
        // Scores 50, 40, 10 and 5 put Ravi second.
        addUser("Asha", "asha@example.com", 50, 3, 2, 1, 0, 22);
        String ravi = addUser("Ravi", "ravi@example.com", 40, 4, 1, 2, 1, 12);
        addUser("Bina", "bina@example.com", 10, 3, 0, 3, 0, 2);
        addUser("Dev", "dev@example.com", 5, 1, 0, 1, 0, 2);
        addSet("Set", kolkata("dd/MM/yyyy", 0), 0, "A", "A");
        List<QuestionSet> sets = readSets();
        signIn(ravi, "ravi@example.com", "Ravi");
        NextQS qs = nextQS(sets.get(0), sets, 0);
        qs.userdetails(null);
        // The first intent is kept for the profile; the second call checks the rank extra.
        Intent profile = next(qs);
        qs.userdetails(null);
        assertEquals(2, next(qs).getIntExtra("rank", 0));
        // A controller is kept so the lifecycle can be cycled later.
        ActivityController<User> c = Robolectric.buildActivity(User.class, profile).setup();
        User user = c.get();
        // Ten seconds lets the wait animation finish and the record arrive.
        idle(10);
        assertEquals("Ravi", text(user, R.id.name));
        assertEquals("ravi@example.com\nmember since 01/01/2024", text(user, R.id.jdate));
        assertEquals("40", text(user, R.id.scr1));
        assertEquals("4", text(user, R.id.att));
        assertEquals("1", text(user, R.id.right));
        assertEquals("1", text(user, R.id.halfC));
        assertEquals("2", text(user, R.id.wrong));
        assertEquals("12", text(user, R.id.bests));
        assertEquals("2", text(user, R.id.myrank));
        FirebaseDatabase.getInstance().getReference("userdata/" + ravi + "/score").setValue(45);
        // A pause, stop, restart and resume cycle makes the screen show the stored value again,
        // now 45.
        c.pause().stop().restart().resume();    // read done after the wait animation
        idle(1);
        assertEquals("45", text(user, R.id.scr1));
    }

    static String top3(Activity a) {
        // An empty slot leaves a trailing comma, as in "Asha,Ravi,".
        return text(a, R.id.text1) + "," + text(a, R.id.text2) + "," + text(a, R.id.text3);
    }

    @Test
    public void leaderBoardListsHighestScoreFirstAndEachTabSortsByItsField() {
        // name, score, attempted, correct, wrong, half, b1
        addUser("Asha", "asha@example.com", 50, 1, 5, 2, 0, 30);
        addUser("Ravi", "ravi@example.com", 40, 3, 4, 1, 0, 10);
        addUser("Bina", "bina@example.com", 10, 2, 3, 3, 0, 20);
        addUser("Dev", "dev@example.com", 30, 4, 1, 4, 0, 40);
        // Ten seconds after start lets the board's read and animation finish.
        LeaderBoard lb = start(LeaderBoard.class, new Intent(ctx(), LeaderBoard.class));
        idle(10);
        ListView lv = lb.findViewById(R.id.users);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("Asha,Ravi,Dev", top3(lb));
        View last = lv.getAdapter().getView(3, null, lv);
        assertEquals("Bina", ((TextView) last.findViewById(R.id.name)).getText().toString());
        // Bina has the lowest score, so she is fourth.
        assertEquals("4", ((TextView) last.findViewById(R.id.rank)).getText().toString());
        // Each tab orders by its own field, for example att gives Dev 4, Ravi 3, Bina 2, and b1
        // gives Dev 40, Asha 30, Bina 20; score restores the first order.
        String[][] tabs = {{"att", "Dev,Ravi,Bina"}, {"correct", "Asha,Ravi,Bina"}, {"wrong", "Dev,Bina,Asha"}, {"b1", "Dev,Asha,Bina"}, {"score", "Asha,Ravi,Dev"}};
        for (String[] tab : tabs) {
            // Tabs are found by tags that match field names.
            lb.getWindow().getDecorView().findViewWithTag(tab[0]).performClick();
            // The tab name is the assertion message, so a failure names the tab.
            assertEquals(tab[0], tab[1], top3(lb));
        }
    }

    @Test
    public void leaderBoardShowsUsersArrivingAfterTheWaitAndKeepsTheOrderOnReturn() {
        ActivityController<LeaderBoard> c = Robolectric.buildActivity(LeaderBoard.class).setup();
        // Users are added only after the wait, yet the test expects them on the board.
        idle(10);
        addUser("Ravi", "ravi@example.com", 40, 3, 4, 1, 0, 10);
        addUser("Asha", "asha@example.com", 50, 1, 5, 2, 0, 30);
        idle(1);
        LeaderBoard lb = c.get();
        assertEquals("Asha,Ravi,", top3(lb));
        assertEquals(2, ((ListView) lb.findViewById(R.id.users)).getAdapter().getCount());
        // After the lifecycle cycle the order stays by score, with Asha's 50 ahead of Ravi's 40.
        c.pause().stop().restart().resume();
        assertEquals("Asha,Ravi,", top3(lb));
        // Asha's b1 of 30 beats Ravi's 10, so the b1 tab keeps the same order.
        lb.getWindow().getDecorView().findViewWithTag("b1").performClick();
        assertEquals("Asha,Ravi,", top3(lb));
    }
}
