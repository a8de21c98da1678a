/*
 * Shows one of 58 chapter pages of a verse text in an activity with a drawer, a toolbar and a page
 * spinner. The spinner drives the page shown: position p builds page p+1 through createpage,
 * except position 58, which opens AyodhyaKand. The first, previous, next and last labels and the
 * launch intent extras only move the spinner. createpage swaps the new layout into main, then
 * rebinds rl, the text size, the meaning visibility and the doha click handlers, and hands rl to
 * the shared helpingclass, which handles bookmarks, menus and colouring. Text size and the meaning
 * flag are kept in the size and pref preference files, which onCreate, the toggle button and
 * createpage all read or write.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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

public class Balkand extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,PopupMenu.OnMenuItemClickListener {

    public String[] apps= new String[9];
    public String[] link= new String[9];
    public String[] names= new String[9];
    public String[] names2= new String[9];
    String IdAsString;String favarth;String nnn;
    public Dialog dialogabt;
    /**
     * Layout with id rel1 inside the page now shown; it stays null until createpage first runs, so
     * add and applyColor only work after a page has been built.
     */
    public LinearLayout rl;
    Spinner sp1;
    LayoutInflater inflater;
    View view;
    ScrollView  scrl;
    /**
     * Number of the page now shown, 1 to 58; createpage sets it, and the prev, next and bookmark
     * handlers use it.
     */
    int crntpage=1;
    int idds;LinearLayout main;
    public static int num;
    /**
     * Text size in raw pixels; 50 is the default saved on first run, and createpage overwrites it
     * with the stored value.
     */
    float tsize=50;
