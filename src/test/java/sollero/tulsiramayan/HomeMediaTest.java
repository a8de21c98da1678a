/*
 * Robolectric tests that drive screens opened from home: the aarti player, the wallpaper picker,
 * home's panel, drawer, links and menu, the intro, and AppRate's prompt. setUp unwinds any crash
 * recorders left in the default handler chain and registers a length for each aarti track;
 * tearDown puts that handler back. Helpers build home as a returning user, click views by their
 * text, follow the intent a click started and step the main looper's clock. The rating tests treat
 * each home or kand screen built as one launch, and they move the stored first launch back to make
 * days pass.
 */
package sollero.tulsiramayan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Aarti, Wallpaper, home's own buttons and menu, the intro and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeMediaTest {
    /**
     * Track resources in row order; each one is registered in setUp with the length in ms at the
     * same index of LENGTHS.
     */
    static final int[] TRACKS = {R.raw.arti, R.raw.katha, R.raw.mangal, R.raw.hanuman};
    static final int[] LENGTHS = {125400, 200000, 95000, 310000};
    /**
     * Remaining label after about 2050 ms of play. For example, 125400 − 2050 = 123350 ms, shown
     * in whole seconds as 2:03. The trailing space is part of the expected text.
     */
    static final String[] REMAINING = {"2:03 ", "3:17 ", "1:32 ", "5:07 "};
    // per row: seek bar, elapsed label, remaining label
    static final int[][] ROWS = {{R.id.seekBar, R.id.songDuration2, R.id.songDuration},
            {R.id.seekBar2, R.id.songDuration2_2, R.id.songDuration2_1},
            {R.id.seekBar3, R.id.songDuration3_2, R.id.songDuration3_1},
            {R.id.seekBar4, R.id.songDuration4_2, R.id.songDuration4_1}};
    static final long DAY = 24L * 60 * 60 * 1000;

    Application app;
    /**
     * The first handler below any crash recorders, restored after each test.
     */
    Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Other test classes leave a crash recorder bound to an earlier test's preferences.
        while (handler instanceof AppRate.CrashRecorder) handler = ((AppRate.CrashRecorder) handler).previous;
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Each track its own length, registered under the source MediaPlayer.create(context, id) reads.
        for (int k = 0; k < 4; k++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + TRACKS[k]),
                    new ShadowMediaPlayer.MediaInfo(LENGTHS[k], 0));
        }
    }

    @After
    public void tearDown() {
        // AppRate installs a crash recorder JVM-wide; a device process would not outlive the test.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due, such as player
     * progress updates.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, String s) {
        LaunchApp.byText(a.getWindow().getDecorView(), s).performClick();
    }

    /**
     * Pops the next intent started from the application; null when none is pending.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Home as a returning user opens it (the intro already finished). */
    home home() {
        // Setting the flag first keeps home from starting the intro. Clearing afterwards leaves
        // only the intents that the test itself causes.
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("isIntroOpnend", true).commit();
        home h = Robolectric.buildActivity(home.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return h;
    }

    <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        Intent i = started();
        // Checks that the click targeted cls before building that screen from the same intent, so
        // its extras arrive as they would on a device.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void pressBack(Activity a) {
        // Sends both a down and an up event, as a real key press does.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---------------------------------------------------------------- Aarti

    @Test
    public void aartiPlaysEachTrackWithItsLengthPausesAndStopsOnBack() {
        Ramayan_Aarti a = open(home(), R.id.kand8, Ramayan_Aarti.class);
        ViewGroup rows = a.findViewById(R.id.rel1);
        for (int k = 0; k < 4; k++) {
            // The play buttons carry the tags 1 to 4 in track order.
            rows.findViewWithTag(String.valueOf(k + 1)).performClick();
            SeekBar bar = a.findViewById(ROWS[k][0]);
            // The bar's maximum is the registered length in ms.
            assertEquals(LENGTHS[k], bar.getMax());
            idle(2050);
            assertEquals("0:02", text(a, ROWS[k][1]));
            assertEquals(REMAINING[k], text(a, ROWS[k][2]));
            assertTrue(bar.getProgress() >= 2000);
            if (k > 0) assertEquals("", text(a, ROWS[k - 1][1])); // the previous track was stopped
        }
        click(a, "Pause");
        // Pausing must freeze both the elapsed label and the bar for the next three seconds.
        int paused = ((SeekBar) a.findViewById(R.id.seekBar4)).getProgress();
        idle(3000);
        assertEquals("0:02", text(a, R.id.songDuration4_2));
        assertEquals(paused, ((SeekBar) a.findViewById(R.id.seekBar4)).getProgress());

        rows.findViewWithTag("4").performClick(); // carries on from the paused place
        idle(1050);
        // 0:02 plus about one more second of play gives 0:03.
        assertEquals("0:03", text(a, R.id.songDuration4_2));
        pressBack(a);
        // Back stops playback at once, clearing the label and the bar, and no later tick fills
        // them again.
        assertEquals("", text(a, R.id.songDuration4_2));
        assertEquals(0, ((SeekBar) a.findViewById(R.id.seekBar4)).getProgress());
        idle(2000);
        assertEquals("", text(a, R.id.songDuration4_2));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aartiReleasesEachPlayerAndBackOnTheDrawerOnlyClosesIt() {
        ActivityController<Ramayan_Aarti> c = Robolectric.buildActivity(Ramayan_Aarti.class).setup();
        Ramayan_Aarti a = c.get();
        // The player the screen prepared during setup, read through its private field.
        MediaPlayer prepared = ReflectionHelpers.getField(a, "mediaPlayer");
        View play2 = ((ViewGroup) a.findViewById(R.id.rel1)).findViewWithTag("2");
        play2.performClick(); // the player prepared for track 1 is released, not dropped
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(prepared).getState());
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // The drawer opens over drawn frames, so it is settled both before and after back.
        settle(a);
        pressBack(a); // only closes the drawer: the track plays on and can be paused
        settle(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START) || a.isFinishing());
        assertNotEquals("", text(a, R.id.songDuration2_2));
        click(a, "Pause");
        play2.performClick();
        MediaPlayer playing = ReflectionHelpers.getField(a, "mediaPlayer");
        c.pause().stop().destroy(); // left while playing, then destroyed
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        // Runs any callbacks still queued after destroy, with the player already released.
        idle(1000);
    }

    // ---------------------------------------------------------------- Wallpaper

    static int shown(ImageView v) {
        // The resource id the shown drawable was loaded from, which identifies the image.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Records the wallpaper set. Robolectric 4.18.1's own ShadowWallpaperManager cannot load on SDK 35
     * (its methods name android.app.wallpaper.WallpaperDescription, added in SDK 36).
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper {
        /**
         * Static, so the test can read it without reaching the shadow instance; it keeps the last
         * id passed to setResource.
         */
        static int set;

        @Implementation
        protected int setResource(int resid, int which) {
            set = resid;
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowWallpaper.class)
    public void wallpaperStepsThroughTwentyImagesWrapsAndSetsTheShownOne() {
        Wallpaper w = open(home(), R.id.kand9, Wallpaper.class);
        ImageView img = w.findViewById(R.id.wppt);
        // The picker starts at ram1, and Prev from there wraps to ram20.
        assertEquals(R.drawable.ram1, shown(img));
        click(w, "Prev");
        assertEquals(R.drawable.ram20, shown(img));
        click(w, "Next");
        assertEquals(R.drawable.ram1, shown(img));
        int[] seen = new int[20];
        // From ram1, nineteen Next clicks walk from ram2 through ram20; seen[0] stays unused.
        for (int k = 1; k < 20; k++) {
            click(w, "Next");
            seen[k] = shown(img);
        }
        assertEquals(R.drawable.ram2, seen[1]);
        assertEquals(R.drawable.ram20, seen[19]);
        click(w, "Prev");
        // Set applies the image shown, here ram19 after one Prev from ram20.
        click(w, "Set");
        assertEquals(R.drawable.ram19, ShadowWallpaper.set);
        assertEquals("Wallpaper added succesfully.", ShadowToast.getTextOfLatestToast());
        click(w, "Next");
        click(w, "Next");
        // Next from ram19 gives ram20, and the second Next wraps to ram1.
        assertEquals(R.drawable.ram1, shown(img));
    }

    // ---------------------------------------------------------------- Home

    @Test
    public void homeOptionsPanelOpensClosesAndBackClosesPanelAndDrawerBeforeLeaving() {
        home h = home();
        View panel = h.findViewById(R.id.thanking);
        // More options toggles the panel, and Close only hides it.
        click(h, "More options");
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(h, "More options");
        assertEquals(View.INVISIBLE, panel.getVisibility());
        click(h, "More options");
        click(h, "Close");
        assertEquals(View.INVISIBLE, panel.getVisibility());

        click(h, "More options");
        // Back first closes an open panel without leaving home.
        pressBack(h);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(h.isFinishing());

        DrawerLayout drawer = h.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(h);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        pressBack(h);
        settle(h);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(h.isFinishing());
        // Back finishes home only once both the panel and the drawer are closed.
        pressBack(h);
        assertTrue(h.isFinishing());
    }

    /** Lets the drawer's slide finish: it moves on drawn frames, and its state follows a frame later. */
    static void settle(Activity a) {
        // Each round advances one second and draws the whole window, at its own size, into a
        // throwaway bitmap.
        View root = a.getWindow().getDecorView();
        for (int k = 0; k < 2; k++) {
            idle(1000);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void homeLinksStartTheirIntentsAndComingSoonToasts() {
        home h = home();
        click(h, "Share app");
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share and email both wrap their send intent in a chooser, so the inner intent is read
        // from EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=sollero.tulsiramayan"));

        click(h, "Email us");
        Intent mail = started();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"feedback@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        String[][] links = {{"Other apps", "https://play.google.com/store/apps/developer?id=ExampleDev"},
                {"Rate app", "https://play.google.com/store/apps/details?id=com.example.ramayan"},
                {"Facebook", "https://www.facebook.com/exampledev"},
                {"Developer page", "https://play.google.com/store/apps/developer?id=ExampleDev&hl=en"}};
        // Each link must open its exact address as a view intent.
        for (String[] l : links) {
            click(h, l[0]);
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(l[1], view.getDataString());
        }

        // These buttons only show a toast; the null check below shows that none of them started a
        // screen.
        for (String b : new String[] {"Live quiz", "Leaders"}) {
            click(h, b);
            assertEquals("COMING SOON. This feature will be available from next update.", ShadowToast.getTextOfLatestToast());
        }
        click(h, "My details");
        assertEquals("Coming soon!!!, This feature will be enabled soon", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void homeMenuOpensFavouritesSearchAndIntro() {
        home h = home();
        int[] items = {R.id.action_fav, R.id.action_srch, R.id.help};
        Class<?>[] screens = {Fav.class, Search.class, IntroActivity.class};
        for (int k = 0; k < 3; k++) {
            // Each menu item starts the screen at the same position in the screens array.
            shadowOf(h).clickMenuItem(items[k]);
            assertEquals(screens[k].getName(), started().getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- Intro

    @Test
    public void introOpensFromHomeUntilFinishedOnce() throws Exception {
        // From the launcher screen, skip leads to home, which starts the intro while the flag is
        // unset.
        Activity w = LaunchApp.launchLauncher();
        w.findViewById(R.id.skipit).performClick();
        Intent toHome = started();
        assertEquals(home.class.getName(), toHome.getComponent().getClassName());
        Robolectric.buildActivity(home.class, toHome).setup();
        Intent intro = started();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity left = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Back leaves the intro without storing the flag, so the next home starts it again.
        pressBack(left);
        assertTrue(left.isFinishing());

        Robolectric.buildActivity(home.class, toHome).setup();
        intro = started();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity done = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Three Next clicks reach the fourth page, where the button reads Done.
        for (int k = 0; k < 3; k++) click(done, "Next");
        click(done, "Done");
        assertTrue(done.isFinishing());
        assertTrue(app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("isIntroOpnend", false));

        Robolectric.buildActivity(home.class, toHome).setup();
        // With the flag stored, home starts nothing.
        assertNull(started());
    }

    // ---------------------------------------------------------------- Rating prompt

    /** The rating prompt shown by the last launch, or null when it stayed silent. */
    static AlertDialog prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it only counts while it is still showing.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static AlertDialog shown() {
        assertNotNull("rating prompt", prompt());
        // Asserts that the prompt is showing and returns it.
        return prompt();
    }

    /** Moves the stored first launch back, as a clock moving on would. */
    void firstLaunchBack(long ms) {
        SharedPreferences p = app.getSharedPreferences(AppRate.PREFS, Context.MODE_PRIVATE);
        // Uses the same file and key as AppRate; subtracting ms makes the stored first launch that
        // much older.
        p.edit().putLong(AppRate.FIRST_LAUNCH, p.getLong(AppRate.FIRST_LAUNCH, 0) - ms).commit();
    }

    void silentLaunches(int n) {
        for (int k = 0; k < n; k++) {
            // Each call builds home again, which counts as one launch for AppRate, and expects no
            // prompt.
            home();
            assertNull(prompt());
        }
    }

    @Test
    public void ratePromptAfterFiveLaunchesOverThreeDaysFromHomeAndBalkandOpensTheStore() {
        home h = home();
        firstLaunchBack(3 * DAY);
        // Launch 2, after three days: the days qualify but the launches do not.
        open(h, R.id.kand1, Balkand.class);
        assertNull(prompt());
        silentLaunches(2);
        // Launch 5, after three days, meets both minimums, so Balkand's own check shows the
        // prompt.
        open(h, R.id.kand1, Balkand.class);
        AlertDialog d = shown();
        CharSequence[] texts = {((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText(),
                ((TextView) d.findViewById(android.R.id.message)).getText(), d.getButton(DialogInterface.BUTTON_POSITIVE).getText(),
                d.getButton(DialogInterface.BUTTON_NEUTRAL).getText(), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText()};
        int[] rate = {R.string.rate1, R.string.rate2, R.string.rate3, R.string.rate4, R.string.rate5};
        for (int k = 0; k < 5; k++) assertEquals(app.getString(rate[k]), texts[k].toString());
        // Drains anything pending, so the next started() returns the intent the rate button sends.
        started();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address is built from the app's package name.
        assertEquals("market://details?id=sollero.tulsiramayan", store.getDataString());
    }

    @Test
    public void ratePromptNeedsFiveLaunchesAndThreeFullDaysLaterRestartsNeverEnds() {
        // Launch 1, then ten days pass. Launches 2 to 4 stay silent, since only the days qualify.
        silentLaunches(1);
        firstLaunchBack(10 * DAY);
        silentLaunches(3);
        home();
        // Launch 5 prompts; later resets the count and the first launch.
        shown().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // later
        idle(100);
        // Five launches on the fresh day stay silent, because the days no longer qualify.
        silentLaunches(5);
        // One minute short of three days floors to 2, so launch 6 stays silent.
        firstLaunchBack(3 * DAY - 60000);
        silentLaunches(1);
        // The last minute completes three days, and launch 7 prompts.
        firstLaunchBack(60000);
        home();
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // never
        idle(100);
        // After never, thirty days and five more launches still stay silent.
        firstLaunchBack(30 * DAY);
        silentLaunches(5);
    }

    @Test
    public void ratePromptStaysSilentAfterACrash() throws Exception {
        silentLaunches(1);
        // The uncaught exception reaches the default handler, which is the crash recorder the
        // first launch installed.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        t.start();
        // Joining waits for the handler, whose commit stores the flag before the next launches
        // read it.
        t.join();
        firstLaunchBack(10 * DAY);
        // Ten days and five launches would meet both minimums, yet the prompt stays silent once
        // the crash flag is stored.
        silentLaunches(5);
    }
}
