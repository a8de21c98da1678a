/*
 * Shows one of 36 text pages of a single kand, chosen through a spinner whose positions 0 to 35
 * stand for pages 1 to 36 and whose position 36 opens UttarKand. The intent extras and the first,
 * previous, next and last links all call setSelection, and the spinner's listener then calls
 * createpage. createpage swaps the page layout into main, records crntpage and hands the page's
 * container rl to the shared helpingclass. It then applies the stored text size and meaning
 * visibility, wires doha taps to add, and may pulse one doha the caller asked for. The preference
 * files "size" and "pref" keep the text size and the arth flag across pages and visits.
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

public class Lankakand extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener {

    View view;
    ScrollView scrollView;
    helpingclass helper;
    Spinner pageSpinner;
    LinearLayout main;
    LayoutInflater inflater;
    public String[] apps = new String[9];
    public String[] link = new String[9];
    public String[] names = new String[9];
    public String[] names2 = new String[9];
    /**
     * Page now shown, 1 to 36. prev and next work out spinner positions from it, and bookmarks and
     * doha taps pass it to the helper.
     */
    int crntpage = 1;
    /**
     * Text size in pixels. 30 is the first-run default written to preferences, and createpage
     * replaces it with the stored value.
     */
    float tsize = 30;
    int count = 0;
    /**
     * Copy of the "pref" flag that decides whether the helper shows or hides the arth lines. It is
     * read again from preferences before each use.
     */
    boolean arth = true;
    Intent launchIntent;
    String pendingText;
    /**
     * 1-based doha number from the "dohe" extra, where zero means nothing to highlight. createpage
     * turns it into a child position and then sets it back to zero.
     */
    int doha = 0;
    String favarth;
    public static boolean an;
    public Dialog dialogabt;
    public TextView first;
    public TextView prev;
    public TextView next;
    public TextView last;
    public static int num;
    /**
     * Container of the current page's lines, found again by createpage after each inflate. It is
     * null until the first page is built.
     */
    public LinearLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lankakand);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        main = findViewById(R.id.ll1);
        first = findViewById(R.id.v4);
        prev = findViewById(R.id.v5);
        next = findViewById(R.id.v6);
        last = findViewById(R.id.v7);
        scrollView = findViewById(R.id.scrlv);
        // rl is still null at this point. createpage hands each new page container to the helper
        // through updaterl.
        helper=new helpingclass(this,rl,first,prev,next,last,getSupportFragmentManager());

        pageSpinner = findViewById(R.id.spinner1);
        pageSpinner.setPopupBackgroundResource(R.color.f9);
        // Position p builds page p+1, so position 0 is page 1 and position 35 is page 36.
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // the entry after the last page opens the next kand
                if (position == 36) {
                    launchIntent = new Intent(getApplicationContext(), UttarKand.class);
                    startActivity(launchIntent);

                }
                else {
                    createpage(position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            } });

        Button bookmarkButton = findViewById(R.id.add_bookmark);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Bookmarks the page as a whole: the current page is passed with 0 in the last
                // slot, whereas add passes the tapped doha's count there.
                helper.addbk(v,6,crntpage,0);

            }
        });

        Intent intent = getIntent();
        // The page extra defaults to 1, which gives position 0. A caller that passes 0 skips this
        // selection.
        int page = intent.getIntExtra("page", 1);
        System.out.println("page=" + page);
        if (page != 0) {
            pageSpinner.setSelection(page - 1);
        }
        // A nonzero pageFromSearch is selected after page, so it wins when both are given.
        int pageFromSearch = intent.getIntExtra("pageFromSearch", 0);
        // doha is kept in a field because createpage, reached through the spinner listener, reads
        // it there and then resets it.
        doha = intent.getIntExtra("dohe", 0);
        if (pageFromSearch != 0) {
            pageSpinner.setSelection(pageFromSearch - 1);
        }

        SharedPreferences prefs = getSharedPreferences("size", MODE_PRIVATE);
        // A stored size of 0, which is also the default when the key is missing, marks a first
        // run. In that case the meaning flag is switched on and the field default of 30 is saved.
        // commit writes synchronously before the code continues.
        float check = prefs.getFloat("textsize", 0);
        System.out.println("Value of tsixe stored is " + check);
        if (check == 0) {
            SharedPreferences.Editor editor0 = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            editor0.putBoolean("arth", true);
            editor0.commit();

            SharedPreferences.Editor editor = getSharedPreferences("size", Context.MODE_PRIVATE).edit();
            editor.putFloat("textsize", tsize);
            editor.commit();
        }

        Button arthButton = findViewById(R.id.set2);
        arthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Reads the stored flag rather than the field, with false as the default, flips it
                // and stores it back, so the choice carries over to later pages and visits.
                SharedPreferences arthPrefs = getSharedPreferences("pref", MODE_PRIVATE);
                arth = arthPrefs.getBoolean("arth", false);
                arth = !arth;

                SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("arth", arth);
                editor.commit();
                // Called with true here, while createpage calls the same helper methods with false
                // when it builds a page.
                if (arth) {
                    helper.showArth(true);
                    an = false;
                } else {
                    helper.hideArth(true);
                    an = false;
                }
            }
        });


        // The legacy Firebase client gets its context before helper.getlist runs.
        Firebase.setAndroidContext(this);
        helper.getlist();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu button to the drawer, and syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                // Position 0 is page 1, and the spinner listener builds it.
                pageSpinner.setSelection(0);
            }
        });

        last.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                // Position 35 is page 36, the last page; position 36 would instead open UttarKand.
                pageSpinner.setSelection(35);

            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (crntpage != 1) {
                    scrollView.smoothScrollTo(0, 0);
                    // Position crntpage-2 is the previous page. On page 5 this selects position 3,
                    // which builds page 4.
                    pageSpinner.setSelection(crntpage - 1 - 1);
                } else {
                    Toast.makeText(Lankakand.this, Lankakand.this.getResources().getString(R.string.alfrst_b), Toast.LENGTH_SHORT).show();
                }

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (crntpage != 36) {
                    scrollView.smoothScrollTo(0, 0);
                    // Position crntpage is the next page: on page 5 it selects position 5, which
                    // builds page 6. Page 36 stops here with a message instead of moving on to
                    // UttarKand.
                    pageSpinner.setSelection(crntpage);
                } else {
                    Toast.makeText(Lankakand.this, Lankakand.this.getResources().getString(R.string.allast_b), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Handles a tap on a doha line. It finds the line's 1-based number among the doha lines,
     * passes that number and the page to the helper, and opens a popup menu anchored on the tapped
     * line.
     */
    public void add(View view) {
        // count the doha lines up to and including the tapped one
        int dohecount = 0;
        // getTag() is called on every TextView child, so each one must carry a tag. Lines are
        // matched by text, so of two identical doha lines the first is counted. If nothing
        // matches, dohecount ends as the total number of doha lines.
        for (int i = 0; i < rl.getChildCount(); i++) {
            View v = rl.getChildAt(i);
            if (v instanceof TextView && v.getTag().equals("doha")) {
                dohecount++;
                // Example: with doha lines A, B and C and a tap on B, the loop counts A, then B,
                // and stops with dohecount 2.
                if (((TextView) view).getText().equals(((TextView) v).getText())) {
                    break;
                }
            }
        }
        helper.add(view,6,crntpage,dohecount);

        // The popup's item clicks come back through onMenuItemClick, which passes them to
        // helper.menuclick.
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        helper.menuclick(id);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and it leaves the activity only when the drawer is
        // already closed.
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
        // The helper acts on the item, and then the base method's result is returned rather than
        // marking the item as handled here.
        helper.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        helper.navigate(id);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Builds page nmbr, valid from 1 to 36, in place of the current one. Page n inflates layout
     * cnt(154+n), so page 1 is cnt155 and page 36 is cnt190. Any other number leaves main empty
     * and crntpage unchanged, and the steps after the switch then run on whatever rel1 is found.
     */
    public void createpage(int nmbr) {
        System.out.println("Inside createpage, Value received for nmbr is-" + nmbr);
        // Clears the previous page so that main holds only the page built below.
        main.removeAllViews();

        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setTitle("");

        switch (nmbr) {
            case 1:
                view = inflater.inflate(R.layout.cnt155, main, false);
                main.addView(view);
                crntpage = 1;
                break;
            case 2:
                view = inflater.inflate(R.layout.cnt156, main, false);
                main.addView(view);
                crntpage = 2;
                break;
            case 3:
                view = inflater.inflate(R.layout.cnt157, main, false);
                main.addView(view);
                crntpage = 3;
                break;
            case 4:
                view = inflater.inflate(R.layout.cnt158, main, false);
                main.addView(view);
                crntpage = 4;
                break;
            case 5:
                view = inflater.inflate(R.layout.cnt159, main, false);
                main.addView(view);
                crntpage = 5;
                break;
            case 6:
                view = inflater.inflate(R.layout.cnt160, main, false);
                main.addView(view);
                crntpage = 6;
                break;
            case 7:
                view = inflater.inflate(R.layout.cnt161, main, false);
                main.addView(view);
                crntpage = 7;
                break;
            case 8:
                view = inflater.inflate(R.layout.cnt162, main, false);
                main.addView(view);
                crntpage = 8;
                break;
            case 9:
                view = inflater.inflate(R.layout.cnt163, main, false);
                main.addView(view);
                crntpage = 9;
                break;
            case 10:
                view = inflater.inflate(R.layout.cnt164, main, false);
                main.addView(view);
                crntpage = 10;
                break;
            case 11:
                view = inflater.inflate(R.layout.cnt165, main, false);
                main.addView(view);
                crntpage = 11;
                break;
            case 12:
                view = inflater.inflate(R.layout.cnt166, main, false);
                main.addView(view);
                crntpage = 12;
                break;
            case 13:
                view = inflater.inflate(R.layout.cnt167, main, false);
                main.addView(view);
                crntpage = 13;
                break;
            case 14:
                view = inflater.inflate(R.layout.cnt168, main, false);
                main.addView(view);
                crntpage = 14;
                break;
            case 15:
                view = inflater.inflate(R.layout.cnt169, main, false);
                main.addView(view);
                crntpage = 15;
                break;
            case 16:
                view = inflater.inflate(R.layout.cnt170, main, false);
                main.addView(view);
                crntpage = 16;
                break;
            case 17:
                view = inflater.inflate(R.layout.cnt171, main, false);
                main.addView(view);
                crntpage = 17;
                break;
            case 18:
                view = inflater.inflate(R.layout.cnt172, main, false);
                main.addView(view);
                crntpage = 18;
                break;
            case 19:
                view = inflater.inflate(R.layout.cnt173, main, false);
                main.addView(view);
                crntpage = 19;
                break;
            case 20:
                view = inflater.inflate(R.layout.cnt174, main, false);
                main.addView(view);
                crntpage = 20;
                break;
            case 21:
                view = inflater.inflate(R.layout.cnt175, main, false);
                main.addView(view);
                crntpage = 21;
                break;
            case 22:
                view = inflater.inflate(R.layout.cnt176, main, false);
                main.addView(view);
                crntpage = 22;
                break;
            case 23:
                view = inflater.inflate(R.layout.cnt177, main, false);
                main.addView(view);
                crntpage = 23;
                break;
            case 24:
                view = inflater.inflate(R.layout.cnt178, main, false);
                main.addView(view);
                crntpage = 24;
                break;
            case 25:
                view = inflater.inflate(R.layout.cnt179, main, false);
                main.addView(view);
                crntpage = 25;
                break;
            case 26:
                view = inflater.inflate(R.layout.cnt180, main, false);
                main.addView(view);
                crntpage = 26;
                break;
            case 27:
                view = inflater.inflate(R.layout.cnt181, main, false);
                main.addView(view);
                crntpage = 27;
                break;
            case 28:
                view = inflater.inflate(R.layout.cnt182, main, false);
                main.addView(view);
                crntpage = 28;
                break;
            case 29:
                view = inflater.inflate(R.layout.cnt183, main, false);
                main.addView(view);
                crntpage = 29;
                break;
            case 30:
                view = inflater.inflate(R.layout.cnt184, main, false);
                main.addView(view);
                crntpage = 30;
                break;
            case 31:
                view = inflater.inflate(R.layout.cnt185, main, false);
                main.addView(view);
                crntpage = 31;
                break;
            case 32:
                view = inflater.inflate(R.layout.cnt186, main, false);
                main.addView(view);
                crntpage = 32;
                break;
            case 33:
                view = inflater.inflate(R.layout.cnt187, main, false);
                main.addView(view);
                crntpage = 33;
                break;
            case 34:
                view = inflater.inflate(R.layout.cnt188, main, false);
                main.addView(view);
                crntpage = 34;
                break;
            case 35:
                view = inflater.inflate(R.layout.cnt189, main, false);
                main.addView(view);
                crntpage = 35;
                break;
            case 36:
                view = inflater.inflate(R.layout.cnt190, main, false);
                main.addView(view);
                crntpage = 36;
                break;

        }
        pageSpinner = (Spinner) findViewById(R.id.spinner1);
        pageSpinner.setPopupBackgroundResource(R.color.f9);

        // rel1 comes from the page layout just added, so rl now holds this page's lines. The
        // helper gets the new container before applyColor runs.
        rl = findViewById(R.id.rel1);
        helper.updaterl(rl);
        helper.applyColor();
        SharedPreferences prefs = getSharedPreferences("size", MODE_PRIVATE);
        SharedPreferences arthPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        Map<String, ?> retrieved = prefs.getAll();

        // Every entry in the "size" file is parsed as a float, and the last one wins. As written
        // in this class the file holds only textsize, so that value is used.
        for (Map.Entry<String, ?> entry : retrieved.entrySet()) {
            tsize = Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - " + tsize);
        }
        arth = arthPrefs.getBoolean("arth", false);

        // Each TextView on the page gets the text size in pixels. Doha lines also get a click
        // listener that leads to add.
        for (int i = 0; i < rl.getChildCount(); i++) {
            View v = rl.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                if (v.getTag().equals("doha")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            add(v);
                        }
                    });
                }
            }
        }
        // The four navigation links use the same size as the page text.
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        last.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);

        // The flag defaults to false here, but a first run has already stored true, so meanings
        // start out shown.
        if (!arth) {
            helper.hideArth(false);
        } else {
            if (arth) {
                helper.showArth(false);
            }
        }
        // highlight the doha requested by the caller
        if (doha != 0) {
            // Doha n maps to the child at 1-based position 2n-1, which is index 2n-2. For example,
            // doha 3 becomes 5, and the child at index 4 is picked. If the child at that spot is
            // not a TextView, nothing is highlighted.
            doha = doha * 2 - 1;
            for (int i = 0; i < rl.getChildCount(); i++) {
                View v = rl.getChildAt(i);
                if (v instanceof TextView) {
                    if (i + 1 == doha) {
                        // Focus is requested for the chosen line and zoom_in1 plays once on it.
                        // With setFillAfter(false), the animation's final transform is dropped
                        // when it ends.
                        rl.requestChildFocus(v, v);
                        Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in1);
                        pulse.setFillAfter(false);
                        v.startAnimation(pulse);
                    }
                }
            }
            // used up: later pages of this visit highlight nothing
            doha = 0;
        }

    }
}
