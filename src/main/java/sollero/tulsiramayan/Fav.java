/*
 * Lists the favourite dohas kept in the fav1 and fav2 stores as pairs of text rows in the ll1
 * layout, a doha row followed by its arth row, numbered in key order with gaps closed. drawfav()
 * rebuilds the whole list from the stores, and it runs after setup and after every change.
 * Clicking a row runs remove(), which records the clicked doha and arth text and opens a popup.
 * onMenuItemClick() then moves, shares, opens, copies or deletes the doha. Moves and deletes find
 * the key by matching stored text against the row text, write both stores and redraw, and
 * swaptrack() keeps the track positions with their doha.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
 * Shows the saved favourite dohas from the "fav1" prefs with their arth from "fav2". Both stores,
 * and "track" (the kand, page and doha that open shows), use the same numeric string keys, so
 * every move must change all three together.
 */
public class Fav extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        PopupMenu.OnMenuItemClickListener {


    /**
     * Holds the row views; every child is read as a TextView, with even indexes holding doha rows
     * and odd indexes the arth row of the doha before it.
     */
    LinearLayout main;
    public static int num;
    public LinearLayout rl;
    public static TextView first, last, next, prev;
    int crntpage=1;
    LayoutInflater inflater;
    View view;
    DisplayMetrics displaymetrics;
    String favarth;
    /**
     * Text size in pixels; 30 is written to the size store on first run, and drawfav replaces it
     * with the stored value.
     */
    float tsize=30;
    TextView clickedRow;
    /**
     * Set by remove(): the clicked doha and its arth with the number prefix cut off, still
     * starting with a space, which is why every writer calls trim().
     */
    String texttoremove,nnn,texttoremove2;
    /**
     * Highest numeric key in fav1 as found by the last drawfav(); move down treats that key as the
     * last doha.
     */
    int counter=0,maxrow;
    Intent launchIntent;
    /**
     * The fav1 key whose stored text the clicked row contains; each menu action finds it again
     * before writing.
     */
    String keytoremove;

    public String apps[]=new String[9];
    public String link[]=new String[9];

    Animation animation;
    /**
     * Whether arth rows are shown; starts true and is reloaded from the pref store during drawfav
     * and on each toggle.
     */
    boolean arth=true;
    public static boolean an;
    public String[] names=new String[9];
    public String[] names2=new String[9];
    Spinner pageSpinner;
    public Dialog dialogabt;
    helpingclass helper;


