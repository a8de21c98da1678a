/*
 * Robolectric tests for the seven kand reader screens, each opened from its home button. They
 * cover paging with the spinner and four navigation buttons, the meaning toggle, bookmarks shown
 * on home, the doha popup's favourite, copy, share and bookmark actions, favourite limits, text
 * size and colour themes. Each page is the LinearLayout rel1, whose children alternate doha and
 * meaning, and the expected texts follow the pattern page() builds. Settings and saved items live
 * in named SharedPreferences (pref, fav1, fav2, track, size, colors) that carry over between
 * screens within a test.
 */
package sollero.tulsiramayan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KandReaderTest {
    static final Class<?>[] KANDS = {Balkand.class, AyodhyaKand.class, Aranyakand.class, KishkindhaKand.class, Sunderkand.class, Lankakand.class, UttarKand.class};
    static final String[] NAMES = {"Balkand", "Ayodhyakand", "Aranyakand", "Kishkindhakand", "Sunderkand", "Lankakand", "Uttarkand"};
    /**
     * Page count of each kand, in the same order as KANDS, NAMES and BUTTONS.
     */
    static final int[] PAGES = {58, 49, 16, 12, 19, 36, 21};
    static final int[] BUTTONS = {R.id.kand1, R.id.kand2, R.id.kand3, R.id.kand4, R.id.kand5, R.id.kand6, R.id.kand7};

    @Before
    public void realSpinner() {
        // The spinner reports its selection on layout, as on a device, not at once inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinner() {
        // Cleared so that later test classes get the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Runs every task already due without moving the clock.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static home home() {
        home h = Robolectric.buildActivity(home.class).setup().get();
        idle();
        // Drains every intent home started during setup, such as the intro, so the next read sees
        // only what a click starts.
        while (shadowOf(h).getNextStartedActivity() != null) { }
        return h;
    }

    /** Opens kand k (0-based) from home's button. */
    static Activity openFromHome(int k) {
        home h = home();
        h.findViewById(BUTTONS[k]).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(KANDS[k].getName(), i.getComponent().getClassName());
        // The kand screen is built from the intent itself, so it arrives the way home sent it.
        return start(i);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent i) {
        try {
            // The class is read back from the intent's component, so any started intent can be
            // followed. Idling afterwards lets the spinner's first selection land on layout.
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }

    static String shown(Activity a) {
        LinearLayout rl = a.findViewById(R.id.rel1);
        // The first child of rel1 is doha 1 of the page shown.
        return ((TextView) rl.getChildAt(0)).getText().toString();
    }

    /**
     * For example, page(0, 1) gives "Balkand page 1, doha 1".
     */
    static String page(int k, int p) { return NAMES[k] + " page " + p + ", doha 1"; }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static LinearLayout rl(Activity a) { return a.findViewById(R.id.rel1); }

    static SharedPreferences prefs(Activity a, String name) { return a.getSharedPreferences(name, 0); }

    /** Taps doha d (1-based) of the page shown and returns the popup it opens. */
    static PopupMenu tapDoha(Activity a, int d) {
        // Doha d sits at child 2d − 2, with its meaning right after it: doha 2 is child 2 and its
        // meaning is child 3.
        rl(a).getChildAt(2 * d - 2).performClick();
        idle();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void choose(PopupMenu popup, int id) {
        Menu menu = popup.getMenu();
        // Calls the popup's listener with the item directly instead of tapping a shown menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(id));
        idle();
    }

    static List<Integer> arthVisibility(Activity a) {
        List<Integer> out = new ArrayList<>();
        // The odd children, from index 1 on, are the meaning lines.
        for (int i = 1; i < rl(a).getChildCount(); i += 2) out.add(rl(a).getChildAt(i).getVisibility());
        return out;
    }

    static float size(View v) { return ((TextView) v).getTextSize(); }

    @Test
    public void eachKandOpensFromHomeAndPagesThroughToTheNextKand() {
        for (int k = 0; k < 7; k++) {
            String msg = NAMES[k];
            Activity a = openFromHome(k);
            assertEquals(msg, page(k, 1), shown(a));
            if (k == 0) {
                // Balkand's first-run dialog; the final check shows that no other kand or later
                // visit shows one.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                assertEquals(1, ShadowDialog.getShownDialogs().size());
            }
            Spinner sp = a.findViewById(R.id.spinner1);
            for (int p = 0; p < PAGES[k]; p++) {
                // Spinner index p is page p + 1.
                sp.setSelection(p); idle();
                assertEquals(msg, page(k, p + 1), shown(a));
            }
            // Next on the last page only shows a toast and stays put. Previous steps back one,
            // then the last and first buttons jump, and Previous on page 1 shows a toast.
            click(a, R.id.v6);
            assertEquals(msg, a.getString(R.string.allast_b), ShadowToast.getTextOfLatestToast());
            assertEquals(msg, page(k, PAGES[k]), shown(a));
            click(a, R.id.v5);
            assertEquals(msg, page(k, PAGES[k] - 1), shown(a));
            click(a, R.id.v7);
            assertEquals(msg, page(k, PAGES[k]), shown(a));
            click(a, R.id.v4);
            assertEquals(msg, page(k, 1), shown(a));
            click(a, R.id.v5);
            assertEquals(msg, a.getString(R.string.alfrst_b), ShadowToast.getTextOfLatestToast());
            assertEquals(msg, page(k, 1), shown(a));
            click(a, R.id.v6);
            assertEquals(msg, page(k, 2), shown(a));
            if (k < 6) {
                // The entry one past the last page opens the next kand; Uttarkand has no such
                // entry, so its count equals its pages.
                sp.setSelection(PAGES[k]); idle();
                Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals(msg, KANDS[k + 1].getName(), next.getComponent().getClassName());
            } else {
                assertEquals(PAGES[k], sp.getCount());
            }
            // A page extra opens that page directly.
            Intent i = new Intent(a, KANDS[k]).putExtra("page", 3);
            assertEquals(msg, page(k, 3), shown(start(i)));
            // pageFromSearch with dohe 1 opens page 2 focused on its first doha, and moving on
            // drops the focus.
            i = new Intent(a, KANDS[k]).putExtra("pageFromSearch", 2).putExtra("dohe", 1);
            Activity b = start(i);
            assertEquals(msg, page(k, 2), shown(b));
            assertSame(msg, rl(b).getChildAt(0), rl(b).getFocusedChild());
            click(b, R.id.v6);
            assertNull(msg, rl(b).getFocusedChild());
        }
        assertEquals("the first-run dialog shows once", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void meaningToggleHidesAndShowsEveryArthAndIsKeptForNextPageAndVisit() {
        for (int k = 0; k < 7; k++) {
            String msg = NAMES[k];
            Activity a = openFromHome(k);
            assertEquals(msg, List.of(View.VISIBLE, View.VISIBLE), arthVisibility(a));
            // set2 toggles the meaning lines and stores the choice as arth in pref.
            click(a, R.id.set2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // the slide-out ends, and hides the line, on the next drawn frame
            a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            idle();
            // false is stored, and both the next page and a new visit read it back.
            assertFalse(msg, prefs(a, "pref").getBoolean("arth", true));
            assertEquals(msg, List.of(View.GONE, View.GONE), arthVisibility(a));
            click(a, R.id.v6);
            assertEquals(msg, page(k, 2), shown(a));
            assertEquals(msg, List.of(View.GONE, View.GONE), arthVisibility(a));
            Activity b = start(new Intent(a, KANDS[k]));
            assertEquals(msg, List.of(View.GONE, View.GONE), arthVisibility(b));
            click(b, R.id.set2);
            // Showing the lines again takes effect at once, with no animation to wait for.
            assertTrue(msg, prefs(b, "pref").getBoolean("arth", false));
            assertEquals(msg, List.of(View.VISIBLE, View.VISIBLE), arthVisibility(b));
        }
    }

    @Test
    public void pageBookmarkShowsOnHomeAndReopensThatPage() {
        home h = home();
        // With no bookmark saved, tapping home's bookmark only shows a toast.
        h.findViewById(R.id.bookmark).performClick();
        idle();
        assertEquals("NO bookmark saved. You can add bookmark from ramayan pages.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h).getNextStartedActivity());
        String[] labels = {"BalKand", "AyodhyaKand", "AranyaKand", "KishkindhaKand", "SunderKand", "LankaKand", "UttarKand"};
        for (int k = 0; k < 7; k++) {
            Activity a = openFromHome(k);
            ((Spinner) a.findViewById(R.id.spinner1)).setSelection(4);
            idle();
            click(a, R.id.add_bookmark);
            h = home();
            assertEquals("<<" + labels[k] + "-5>>", ((TextView) h.findViewById(R.id.bookmark)).getText().toString());
            h.findViewById(R.id.bookmark).performClick();
            Intent i = shadowOf(h).getNextStartedActivity();
            assertEquals(NAMES[k], KANDS[k].getName(), i.getComponent().getClassName());
            assertEquals(NAMES[k], page(k, 5), shown(start(i)));
        }
    }

    @Test
    public void dohaPopupAddsFavouriteCopiesBookmarksAndShares() {
        for (int k = 0; k < 7; k++) {
            Activity a = openFromHome(k);
            click(a, R.id.v6);
            // Doha 2 of page 2 becomes a favourite.
            choose(tapDoha(a, 2), R.id.item_fav);
            // Favourites pile up over the loop, so kand k's entry takes key k + 1.
            String key = String.valueOf(k + 1);
            // fav1 holds the doha and fav2 its meaning; track holds the kand number, page and doha
            // under that key.
            assertEquals(NAMES[k], NAMES[k] + " page 2, doha 2", prefs(a, "fav1").getString(key, null));
            assertEquals(NAMES[k], "Meaning of " + NAMES[k] + " page 2, doha 2", prefs(a, "fav2").getString(key, null));
            SharedPreferences track = prefs(a, "track");
            assertEquals(NAMES[k], List.of(k + 1, 2, 2), List.of(track.getInt(key + "_kand", 0), track.getInt(key + "_pg", 0), track.getInt(key + "_dp", 0)));
            assertEquals(a.getString(R.string.favadd), ShadowToast.getTextOfLatestToast());
        }
        Activity a = openFromHome(3);
        // Copy and share both use the doha and its meaning joined by a newline.
        choose(tapDoha(a, 2), R.id.item_cpy);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Kishkindhakand page 1, doha 2\nMeaning of Kishkindhakand page 1, doha 2", cm.getPrimaryClip().getItemAt(0).getText().toString());
        choose(tapDoha(a, 2), R.id.item_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Kishkindhakand page 1, doha 2\nMeaning of Kishkindhakand page 1, doha 2", send.getStringExtra(Intent.EXTRA_TEXT));
        // The popup bookmark stores the page and the doha: home shows page 1, and reopening
        // focuses doha 2, which is child 2.
        choose(tapDoha(a, 2), R.id.item_bkm);
        home h = home();
        assertEquals("<<KishkindhaKand-1>>", ((TextView) h.findViewById(R.id.bookmark)).getText().toString());
        h.findViewById(R.id.bookmark).performClick();
        Activity b = start(shadowOf(h).getNextStartedActivity());
        assertEquals(page(3, 1), shown(b));
        assertSame(rl(b).getChildAt(2), rl(b).getFocusedChild());
    }

    @Test
    public void favouritesRefuseDuplicatesStopAt499AndTakeTheKeyAfterTheLargest() {
        Activity a = openFromHome(4);
        SharedPreferences.Editor f1 = prefs(a, "fav1").edit();
        // Keys 1, 2 and 5 exist, so the next favourite takes 6, one past the largest key, not the
        // count plus one.
        f1.putString("1", "x").putString("2", "y").putString("5", "z").commit();
        choose(tapDoha(a, 1), R.id.item_fav);
        assertEquals("Sunderkand page 1, doha 1", prefs(a, "fav1").getString("6", null));
        // Sunderkand's kand number is 5.
        assertEquals(5, prefs(a, "track").getInt("6_kand", 0));
        // The same doha again is refused with a toast, and the count stays 4.
        choose(tapDoha(a, 1), R.id.item_fav);
        assertEquals(a.getString(R.string.alfav), ShadowToast.getTextOfLatestToast());
        assertEquals(4, prefs(a, "fav1").getAll().size());
        f1 = prefs(a, "fav1").edit();
        // Keys 10 to 504 add 495 entries: 4 + 495 = 499.
        for (int n = 10; n < 505; n++) f1.putString(String.valueOf(n), "d" + n);
        f1.commit();
        assertEquals(499, prefs(a, "fav1").getAll().size());
        // At 499 entries a new favourite is refused with the favmax toast.
        choose(tapDoha(a, 2), R.id.item_fav);
        assertEquals(a.getString(R.string.favmax), ShadowToast.getTextOfLatestToast());
        assertEquals(499, prefs(a, "fav1").getAll().size());
    }

    @Test
    public void textSizeMenuResizesPageAndButtonsAndCarriesToNextPageParayanAndVidhi() {
        Activity a = openFromHome(2);
        float s0 = size(rl(a).getChildAt(0));
        // One increase adds 3 px to the page's first four children, both doha and meaning, and to
        // the four navigation buttons, and it stores the new size.
        shadowOf(a).clickMenuItem(R.id.action_inc);
        for (int i = 0; i < 4; i++) assertEquals(s0 + 3, size(rl(a).getChildAt(i)), 0.01);
        for (int id : new int[]{R.id.v4, R.id.v5, R.id.v6, R.id.v7}) assertEquals(s0 + 3, size(a.findViewById(id)), 0.01);
        assertEquals(s0 + 3, prefs(a, "size").getFloat("textsize", 0), 0.01);
        shadowOf(a).clickMenuItem(R.id.action_dec);
        // Two decreases from s0 + 3 give s0 − 3.
        shadowOf(a).clickMenuItem(R.id.action_dec);
        float s = s0 - 3;
        assertEquals(s, prefs(a, "size").getFloat("textsize", 0), 0.01);
        assertEquals(s, size(a.findViewById(R.id.v7)), 0.01);
        // The next page opens at the stored size.
        click(a, R.id.v6);
        assertEquals(page(2, 2), shown(a));
        assertEquals(s, size(rl(a).getChildAt(1)), 0.01);
        // The screens behind these two buttons read the stored size too, checked on the last child
        // of vid.
        for (int button : new int[]{R.id.pran, R.id.kand10}) {
            home h = home();
            h.findViewById(button).performClick();
            Activity p = start(shadowOf(h).getNextStartedActivity());
            ViewGroup vid = p.findViewById(R.id.vid);
            View body = vid.getChildAt(vid.getChildCount() - 1);
            assertEquals(p.getClass().getSimpleName(), s, size(body), 0.01);
        }
    }

    @Test
    public void colourDialogThemesRepaintAndPartPickerStoresCustomChoice() {
        Robolectric.buildActivity(welcome.class).create();
        Activity a = openFromHome(5);
        LinearLayout rl = rl(a);
        // The default page background, before any theme is chosen.
        assertEquals(Color.parseColor("#12f0f0"), ((ColorDrawable) rl.getBackground()).getColor());
        shadowOf(a).clickMenuItem(R.id.action_col);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Theme 2 stores choice 2 and at once repaints the dialog's sample, the page background,
        // the doha text and the doha boxes.
        d.findViewById(R.id.theme2).performClick();
        assertEquals(2, prefs(a, "colors").getInt("choice", 0));
        assertEquals(0xff292f2d, ((ColorDrawable) d.findViewById(R.id.sampleContent).getBackground()).getColor());
        assertEquals(0xff292f2d, ((ColorDrawable) rl.getBackground()).getColor());
        assertEquals(Color.CYAN, ((TextView) rl.getChildAt(0)).getCurrentTextColor());
        // Child 2 is doha 2's box, a GradientDrawable filled with the theme's doha colour.
        assertEquals(0xff000562, ((GradientDrawable) rl.getChildAt(2).getBackground()).getColor().getDefaultColor());
        d.findViewById(R.id.dohaB).performClick();
        idle();
        // dohaB opens a colour picker, tagged ChromaDialog, for the doha colour.
        DialogFragment picker = (DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("ChromaDialog");
        List<SeekBar> bars = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), bars);
        // The bars start at the red, green and blue parts of the current doha colour 0xff000562.
        assertEquals(List.of(0x00, 0x05, 0x62), List.of(bars.get(0).getProgress(), bars.get(1).getProgress(), bars.get(2).getProgress()));
        bars.get(0).setProgress(10);
        bars.get(1).setProgress(20);
        bars.get(2).setProgress(30);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        SharedPreferences colors = prefs(a, "colors");
        assertEquals(3, colors.getInt("choice", 0));
        assertEquals(Color.rgb(10, 20, 30), colors.getInt("3_db", 0));
        assertEquals(0xff292f2d, colors.getInt("3_ab", 0));
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) d.findViewById(R.id.sampleDoha).getBackground()).getColor());
        assertEquals(Color.rgb(10, 20, 30), ((GradientDrawable) rl.getChildAt(2).getBackground()).getColor().getDefaultColor());
        // The page background stays at theme 2's colour.
        assertEquals(0xff292f2d, ((ColorDrawable) rl.getBackground()).getColor());
    }

    /**
     * Walks the tree depth-first, so the bars come in layout order.
     */
    static void collect(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
