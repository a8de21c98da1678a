/*
 * Shows one of sixteen text pages chosen through a spinner. Picking spinner position p inflates
 * page p+1 into main through createpage, which then applies the stored text size and arth setting,
 * makes each doha tappable, and can highlight one doha requested by the launching intent. The
 * first, prev, next and last views change page only by setting the spinner selection, so those
 * moves pass through the same listener. Text size and the arth flag are kept in the "size" and
 * "pref" SharedPreferences files and written with defaults on first run. Bookmarks, menus,
 * navigation and arth visibility are passed to helper, which receives the current page container
 * after each inflation.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.firebase.client.Firebase;
import com.google.android.material.navigation.NavigationView;

import java.util.Map;

public class Aranyakand extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Set to false by both branches of the arth button handler.
     */
    public static boolean an;
    public TextView first;
    public TextView last;
    public TextView next;
    public static int num;
    public TextView prev;
    public String[] apps = new String[9];
    public Dialog dialogabt;
    public String[] link = new String[9];
    public String[] names = new String[9];
    public String[] names2 = new String[9];
    /**
     * Container of the current page's text views. It is looked up again after every inflation in
     * createpage.
     */
    public LinearLayout rl;
    String favarth;
    LayoutInflater inflater;
    helpingclass helper;
    LinearLayout main;
    String lastSelectedName;
    Spinner pageSpinner;
    ScrollView scrollView;
    Intent launchIntent;
    View view;
    /**
     * One-based page number from 1 to 16, which is always the spinner position plus one.
     */
    int crntpage = 1;
    /**
     * Text size in pixels. 30 is written to preferences on first run, and createpage replaces it
     * with the stored value.
     */
    float tsize = 30;
    int counter = 0;
    boolean arth = true;
    /**
     * One-based doha index from the launching intent; 0 means nothing to highlight. createpage
     * uses it once and then clears it.
     */
    int doha = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aranyakand);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        main = (LinearLayout) findViewById(R.id.ll1);
        first = (TextView) findViewById(R.id.v4);
        prev = (TextView) findViewById(R.id.v5);
        next = (TextView) findViewById(R.id.v6);
        last = (TextView) findViewById(R.id.v7);
        scrollView = (ScrollView) findViewById(R.id.scrlv);
        // rl is still unset at this point; createpage hands the real container to helper through
        // updaterl after each inflation.
        helper = new helpingclass(this, rl, first, prev, next, last, getSupportFragmentManager());
        pageSpinner = findViewById(R.id.spinner1);
        pageSpinner.setPopupBackgroundResource(R.color.f9);
        // Spinner selection is the single entry point for page changes. Android reports the
        // selection during layout, not inside setSelection, so the doha extra read further down is
        // already set when createpage first runs.
        pageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The entry after the last page opens the next kand
                if (pos == 16) {
                    launchIntent = new Intent(getApplicationContext(), KishkindhaKand.class);
                    startActivity(launchIntent);
                } else {
                    // Positions 0 to 15 map to pages 1 to 16; for example, position 4 builds page
                    // 5.
                    createpage(pos + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        Button bookmarkButton = (Button) findViewById(R.id.add_bookmark);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmarks the whole current page; the final 0 is where add passes a doha
                // position instead.
                helper.addbk(view, 3, crntpage, 0);
            }
        });
        Intent mIntent = getIntent();
        // A missing extra defaults to page 1 (position 0). An explicit 0 skips this selection.
        int page = mIntent.getIntExtra("page", 1);
        System.out.println("page=" + page);
        if (page != 0) {
            pageSpinner.setSelection(page - 1);
        }
        int pageFromSearch = mIntent.getIntExtra("pageFromSearch", 0);
        doha = mIntent.getIntExtra("dohe", 0);
        // This runs after the "page" selection, so a nonzero pageFromSearch overrides it, because
        // the last setSelection before layout wins.
        if (pageFromSearch != 0) {
            pageSpinner.setSelection(pageFromSearch - 1);
        }
        SharedPreferences sizePrefs = getSharedPreferences("size", MODE_PRIVATE);
        Float value = sizePrefs.getFloat("textsize", 0);
        System.out.println("Value of tsixe stored is " + value);
        // getFloat returns the default 0 when nothing is stored, which marks a first run. The arth
        // flag and the text size are then seeded with true and 30.
        if (value == 0) {
            SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sharedpreferences.edit();
            e.putBoolean("arth", true);
            e.commit();

            SharedPreferences share = getSharedPreferences("size", MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putFloat("textsize", tsize);
            editor.commit();

        }
        Button arthButton = (Button) findViewById(R.id.set2);
        arthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
                // The current value is read from preferences, not from the field, so the toggle
                // works on the stored state. The false default only matters if seeding never
                // happened.
                arth = sharedpreferences.getBoolean("arth", false);
                arth = !arth;
                SharedPreferences.Editor e = sharedpreferences.edit();
                e.putBoolean("arth", arth);
                // commit writes synchronously, so createpage on the next page change reads the new
                // value.
                e.commit();
                if (arth) {
                    helper.showArth(true);
                    an = false;
                } else {
                    helper.hideArth(true);
                    an = false;
                }
            }
        });
        // Gives the Firebase client its Android context before the client is used.
        Firebase.setAndroidContext(this);

        helper.getlist();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each navigation view scrolls to the top before switching, so a new page does not
                // open at the old scroll offset.
                scrollView.smoothScrollTo(0, 0);
                pageSpinner.setSelection(0);
            }
        });
        last.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.smoothScrollTo(0, 0);
                // Position 15 is page 16, the last page. Position 16 opens the next kand and is
                // reached only by picking it in the spinner.
                pageSpinner.setSelection(15);
            }
        });
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crntpage != 1) {
                    scrollView.smoothScrollTo(0, 0);
                    // crntpage is one-based and spinner positions are zero-based, so the previous
                    // page sits at crntpage - 2. From page 5 this selects position 3, which is
                    // page 4.
                    pageSpinner.setSelection(crntpage - 2);
                } else {
                    Toast.makeText(Aranyakand.this, getResources().getString(R.string.alfrst_b), Toast.LENGTH_SHORT).show();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crntpage != 16) {
                    scrollView.smoothScrollTo(0, 0);
                    // The next page's position equals crntpage. From page 5 this selects position
                    // 5, which is page 6.
                    pageSpinner.setSelection(crntpage);
                } else {
                    Toast.makeText(Aranyakand.this, getResources().getString(R.string.allast_b), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Tap handler for doha views, attached in createpage. It records the tapped doha with helper
     * and then shows a popup menu whose choices come back through onMenuItemClick.
     */
    public void add(View v) {
        int dohecount = 0;
        // dohecount ends as the 1-based position of the tapped doha among doha-tagged views, so the
        // third doha gives 3. Every TextView in rl must carry a tag, because getTag() is
        // dereferenced. Identical doha texts resolve to the first match.
        for (int i = 0; i < rl.getChildCount(); i++) {
            View child = rl.getChildAt(i);
            if (child instanceof TextView && child.getTag().equals("doha")) {
                dohecount = dohecount + 1;
                if (((TextView) v).getText().equals(((TextView) child).getText())) {
                    break;
                }
            }
        }
        // Passes the same 3 and crntpage as the bookmark button, plus the doha position computed
        // above.
        helper.add(v, 3, crntpage, dohecount);


        // The popup is anchored to the tapped doha, so it opens beside it.
        PopupMenu pop = new PopupMenu(this, v);
        pop.setOnMenuItemClickListener(this);
        pop.inflate(R.menu.popup_menu);
        pop.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int id = item.getItemId();
        // helper decides what each item id does; the click is always reported as handled.
        helper.menuclick(id);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        helper.optionsclick(id);
        // helper handles the id, and the framework's default handling still runs and supplies the
        // return value.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        helper.navigate(id);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed after every navigation choice, whatever helper did with it.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * nmbr 1 to 16 inflate layouts cnt108 to cnt123. Any other value leaves main empty and crntpage
     * unchanged.
     */
    public void createpage(int nmbr) {
        System.out.println("Inside createpage, Value received for nmbr is-" + nmbr);
        // The previous page is removed first, so main holds at most one page.
        main.removeAllViews();
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setTitle("");
        switch (nmbr) {
            case 1:
                // Inflating with attachToRoot false returns the page root itself, which addView
                // then attaches. The same pattern repeats in every case.
                view = inflater.inflate(R.layout.cnt108, main, false);
                main.addView(view);
                crntpage = 1;
                break;
            case 2:
                view = inflater.inflate(R.layout.cnt109, main, false);
                main.addView(view);
                crntpage = 2;
                break;
            case 3:
                view = inflater.inflate(R.layout.cnt110, main, false);
                main.addView(view);
                crntpage = 3;
                break;
            case 4:
                view = inflater.inflate(R.layout.cnt111, main, false);
                main.addView(view);
                crntpage = 4;
                break;
            case 5:
                view = inflater.inflate(R.layout.cnt112, main, false);
                main.addView(view);
                crntpage = 5;
                break;
            case 6:
                view = inflater.inflate(R.layout.cnt113, main, false);
                main.addView(view);
                crntpage = 6;
                break;
            case 7:
                view = inflater.inflate(R.layout.cnt114, main, false);
                main.addView(view);
                crntpage = 7;
                break;
            case 8:
                view = inflater.inflate(R.layout.cnt115, main, false);
                main.addView(view);
                crntpage = 8;
                break;
            case 9:
                view = inflater.inflate(R.layout.cnt116, main, false);
                main.addView(view);
                crntpage = 9;
                break;
            case 10:
                view = inflater.inflate(R.layout.cnt117, main, false);
                main.addView(view);
                crntpage = 10;
                break;
            case 11:
                view = inflater.inflate(R.layout.cnt118, main, false);
                main.addView(view);
                crntpage = 11;
                break;
            case 12:
                view = inflater.inflate(R.layout.cnt119, main, false);
                main.addView(view);
                crntpage = 12;
                break;
            case 13:
                view = inflater.inflate(R.layout.cnt120, main, false);
                main.addView(view);
                crntpage = 13;
                break;
            case 14:
                view = inflater.inflate(R.layout.cnt121, main, false);
                main.addView(view);
                crntpage = 14;
                break;
            case 15:
                view = inflater.inflate(R.layout.cnt122, main, false);
                main.addView(view);
                crntpage = 15;
                break;
            case 16:
                view = inflater.inflate(R.layout.cnt123, main, false);
                main.addView(view);
                crntpage = 16;
                break;
            default:
                break;
        }
        // The spinner reference and its popup background are refreshed on every page build.
        pageSpinner = findViewById(R.id.spinner1);
        pageSpinner.setPopupBackgroundResource(R.color.f9);

        rl = (LinearLayout) findViewById(R.id.rel1);
        // The new container goes to helper before applyColor runs.
        helper.updaterl(rl);
        helper.applyColor();
        SharedPreferences sizePrefs = getSharedPreferences("size", MODE_PRIVATE);
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        // Every entry in the "size" file is parsed as a float, and the last one iterated wins. Any
        // non-numeric value there would throw NumberFormatException.
        for (Map.Entry<String, ?> entry : sizePrefs.getAll().entrySet()) {
            tsize = Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - " + tsize);
        }
        // A missing flag counts as hidden. onCreate seeds it as true on first run.
        arth = sharedPreferences.getBoolean("arth", false);
        for (int i = 0; i < rl.getChildCount(); i++) {
            View child = rl.getChildAt(i);
            if (child instanceof TextView) {
                TextView t = (TextView) child;
                // The size is applied in pixels, the same unit used for the four navigation views
                // below.
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                // Every TextView on the page must carry a tag, because getTag() is dereferenced.
                // Only views tagged "doha" get the tap listener.
                if (t.getTag().equals("doha")) {
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            add(v);
                        }
                    });
                }
            }
        }
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        last.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        // Applies the stored arth setting to the newly built page. showArth and hideArth get false
        // here, while the arth button passes true.
        if (!arth) {
            helper.hideArth(false);
        } else if (arth) {
            helper.showArth(false);
        }
        // Highlight the doha requested from search
        if (doha != 0) {
            // Doha n is matched to child position 2n - 1, which is index 2n - 2. For example, doha
            // 3 becomes 5 and highlights the child at index 4.
            doha = 2 * doha - 1;
            for (int i = 0; i < rl.getChildCount(); i++) {
                View child = rl.getChildAt(i);
                if ((child instanceof TextView) && i + 1 == doha) {
                    // Asks the container to bring the matched child into view inside the scroll
                    // view.
                    rl.requestChildFocus(child, child);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in1);
                    // With fill-after off, the view goes back to its normal size when the zoom
                    // animation ends.
                    animation.setFillAfter(false);
                    child.startAnimation(animation);
                }
            }
            // used up: later pages of this visit highlight nothing
            doha = 0;
        }
    }
}