    /**
     * Sets up the toolbar, helper, first-run defaults and arth toggle, then draws the list and
     * wires the drawer; ll1 must be looked up before the helper is built, since the helper is
     * given main.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fav);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        main=(LinearLayout) findViewById(R.id.ll1);


        helper= new helpingclass(this,main,null,null,null,null,getSupportFragmentManager());





        //if no text size is stored yet (first time), store the default size i.e. 30
        //in the size sharedpreference and enable the arth
        SharedPreferences pref=getSharedPreferences("size",Context.MODE_PRIVATE);
        // A missing textsize reads as 0, which marks the first run and triggers writing both
        // defaults.
        Float size_value= pref.getFloat("textsize",0);
        System.out.println("Value of tsixe stored is "+size_value);
        if(size_value==0) {//means empty sharedpreference
            // put default values to pref and size
            SharedPreferences arth_sharedpref = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor arth_editor = arth_sharedpref.edit();
            arth_editor.putBoolean("arth", true);
            arth_editor.commit();
            SharedPreferences pref2=getSharedPreferences("size",Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=pref2.edit();
            edit.putFloat("textsize",tsize);
            edit.commit();
        }

 //show or hide the arth by clicking on the button
        Button set2=(Button) findViewById(R.id.set2);
        // Each click reads the stored flag rather than the field, flips it and commits before
        // changing the rows, so the choice persists across launches.
        set2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide the text if showing
                //else show it
                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                arth=pref.getBoolean("arth",false);

                arth=!arth;
                SharedPreferences.Editor edit=pref.edit();
                edit.putBoolean("arth",arth);
                edit.commit();
                if (arth) {
                    helper.showArth(true);
                    // redraw so that the rows drawfav left empty stay hidden
                    drawfav();
                }
                else
                {
                    helper.hideArth(true);
                }

            }
        });

        //initialising the firebase implementation
        Firebase.setAndroidContext(this);
        // Runs only after Firebase has been given the Android context on the line above.
        helper.getlist();
        displaymetrics=new DisplayMetrics();
        // Screen metrics are read into displaymetrics before the first drawfav().
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The first draw starts with the field arth still true; drawfav rereads the stored flag
        // further down and applies it.
        drawfav();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * Rebuilds the list: empties every row, scans fav1 for the highest key, fills row pairs in
     * ascending key order, hides rows past twice that key and rows left empty, then applies stored
     * size and colours. Example: keys 2 and 5 give maxrow 5, doha rows 0 and 2 labelled 1 and 2,
     * arth rows 1 and 3, rows 4 to 9 left empty and hidden, and rows from index 10 on hidden.
     */
    public void drawfav() {

        //deleting all rows text first
        for (int j = 0; j < main.getChildCount(); j++) {
            // Casts without a check, so ll1 must hold only TextViews.
            TextView v = (TextView) main.getChildAt(j);
            v.setText("");

        }

        //show or hide the arth according to the current setting
        if(!arth)
        {
            // Uses the field value, which is replaced by the stored flag later in this method.
            helper.hideArth(false);
        }
        else if(arth)
        {
            helper.showArth(false);
        }



        SharedPreferences sharedPref = getSharedPreferences("fav1", Context.MODE_PRIVATE);
        SharedPreferences arth_sharedPref = getSharedPreferences("fav2", Context.MODE_PRIVATE);

        Map<String, ?> allEntries = sharedPref.getAll();
        arth_sharedPref.getAll();

        if(sharedPref.getString("1", "default value").equals("default value"))
            System.out.println("Yes its null" + sharedPref.getString("1", "default value"));
        else
            System.out.println("Have value" + sharedPref.getString("1", "default value"));


        //checking maxrow i.e. the highest key of the favourite dohas
        if (!(sharedPref.getAll()).equals(null)) {
            int max = 0;
            // Keys must be integer strings; parseInt throws on any other key.
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                int num = Integer.parseInt(entry.getKey());
                if (max < num) max = num;
            }
            maxrow = max;
            int doha_num = 1;

            // Walks every number up to the highest key so gaps are skipped while doha_num counts
            // only stored dohas, keeping labels and row pairs contiguous.
            for (int i = 1; i <= max; i++) {
                View to_insert_into_arth = main.getChildAt((doha_num * 2) - 1);
                View to_insert_into_doha = main.getChildAt((doha_num * 2) - 2);
                //if doha with number 'i' is present in sharedpref list
                System.out.println(sharedPref.getString(String.valueOf(i), "error") + "at location" + i);
                if (!sharedPref.getString(String.valueOf(i), "error").equals("error")) {
                    String dohavalue = sharedPref.getString(String.valueOf(i), "error");
                    System.out.println("Doha Value at #" + i + " is - " + dohavalue);
                    // The arth comes from fav2 under the same key; a key missing there shows the
                    // text error.
                    String arthvalue = arth_sharedPref.getString(String.valueOf(i), "error");
                    System.out.println("Arth Value at #" + i + " is - " + arthvalue);
                    ((TextView) to_insert_into_doha).setText(doha_num + ":-  " + dohavalue);
                    ((TextView) to_insert_into_arth).setText(doha_num + ":-  " + arthvalue);
                    doha_num++;

                }
            }


            // Each key up to maxrow reserves a doha and arth row pair, so children from index
            // maxrow*2 on are hidden.
            for (int i = 0; i < main.getChildCount(); i++) {
                if (i >= maxrow * 2)
                    main.getChildAt(i).setVisibility(View.GONE);
            }


            SharedPreferences pre = getSharedPreferences("pref", Context.MODE_PRIVATE);
            // The stored flag replaces the field here, after rows have been filled and hidden.
            arth=pre.getBoolean("arth",false);
            if(!arth)
            {
                helper.hideArth(false);
            }
            else if(arth)
            {
                helper.showArth(false);
            }


        }




