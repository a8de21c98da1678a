/*
 * Activity showing a single fixed text layout whose TextViews are sized from the "size"
 * SharedPreferences, with a navigation drawer and an options menu. On first run it writes default
 * preferences, then sizes every TextView in the vid container, giving the one tagged titlemain 9
 * pixels more. Menu items grow or shrink all TextViews by 3 pixels and save the new size, open the
 * favourites or search screens, and drawer items go through helpingclass. The saved size is the
 * one the other reading screens read.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;

import com.google.android.material.navigation.NavigationView;

import java.util.Map;

public class Vidhi extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static int num=0;
    public static TextView first,prev,next,last;
    public Dialog dialogabt;
    int idds;
    private AppBarConfiguration mAppBarConfiguration;
    public LinearLayout rl;
    public static boolean an=false;
    LinearLayout main;
    View view;
    LayoutInflater inflater;
    public String[] apps=new String[9];
    public String[] link=new String[9];
    public String[] names=new String[9];
    public String[] names2=new String[9];
    TextToSpeech t1;
    String nnn;
    Spinner sp1;
    Intent i;
    int crntpage=1;
    /**
     * Default text size in pixels, written to preferences on first run; larger than the 30 used by
     * UttarKand.
     */
    float tsize=50;
    int n=0;
    boolean arth=true;
    String favarth;
    int doha=0;
    String IdAsString;
    ScrollView scrl;
    helpingclass hc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidhi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Built before rl is found and while the static buttons may be unset; in this class hc is
        // used only for drawer navigation.
        hc=new helpingclass(Vidhi.this,rl,first,prev,next,last,getSupportFragmentManager());
        SharedPreferences  spref = getSharedPreferences("size", Context.MODE_PRIVATE);
        Float value= spref.getFloat("textsize",0);
        System.out.println("Value of tsixe stored is "+value);
        // A stored size of 0 means nothing was saved yet, so meanings are switched on and 50 is
        // stored.
        if(value==0.0f) {
            SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("arth", true);
            ed.commit();

            SharedPreferences sp1 = getSharedPreferences("size", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed1 = sp1.edit();
            ed1.putFloat("textsize", tsize);
            ed1.commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        SharedPreferences sp2 = getSharedPreferences("size", Context.MODE_PRIVATE);
        Map<String, ?> keys = sp2.getAll();
        // The last entry parsed from the "size" preferences becomes tsize.
        for(Map.Entry<String,?> entry : keys.entrySet()){
            tsize =Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - "+tsize);
        }

        rl=(LinearLayout)findViewById(R.id.vid);
        for (int ii = 0; ii < rl.getChildCount(); ++ii)
        {
            View x1=rl.getChildAt(ii);
            if(x1 instanceof TextView) {
                ((TextView) x1).setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
                // The title is drawn larger than the body; with tsize 50 it gets 59 px.
                if (((TextView) x1).getTag().equals("titlemain")) {
                    System.out.println("%%%%%%%%%%Inside if");
                    ((TextView) x1).setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize+9);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Size and navigation items are handled here directly rather than through helpingclass.
        if(id==R.id.action_inc){
            incsize();
        }
        else if(id==R.id.action_dec){
            decsize();
        }
        else if(id==R.id.action_fav){
            startActivity(new Intent(getApplicationContext(),Fav.class));
        }
        else if(id==R.id.action_srch){
            startActivity(new Intent(getApplicationContext(),Search.class));
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Adds 3 px to each TextView's current size, so the title keeps its 9 px lead; the value saved
     * is the last TextView's new size, or 50 if rl has no TextView.
     */
    public void incsize(){
        float size=50.0f;
        for (int ii = 0; ii < rl.getChildCount(); ++ii)
        {
            View child= rl.getChildAt(ii);
            if(child instanceof TextView) {
                TextView t=(TextView)child;
                size=t.getTextSize()+3;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        SharedPreferences sp1 = getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed1=sp1.edit();
        ed1.putFloat("textsize",size);
        ed1.commit();
    }
    /**
     * Takes 3 px off each TextView's current size and saves the last TextView's new size, or 50 if
     * none was found; with body text at 50 px the saved value becomes 47.
     */
    public void decsize(){
        float size=50;
        for (int ii = 0; ii < rl.getChildCount(); ++ii)
        {
            View child= rl.getChildAt(ii);
            if(child instanceof TextView) {
                TextView t=(TextView) child;
                size=t.getTextSize()-3;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        SharedPreferences sp1 = getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed1=sp1.edit();
        ed1.putFloat("textsize",size);
        ed1.commit();
    }

    /**
     * Opens an external store page through an ACTION_VIEW intent; if starting it throws, the
     * exception is only printed and the screen stays as it is.
     */
    public void sunderkand(View v){
        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ramayan.myapplication")));
        }
        catch(Exception e){
            System.out.println("Exception aa gi"+e.getStackTrace());
        }
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer navigation is left to helpingclass; the drawer is then closed so it does not stay
        // over this screen.
        hc.navigate(id);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity once it is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else{
            super.onBackPressed();
        }
    }
}
