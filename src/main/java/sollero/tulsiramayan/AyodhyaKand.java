/*
 * Shows one of 49 pages, each an inflated layout, inside a scrolling container. The spinner, the
 * first, prev, next and last links and the intent extras all pick a page by setting the spinner's
 * selection, whose listener calls createpage. createpage swaps in that page's layout and records
 * crntpage. It then applies the stored text size and arth visibility to the page's TextViews,
 * wires each view tagged "doha" to add, and can scroll to and animate a requested doha. Two
 * SharedPreferences files hold the reading settings ("pref" for the arth flag, "size" for the
 * pixel text size), and bookmarking, menus, drawer navigation, colouring and arth display go to a
 * helpingclass instance that is handed each new page container.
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

/**
 * Serves as the listener for the drawer's navigation items and for the popup menu that add opens,
 * passing each item id to hc.
 */
public class AyodhyaKand extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Container of the current page's views, looked up inside each newly inflated page by
     * createpage and passed to hc through updaterl.
     */
    public LinearLayout rl;
    /**
     * Host that createpage empties and then fills with exactly one page layout.
     */
    LinearLayout main;
    View view;
    Spinner sp1;
    helpingclass hc;
    String favarth, nnn;
    public String[] apps = new String[9];
    public String[] link = new String[9];
    public String[] names = new String[9];
    public String[] names2 = new String[9];
    LayoutInflater inflater;
    /**
     * 1-based number of the page on screen, 1 to 49. Page n sits at spinner position n - 1, and
     * prev and next depend on that.
     */
    int crntpage = 1;
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX. 30 is the first-run value written to the
     * "size" file, and createpage overwrites this field with whatever that file holds.
     */
    float tsize = 30;
    int counter = 0;
    public Dialog dialogabt;
    /**
     * Copy of the "pref" file's "arth" flag, reread in createpage and flipped by the set2 button.
     */
    boolean arth = true;
    /**
     * 1-based doha number taken from the "dohe" extra. 0 means nothing to highlight, and
     * createpage resets it to 0 once used.
     */
    int doha = 0;
    Intent pageIntent;
    ScrollView scrl;

    public static int num;
    public TextView first, prev, next, last;
    public static boolean an;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayodhya_kand);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        main = (LinearLayout) findViewById(R.id.ll1);
        first = findViewById(R.id.v4);
        prev = findViewById(R.id.v5);
        next = findViewById(R.id.v6);
        last = findViewById(R.id.v7);
        scrl = findViewById(R.id.scrlv);

        // rl is assigned only in createpage, which gives hc each new container through updaterl
        // before hc colours the page or shows or hides arth.
        hc = new helpingclass(AyodhyaKand.this, rl, first, prev, next, last, getSupportFragmentManager());
//=====================================================================================================================
//                                          SPINNER
//=====================================================================================================================

        sp1 = (Spinner) findViewById(R.id.spinner1);
        sp1.setPopupBackgroundResource(R.color.f9);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 48 build pages 1 to 49, e.g. position 4 builds page 5. Position
                // 49 starts the Aranyakand activity instead of building a page here.
                if (position == 49) {
                    pageIntent = new Intent(getApplicationContext(), Aranyakand.class);
                    startActivity(pageIntent);
                } else {
                    createpage(position + 1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final Button bookmarkButton = findViewById(R.id.add_bookmark);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bookmarks the page as a whole: the last argument is 0, where add passes the
                // 1-based index of the tapped doha.
                hc.addbk(v, 2, crntpage, 0);
            }
        });

//==================================================================================================================
//                                         GETTING THE INTENT DATA
//==================================================================================================================

        Intent intent = getIntent();
        // The extras hold 1-based page numbers, hence the -1. A missing extra reads as 0 and
        // leaves the spinner's default selection alone.
        int page = intent.getIntExtra("page", 0);
        System.out.println("page=" + page);
        if (page != 0) {
            sp1.setSelection(page - 1);
        }
        int pageFromSearch = intent.getIntExtra("pageFromSearch", 0);
        // createpage consumes doha, so it has to hold this value by the time the spinner's
        // selection callback builds the page.
        doha = intent.getIntExtra("dohe", 0);
        // Applied after "page", so when both extras are present the search page is the selection
        // that stays.
        if (pageFromSearch != 0) {
            sp1.setSelection(pageFromSearch - 1);
        }
