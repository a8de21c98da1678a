/*
 * Shows one section of nineteen pages. A spinner's selection calls createpage with index + 1,
 * which inflates that page's layout into the container, records crntpage and rl, applies the saved
 * text size and the saved "arth" visibility, and makes each doha-tagged TextView call add(). The
 * first/prev/next/last controls only move the spinner, so every page change goes through the
 * selection listener. Preferences "size"/"textsize" and "pref"/"arth" persist the settings;
 * bookmarks, menus and colours go to helpingclass along with section number 5. A doha number from
 * a Search intent is animated once and then cleared.
 */
package sollero.tulsiramayan;

import android.app.Activity;
import android.app.Dialog;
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

public class Sunderkand extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener
{
    ScrollView scrollView;
    Intent launchIntent;
    String pendingText;
    String favarth;

    Spinner pageSpinner;
    LinearLayout pageContainer;
    LayoutInflater inflater;
    View pageView;
    /**
     * Receives this activity's views and section number 5 for bookmark, menu, navigation and
     * colour calls.
     */
    helpingclass helper;
    public Dialog dialogabt;
    public String[] apps = new String[9];
    public String[] link = new String[9];
    public String[] names = new String[9];
    public String[] names2 = new String[9];

    /**
     * One-based number of the page shown; spinner index is always crntpage - 1.
     */
    int crntpage = 1;
    /**
     * Text size in pixels: 30 is written to preferences on first run, and createpage replaces it
     * with the stored value.
     */
    float tsize = 30;
    int counter = 0;
    boolean arth=true;
    public static boolean an;
    /**
     * One-based doha number from a Search intent; createpage turns it into a child index, animates
     * that child, then resets it to 0.
     */
    int doha = 0;

