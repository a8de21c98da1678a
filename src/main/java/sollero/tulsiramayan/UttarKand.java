/*
 * Activity that shows one of 21 pages of text, chosen through a spinner whose position p loads
 * page p+1 via createpage. createpage swaps the page layout into main, points the shared
 * helpingclass at the new rel1 container, and reapplies the stored text size, meaning visibility
 * and doha click handlers. The first, prev, next and last buttons only move the spinner selection,
 * so every page change runs through the same listener. Text size and the meaning setting live in
 * the "size" and "pref" SharedPreferences and are read again on each page load. An incoming "dohe"
 * extra makes the next page load scroll to and animate one doha, then is cleared.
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

public class UttarKand extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener {
    /**
     * num and an are static, so their values are shared by every instance of this activity.
     */
    public static int num=0;
    public TextView first,prev,next,last;
    public Dialog dialogabt;
    public LinearLayout rl;
    public static boolean an=false;
    LinearLayout main;
    View view;
    LayoutInflater inflater;
    public String[] apps=new String[9];
    public String[] link=new String[9];
    public String[] names=new String[9];
    public String[] names2=new String[9];
    String nnn;
    Spinner sp1;
    Intent i;
    /**
     * One-based page number, 1 to 21, kept in step with spinner index crntpage-1; the prev and
     * next handlers rely on that offset.
     */
    int crntpage=1;
    float tsize=30;
    int n=0;
    boolean arth=true;
    String favarth;
    /**
     * One-based doha number from the launching intent; 0 means nothing to highlight.
     */
    int doha=0;
    ScrollView scrl;
    helpingclass hc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uttar_kand);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        main = (LinearLayout) findViewById(R.id.ll1);
        first=(TextView)findViewById(R.id.v4);
        prev=(TextView)findViewById(R.id.v5);
        next=(TextView)findViewById(R.id.v6);
        last=(TextView)findViewById(R.id.v7);
        scrl=(ScrollView)findViewById(R.id.scrlv);
        // rl is still unset at this point; createpage later gives helpingclass the real container
        // through updaterl.
        hc=new helpingclass(UttarKand.this,rl,first,prev,next,last,getSupportFragmentManager());
        sp1 = findViewById(R.id.spinner1);
        sp1.setPopupBackgroundResource(R.color.f9);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions are zero-based and pages one-based, so position 0 loads page
                // 1.
                createpage(position+1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button bmark=(Button)findViewById(R.id.add_bookmark);
        bmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 7 passed here is also passed to hc.add in add, so bookmarks and doha actions
                // for this activity share it.
                hc.addbk(view,7,crntpage,0);

            }
        });

        Intent intent=getIntent();

        int page= intent.getIntExtra("page",1);
        System.out.println("page="+page);
        // The page extra defaults to 1, which selects index 0; a sender that passes 0 leaves the
        // spinner on its default selection.
        if(page!=0){
            sp1.setSelection(page-1);
        }
        int pageFromSearch= intent.getIntExtra("pageFromSearch",0);
        doha= intent.getIntExtra("dohe",0);
        // Set after the page extra, so a nonzero pageFromSearch wins when both are present.
        if(pageFromSearch!=0){
            sp1.setSelection(pageFromSearch-1);
        }

        SharedPreferences  spref = getSharedPreferences("size", Context.MODE_PRIVATE);
        Float value= spref.getFloat("textsize",0);
        System.out.println("Value of tsixe stored is "+value);
        // A stored size of 0 means no size was ever saved, so first-run defaults are written:
        // meanings on and a text size of 30.
        if(value==0.0f) {
            SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("arth", true);
            ed.commit();

            SharedPreferences sizePrefs = getSharedPreferences("size", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed1 = sizePrefs.edit();
            ed1.putFloat("textsize", tsize);
            ed1.commit();
        }
        Button arthchange =(Button)findViewById(R.id.set2);
        arthchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp=getSharedPreferences("pref",MODE_PRIVATE);
                // The stored value is read fresh rather than taken from the arth field, so a
                // change made in another activity is flipped correctly.
                arth=sp.getBoolean("arth",false);
                arth=!arth;
                SharedPreferences.Editor ed=sp.edit();
                ed.putBoolean("arth",arth);
                ed.commit();
                // Passing true here, unlike the false used in createpage, marks the call as a user
                // toggle rather than a page load.
                if(arth==true){
                    hc.showArth(true);
                    an = false;
                }
                else{
                    hc. hideArth(true);
                    an= false;
                }
            }

        });
        Firebase.setAndroidContext(this);
        // Called after Firebase.setAndroidContext, which the Firebase client library needs before
        // use.
        hc.getlist();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        first.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                scrl.smoothScrollTo(0,0);
                sp1.setSelection(0);
            }
        });
        last.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                scrl.smoothScrollTo(0,0);
                // Index 20 is the last spinner position, i.e. page 21.
                sp1.setSelection(20);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinner index crntpage-2 is the previous page; from page 5 it selects index 3,
                // which loads page 4.
                if(crntpage!=1){
                    scrl.smoothScrollTo(0,0);
                    sp1.setSelection(crntpage-2);}

                else
                    Toast.makeText(UttarKand.this, getResources().getString(R.string.alfrst_b), Toast.LENGTH_SHORT).show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinner index crntpage is the next page; from page 5 it selects index 5, which
                // loads page 6. Page 21 is the end, so it shows a toast instead.
                if(crntpage!=21){
                    scrl.smoothScrollTo(0,0);
                    sp1.setSelection(crntpage);}

                else
                    Toast.makeText(UttarKand.this, getResources().getString( R.string.allast_b), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works out the one-based number of the clicked doha by counting doha-tagged TextViews in rl
     * up to and including the one whose text equals the clicked view's text, then passes it to
     * hc.add and shows the popup menu. If no text matches, dno ends as the total number of dohas.
     */
    public void add(View view) {
        int dno=0;

        for (int ii = 0; ii < rl.getChildCount(); ii++) {
            View child = rl.getChildAt(ii);
            if (child instanceof TextView) {
                // Every TextView child of rl needs a tag here, since getTag() is called on it.
                if (child.getTag().equals("doha")) {
                    dno=dno+1;
                    if(((TextView) view).getText().equals(((TextView) child).getText())){
                        break;
                    }
                }
            }
        }
        hc.add(view,7,crntpage,dno);
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener( this);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id=item.getItemId();
        hc.menuclick(id);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The drawer is closed first if open, so back only leaves the activity when the drawer
            // is shut.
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
        hc.optionsclick(id);
        // The item is handed to helpingclass and also passed on to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        hc.navigate(id);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Rebuilds the screen for one page and must run after onCreate has set up hc and the four
     * navigation buttons.
     */
    public void createpage(int npage){
        // Clears the previous page first so only one page layout is ever inside main.
        main.removeAllViews();
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        setTitle("");
        // Pages 1 to 21 map in order to layouts cnt191 to cnt211; any other number leaves main
        // empty and crntpage unchanged.
        switch (npage) {
            case 1:
                view=inflater.inflate(R.layout.cnt191, main, false);
                main.addView(view);
                crntpage=1;
                break;
            case 2:
                view=inflater.inflate(R.layout.cnt192, main, false);
                main.addView(view);
                crntpage=2;
                break;
            case 3:
                view=inflater.inflate(R.layout.cnt193, main, false);
                main.addView(view);
                crntpage=3;
                break;
            case 4:
                view=inflater.inflate(R.layout.cnt194, main, false);
                main.addView(view);
                crntpage=4;
                break;
            case 5:
                view=inflater.inflate(R.layout.cnt195, main, false);
                main.addView(view);
                crntpage=5;
                break;
            case 6:
                view=inflater.inflate(R.layout.cnt196, main, false);
                main.addView(view);
                crntpage=6;
                break;
            case 7:
                view=inflater.inflate(R.layout.cnt197, main, false);
                main.addView(view);
                crntpage=7;
                break;
            case 8:
                view=inflater.inflate(R.layout.cnt198, main, false);
                main.addView(view);
                crntpage=8;
                break;
            case 9:
                view=inflater.inflate(R.layout.cnt199, main, false);
                main.addView(view);
                crntpage=9;
                break;
            case 10:
                view=inflater.inflate(R.layout.cnt200, main, false);
                main.addView(view);
                crntpage=10;
                break;
            case 11:
                view=inflater.inflate(R.layout.cnt201, main, false);
                main.addView(view);
                crntpage=11;
                break;
            case 12:
                view=inflater.inflate(R.layout.cnt202, main, false);
                main.addView(view);
                crntpage=12;
                break;
            case 13:
                view=inflater.inflate(R.layout.cnt203, main, false);
                main.addView(view);
                crntpage=13;
                break;
            case 14:
                view=inflater.inflate(R.layout.cnt204, main, false);
                main.addView(view);
                crntpage=14;
                break;
            case 15:
                view=inflater.inflate(R.layout.cnt205, main, false);
                main.addView(view);
                crntpage=15;
                break;
            case 16:
                view=inflater.inflate(R.layout.cnt206, main, false);
                main.addView(view);
                crntpage=16;
                break;
            case 17:
                view=inflater.inflate(R.layout.cnt207, main, false);
                main.addView(view);
                crntpage=17;
                break;
            case 18:
                view=inflater.inflate(R.layout.cnt208, main, false);
                main.addView(view);
                crntpage=18;
                break;
            case 19:
                view=inflater.inflate(R.layout.cnt209, main, false);
                main.addView(view);
                crntpage=19;
                break;
            case 20:
                view=inflater.inflate(R.layout.cnt210, main, false);
                main.addView(view);
                crntpage=20;
                break;
            case 21:
                view=inflater.inflate(R.layout.cnt211, main, false);
                main.addView(view);
                crntpage=21;
                break;
        }

        sp1 = findViewById(R.id.spinner1);
        sp1.setPopupBackgroundResource(R.color.f9);

        // rel1 is found only after the page layout is added, so rl always refers to the current
        // page's container.
        rl=(LinearLayout)findViewById(R.id.rel1);
        hc.updaterl(rl);
        hc.applyColor();
        SharedPreferences sizePrefs = getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences  spref = getSharedPreferences("pref",Context.MODE_PRIVATE);
        Map<String, ?> keys = sizePrefs.getAll();
        // Every entry of the "size" preferences is parsed as a float and the last one read becomes
        // tsize.
        for(Map.Entry<String,?> entry : keys.entrySet()){
            tsize =Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - "+tsize);
        }
        arth = spref.getBoolean("arth", false);

        // Applies the size in pixels to each TextView and makes each doha-tagged one open the
        // popup through add.
        for (int ii = 0; ii < rl.getChildCount(); ++ii)
        {
            View child=rl.getChildAt(ii);
            if(child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                if(child.getTag().equals("doha"))
                    child.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {
                            add(view);

                        }
                    });
            }
        }

        // The navigation buttons sit outside rl, so they are resized separately.
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        last.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
        // Passing false tells helpingclass this is a page load, not a toggle by the user.
        if(arth==false){

            hc.hideArth(false);
            }

        else if(arth==true)
        {
            hc.showArth(false);
        }
        if(doha!=0){
            // doha number to child index (dohas alternate with their meanings)
            doha=doha*2-1;
            // Compares ii+1 with the odd child number; for doha 3 the target is 3*2-1 = 5, so the
            // child at index 4 is focused and animated.
            for(int ii=0;ii<rl.getChildCount(); ++ii ){
                View child=rl.getChildAt( ii );
                if(child instanceof TextView){
                    if(ii+1==doha){
                        rl.requestChildFocus(child,child);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in1);
                        // setFillAfter(false) returns the view to its normal look once the zoom
                        // ends.
                        animation.setFillAfter(false);
                        child.startAnimation(animation);
                    }
                }
            }
            // used up: later pages of this visit highlight nothing
            doha=0;
        }
    }


}