//==========================================================================================================================
//                                       SETTING HINDI ARTH TO SHARED PREFERENCES AND GETTING VALUE
//==========================================================================================================================
        //Storing value of textsize to shared preferences
        Float value = getSharedPreferences("size", Context.MODE_PRIVATE).getFloat("textsize", 0);
        System.out.println("Value of tsixe stored is " + value);
        // getFloat returns its default 0 when no size was ever saved, so 0 marks a first run. Both
        // files are then seeded with arth on and size 30, and commit writes them synchronously
        // before returning.
        if (value == 0) {
            SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("arth", true);
            prefsEditor.commit();

            SharedPreferences sizePrefs = getSharedPreferences("size", Context.MODE_PRIVATE);
            SharedPreferences.Editor sizeEditor = sizePrefs.edit();
            sizeEditor.putFloat("textsize", tsize);
            sizeEditor.commit();

        }

        final Button arthButton = findViewById(R.id.set2);
        arthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
                // Reads the stored flag instead of the field, flips it and saves it, so the choice
                // carries over to later pages and launches. hc is told true here and false from
                // createpage.
                arth = sp.getBoolean("arth", false);
                arth = !arth;
                SharedPreferences.Editor edt = sp.edit();
                edt.putBoolean("arth", arth);
                edt.commit();
                if (arth) {
                    hc.showArth(true);
                    an = false;
                } else {
                    hc.hideArth(true);
                    an = false;
                }


            }
        });

        // The Firebase client library needs its Android context before any Firebase object is
        // created, so this is set ahead of hc.getlist().
        Firebase.setAndroidContext(this);
        hc.getlist();
