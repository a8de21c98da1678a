/*
 * Robolectric tests that drive the offline quiz from the home screen through Swipe, Result and
 * Review, checking toasts, card states, intent extras and the stored best scores. Quiz runs begin
 * with startQuiz, which taps a home button by its text and starts Swipe with the resulting intent.
 * answer() finds the right option for a card by reading the qs.txt asset, and idle() advances the
 * paused main looper's clock so the countdown and delayed work run. Result and Review are started
 * from the intents the previous screen produced, so their extras come from real play or from
 * hand-built CardItem lists.
 */
package sollero.tulsiramayan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.fls.swipestack.SwipeStack;

/** The offline quiz (home → Swipe → Result → Review) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Toast expected when a card is swiped away without a submitted answer.
     */
    static final String UNANSWERED = "You haven't selected any answer, Please select one option and click submit";
    /**
     * ARGB marker colours in a review row: RIGHT marks the correct option and WRONG marks a chosen
     * wrong option.
     */
    static final int RIGHT = 0xFF43A047, WRONG = 0xFFE53935;

    // ---------- jobs ----------

    @Test
    public void quizFromHomeCountsAnswersOnceAndOpensResult() throws Exception {
        // The timer text starts at 60 before any time has passed.
        Swipe s = startQuiz("Quiz (swipe)");
        TextView love = s.findViewById(R.id.love);
        assertEquals("60", love.getText().toString());
        SwipeStack stack = s.findViewById(R.id.container);

        View card = stack.getChildAt(0);
        assertTrue(text(card, R.id.avatar).startsWith("1. "));
        // Submitting with nothing picked only toasts, and the same card stays on top.
        card.findViewById(R.id.sub).performClick();
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        // Swiping an unsubmitted card still removes it, as the next top card being number 2 shows.
        stack.swipeTopViewToLeft();
        assertEquals(UNANSWERED, ShadowToast.getTextOfLatestToast());

        card = stack.getChildAt(0);
        assertTrue(text(card, R.id.avatar).startsWith("2. "));
        // A correct submit shows the "correct" animation, reveals the info button and disables
        // submit, so the answer cannot be changed.
        answer(card, true);
        assertTrue(lottie(card).contains("correct"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.info).getVisibility());
        assertFalse(card.findViewById(R.id.sub).isEnabled());
        card.findViewById(R.id.info).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.closedialog).performClick();   // android:onClick="closeit" → Swipe.closeit
        assertFalse(d.isShowing());
        stack.swipeTopViewToRight();

        card = stack.getChildAt(0);
        // A wrong submit keeps the info button INVISIBLE rather than GONE.
        answer(card, false);
        assertTrue(lottie(card).contains("wrong"));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.info).getVisibility());
        stack.swipeTopViewToLeft();

        // Advancing three seconds before the last cards means the time handed on can be at most 60
        // - 3 = 57.
        idle(3);
        // Starts at 3 for the cards already handled; the loop answers the rest correctly until the
        // stack is empty, and 10 cards are expected in total.
        int cards = 3;
        while (stack.getChildCount() > 0) {
            answer(stack.getChildAt(0), true);
            stack.swipeTopViewToLeft();
            cards++;
        }
        int shown = Integer.parseInt(love.getText().toString());
        assertTrue(shown <= 57);
        assertEquals(10, cards);
        // The only two toasts come from card 1, so correct and wrong submits raise none.
        assertEquals(2, ShadowToast.shownToastCount());
        Intent r = shadowOf(s).getNextStartedActivity();
        assertEquals(Result.class.getName(), r.getComponent().getClassName());
        // Card 1 was never answered and card 3 was wrong, so 10 - 2 = 8 correct; the unanswered
        // card is in neither list, leaving WRONG_LIST with 1.
        assertEquals(8, r.getIntExtra("crt", -1));
        assertEquals(shown, r.getIntExtra("finish", -1));
        assertEquals(8, ((List<?>) r.getSerializableExtra("CORRECT_LIST")).size());
        assertEquals(1, ((List<?>) r.getSerializableExtra("WRONG_LIST")).size());
    }

    @Test
    public void resultAfterQuizShowsScoreForGuestAndOpensReview() throws Exception {
        // Five seconds pass before all ten cards are answered, so Result receives finish 55.
        Swipe s = startQuiz("Test");
        idle(5);
        Intent r = playAll(s);
        Result res = Robolectric.buildActivity(Result.class, r).setup().get();
        idle(3);
        // No "nm" is stored in userKey, so the name button reads Guest User.
        assertEquals("Guest User", text(res, R.id.button13));
        assertEquals("10", text(res, R.id.correctans));
        assertEquals("55", text(res, R.id.timeleft));
        // The expected scores fit 10 points per correct answer plus seconds left: 10×10 + 55 =
        // 155, and in the saved-user test 3×10 + 10 = 40.
        assertEquals("155", text(res, R.id.finalscore));
        assertEquals(View.VISIBLE, res.findViewById(R.id.finalscore).getVisibility());
        assertEquals("Congrats!!! You have performed really well, Login to see what other users are scoring", text(res, R.id.msg));
        assertEquals(0, prefs().getInt("b1", -1));   // a guest's scores are not recorded

        // textView3 opens Review, passing on both lists unchanged from the Swipe results.
        res.findViewById(R.id.textView3).performClick();
        Intent rv = shadowOf(res).getNextStartedActivity();
        assertEquals(Review.class.getName(), rv.getComponent().getClassName());
        assertEquals(10, ((List<?>) rv.getSerializableExtra("CORRECT_LIST")).size());
        assertEquals(0, ((List<?>) rv.getSerializableExtra("WRONG_LIST")).size());
    }

    @Test
    public void reviewListsWrongFirstMarksOptionsAndOpensExplanation() throws Exception {
        // The explanation "1;3;1;Explained text" carries kand, page and doha before the text,
        // which the later Balkand intent with page 3 and doha 1 confirms; w2's explanation has no
        // such fields.
        CardItem w1 = item("Q wrong 1", "B", "1;3;1;Explained text", "o1");
        CardItem w2 = item("Q wrong 2", "A", "The king of Ayodhya", "o4");
        CardItem c1 = item("Q right", "C", null, "o3");
        // Only the lists matter for Review here; crt and finish just let Result start.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Result.class)
                .putExtra("crt", 1).putExtra("finish", 10)
                .putExtra("CORRECT_LIST", new ArrayList<>(Arrays.asList(c1)))
                .putExtra("WRONG_LIST", new ArrayList<>(Arrays.asList(w1, w2)));
        Result res = Robolectric.buildActivity(Result.class, in).setup().get();
        res.findViewById(R.id.textView3).performClick();
        Review rv = Robolectric.buildActivity(Review.class, shadowOf(res).getNextStartedActivity()).setup().get();
        idle(0);
        ListView lv = rv.findViewById(R.id.revList);
        // Review opens on the wrong answers, so only w1 and w2 are listed.
        assertEquals(2, lv.getChildCount());
        View row = lv.getChildAt(0);
        assertEquals("Q wrong 1", text(row, R.id.textView));
        // w1's answer is B and o1 was chosen, so marker 1 is WRONG and marker 2 RIGHT; w2 (answer
        // A, chose o4) gives RIGHT, 0, 0, WRONG.
        assertMarks(row, WRONG, RIGHT, 0, 0);
        assertTrue(((RadioButton) row.findViewById(R.id.radioButton1)).isChecked());
        assertMarks(lv.getChildAt(1), RIGHT, 0, 0, WRONG);

        LaunchApp.byText(rv.getWindow().getDecorView(), "Correct").performClick();
        idle(0);
        assertEquals(1, lv.getChildCount());
        assertEquals("Q right", text(lv.getChildAt(0), R.id.textView));
        // For a correct item only the answer's marker shows, here C as marker 3.
        assertMarks(lv.getChildAt(0), 0, 0, RIGHT, 0);
        LaunchApp.byText(rv.getWindow().getDecorView(), "Wrong").performClick();
        idle(0);
        assertEquals("Q wrong 1", text(lv.getChildAt(0), R.id.textView));

        // The explanation dialog shows only the text after the fields, and open-in-app starts the
        // kand at the encoded page and doha.
        lv.getChildAt(0).findViewById(R.id.exp).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Explained text", ((TextView) d.findViewById(R.id.tv_description)).getText().toString());
        d.findViewById(R.id.openInApp).performClick();
        Intent k = shadowOf(rv).getNextStartedActivity();
        assertEquals(Balkand.class.getName(), k.getComponent().getClassName());
        assertEquals(3, k.getIntExtra("pageFromSearch", 0));
        assertEquals(1, k.getIntExtra("dohe", 0));
        d.findViewById(R.id.closedialog).performClick();
        assertFalse(d.isShowing());

        // w2's plain explanation gives no place to open, so the button toasts and starts nothing.
        lv.getChildAt(1).findViewById(R.id.exp).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("The king of Ayodhya", ((TextView) d.findViewById(R.id.tv_description)).getText().toString());
        d.findViewById(R.id.openInApp).performClick();
        assertEquals("Sorry, cannot open in app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rv).getNextStartedActivity());
    }

    // ---------- rules ----------

    @Test
    public void scoreAndBestScoreBranchesForSavedUser() {
        // Seeds a signed-in user with best b1 = 50 and second best b2 = 30; each result() below
        // stores its outcome, so every step sees the scores the step before left.
        prefs().edit().putString("ukey", "u1").putString("nm", "Asha").putInt("b1", 50).putInt("b2", 30).commit();
        Result r = result(3, 10);                       // 40: between b2 and b1
        assertEquals("Asha", text(r, R.id.button13));
        assertEquals("Congrats!!! You have beaten you own second best score", text(r, R.id.msg));
        assertEquals("40", text(r, R.id.high2));
        assertScores(50, 40);

        r = result(5, 20);                              // 70: above b1, old best moves down
        assertEquals("Congrats!!! You have beaten you own best score", text(r, R.id.msg));
        assertEquals("70", text(r, R.id.high1));
        assertEquals("50", text(r, R.id.high2));
        assertScores(70, 50);

        r = result(6, 10);                              // 70: equal to best goes to second place
        assertEquals("Congrats!!! You have beaten you own second best score", text(r, R.id.msg));
        assertScores(70, 70);

        r = result(2, 5);                               // 25: not above b2, nothing changes
        assertEquals(View.INVISIBLE, r.findViewById(R.id.msg).getVisibility());
        assertScores(70, 70);

        r = result(0, 45);                              // no correct answer scores 0
        assertEquals("0", text(r, R.id.finalscore));
        assertScores(70, 70);
    }

    @Test
    public void answerNumbersMapToLetters() throws Exception {
        Swipe s = startQuiz("Test");
        // Option numbers 1 to 4 map to A to D, and 5 also gives A.
        assertEquals("A", s.convertAns("1"));
        assertEquals("B", s.convertAns("2"));
        assertEquals("C", s.convertAns("3"));
        assertEquals("D", s.convertAns("4"));
        assertEquals("A", s.convertAns("5"));
    }

    @Test
    public void timerShowsSecondsLeftUntilTryAgainAndHandsOnTheLastShown() throws Exception {
        Swipe s = startQuiz("Test");
        TextView love = s.findViewById(R.id.love);
        // The countdown shows two digits, so after 54 of 60 seconds it reads "06", and the 6 shown
        // is what reaches Result.
        idle(54);
        assertEquals("06", love.getText().toString());
        assertEquals(6, playAll(s).getIntExtra("finish", -1));

        s = startQuiz("Test");
        love = s.findViewById(R.id.love);
        idle(59);
        assertEquals("01", love.getText().toString());
        // When the count reaches zero the text changes to "try again" instead of "00".
        idle(1);
        assertEquals("try again", love.getText().toString());
    }

    // ---------- helpers ----------

    static void idle(int seconds) {
        // idleFor moves the paused main looper's clock forward, running every posted task and
        // timer due in that span; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Starts home, taps the button whose text matches, checks that Swipe was the target and starts
     * Swipe with that very intent, so home's extras reach it.
     */
    static Swipe startQuiz(String button) {
        home h = Robolectric.buildActivity(home.class, new Intent()).setup().get();
        LaunchApp.byText(h.getWindow().getDecorView(), button).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(Swipe.class.getName(), i.getComponent().getClassName());
        Swipe s = Robolectric.buildActivity(Swipe.class, i).setup().get();
        // Runs tasks posted during setup before the caller reads any view.
        idle(0);
        return s;
    }

    /** Answers every remaining card correctly and swipes it; returns the intent for Result. */
    static Intent playAll(Swipe s) throws Exception {
        SwipeStack stack = s.findViewById(R.id.container);
        while (stack.getChildCount() > 0) {
            answer(stack.getChildAt(0), true);
            // Right swipes are used here and left swipes in the first test; both move to the next
            // card.
            stack.swipeTopViewToRight();
        }
        // After the last card Swipe starts Result, so this intent carries crt, finish and both
        // lists.
        return shadowOf(s).getNextStartedActivity();
    }

    /** Picks the right (or a wrong) option of the card, by the answer number in qs.txt, and submits. */
    static void answer(View card, boolean right) throws Exception {
        // Card text is "N. question"; everything after the first ". " is the key into answers(),
        // e.g. "2. Q?" gives "Q?".
        String q = text(card, R.id.avatar);
        String correct = answers().get(q.substring(q.indexOf(". ") + 2));
        for (int id : new int[]{R.id.rd1, R.id.rd2, R.id.rd3, R.id.rd4}) {
            RadioButton rb = card.findViewById(id);
            // With right true this clicks the option equal to the answer; with right false it
            // clicks the first option that differs.
            if (rb.getText().toString().equals(correct) == right) {
                rb.performClick();
                break;
            }
        }
        card.findViewById(R.id.sub).performClick();
    }

    /** The composition the card's Lottie view loaded (its text names the layers). */
    static String lottie(View card) throws InterruptedException {
        LottieAnimationView v = card.findViewById(R.id.animation_view6);
        // Lottie loads compositions off the main thread, so this polls up to 200 times at 20 ms
        // (about 4 s), idling the main looper each pass to deliver the result.
        for (int i = 0; i < 200 && v.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Gives "null" if nothing loaded, so the callers' contains checks fail.
        return String.valueOf(v.getComposition());
    }

    static Map<String, String> answers() throws Exception {
        Map<String, String> m = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("qs.txt")))) {
            for (String line; (line = r.readLine()) != null; ) {
                // Each qs.txt line holds question ;;; options joined by ";" ;;; a 1-based answer
                // number; options "a;b;c;d" with answer 3 map the question to "c".
                String[] f = line.split(";;;");
                m.put(f[0], f[1].split(";")[Integer.parseInt(f[2]) - 1]);
            }
        }
        return m;
    }

    static Result result(int crt, int finish) {
        // Empty lists, so only crt and finish shape the result screen.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Result.class)
                .putExtra("crt", crt).putExtra("finish", finish)
                .putExtra("CORRECT_LIST", new ArrayList<CardItem>()).putExtra("WRONG_LIST", new ArrayList<CardItem>());
        Result r = Robolectric.buildActivity(Result.class, in).setup().get();
        idle(3);
        return r;
    }

    static CardItem item(String q, String ans, String exp, String selected) {
        // Options are always o1 to o4, and ans is the correct letter; setSelected records which
        // option the player chose.
        CardItem c = new CardItem(R.drawable.red, q, "o1;o2;o3;o4", "o1", "o2", "o3", "o4", ans, exp, 1);
        c.setSelected(selected);
        return c;
    }

    static android.content.SharedPreferences prefs() {
        // The userKey file holds the user key, name and best scores b1 and b2 that Result reads
        // and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userKey", Context.MODE_PRIVATE);
    }

    static void assertScores(int b1, int b2) {
        assertEquals(b1, prefs().getInt("b1", -1));
        assertEquals(b2, prefs().getInt("b2", -1));
    }

    /** Colour of each option's marker in a review row, 0 for a hidden marker. */
    static void assertMarks(View row, int... colours) {
        int[] ids = {R.id.radiocheck1, R.id.radiocheck2, R.id.radiocheck3, R.id.radiocheck4};
        for (int i = 0; i < 4; i++) {
            View m = row.findViewById(ids[i]);
            // A hidden marker counts as 0; a visible one must have a GradientDrawable background
            // whose colour is compared.
            int c = m.getVisibility() == View.VISIBLE ? ((GradientDrawable) m.getBackground()).getColor().getDefaultColor() : 0;
            assertEquals("marker " + (i + 1), colours[i], c);
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