        SharedPreferences pref2=getSharedPreferences("size",Context.MODE_PRIVATE);

        Map<String,?> entries=pref2.getAll();

        for (Map.Entry<String,?> entry : entries.entrySet()){
            // Every entry in the size store is parsed as a float, so it must hold only numeric
            // values; the last one read becomes tsize.
            tsize=Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - "+ tsize);
        }

        for (int j = 0; j <main.getChildCount(); j++)
        {
            View v=main.getChildAt(j);
            if(v instanceof TextView)
            {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);
            }
        }


        for (int i = 0; i < main.getChildCount(); i++) {
            TextView v = (TextView) main.getChildAt(i);
            // Rows still empty after filling, such as slots left by key gaps, are hidden.
            if (v.getText().toString().length() <= 0)
                v.setVisibility(View.GONE);
        }
        // the stored colours, as the kand pages apply them after each page
        helper.applyColor();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles the popup opened by remove(), which has already set texttoremove and
        // texttoremove2; every branch ends by returning true to mark the click consumed.
        if(item.getItemId()==R.id.moveup)
        {
            SharedPreferences sharedPref=getSharedPreferences("fav1",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPref.edit();
            SharedPreferences sharedpref2=getSharedPreferences("fav2",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2=sharedpref2.edit();
            Map<String,?> favs=sharedPref.getAll();
            // The key is found by text: any stored doha contained in the clicked row text matches,
            // and if several match the last one iterated wins.
            for (Map.Entry<String,?> entry : favs.entrySet()){
                if (texttoremove.contains(entry.getValue().toString())){
                    keytoremove=entry.getKey();
                }
            }
            int uplocation= Integer.parseInt(keytoremove);
            // Swaps with the nearest lower key that exists, skipping gaps. Example: keys 2 and
            // 5, moving 5 up swaps the texts at 2 and 5. If no lower key exists, it is the first doha.
            for (int l=Integer.parseInt(keytoremove)-1;l>=1;l--){
                System.out.println("Inside for loop of keytoremove.Val of l is-"+l+", And Val of text is-"+sharedPref.getString(String.valueOf(l),"error"));
                if (!sharedPref.getString(String.valueOf(l),"error").equals("error")){
                    uplocation=l;
                    break;
                }
            }
            if(uplocation==Integer.parseInt(keytoremove))
                Toast.makeText(Fav.this, "This is first doha, can't move further up", Toast.LENGTH_SHORT).show();
            else
            {
                String key_up_text=sharedPref.getString(String.valueOf(uplocation),"error");
                String key_up_text2=sharedpref2.getString(String.valueOf(uplocation),"error");
                System.out.println("To be moved down=  key-"+keytoremove+ " and text-"+texttoremove);
                System.out.println("To be moved up=  key-"+uplocation+ " and text-"+key_up_text);
                // Both keys in both stores are written and committed before swaptrack and the
                // redraw, so the clicked doha and the one above trade numbers together with their
                // arth. Texts are trimmed because remove() leaves a leading space.
                editor.putString(String.valueOf(uplocation),texttoremove.trim());
                editor.putString(keytoremove,key_up_text.trim());
                editor2.putString(String.valueOf(uplocation),texttoremove2.trim());
                editor2.putString(keytoremove,key_up_text2.trim());
                editor.commit();
                editor2.commit();
                swaptrack(String.valueOf(uplocation),keytoremove);

                drawfav();

            }

        }


        else if(item.getItemId()==R.id.movedown)
        {
            SharedPreferences sharedPref=getSharedPreferences("fav1",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPref.edit();
            SharedPreferences sharedpref2=getSharedPreferences("fav2",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2=sharedpref2.edit();
            Map<String,?> favs=sharedPref.getAll();
            for (Map.Entry<String,?> entry : favs.entrySet()){
                if (texttoremove.contains(entry.getValue().toString())){
                    keytoremove=entry.getKey();
                }
            }
            // maxrow comes from the last drawfav(), so the highest key can't move down.
            if(Integer.parseInt(keytoremove)==maxrow)
               Toast.makeText(Fav.this, "This is last doha, can't move it further down", Toast.LENGTH_SHORT).show();
            else
            {
                int downlocation=Integer.parseInt(keytoremove);
                // Finds the nearest higher stored key; setting l to maxrow ends the loop after the
                // first hit. Example: with keys 2 and 5 and maxrow 5, moving 2 down swaps it with
                // 5.
                for (int l=Integer.parseInt(keytoremove)+1;l<=maxrow;l++){
                    if (!sharedPref.getString(String.valueOf(l),"error").equals("error")){
                        downlocation=l;
                        l=maxrow;
                    }
                }
                String key_down_text=sharedPref.getString(String.valueOf(downlocation),"error");
                String key_down_text2=sharedpref2.getString(String.valueOf(downlocation),"error");
                System.out.println("To be moved down=  key-"+keytoremove+ " and text-"+texttoremove);
                System.out.println("To be moved up=  key-"+downlocation+ " and text-"+key_down_text);

                editor.putString(String.valueOf(downlocation),texttoremove.trim());
                editor.putString(keytoremove,key_down_text.trim());
                editor2.putString(String.valueOf(downlocation),texttoremove2.trim());
                editor2.putString(keytoremove,key_down_text2.trim());
                editor.commit();
                editor2.commit();
                swaptrack(String.valueOf(downlocation),keytoremove);

                drawfav();
            }

        }

        else if(item.getItemId()==R.id.shareit)
        {
            try{
                // Sends the doha and its arth as plain text through a chooser titled choose one;
                // any exception is caught and dropped.
                Intent i=new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ramayan");

                i.putExtra(Intent.EXTRA_TEXT, texttoremove.trim()+"\n"+texttoremove2.trim());
                startActivity(Intent.createChooser(i,"choose one"));
            }catch(Exception e){}
        }

        else if(item.getItemId()==R.id.opn)
        {
            SharedPreferences favPref=getSharedPreferences("fav1",Context.MODE_PRIVATE);
            SharedPreferences trackPref=getSharedPreferences("track",Context.MODE_PRIVATE);


            // Unlike the other branches, this stops at the first stored text the row contains.
            Map<String, ?> mapp = favPref.getAll();
            for (Map.Entry<String, ?> entry : mapp.entrySet()) {

                //if text of current row matches text in shared_pref arraylist
                if (texttoremove.contains(entry.getValue().toString())) {
                    //search the positon of that text in shared pref
                    keytoremove = entry.getKey();
                    break;
                }
            }
            // Positions are read from track under the key plus _kand, _pg and _dp, each defaulting
            // to 1 when missing.
            int kand=trackPref.getInt(keytoremove+"_kand",1);
            int page=trackPref.getInt(keytoremove+"_pg",1);
            int doha_pos=trackPref.getInt(keytoremove+"_dp",1);
            // Kand numbers 1 to 7 pick the kand activity to open.
            switch (kand)
            {
                case 1: launchIntent = new Intent(this, Balkand.class);
                    break;
                case 2: launchIntent = new Intent(this, AyodhyaKand.class);
                    break;
                case 3: launchIntent = new Intent(this, Aranyakand.class);
                    break;
                case 4: launchIntent = new Intent(this, KishkindhaKand.class);
                    break;
                case 5: launchIntent = new Intent(this, Sunderkand.class);
                    break;
                case 6: launchIntent = new Intent(this, Lankakand.class);
                    break;
                case 7: launchIntent = new Intent(this, UttarKand.class);
                    break;


            }
            // The target activity gets the page as pageFromSearch and the doha position as dohe.
            launchIntent.putExtra("pageFromSearch",page);
            launchIntent.putExtra("dohe",doha_pos);
            startActivity(launchIntent);


        }
        else if(item.getItemId()==R.id.copyall)
        {
            String all_fav="";
            for (int i = 0; i < main.getChildCount(); i++) {

                TextView v = (TextView) main.getChildAt(i);
                // Only rows with at least 20 characters are copied, each after a newline, so empty
                // and short rows are left out; example: a row reading 1:-  ab has 7 characters and
                // is skipped.
                if(v.getText().toString().length()>=20)
                all_fav= all_fav+"\n"+v.getText().toString();
            }

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("all_fav", all_fav);

// Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Copied all favourites to clipboard", Toast.LENGTH_SHORT).show();

        }
        else
        {
            //any other item removes the doha from favourites
            SharedPreferences sharedPref=getSharedPreferences("fav1",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPref.edit();
            SharedPreferences sharedpref2=getSharedPreferences("fav2",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2=sharedpref2.edit();
            Map<String,?> favs=sharedPref.getAll();
           for (Map.Entry<String,?> entry : favs.entrySet()){
                System.out.println(entry.getValue().toString()+ "  and   "+texttoremove);
                 if (texttoremove.contains(entry.getValue().toString())){
                    System.out.println("Inside if");
                    keytoremove=entry.getKey();
                }
            }

            // The key is removed from fav1 and fav2 and committed; drawfav then renumbers the
            // remaining rows, so the gap shows only in the stored keys.
            editor.remove(keytoremove);
            editor.commit();
            editor2.remove(keytoremove);
            editor2.commit();
            drawfav();

        }





    return true;}

    //the kand, page and doha position stored for each key move with the doha
    void swaptrack(String a, String b) {
        SharedPreferences track=getSharedPreferences("track",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=track.edit();
        for (String part : new String[]{"_kand","_pg","_dp"}) {
            edit.putInt(a+part,track.getInt(b+part,1));
            edit.putInt(b+part,track.getInt(a+part,1));
        }
        edit.commit();
    }

    /**
     * Click handler for a row: finds the clicked row's index by matching text, reads the next
     * child as its arth, strips the number prefix from both, then shows popup_menu2 with this
     * activity as listener.
     */
    public void remove(View view)
    {
        clickedRow=(TextView) view;
        texttoremove=clickedRow.getText().toString();
        int rowIndex=0;
        // If no row matches, rowIndex ends at the child count and the arth lookup below gets no view.
        for (int i = 0; i < main.getChildCount(); i++) {
          TextView v= (TextView) main.getChildAt(i);
            // The first row with equal text wins, so a doha row is found before any later row.
            if(v.getText().toString().equals(texttoremove)) break;
            rowIndex++;

        }

        //the arth row follows the clicked doha row
        TextView arthRow=(TextView) main.getChildAt(rowIndex+1);
        // drawfav writes the number, a colon, a dash and two spaces; cutting three characters past
        // the first match of colon, dash and space leaves one leading space. Example: 2:-  abc
        // becomes a space followed by abc.
        texttoremove=texttoremove.substring(texttoremove.indexOf(":- ")+3);
        texttoremove2=arthRow.getText().toString();
        texttoremove2=texttoremove2.substring(texttoremove2.indexOf(":- ")+3);
        System.out.println("Texttoremove is- "+texttoremove);
        PopupMenu popupMenu=new PopupMenu(this,view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.popup_menu2);
        popupMenu.show();
        animation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
        animation.setFillAfter(true);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and leaves the activity only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }//end of onBackPressed

    //for creating options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        return true;
    }//end of oncreateoptionsmenu


    //on clicking these options to make desired change
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Item ids go to helpingclass first, then to the default handling, whose result is
        // returned.
        helper.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }//end of onoptionsitemselected

//on clicking any navigation item
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The drawer closes after helpingclass handles the id, and the event is reported as
        // handled.
        helper.navigate(id);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;

    }//end of onnavigationitemselected

}