//==================================================================================================================================
//                                             NAVIGATION DRAWER SETUP
//==================================================================================================================================
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer, and syncState makes the icon match
        // whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top first, because the new page is inflated into the same
                // ScrollView. Position 0 is page 1.
                scrl.smoothScrollTo(0, 0);
                sp1.setSelection(0);
            }
        });

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrl.smoothScrollTo(0, 0);
                // Position 48 is page 49, the last page this activity builds.
                sp1.setSelection(48);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous page n - 1 sits at position n - 2. With crntpage 5, selection 3
                // calls createpage(4). On page 1 only a toast appears.
                if (crntpage != 1) {
                    scrl.smoothScrollTo(0, 0);
                    sp1.setSelection(crntpage - 2);
                } else {
                    Toast.makeText(AyodhyaKand.this, getResources().getString(R.string.alfrst_b), Toast.LENGTH_SHORT).show();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page n is at position n - 1, so position crntpage is the next page. With
                // crntpage 5, selection 5 calls createpage(6). On page 49 only a toast appears.
                if (crntpage != 49) {
                    scrl.smoothScrollTo(0, 0);
                    sp1.setSelection(crntpage);
                } else {
                    Toast.makeText(AyodhyaKand.this, getResources().getString(R.string.allast_b), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called when a doha view is tapped. It works out that doha's 1-based index on the page, hands
     * it to hc.add with the page number, then opens the popup menu whose choices come back through
     * onMenuItemClick.
     */
    public void add(View v) {

        int dohawala = 0;

        // Counts doha-tagged TextViews in order until one has the same text as the tapped view. If
        // the third doha matches, dohawala is 3. With duplicate texts the first match wins, and
        // with no match the count of all doha views remains.
        for (int i = 0; i < rl.getChildCount(); i++) {

            View child = rl.getChildAt(i);
            if (child instanceof TextView) {
                if (child.getTag().equals("doha")) {
                    dohawala++;
                    if (((TextView) v).getText().equals(((TextView) child).getText())) {
                        break;
                    }
                }
            }
        }
        // hc.add is called before the popup opens, so hc already holds the tapped view, page and
        // index when menuclick runs.
        hc.add(v, 2, crntpage, dohawala);
        PopupMenu pp = new PopupMenu(AyodhyaKand.this, v);
        pp.setOnMenuItemClickListener(AyodhyaKand.this);
        pp.inflate(R.menu.popup_menu);
        pp.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Every popup item goes to hc by id, and returning true marks the click as handled.
        hc.menuclick(id);

        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the activity when the drawer is
        // already shut.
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
        // Returns super's result, so the item does not count as handled here even after
        // hc.optionsclick has acted on it.
        hc.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // hc acts on the chosen item, then the drawer is closed whatever the item was.
        hc.navigate(id);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //=====================================================================================================================
//                                        CREATING PAGE
//=====================================================================================================================

    public void createpage(int nmbr) {
        System.out.println("Inside createpage, " + "Value received for nmbr is-" + nmbr);
        // Clearing first keeps a single page in main. Page n inflates layout cnt(n + 58): page 1
        // gives cnt59 and page 49 gives cnt107. A number outside 1 to 49 matches no case, leaving
        // main empty and crntpage unchanged.
        main.removeAllViews();
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setTitle("");

        switch (nmbr) {

            case 1:
                view = inflater.inflate(R.layout.cnt59, main, false);
                main.addView(view);
                // Each case records its own number in crntpage. prev, next, the bookmark button
                // and add all read it afterwards.
                crntpage = 1;
                break;
            case 2:
                view = inflater.inflate(R.layout.cnt60, main, false);
                main.addView(view);
                crntpage = 2;
                break;
            case 3:
                view = inflater.inflate(R.layout.cnt61, main, false);
                main.addView(view);
                crntpage = 3;
                break;
            case 4:
                view = inflater.inflate(R.layout.cnt62, main, false);
                main.addView(view);
                crntpage = 4;
                break;
            case 5:

                view = inflater.inflate(R.layout.cnt63, main, false);
                main.addView(view);
                crntpage = 5;
                break;
            case 6:

                view = inflater.inflate(R.layout.cnt64, main, false);
                main.addView(view);
                crntpage = 6;
                break;
            case 7:

                view = inflater.inflate(R.layout.cnt65, main, false);
                main.addView(view);
                crntpage = 7;
                break;
            case 8:

                view = inflater.inflate(R.layout.cnt66, main, false);
                main.addView(view);
                crntpage = 8;
                break;
            case 9:

                view = inflater.inflate(R.layout.cnt67, main, false);
                main.addView(view);
                crntpage = 9;
                break;
            case 10:

                view = inflater.inflate(R.layout.cnt68, main, false);
                main.addView(view);
                crntpage = 10;
                break;
            case 11:

                view = inflater.inflate(R.layout.cnt69, main, false);
                main.addView(view);
                crntpage = 11;
                break;
            case 12:

                view = inflater.inflate(R.layout.cnt70, main, false);
                main.addView(view);
                crntpage = 12;
                break;
            case 13:

                view = inflater.inflate(R.layout.cnt71, main, false);
                main.addView(view);
                crntpage = 13;
                break;
            case 14:

                view = inflater.inflate(R.layout.cnt72, main, false);
                main.addView(view);
                crntpage = 14;
                break;
            case 15:

                view = inflater.inflate(R.layout.cnt73, main, false);
                main.addView(view);
                crntpage = 15;
                break;
            case 16:

                view = inflater.inflate(R.layout.cnt74, main, false);
                main.addView(view);
                crntpage = 16;
                break;
            case 17:

                view = inflater.inflate(R.layout.cnt75, main, false);
                main.addView(view);
                crntpage = 17;
                break;
            case 18:

                view = inflater.inflate(R.layout.cnt76, main, false);
                main.addView(view);
                crntpage = 18;
                break;
            case 19:
                view = inflater.inflate(R.layout.cnt77, main, false);
                main.addView(view);
                crntpage = 19;
                break;
            case 20:

                view = inflater.inflate(R.layout.cnt78, main, false);
                main.addView(view);
                crntpage = 20;
                break;
            case 21:

                view = inflater.inflate(R.layout.cnt79, main, false);
                main.addView(view);
                crntpage = 21;
                break;
            case 22:

                view = inflater.inflate(R.layout.cnt80, main, false);
                main.addView(view);
                crntpage = 22;
                break;
            case 23:

                view = inflater.inflate(R.layout.cnt81, main, false);
                main.addView(view);
                crntpage = 23;
                break;
            case 24:

                view = inflater.inflate(R.layout.cnt82, main, false);
                main.addView(view);
                crntpage = 24;
                break;
            case 25:

                view = inflater.inflate(R.layout.cnt83, main, false);
                main.addView(view);
                crntpage = 25;
                break;
            case 26:

                view = inflater.inflate(R.layout.cnt84, main, false);
                main.addView(view);
                crntpage = 26;
                break;
            case 27:

                view = inflater.inflate(R.layout.cnt85, main, false);
                main.addView(view);
                crntpage = 27;
                break;
            case 28:

                view = inflater.inflate(R.layout.cnt86, main, false);
                main.addView(view);
                crntpage = 28;
                break;
            case 29:

                view = inflater.inflate(R.layout.cnt87, main, false);
                main.addView(view);
                crntpage = 29;
                break;
            case 30:

                view = inflater.inflate(R.layout.cnt88, main, false);
                main.addView(view);
                crntpage = 30;
                break;
            case 31:

                view = inflater.inflate(R.layout.cnt89, main, false);
                main.addView(view);
                crntpage = 31;
                break;
            case 32:

                view = inflater.inflate(R.layout.cnt90, main, false);
                main.addView(view);
                crntpage = 32;
                break;
            case 33:

                view = inflater.inflate(R.layout.cnt91, main, false);
                main.addView(view);
                crntpage = 33;
                break;
            case 34:
                view = inflater.inflate(R.layout.cnt92, main, false);
                main.addView(view);
                crntpage = 34;
                break;

            case 35:
                view = inflater.inflate(R.layout.cnt93, main, false);
                main.addView(view);
                crntpage = 35;
                break;

            case 36:

                view = inflater.inflate(R.layout.cnt94, main, false);
                main.addView(view);
                crntpage = 36;
                break;
            case 37:

                view = inflater.inflate(R.layout.cnt95, main, false);
                main.addView(view);
                crntpage = 37;
                break;
            case 38:

                view = inflater.inflate(R.layout.cnt96, main, false);
                main.addView(view);
                crntpage = 38;
                break;
            case 39:
                view = inflater.inflate(R.layout.cnt97, main, false);
                main.addView(view);
                crntpage = 39;
                break;
            case 40:
                view = inflater.inflate(R.layout.cnt98, main, false);
                main.addView(view);
                crntpage = 40;
                break;
            case 41:
                view = inflater.inflate(R.layout.cnt99, main, false);
                main.addView(view);
                crntpage = 41;
                break;
            case 42:
                view = inflater.inflate(R.layout.cnt100, main, false);
                main.addView(view);
                crntpage = 42;
                break;
            case 43:
                view = inflater.inflate(R.layout.cnt101, main, false);
                main.addView(view);
                crntpage = 43;
                break;
            case 44:
                view = inflater.inflate(R.layout.cnt102, main, false);
                main.addView(view);
                crntpage = 44;
                break;
            case 45:
                view = inflater.inflate(R.layout.cnt103, main, false);
                main.addView(view);
                crntpage = 45;
                break;
            case 46:
                view = inflater.inflate(R.layout.cnt104, main, false);
                main.addView(view);
                crntpage = 46;
                break;
            case 47:
                view = inflater.inflate(R.layout.cnt105, main, false);
                main.addView(view);
                crntpage = 47;
                break;
            case 48:
                view = inflater.inflate(R.layout.cnt106, main, false);
                main.addView(view);
                crntpage = 48;
                break;
            case 49:
                view = inflater.inflate(R.layout.cnt107, main, false);
                main.addView(view);
                crntpage = 49;
                break;


        }

        sp1 = (Spinner) findViewById(R.id.spinner1);
        sp1.setPopupBackgroundResource(R.color.f9);


        // rel1 is looked up after inflation because every page layout brings its own container.
        // That container must reach hc before applyColor and the arth calls below.
        rl = (LinearLayout) findViewById(R.id.rel1);
        hc.updaterl(rl);
        hc.applyColor();

        SharedPreferences sizePrefs = getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);

        // getting value of tsize stored in shared preferences
        Map<String, ?> keys = sizePrefs.getAll();
        // Takes the text size from whatever the "size" file holds. The code writes only "textsize"
        // there, so the loop sees one entry. An empty file leaves tsize at its previous value, and
        // a value that is not a number makes parseFloat throw.
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            tsize = Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - " + tsize);
        }

        // Defaults to false if "pref" has no flag, though onCreate seeds it to true on first run.
        arth = prefs.getBoolean("arth", false);

        // Every TextView on the page gets the pixel size, but only those tagged "doha" get the tap
        // handler that calls add.
        for (int i = 0; i < rl.getChildCount(); i++) {
            final View v = rl.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                final TextView dh = (TextView) v;
                if (dh.getTag().equals("doha")) {
                    dh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            add(v);
                        }
                    });
                }
            }

        }
        // The navigation links use the same pixel size, so their text scales together with the
        // page text.
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        last.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);

        // Passes false to hc, where the set2 button passes true for the same calls.
        if (!arth) {
            hc.hideArth(false);
        } else if (arth) {
            hc.showArth(false);
        }


        // scroll to and animate the requested doha
        System.out.println("dohasss=" + doha);
        if (doha != 0) {
            // Converts the doha number to a child position: child i matches when i + 1 equals 2k -
            // 1, so doha k is child 2k - 2. For example doha 3 becomes 5 and matches child index
            // 4. A child that is not a TextView is never highlighted.
            doha = doha * 2 - 1;
            System.out.println("Value of doha is-" + doha);
            for (int i = 0; i < rl.getChildCount(); i++) {
                View child = rl.getChildAt(i);
                if (child instanceof TextView) {
                    System.out.println("Value of i is-" + i);
                    if (i + 1 == doha) {
                        System.out.println("IIIInside");
                        // Asking the container to bring the child into focus scrolls it into view,
                        // and the zoom animation then marks it.
                        rl.requestChildFocus(child, child);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in1);
                        // With fillAfter false the view goes back to its normal look once the
                        // animation ends.
                        animation.setFillAfter(false);
                        child.startAnimation(animation);
                    }
                }
            }
            // used up: later pages of this visit highlight nothing
            doha = 0;
        }

    }


    /**
     * Opens a store web address with ACTION_VIEW. If starting the activity throws, for example
     * when no app can handle the intent, the exception is caught and only printed.
     */
    public void openapp1(View v) {
        try {
            Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en"));
            startActivity(rate);
        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }

}
