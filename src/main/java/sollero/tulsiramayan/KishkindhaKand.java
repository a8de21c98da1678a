/*
 * Shows one section of the text as twelve pages, picked through a spinner: positions 0 to 11 map
 * to pages 1 to 12, and position 12 opens the Sunderkand activity instead. Every page change,
 * whether from the spinner, the first, prev, next and last labels or the launching intent, goes
 * through the spinner, whose listener calls createpage. createpage inflates the page layout,
 * records crntpage and reapplies text size, arth visibility and the tap handlers. Two preference
 * files hold shared state: "size" keeps the text size and "pref" keeps the arth flag that the
 * toggle button flips. The helper object handles bookmarks, menus, navigation, colours and showing
 * or hiding arth, and it must be given the new page container after each inflation.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

public class KishkindhaKand extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        PopupMenu.OnMenuItemClickListener {

    /**
     * Shared helper that bookmark, popup, options, navigation, colour and arth actions are
     * delegated to; it holds its own reference to the page container, refreshed through updaterl.
     */
    helpingclass pageHelper;
    String favarth;
    Intent launchIntent;
    LinearLayout main;
    LayoutInflater inflater;
    View view;
    /**
     * Container of the current page's verse views; it is looked up again after each inflation
     * because each page layout brings its own, and it stays unassigned until the first createpage
     * call.
     */
    public LinearLayout rl;
    Spinner spinner;
    public TextView first, prev, next, last;
    ScrollView scrollView;
    public static boolean an;

    public Dialog dialogabt;
    public static int num;
    public String apps[] = new String[9];
    public String link[] = new String[9];
    public String names[] = new String[9];
    public String names2[] = new String[9];
    String lastSelectedName;
    /**
     * Page shown now, from 1 to 12; prev and next work out spinner positions from it.
     */
    int crntpage = 1;
    /**
     * Text size in pixels; 30 is saved as the default on first run, and createpage later replaces
     * it with the stored value.
     */
    float tsize = 30;
    int selectionCount = 0;
    boolean arth = true;
    /**
     * 1-based verse number from the intent to highlight once; createpage resets it to 0 after use.
     */
    int doha = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kishkindha_kand);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        main = (LinearLayout) findViewById(R.id.ll1);

        first = (TextView) findViewById(R.id.v4);
        prev = (TextView) findViewById(R.id.v5);
        next = (TextView) findViewById(R.id.v6);
        last = (TextView) findViewById(R.id.v7);
        scrollView = (ScrollView) findViewById(R.id.scrlv);


        // rl is still unassigned here; createpage hands the helper the real container with
        // updaterl once a page is inflated.
        pageHelper = new helpingclass(this, rl, first, prev, next, last, getSupportFragmentManager());
        spinner = (Spinner) findViewById(R.id.spinner1);
        spinner.setPopupBackgroundResource(R.color.f9);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Position 12 is the entry after the last page, so it leaves for the next section
                // instead of inflating a page; other positions are zero-based, so position 3 shows
                // page 4.
                if (pos == 12) {
                    launchIntent = new Intent(getApplicationContext(), Sunderkand.class);
                    startActivity(launchIntent);

                } else {
                    createpage((pos + 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        Button bookmarkButton = (Button) this.findViewById(R.id.add_bookmark);

        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bookmarks the current page; where add passes the tapped verse's ordinal as the
                // last argument, this passes 0.
                pageHelper.addbk(v, 4, crntpage, 0);
            }
        });

        Intent intent = getIntent();
        // page defaults to 1, so with no extras the first page is selected; a page of 0 skips this
        // selection.
        int page = intent.getIntExtra("page", 1);
        System.out.println("page=" + page);
        if (page != 0)
            spinner.setSelection(page - 1);

        // A nonzero pageFromSearch wins over page, because it is selected second.
        int pageloc = intent.getIntExtra("pageFromSearch", 0);
        // doha is stored here and used up by the next createpage call.
        doha = intent.getIntExtra("dohe", 0);
        if (pageloc != 0) {
            spinner.setSelection(pageloc - 1);
        }

        SharedPreferences sharedPreferencesSize = getSharedPreferences("size", Context.MODE_PRIVATE);
        Float value = sharedPreferencesSize.getFloat("textsize", 0);
        System.out.println("Value of tsixe stored is " + value);
        // A stored size of 0, the getFloat default, means nothing has been saved yet, so arth is
        // switched on and the default tsize of 30 is written.
        if (value == 0) {
            SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("arth", true);
            edit.commit();
            SharedPreferences sharedPreferencesSize2 = getSharedPreferences("size", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit2 = sharedPreferencesSize2.edit();
            edit2.putFloat("textsize", tsize);
            edit2.commit();
        }

        Button arthButton = (Button) this.findViewById(R.id.set2);
        arthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);

                // The stored flag is read, not the field, and a missing entry defaults to false,
                // so the first toggle turns arth on.
                arth = sharedPreferences.getBoolean("arth", false);
                arth = !arth;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("arth", arth);
                edit.commit();

                // Shows or hides arth on the current page with argument true, whereas createpage
                // passes false when restoring the saved state.
                if (arth) {
                    pageHelper.showArth(true);
                    an = false;

                } else {
                    pageHelper.hideArth(true);
                    an = false;
                }
            }
        });

        // The Firebase Android context is set here, ahead of the helper's getlist call.
        Firebase.setAndroidContext(this);
        pageHelper.getlist();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer; syncState makes the icon match whether
        // the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The four labels only scroll to the top and change the spinner selection; the spinner
        // listener does the actual page load.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                spinner.setSelection(0);
            }
        });

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                // Position 11 is page 12, the last page; position 12 would leave the section.
                spinner.setSelection(11);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crntpage != 1) {
                    scrollView.smoothScrollTo(0, 0);
                    // Spinner positions are the page number minus one, so the previous page is
                    // crntpage - 2: from page 5 this selects position 3, which shows page 4.
                    spinner.setSelection(crntpage - 2);
                } else
                    Toast.makeText(KishkindhaKand.this, getResources().getString(R.string.alfrst_b), Toast.LENGTH_SHORT).show();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crntpage != 12) {
                    scrollView.smoothScrollTo(0, 0);
                    // Selecting position crntpage shows page crntpage + 1: from page 5, position 5
                    // shows page 6. Page 12 stops here, so next never reaches position 12.
                    spinner.setSelection(crntpage);
                } else
                    Toast.makeText(KishkindhaKand.this, getResources().getString(R.string.allast_b), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Runs when a doha-tagged verse is tapped: it finds the verse's 1-based position among the
     * doha views, passes it to the helper and opens the popup menu whose clicks reach
     * onMenuItemClick.
     */
    public void add(View v) {
        int dohenum = 0;
        // Counts doha views up to and including the first whose text equals the tapped one, so
        // tapping the third gives 3. Verses with the same text all resolve to the first match, and
        // if no text matches the count ends at the total.
        for (int i = 0; i < rl.getChildCount(); i++) {
            View child = rl.getChildAt(i);
            if (child instanceof TextView) {
                if (child.getTag().equals("doha")) {
                    dohenum++;
                    if (((TextView) v).getText().equals(((TextView) child).getText()))
                        break;
                }
            }
        }
        pageHelper.add(v, 4, crntpage, dohenum);
        PopupMenu popup = new PopupMenu(KishkindhaKand.this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each popup item is passed to the helper by id and reported as handled.
        int id = item.getItemId();
        pageHelper.menuclick(id);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the activity handles back only when the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The helper acts on the item first, then the default handling still runs and decides the
        // return value.
        pageHelper.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        pageHelper.navigate(id);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces the content with page nmbr, which must be 1 to 12; any other value leaves the
     * container empty and crntpage unchanged, while the steps after the switch still run.
     */
    public void createpage(int nmbr) {
        System.out.println("Inside createpage, Value received for nmbr is-" + nmbr);
            main.removeAllViews();
            inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setTitle("");
            switch (nmbr) {
                case 1:
                    // Inflated without attaching and then added explicitly, so after
                    // removeAllViews main holds exactly one page.
                    view = inflater.inflate(R.layout.cnt124, main, false);
                    main.addView(view);
                    crntpage = 1;
                    break;
                case 2:
                    view = inflater.inflate(R.layout.cnt125, main, false);
                    main.addView(view);
                    crntpage = 2;
                    break;
                case 3:
                    view = inflater.inflate(R.layout.cnt126, main, false);
                    main.addView(view);
                    crntpage = 3;
                    break;
                case 4:
                    view = inflater.inflate(R.layout.cnt127, main, false);
                    main.addView(view);
                    crntpage = 4;
                    break;
                case 5:
                    view = inflater.inflate(R.layout.cnt128, main, false);
                    main.addView(view);
                    crntpage = 5;
                    break;
                case 6:
                    view = inflater.inflate(R.layout.cnt129, main, false);
                    main.addView(view);
                    crntpage = 6;
                    break;
                case 7:
                    view = inflater.inflate(R.layout.cnt130, main, false);
                    main.addView(view);
                    crntpage = 7;
                    break;
                case 8:
                    view = inflater.inflate(R.layout.cnt131, main, false);
                    main.addView(view);
                    crntpage = 8;
                    break;
                case 9:
                    view = inflater.inflate(R.layout.cnt132, main, false);
                    main.addView(view);
                    crntpage = 9;
                    break;
                case 10:
                    view = inflater.inflate(R.layout.cnt133, main, false);
                    main.addView(view);
                    crntpage = 10;
                    break;
                case 11:
                    view = inflater.inflate(R.layout.cnt134, main, false);
                    main.addView(view);
                    crntpage = 11;
                    break;
                case 12:
                    view = inflater.inflate(R.layout.cnt135, main, false);
                    main.addView(view);
                    crntpage = 12;
                    break;
            }

            spinner = (Spinner) findViewById(R.id.spinner1);
            spinner.setPopupBackgroundResource(R.color.f9);
            // rel1 comes from the page just inflated, so it is handed to the helper before
            // applyColor and the arth calls run.
            rl = (LinearLayout) findViewById(R.id.rel1);
            pageHelper.updaterl(rl);
            pageHelper.applyColor();
            SharedPreferences sharedPreferencesSize = getSharedPreferences("size", Context.MODE_PRIVATE);
            SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
            Map<String, ?> keys = sharedPreferencesSize.getAll();
            // Every entry in the size file is parsed and the last one wins; the shown code writes
            // only textsize there, so tsize becomes that value.
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                tsize = Float.parseFloat(entry.getValue().toString());
                System.out.println("size value in sharedpref is - " + tsize);
            }
            arth = sharedPreferences.getBoolean("arth", false);
            // Each TextView on the page gets the size in pixels, and doha-tagged ones get a tap
            // handler that opens the verse menu through add.
            for (int i = 0; i < rl.getChildCount(); i++) {
                View child = rl.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                    if (child.getTag().equals("doha")) {
                        child.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                add(v);
                            }
                        });
                    }
                }
            }
            // The navigation labels sit outside the page container, so they are sized separately.
            first.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
            prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
            next.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
            last.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);

            // Restores the stored arth state on every new page, passing false, unlike the toggle
            // button.
            if (!arth) {
                pageHelper.hideArth(false);
            } else if (arth) {
                pageHelper.showArth(false);
            }

            // Focus and animate the doha requested through the intent
            if (doha != 0) {
                // Turns the verse number into a child position, with verses expected at every
                // other child: doha 3 gives 5, which matches child index 4 because i + 1 is
                // compared.
                doha = doha * 2 - 1;
                for (int i = 0; i < rl.getChildCount(); i++) {
                    View v = rl.getChildAt(i);
                    if (v instanceof TextView) {
                        if (i + 1 == doha) {
                            // Focusing the verse scrolls it into view, then a zoom plays that does
                            // not persist, since fillAfter is false.
                            rl.requestChildFocus(v, v);
                            Animation flash = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in1);
                            flash.setFillAfter(false);
                            v.startAnimation(flash);
                        }
                    }
                }
                // used up: later pages of this visit highlight nothing
                doha = 0;
            }
    }


    /**
     * Opens the store listing through whatever app handles ACTION_VIEW; if none can, the exception
     * is caught and printed, so the activity keeps running.
     */
    public void openapp1(View v) {
        try {
            Intent playstore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en"));
            startActivity(playstore);
        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }
}