    public TextView first;
    public TextView last;
    public TextView prev;
    public TextView next;
    public static int num;
    /**
     * Layout holding the current page's verse views; createpage reassigns it for each new page.
     */
    public LinearLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunderkand);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pageContainer = (LinearLayout) findViewById(R.id.ll1);
        first = (TextView) findViewById(R.id.v4);
        prev = (TextView) findViewById(R.id.v5);
        next = (TextView) findViewById(R.id.v6);
        last = (TextView) findViewById(R.id.v7);
        scrollView = (ScrollView) findViewById(R.id.scrlv);


        // rl is still null at this point; createpage passes each page's real layout over through
        // helper.updaterl.
        helper = new helpingclass(Sunderkand.this,rl,first,prev,next,last,getSupportFragmentManager());

        pageSpinner = (Spinner) findViewById(R.id.spinner1);
        pageSpinner.setPopupBackgroundResource(R.color.f9);
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Index 19 is one past the nineteen pages (0 to 18), so choosing it leaves for
                // Lankakand instead of building a page.
                if (i == 19) {
                    launchIntent = new Intent(getApplicationContext(),Lankakand.class);
                    startActivity(launchIntent);
                    return;
                }
                // Spinner index 0 builds page 1, and so on.
                createpage(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        Button addbk = (Button) findViewById(R.id.add_bookmark);
        addbk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmarks the whole current page: section 5, crntpage, doha 0.
                helper.addbk(view,5,crntpage,0);
            }
        });

        Intent intent = getIntent();
        int page = intent.getIntExtra("page", 1);
        System.out.println("page=" + page);
        // The "page" extra defaults to 1, selecting index 0; an explicit 0 leaves the spinner's
        // own selection.
        if (page != 0) {
            pageSpinner.setSelection(page - 1);
        }

        int pageFromSearch = intent.getIntExtra("pageFromSearch",0);
        doha = intent.getIntExtra("dohe",0);
        // When set, this overrides the "page" selection above; doha is read here, for createpage
        // to use when that page is built.
        if(pageFromSearch!=0)
		{
			pageSpinner.setSelection(pageFromSearch -1);
		}

        SharedPreferences fonts = getSharedPreferences("size", MODE_PRIVATE);
        Float size = fonts.getFloat("textsize",0);			//fetch textsize from shared preferences
        System.out.println("Value of tsixe stored is "+size);
        // A stored size of 0 means nothing was saved yet, so defaults are written: meanings shown
        // ("arth" true) and text size 30.
        if(size==0)
        {
            SharedPreferences sharedPreferences = getSharedPreferences("pref",MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("arth",true);
            editor.commit();

            fonts = getSharedPreferences("size",MODE_PRIVATE);
            SharedPreferences.Editor editor1 = fonts.edit();
            editor1.putFloat("textsize",tsize);
            editor1.commit();
        }

        Button set2 = (Button) findViewById(R.id.set2);
        set2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences("pref",MODE_PRIVATE);
                arth = sharedPreferences.getBoolean("arth",false);
                // Flips the stored flag and saves it, so every later page uses it; the true
                // argument passed to helper differs from createpage's false.
                arth = !arth;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("arth",arth);
                editor.commit();
                if(arth)
                {
                    helper.showArth(true);
                    an = false;
                }
                else
                {
                    helper.hideArth(true);
                    an = false;
                }
            }
        });

        // Firebase needs the Android context before any Firebase client is used, so this comes
        // before helper.getlist().
        Firebase.setAndroidContext(this);
        helper.getlist();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                scrollView.smoothScrollTo(0,0);
                pageSpinner.setSelection(0);

            }
        });

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                scrollView.smoothScrollTo(0,0);
                // Index 18 is page 19, the last page.
                pageSpinner.setSelection(18);

            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // On page 1 only a toast shows; otherwise index crntpage - 2 is the previous page,
                // e.g. page 5 selects index 3, building page 4.
                if(crntpage==1)
                {
                    Toast.makeText(Sunderkand.this,getResources().getString(R.string.alfrst_b),Toast.LENGTH_SHORT).show();
                }
                else {
                    scrollView.smoothScrollTo(0,0);
                    pageSpinner.setSelection(crntpage - 2);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // On page 19 only a toast shows; otherwise index crntpage is the next page, e.g.
                // page 5 selects index 5, building page 6.
                if(crntpage==19)
                {
                    Toast.makeText(Sunderkand.this,getResources().getString(R.string.allast_b),Toast.LENGTH_SHORT).show();
                }
                else {
                    scrollView.smoothScrollTo(0,0);
                    pageSpinner.setSelection(crntpage);
                }
            }
        });
    }


    public void add(View view)
    {
        //called when a doha is tapped; counts its position among the dohas on the page
        int dohecount = 0;
        // Counts doha-tagged TextViews up to and including the first whose text equals the tapped
        // view's text, so the third doha gives 3; with no match the total is used.
        for (int i = 0; i < rl.getChildCount(); i++)
        {
            View v = rl.getChildAt(i);
            if (v instanceof TextView && v.getTag().equals("doha"))
            {
                dohecount++;
                TextView myView = (TextView) view;
                TextView tv = (TextView) v;
                if (myView.getText().equals(tv.getText()))
                {
                    break;
                }
            }
        }

        // Records the tapped doha for section 5 on the current page before the popup appears.
        helper.add(view, 5,crntpage,dohecount);

        // The popup's choices come back through onMenuItemClick and go to helper.menuclick.
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.show();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        int id =item.getItemId();
        helper.menuclick(id);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open drawer and leaves the activity only when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Helper acts on the item id, then the superclass still gets the event.
        helper.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The drawer is closed whatever item the helper handled.
        helper.navigate(id);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void createpage(int nmbr)
    {
        System.out.println("Inside createpage, Value received for nmbr is-"+nmbr);
        // Clearing first makes the container hold exactly one page at a time.
        pageContainer.removeAllViews();

        inflater = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        setTitle("");
        // Pages 1 to 19 map in order onto layouts cnt136 to cnt154; any other number inflates
        // nothing, leaving the container empty and crntpage unchanged.
        switch (nmbr)
        {
            case 1:
                pageView = inflater.inflate(R.layout.cnt136, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 1;
                break;

            case 2:
                pageView = inflater.inflate(R.layout.cnt137, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 2;
                break;

            case 3:
                pageView = inflater.inflate(R.layout.cnt138, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 3;
                break;

            case 4:
                pageView = inflater.inflate(R.layout.cnt139, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 4;
                break;

            case 5:
                pageView = inflater.inflate(R.layout.cnt140, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 5;
                break;

            case 6:
                pageView = inflater.inflate(R.layout.cnt141, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 6;
                break;

            case 7:
                pageView = inflater.inflate(R.layout.cnt142, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 7;
                break;

            case 8:
                pageView = inflater.inflate(R.layout.cnt143, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 8;
                break;

            case 9:
                pageView = inflater.inflate(R.layout.cnt144, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 9;
                break;

            case 10:
                pageView = inflater.inflate(R.layout.cnt145, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 10;
                break;

            case 11:
                pageView = inflater.inflate(R.layout.cnt146, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 11;
                break;

            case 12:
                pageView = inflater.inflate(R.layout.cnt147, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 12;
                break;

            case 13:
                pageView = inflater.inflate(R.layout.cnt148, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 13;
                break;

            case 14:
                pageView = inflater.inflate(R.layout.cnt149, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 14;
                break;

            case 15:
                pageView = inflater.inflate(R.layout.cnt150, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 15;
                break;

            case 16:
                pageView = inflater.inflate(R.layout.cnt151, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 16;
                break;

            case 17:
                pageView = inflater.inflate(R.layout.cnt152, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 17;
                break;

            case 18:
                pageView = inflater.inflate(R.layout.cnt153, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 18;
                break;

            case 19:
                pageView = inflater.inflate(R.layout.cnt154, pageContainer, false);
                pageContainer.addView(pageView);
                crntpage = 19;
                break;
        }

        pageSpinner = (Spinner) findViewById(R.id.spinner1);
        pageSpinner.setPopupBackgroundResource(R.color.f9);

        // Looked up after the new page is added and the old one removed, so it finds the current
        // page's layout, which the helper then receives.
        rl = (LinearLayout) findViewById(R.id.rel1);
        helper.updaterl(rl);
        helper.applyColor();

        SharedPreferences fonts = getSharedPreferences("size",MODE_PRIVATE);		//retrieving the textsize
        SharedPreferences sharedPreferences = getSharedPreferences("pref",MODE_PRIVATE);

        // Each entry's value is parsed as a float and the last one read wins; with only "textsize"
        // stored, that is the saved size.
        for (Map.Entry<String, ?> entry : fonts.getAll().entrySet()) {
            tsize = Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - "+tsize);
        }

        arth = sharedPreferences.getBoolean("arth",false);

        for (int i = 0; i < rl.getChildCount(); i++) {
            View v = rl.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                // Only doha-tagged views get the tap handler that counts them and opens the popup.
                if (tv.getTag().equals("doha"))
                {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            add(view);
                        }
                    });
                }

            }
        }

        // The navigation labels get the same pixel size as the verses.
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);
        prev.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);
        last.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);

        // Passes false, unlike the set2 toggle's true.
        if(!arth)
        {
            helper.hideArth(false);
        }
        else if(arth)
        {
            helper.showArth(false);
        }

        if(doha!=0)
        {
            // Doha n is taken to be child index 2n - 2, e.g. doha 3 gives 5 and matches i = 4;
            // that view is brought into focus and given a zoom animation.
            doha = (doha*2)-1;
            for (int i = 0; i < rl.getChildCount(); i++) {
                View v = rl.getChildAt(i);
                if (v instanceof TextView)
                {
                    TextView tv = (TextView) v;
                    if(i+1 == doha)
                    {
                        rl.requestChildFocus(tv,tv);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in1);
                        animation.setFillAfter(false);
                        tv.startAnimation(animation);
                    }
                }
            }
            // used up: later pages of this visit highlight nothing
            doha = 0;
        }
    }
}