int n=0;
    /**
     * Mirrors the arth flag in the pref file; true means meanings are shown.
     */
    boolean arth=true;
    /**
     * Doha number to highlight once on the next page built, taken from the dohe extra; 0 means
     * none.
     */
    int doha=0;
    helpingclass hc;
    Intent launchIntent;
    /**
     * Static flag that the meaning toggle resets to false.
     */
    public static boolean an;
    /**
     * Navigation labels that are passed to the helper and resized along with the page text.
     */
    public TextView first ;public TextView last ;public TextView  prev ;
    public TextView next ;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_old);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        main = (LinearLayout) findViewById(R.id.ll1);
        first = (TextView) findViewById(R.id.v4);
        prev = (TextView) findViewById(R.id.v5);
        next = (TextView) findViewById(R.id.v6);
        last = (TextView) findViewById(R.id.v7);
        scrl = (ScrollView) findViewById(R.id.scrlv);
        // The helper is built while rl is still null; createpage gives it the real layout later
        // through updaterl.
        hc =new helpingclass(this,rl,first,prev,next,last,getSupportFragmentManager());
        sp1 = (Spinner) findViewById(R.id.spinner1);
        sp1.setPopupBackgroundResource(R.color.f9);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                          @Override
                                          public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                            System.out.println("pos="+arg2);
                                            // Positions 0 to 57 map to pages 1 to 58; position 58
                                            // leaves this activity for AyodhyaKand instead of
                                            // building a page.
                                            if (arg2==58)
                                                                    {launchIntent =new Intent(getApplicationContext(),AyodhyaKand.class);
                                                                        startActivity(launchIntent);                }
                                            else
                                            {createpage(arg2+1);}

                                             }
                                          @Override
                                          public void onNothingSelected(AdapterView<?> arg0) {
                                          }
                                      }

        );
        Intent intent=getIntent();
        // The page extra defaults to 1, so a plain launch selects position 0, which is page 1; a
        // value of 0 skips this selection.
        int page=intent.getIntExtra("page",1);
        System.out.println("page="+page);
        if (page!=0)sp1.setSelection(page-1);
        // A non-zero pageFromSearch extra overrides the selection above, because the later
        // setSelection wins.
        int pgefromsearch=intent.getIntExtra("pageFromSearch",0);
        // createpage reads doha when it builds the selected page, so the value has to be in place
        // before the spinner's selection callback runs.
        doha=intent.getIntExtra("dohe",0);
        if (pgefromsearch!=0)
            sp1.setSelection(pgefromsearch-1);
        SharedPreferences shpref =getSharedPreferences("size",MODE_PRIVATE);
        Float value =shpref.getFloat("textsize",0);
        System.out.println("Value of tsixe stored is "+value);
        // A stored size of 0, which is also what a missing key returns, marks a first run: the
        // meaning flag is set to true and the default size 50 is saved.
        if (value==0)
        {SharedPreferences spref = getSharedPreferences("pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = spref.edit();
            editor.putBoolean("arth",true);
            editor.commit();
            //now store this tsize in shard prefrns

            SharedPreferences sp = getSharedPreferences("size", MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putFloat("textsize",tsize);
            ed.commit();
        }
        final Button set=(Button)findViewById(R.id.set2);
        set.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                       // With fillAfter false the button returns to its normal
                                       // size once the zoom ends.
                                       zoomIn.setFillAfter(false);
                                       set.startAnimation(zoomIn);
                                       SharedPreferences sp = getSharedPreferences("pref", MODE_PRIVATE);
                                       // The toggle flips the stored flag rather than the field,
                                       // so it stays in step with preferences; a missing flag
                                       // counts as false and so becomes true.
                                       arth = sp.getBoolean("arth", false);
                                       arth=!arth;
                                       SharedPreferences.Editor ed = sp.edit();
                                       ed.putBoolean("arth",arth);
                                       ed.commit();
                                       // These calls pass true, while createpage calls the same
                                       // helpers with false when it rebuilds a page.
                                       if (arth) {hc.showArth(true);
                                           an=false;
                                       }
                                       else {
                                           hc.hideArth(true);an=false;
                                       }

                                   }
                               }
        );
        Button AddBookMark=(Button)findViewById(R.id.add_bookmark);
        AddBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmarks the current page; the last argument is 0, whereas add passes the
                // position of the tapped doha.
                hc.addbk(view,1,crntpage,0);
            }
        });
        // The legacy Firebase client needs setAndroidContext before any Firebase reference is
        // created, so it is set here ahead of the helper's list loading.
        Firebase.setAndroidContext(this); hc.getlist();
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
      first.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Each navigation click scrolls to the top first, because otherwise the new page
              // would open at the old scroll offset.
              scrl.smoothScrollTo(0,0);
              sp1.setSelection(0);
          }
      });
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrl.smoothScrollTo(0,0);
                // Position 57 is page 58, the last page of this section; position 58 would open
                // AyodhyaKand instead.
                sp1.setSelection(57);
                                    }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner positions are zero-based, so the previous page is at position crntpage
                // minus 2: from page 5, position 3 builds page 4. On page 1 only a toast is shown.
                if(crntpage!=1) { scrl.smoothScrollTo(0,0);sp1.setSelection(crntpage-1-1);}
                else            Toast.makeText(Balkand.this,getResources().getString(R.string.alfrst_b),Toast.LENGTH_SHORT).show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position equal to crntpage is the next page: from page 5, position 5 builds
                // page 6. Page 58 stops here with a toast, so next never reaches the AyodhyaKand
                // entry.
                if(crntpage!=58){scrl.smoothScrollTo(0,0);sp1.setSelection(crntpage);}
                else            Toast.makeText(Balkand.this,getResources().getString(R.string.allast_b),Toast.LENGTH_SHORT).show();
            }
        });
        // The return value is ignored; the call only shows the intro dialog on the first launch.
        isFirstTime();
        AppRate app_rater = new AppRate(this);
        // The rating prompt waits for at least 3 days and 5 launches, and is not shown after a
        // crash.
        app_rater
                .setTxt(getResources().getString(R.string.rate1), getResources().getString(R.string.rate2), getResources().getString(R.string.rate3), getResources().getString(R.string.rate4), getResources().getString(R.string.rate5))
                .setShowIfAppHasCrashed(false) //To not show AppRate in Crash cases
                .setMinDaysUntilPrompt(3)
                .setMinLaunchesUntilPrompt(5)
                .init();
    }



    /**
     * Shows the custom3_old dialog once per install, using the activity's own preference file, and
     * marks it as seen right away so it never appears again; it returns true only on that first
     * call.
     */
    private boolean isFirstTime()
    {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);

        if(ranBefore==false) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom3_old);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }






    /**
     * Handles a tap on a doha. It finds the doha's 1-based rank among the doha-tagged TextViews by
     * matching text, passes that rank and the page to hc.add, then opens a popup whose choices go
     * to onMenuItemClick. Example: tapping the third doha counts 1, 2, 3 and stops, giving 3. If
     * two texts are equal it stops at the first match, and if nothing matches cnt ends as the
     * total count. Every TextView child needs a tag, since getTag is compared directly.
     */
    public void add(View view)
    {int  cnt=0;
        for (int i=0;i<rl.getChildCount();i++) {

            View child=rl.getChildAt(i);
            if(child instanceof TextView )
            {TextView vw=(TextView)child;
                if (vw.getTag().equals("doha"))       {cnt++;if(((TextView) view).getText().equals(((TextView) child).getText())){break;}}
            }
        }
        hc.add(view,1,crntpage,cnt);
        // The popup is anchored to the doha that was tapped.
        PopupMenu popup= new PopupMenu(this,view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.show();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
    int id=item.getItemId();
        // The helper handles every popup choice, using the doha details it received in add just
        // before.
        hc.menuclick(id);
        return true;
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only leaves the activity when the drawer is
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
        // Returning true makes the inflated main menu items appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
     int id=item.getItemId();
        // The helper acts on the item first, and the item is then still passed on to the
        // superclass.
        hc.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Colours the current page using the scheme chosen in the colors file, scheme 1 by default,
     * with keys prefixed by the scheme number, such as 1_mdb. Doha views with a bold typeface get
     * the mdb/mdt pair, doha views with no typeface get the db/dt pair, and doha views with a
     * non-bold typeface are left as they are; all other TextViews get the at text colour. Doha
     * backgrounds must be GradientDrawable, and rl must already have been set by createpage.
     */
    public void applyColor() {
        System.out.println("applyColor called");
        SharedPreferences sp = getSharedPreferences("colors", MODE_PRIVATE);
        int choice = sp.getInt("choice", 1);
        int bkperson = sp.getInt(choice + "_mdb", Color.parseColor("#1e9158"));
        int txtperson = sp.getInt(choice + "_mdt", Color.parseColor("#f0f486"));
        int bkmaster = sp.getInt(choice + "_db", Color.parseColor("#3805f4"));
        int txtmaster = sp.getInt(choice + "_dt", Color.parseColor("#FFFFFF"));
        int bkactivity = sp.getInt(choice + "_ab", Color.parseColor("#12f0f0"));
        int txtactivity = sp.getInt(choice + "_at", Color.parseColor("#7f0270"));

        rl.setBackgroundColor(bkactivity);
        for (int i = 0; i < rl.getChildCount(); i++) {
            View child = rl.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                if (tv.getTag().equals("doha")) {
                    if (tv.getTypeface() != null) {
                        if (tv.getTypeface().getStyle() == Typeface.BOLD) {
                            ((GradientDrawable) (child.getBackground())).setColor(bkperson);
                            tv.setTextColor(txtperson);
                        }
                    } else {
                        ((GradientDrawable) (child.getBackground())).setColor(bkmaster);

                        tv.setTextColor(txtmaster);
                    }
                } else {
                    tv.setTextColor(txtactivity);
                }
            }
        }

    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
    int id=item.getItemId();
        // The helper acts on the drawer choice before the drawer closes.
        hc.navigate(id);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Replaces the content of main with layout cntN for pages 1 to 58 and sets crntpage; any other
     * number adds no view and leaves crntpage unchanged. Everything after the switch reapplies
     * size, listeners, colours and meaning visibility to the newly inflated views, which start
     * without them.
     */
    public void createpage(int number){
        System.out.println("Inside createpage, Number is"+number);
        main.removeAllViews();
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setTitle("");
        switch(number){
            case 1: view = inflater.inflate(R.layout.cnt1,main,false); main.addView(view);crntpage=1;break;
            case 2: view = inflater.inflate(R.layout.cnt2,main,false); main.addView(view);crntpage=2;break;
            case 3: view = inflater.inflate(R.layout.cnt3,main,false); main.addView(view);crntpage=3;break;
            case 4: view = inflater.inflate(R.layout.cnt4,main,false); main.addView(view);crntpage=4;break;
            case 5: view = inflater.inflate(R.layout.cnt5,main,false); main.addView(view);crntpage=5;break;
            case 6: view = inflater.inflate(R.layout.cnt6,main,false); main.addView(view);crntpage=6;break;
            case 7: view = inflater.inflate(R.layout.cnt7,main,false); main.addView(view);crntpage=7;break;
            case 8: view = inflater.inflate(R.layout.cnt8,main,false); main.addView(view);crntpage=8;break;
            case 9: view = inflater.inflate(R.layout.cnt9,main,false); main.addView(view);crntpage=9;break;
            case 10: view = inflater.inflate(R.layout.cnt10,main,false);main.addView(view);crntpage=10;break;
            case 11: view = inflater.inflate(R.layout.cnt11,main,false);main.addView(view);crntpage=11;break;
            case 12: view = inflater.inflate(R.layout.cnt12,main,false);main.addView(view);crntpage=12;break;
            case 13: view = inflater.inflate(R.layout.cnt13,main,false);main.addView(view);crntpage=13;break;
            case 14: view = inflater.inflate(R.layout.cnt14,main,false);main.addView(view);crntpage=14;break;
            case 15: view = inflater.inflate(R.layout.cnt15,main,false);main.addView(view);crntpage=15;break;
            case 16: view = inflater.inflate(R.layout.cnt16,main,false);main.addView(view);crntpage=16;break;
            case 17: view = inflater.inflate(R.layout.cnt17,main,false);main.addView(view);crntpage=17;break;
            case 18: view = inflater.inflate(R.layout.cnt18,main,false);main.addView(view);crntpage=18;break;
            case 19: view = inflater.inflate(R.layout.cnt19,main,false);main.addView(view);crntpage=19;break;
            case 20: view = inflater.inflate(R.layout.cnt20,main,false);main.addView(view);crntpage=20;break;
            case 21: view = inflater.inflate(R.layout.cnt21,main,false);main.addView(view);crntpage=21;break;
            case 22: view = inflater.inflate(R.layout.cnt22,main,false);main.addView(view);crntpage=22;break;
            case 23: view = inflater.inflate(R.layout.cnt23,main,false);main.addView(view);crntpage=23;break;
            case 24: view = inflater.inflate(R.layout.cnt24,main,false);main.addView(view);crntpage=24;break;
            case 25: view = inflater.inflate(R.layout.cnt25,main,false);main.addView(view);crntpage=25;break;
            case 26: view = inflater.inflate(R.layout.cnt26,main,false);main.addView(view);crntpage=26;break;
            case 27: view = inflater.inflate(R.layout.cnt27,main,false);main.addView(view);crntpage=27;break;
            case 28: view = inflater.inflate(R.layout.cnt28,main,false);main.addView(view);crntpage=28;break;
            case 29: view = inflater.inflate(R.layout.cnt29,main,false);main.addView(view);crntpage=29;break;
            case 30: view = inflater.inflate(R.layout.cnt30,main,false);main.addView(view);crntpage=30;break;
            case 31: view = inflater.inflate(R.layout.cnt31,main,false);main.addView(view);crntpage=31;break;
            case 32: view = inflater.inflate(R.layout.cnt32,main,false);main.addView(view);crntpage=32;break;
            case 33: view = inflater.inflate(R.layout.cnt33,main,false);main.addView(view);crntpage=33;break;
            case 34: view = inflater.inflate(R.layout.cnt34,main,false);main.addView(view);crntpage=34;break;
            case 35: view = inflater.inflate(R.layout.cnt35,main,false);main.addView(view);crntpage=35;break;
            case 36: view = inflater.inflate(R.layout.cnt36,main,false);main.addView(view);crntpage=36;break;
            case 37: view = inflater.inflate(R.layout.cnt37,main,false);main.addView(view);crntpage=37;break;
            case 38: view = inflater.inflate(R.layout.cnt38,main,false);main.addView(view);crntpage=38;break;
            case 39: view = inflater.inflate(R.layout.cnt39,main,false);main.addView(view);crntpage=39;break;
            case 40: view = inflater.inflate(R.layout.cnt40,main,false);main.addView(view);crntpage=40;break;
            case 41: view = inflater.inflate(R.layout.cnt41,main,false);main.addView(view);crntpage=41;break;
            case 42: view = inflater.inflate(R.layout.cnt42,main,false);main.addView(view);crntpage=42;break;
            case 43: view = inflater.inflate(R.layout.cnt43,main,false);main.addView(view);crntpage=43;break;
            case 44: view = inflater.inflate(R.layout.cnt44,main,false);main.addView(view);crntpage=44;break;
            case 45: view = inflater.inflate(R.layout.cnt45,main,false);main.addView(view);crntpage=45;break;
            case 46: view = inflater.inflate(R.layout.cnt46,main,false);main.addView(view);crntpage=46;break;
            case 47: view = inflater.inflate(R.layout.cnt47,main,false);main.addView(view);crntpage=47;break;
            case 48: view = inflater.inflate(R.layout.cnt48,main,false);main.addView(view);crntpage=48;break;
            case 49: view = inflater.inflate(R.layout.cnt49,main,false);main.addView(view);crntpage=49;break;
            case 50: view = inflater.inflate(R.layout.cnt50,main,false);main.addView(view);crntpage=50;break;
            case 51: view = inflater.inflate(R.layout.cnt51,main,false);main.addView(view);crntpage=51;break;
            case 52: view = inflater.inflate(R.layout.cnt52,main,false);main.addView(view);crntpage=52;break;
            case 53: view = inflater.inflate(R.layout.cnt53,main,false);main.addView(view);crntpage=53;break;
            case 54: view = inflater.inflate(R.layout.cnt54,main,false);main.addView(view);crntpage=54;break;
            case 55: view = inflater.inflate(R.layout.cnt55,main,false);main.addView(view);crntpage=55;break;
            case 56: view = inflater.inflate(R.layout.cnt56,main,false);main.addView(view);crntpage=56;break;
            case 57: view = inflater.inflate(R.layout.cnt57,main,false);main.addView(view);crntpage=57;break;
            case 58: view = inflater.inflate(R.layout.cnt58,main,false);main.addView(view);crntpage=58;break;
        }
        sp1 = (Spinner) findViewById(R.id.spinner1);
        sp1.setPopupBackgroundResource(R.color.f9);

        // rl must be taken from the newly inflated page and given to the helper before colouring,
        // so that colouring and the meaning helpers act on the page now shown.
        rl=(LinearLayout)findViewById(R.id.rel1);
        hc.updaterl(rl);
        hc.applyColor();
        SharedPreferences shpref=getSharedPreferences("size",MODE_PRIVATE);
        SharedPreferences shareprf=getSharedPreferences("pref",MODE_PRIVATE);
        Map<String, ?> entries = shpref.getAll();
        // Every entry in the size file is parsed as a float, and the last one read wins; with only
        // textsize stored, tsize is that value, for example the saved 50.
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            tsize=Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - "+tsize);
        }
        // A missing flag reads as false here, which hides the meanings.
        arth=shareprf.getBoolean("arth",false);
        for (int i=0;i<rl.getChildCount();i++) {
            View child=rl.getChildAt(i);
            if(child instanceof TextView )
            {TextView vw=(TextView)child;vw.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                // Only doha-tagged views become tappable, and each tap goes through add.
                if (vw.getTag().equals("doha"))       {vw.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {add(v);}});
                }
            }
        }
        // The four navigation labels take the same size as the page text.
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);last.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        if(arth==false) {hc.hideArth(false);}
        else if (arth==true){  hc.showArth(false);}
        if (doha!=0)
        {// turn the doha number into its child position and highlight it
            // Converts a doha number to its child index. Dohas are assumed to sit at every second
            // child, starting at index 0: doha 1 is index 0 and doha 3 is index 4 (i+1 == 5). The
            // number is used up after the highlight, so later pages highlight nothing.
            doha=doha*2-1;
            // Only a TextView child can match; requestChildFocus makes the enclosing ScrollView
            // bring that child into view before it zooms.
            for (int i=0;i<rl.getChildCount();i++) {
                View child=rl.getChildAt(i);
                if(child instanceof TextView )
                {if(i+1==doha)
                { rl.requestChildFocus(child,child);
                    Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in1);
                    // fillAfter false lets the highlighted doha return to its normal size once the
                    // zoom ends.
                    zoomIn.setFillAfter(false);
                    child.startAnimation(zoomIn);

                }}}
            doha=0;}
    }}
