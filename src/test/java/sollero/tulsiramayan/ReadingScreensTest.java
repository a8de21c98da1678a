/*
 * Robolectric tests that reach the reading screens the way the app does, checking stored text
 * sizes, the favourites list, search and the navigation drawer. Screens are chained by next(),
 * which takes the next intent an activity started and launches its target, and assertOpens, which
 * also checks the page and doha a kand was asked for. Favourites are seeded straight into the
 * fav1, fav2 and track preference files, and Fav's rows are then read and driven through the popup
 * menu. setUp must run before any screen is built because it sets a Spinner property; tearDown
 * clears it again.
 */
package sollero.tulsiramayan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** parayan, Vidhi, Fav, Search and the drawer, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {

    /**
     * Application context used to seed and read the preference files.
     */
    Context ctx;

    @Before
    public void setUp() {
        // A real Spinner reports its selection once, after layout; Robolectric's default shadow also
        // reports every setSelection at once, which makes the kands build their page twice.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ctx = RuntimeEnvironment.getApplication();
        // Every test starts with the intro flag already set in myPrefs.
        ctx.getSharedPreferences("myPrefs", 0).edit().putBoolean("isIntroOpnend", true).commit();
    }

    @After
    public void tearDown() {
        // System properties outlive the test, so clearing keeps the Spinner setting from reaching
        // other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    home home() {
        return Robolectric.buildActivity(home.class).setup().get();
    }

    /** Takes the next started intent of from, checks its target and starts that screen. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each call checks a newer start.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Starts the kand that from opened; it must be asked for page and doha n and show that page. */
    static void assertOpens(Activity from, Class<? extends Activity> kand, String kandName, int page, int n) {
        // Peeking leaves the intent in place so next() can still take and launch it.
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(page, i.getIntExtra("pageFromSearch", 0));
        assertEquals(n, i.getIntExtra("dohe", 0));
        Activity k = next(from, kand);
        LinearLayout rel1 = k.findViewById(R.id.rel1);
        // rel1 holds two views per doha with the doha's text first, so doha n is child 2n - 2;
        // doha 2 is child 2.
        assertEquals(kandName + " page " + page + ", doha " + n, ((TextView) rel1.getChildAt(2 * n - 2)).getText().toString());
    }

    static float size(Activity a, int child) {
        return ((TextView) ((LinearLayout) a.findViewById(R.id.vid)).getChildAt(child)).getTextSize();
    }

    @Test
    public void parayanFromHomeTakesStoredSizeAndChangesIt() {
        // The stored size 40 is applied on open; increase adds 3 (43), two decreases give 37, and
        // each change is saved back to the size file.
        ctx.getSharedPreferences("size", 0).edit().putFloat("textsize", 40f).commit();
        home h = home();
        h.findViewById(R.id.pran).performClick();
        parayan p = next(h, parayan.class);
        assertEquals(40f, size(p, 1), 0.01);
        shadowOf(p).clickMenuItem(R.id.action_inc);
        assertEquals(43f, size(p, 1), 0.01);
        assertEquals(43f, ctx.getSharedPreferences("size", 0).getFloat("textsize", 0), 0.01);
        shadowOf(p).clickMenuItem(R.id.action_dec);
        shadowOf(p).clickMenuItem(R.id.action_dec);
        assertEquals(37f, size(p, 2), 0.01);
        assertEquals(37f, ctx.getSharedPreferences("size", 0).getFloat("textsize", 0), 0.01);
        shadowOf(p).clickMenuItem(R.id.action_fav);
        next(p, Fav.class);
        shadowOf(p).clickMenuItem(R.id.action_srch);
        next(p, Search.class);
    }

    @Test
    public void vidhiFromHomeTakesStoredSizeChangesItAndOpensItsLink() {
        ctx.getSharedPreferences("size", 0).edit().putFloat("textsize", 40f).commit();
        home h = home();
        h.findViewById(R.id.kand10).performClick();
        Vidhi v = next(h, Vidhi.class);
        // Vidhi's first child is 9 larger than the stored size: 40 gives 49 and, after increasing,
        // 43 gives 52.
        assertEquals(49f, size(v, 0), 0.01);
        assertEquals(40f, size(v, 1), 0.01);
        shadowOf(v).clickMenuItem(R.id.action_inc);
        assertEquals(43f, size(v, 1), 0.01);
        assertEquals(52f, size(v, 0), 0.01);
        shadowOf(v).clickMenuItem(R.id.action_dec);
        assertEquals(40f, size(v, 2), 0.01);
        shadowOf(v).clickMenuItem(R.id.action_fav);
        next(v, Fav.class);
        shadowOf(v).clickMenuItem(R.id.action_srch);
        next(v, Search.class);
        LinearLayout vid = v.findViewById(R.id.vid);
        // The last child of vid is a link that starts an ACTION_VIEW intent.
        vid.getChildAt(vid.getChildCount() - 1).performClick();
        Intent link = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
    }

    // ---- Fav ----

    /** Stores a favourite the way helpingclass.menuclick writes it. */
    void fav(int key, String doha, int kand, int page, int dp) {
        // Keys are stored as decimal strings; the text goes into fav1, the meaning into fav2 and
        // the kand, page and doha position into track.
        String k = String.valueOf(key);
        ctx.getSharedPreferences("fav1", 0).edit().putString(k, doha).commit();
        ctx.getSharedPreferences("fav2", 0).edit().putString(k, "Meaning of " + doha).commit();
        ctx.getSharedPreferences("track", 0).edit().putInt(k + "_kand", kand).putInt(k + "_pg", page).putInt(k + "_dp", dp).commit();
    }

    Fav favFromHomeMenu() {
        home h = home();
        shadowOf(h).clickMenuItem(R.id.action_fav);
        return next(h, Fav.class);
    }

    static String row(Fav f, int child) {
        // main holds two rows per favourite, doha then meaning, so favourite r has its doha at 2r
        // - 2 and meaning at 2r - 1.
        return ((TextView) f.main.getChildAt(child)).getText().toString();
    }

    /** Taps the row's doha and picks item id in its popup. */
    static void popup(Fav f, int row, int id) {
        // row is 1-based.
        f.main.getChildAt(2 * row - 2).performClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the item, as tapping that item would.
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(id));
    }

    static void idle(long s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    static int visible(Fav f) {
        int n = 0;
        for (int i = 0; i < f.main.getChildCount(); i++) if (f.main.getChildAt(i).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    @Test
    public void favFromHomeMenuShowsDohasInKeyOrderGapsClosedAndTogglesMeaning() {
        // Keys 4, 1 and 3 are written out of order; rows appear in key order and are numbered by
        // position, so key 3 shows as "2:-" and key 4 as "3:-".
        fav(4, "Sunderkand page 4, doha 2", 5, 4, 2);
        fav(1, "Balkand page 2, doha 1", 1, 2, 1);
        fav(3, "Lankakand page 36, doha 2", 6, 36, 2);
        Robolectric.buildActivity(welcome.class).create();
        // With colour choice 2 the doha and meaning rows get different text colours.
        ctx.getSharedPreferences("colors", 0).edit().putInt("choice", 2).commit();
        Fav f = favFromHomeMenu();
        assertEquals(0xffffa54e, ((TextView) f.main.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xfff0f45a, ((TextView) f.main.getChildAt(1)).getCurrentTextColor());
        assertEquals("1:-  Balkand page 2, doha 1", row(f, 0));
        assertEquals("1:-  Meaning of Balkand page 2, doha 1", row(f, 1));
        assertEquals("2:-  Lankakand page 36, doha 2", row(f, 2));
        assertEquals("3:-  Sunderkand page 4, doha 2", row(f, 4));
        assertEquals("3:-  Meaning of Sunderkand page 4, doha 2", row(f, 5));
        assertEquals(6, visible(f));
        // set2 hides every meaning row while dohas stay visible; a second tap shows them again,
        // back to 6 visible rows.
        f.findViewById(R.id.set2).performClick();
        idle(2);
        assertEquals(View.GONE, f.main.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, f.main.getChildAt(2).getVisibility());
        f.findViewById(R.id.set2).performClick();
        idle(2);
        assertEquals(View.VISIBLE, f.main.getChildAt(5).getVisibility());
        assertEquals(6, visible(f));
    }

    @Test
    public void favPopupOpensTheKandAtTheStoredPageWithTheDohaHighlighted() {
        fav(1, "Balkand page 2, doha 1", 1, 2, 1);
        fav(2, "Sunderkand page 4, doha 2", 5, 4, 2);
        Fav f = favFromHomeMenu();
        // Row 2 is key 2, whose track entries give Sunderkand page 4, doha 2.
        popup(f, 2, R.id.opn);
        assertOpens(f, Sunderkand.class, "Sunderkand", 4, 2);
    }

    @Test
    public void favMovesSwapWithTheNextStoredKeyAcrossGapsKeepTheirPlaceAndToastAtTheEnds() {
        fav(2, "Balkand page 2, doha 1", 1, 2, 1);
        fav(3, "Lankakand page 36, doha 2", 6, 36, 2);
        fav(5, "Sunderkand page 4, doha 2", 5, 4, 2);
        Fav f = favFromHomeMenu();
        // Keys 2, 3 and 5: moving row 2 up swaps it with key 2, and moving it down swaps with key
        // 5 across the gap at 4; the track entries move with the text, as the later opens show.
        popup(f, 2, R.id.moveup);
        assertEquals("1:-  Lankakand page 36, doha 2", row(f, 0));
        assertEquals("1:-  Meaning of Lankakand page 36, doha 2", row(f, 1));
        assertEquals("2:-  Balkand page 2, doha 1", row(f, 2));
        popup(f, 2, R.id.movedown);
        assertEquals("2:-  Sunderkand page 4, doha 2", row(f, 2));
        assertEquals("3:-  Meaning of Balkand page 2, doha 1", row(f, 5));
        // At either end the move only toasts and the order stays as it was.
        popup(f, 3, R.id.movedown);
        assertEquals("This is last doha, can't move it further down", ShadowToast.getTextOfLatestToast());
        popup(f, 1, R.id.moveup);
        assertEquals("This is first doha, can't move further up", ShadowToast.getTextOfLatestToast());
        assertEquals("1:-  Lankakand page 36, doha 2", row(f, 0));
        assertEquals("3:-  Balkand page 2, doha 1", row(f, 4));
        popup(f, 1, R.id.opn);
        assertOpens(f, Lankakand.class, "Lankakand", 36, 2);
        popup(f, 3, R.id.opn);
        assertOpens(f, Balkand.class, "Balkand", 2, 1);
    }

    @Test
    public void favSharesCopiesAllAndRemovesClosingTheGap() {
        fav(1, "Balkand page 2, doha 1", 1, 2, 1);
        fav(2, "Lankakand page 36, doha 2", 6, 36, 2);
        fav(3, "Sunderkand page 4, doha 2", 5, 4, 2);
        Fav f = favFromHomeMenu();
        // Share sends the doha and its meaning joined by a newline through a chooser.
        popup(f, 2, R.id.shareit);
        Intent chooser = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Lankakand page 36, doha 2\nMeaning of Lankakand page 36, doha 2", send.getStringExtra(Intent.EXTRA_TEXT));
        // Copy-all puts every row on the clipboard, each preceded by a newline, whichever row's
        // popup was used.
        popup(f, 1, R.id.copyall);
        ClipboardManager cb = (ClipboardManager) f.getSystemService(Context.CLIPBOARD_SERVICE);
        String all = cb.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(all, all.startsWith("\n1:-  Balkand page 2, doha 1\n1:-  Meaning of Balkand page 2, doha 1\n2:-  Lankakand"));
        assertTrue(all, all.endsWith("\n3:-  Meaning of Sunderkand page 4, doha 2"));
        // Removing key 1 deletes it from fav1 and fav2, and the remaining favourites are
        // renumbered from 1 with 4 rows visible.
        popup(f, 1, R.id.removeit);
        assertTrue(!ctx.getSharedPreferences("fav1", 0).contains("1") && !ctx.getSharedPreferences("fav2", 0).contains("1"));
        assertEquals("1:-  Lankakand page 36, doha 2", row(f, 0));
        assertEquals("2:-  Meaning of Sunderkand page 4, doha 2", row(f, 3));
        assertEquals(4, visible(f));
    }

    @Test
    public void favShowsAllOfTheMostFavouritesStored() {
        // 499 favourites give 998 rows, so the last meaning is at index 997.
        for (int k = 1; k <= 499; k++) fav(k, "Balkand page 1, doha 1 copy " + k, 1, 1, 1);
        Fav f = favFromHomeMenu();
        assertEquals("499:-  Meaning of Balkand page 1, doha 1 copy 499", row(f, 997));
        assertEquals(998, visible(f));
    }

    // ---- Search ----

    static ListView list(Search s) {
        return s.findViewById(R.id.lv);
    }

    /** Types a query that narrows the list and waits for the adapter's filter thread. */
    static void type(Search s, String text) throws InterruptedException {
        // The adapter's filter publishes its results later, so this polls up to 200 times at 20 ms
        // until the count changes from the unfiltered total.
        int all = list(s).getAdapter().getCount();
        ((SearchView) s.findViewById(R.id.srch)).setQuery(text, false);
        for (int i = 0; i < 200 && list(s).getAdapter().getCount() == all; i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    static void tap(Search s, int pos) {
        ListView lv = list(s);
        // Builds a fresh row view for the position and clicks it, using the position as the id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    @Test
    public void searchFromHomeFiltersAsYouTypeAndOpensTheKandAtPageAndDoha() throws Exception {
        home h = home();
        shadowOf(h).clickMenuItem(R.id.action_srch);
        next(h, Search.class);
        // The srchh button on home also opens Search; the menu's intent was already taken by the
        // previous next().
        h.findViewById(R.id.srchh).performClick();
        Search s = next(h, Search.class);
        int all = s.getResources().getStringArray(R.array.alldohe).length;
        assertEquals(all, list(s).getAdapter().getCount());
        // The full list is loaded but stays hidden until a query is typed.
        assertEquals(View.GONE, list(s).getVisibility());
        type(s, "Sunderkand page 4,");
        assertEquals(View.VISIBLE, list(s).getVisibility());
        // The query matches the two dohas on that page, so position 1 is doha 2.
        assertEquals(2, list(s).getAdapter().getCount());
        tap(s, 1);
        assertOpens(s, Sunderkand.class, "Sunderkand", 4, 2);
    }

    @Test
    public void everySearchEntryOpensAPageItsKandHasUpToTheLastPage() throws Exception {
        Search s = Robolectric.buildActivity(Search.class).setup().get();
        Class<?>[] kands = {Balkand.class, AyodhyaKand.class, Aranyakand.class, KishkindhaKand.class, Sunderkand.class, Lankakand.class, UttarKand.class};
        // Last page of each kand, in the same order as kands.
        int[] pages = {58, 49, 16, 12, 19, 36, 21};
        for (int pos = 0; pos < list(s).getAdapter().getCount(); pos++) {
            tap(s, pos);
            Intent i = shadowOf(s).getNextStartedActivity();
            String entry = (String) list(s).getAdapter().getItem(pos);
            // k is -1 when nothing was started or the target is not a kand, failing the check with
            // the entry text as message.
            int k = java.util.Arrays.asList(kands).indexOf(i == null ? null : Class.forName(i.getComponent().getClassName()));
            assertTrue(entry, k >= 0 && i.getIntExtra("pageFromSearch", 0) >= 1 && i.getIntExtra("pageFromSearch", 0) <= pages[k] && i.getIntExtra("dohe", 0) >= 1);
        }
        type(s, "Uttarkand page 21, doha 2");
        tap(s, 0);
        assertOpens(s, UttarKand.class, "Uttarkand", 21, 2);
    }

    // ---- Drawer ----

    static void frame(Activity a) {
        idle(1);
        View d = a.getWindow().getDecorView();
        // Draws one frame onto a bitmap at least 1×1, since createBitmap rejects a zero size, with
        // idles on both sides so the drawer settles before it is checked.
        d.draw(new Canvas(Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888)));
        idle(1);
    }

    static DrawerLayout openDrawer(Activity a) {
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        d.openDrawer(GravityCompat.START);
        frame(a);
        assertTrue(d.isDrawerOpen(GravityCompat.START));
        return d;
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndClosesTheDrawer() {
        home h = home();
        int[] ids = {R.id.home, R.id.BalKand, R.id.AyodhyaKand, R.id.AranyaKand, R.id.KishkindhaKand, R.id.SunderKand, R.id.LankaKand, R.id.UtaraKand, R.id.Fav, R.id.arti};
        Class<?>[] screens = {home.class, Balkand.class, AyodhyaKand.class, Aranyakand.class, KishkindhaKand.class, Sunderkand.class, Lankakand.class, UttarKand.class, Fav.class, Ramayan_Aarti.class};
        NavigationView nav = h.findViewById(R.id.nav_view);
        // The menu has exactly as many items as ids, so the loop covers every item.
        assertEquals(ids.length, nav.getMenu().size());
        for (int k = 0; k < ids.length; k++) {
            DrawerLayout d = openDrawer(h);
            // performIdentifierAction returns true only when an item with that id handled the
            // action.
            assertTrue(nav.getMenu().performIdentifierAction(ids[k], 0));
            assertEquals(screens[k].getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
            frame(h);
            assertTrue(!d.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        Activity[] screens = {home(), Robolectric.buildActivity(Fav.class).setup().get(), Robolectric.buildActivity(Vidhi.class).setup().get()};
        for (Activity a : screens) {
            DrawerLayout d = openDrawer(a);
            // The first back only closes the drawer and the screen keeps running; the second back
            // finishes it.
            a.onBackPressed();
            frame(a);
            assertTrue(!d.isDrawerOpen(GravityCompat.START) && !a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }
}
