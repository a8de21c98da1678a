/*
 * Shows a layout of text rows whose font size the user can raise or lower, and keeps that size in
 * the "size" preferences file. The menu also opens the favourites and search screens. onCreate
 * seeds default preferences on first launch, reads the stored size and applies it in pixels to
 * each direct TextView child of the container. incsize and decsize change each such child by 3 px
 * and save the new size, so the next onCreate restores it.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.ui.AppBarConfiguration;

import java.util.Map;

public class parayan extends AppCompatActivity {
    public static int num = 0;
        public String[] apps = new String[9];
        public String[] link = new String[9];
        public String[] names = new String[9];
        public String[] names2 = new String[9];
        int crntpage = 1;
        public LinearLayout rl;
        public Dialog dialogabt;
        public static TextView first,last,next,prev;
        ScrollView scrl;
        helpingclass hc;
        private AppBarConfiguration mAppBarConfiguration;


        /**
         * Default size in pixels, saved on first launch and then replaced by the stored value in
         * onCreate.
         */
        float tsize=50;

        Spinner sp1;
        Intent i;
        String favarth;
        View view;
        int n=0;



        boolean arth = true;
        LayoutInflater inflater;
        TextToSpeech t1;
        int doha = 0;

    public static boolean an = false;

    LinearLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parayan);
        Toolbar toolbar = findViewById(R.id.toolbar);


        hc = new helpingclass(parayan.this,rl,first,prev,next,last,getSupportFragmentManager());

        SharedPreferences spref = getSharedPreferences("size",MODE_PRIVATE);
        // getFloat returns the 0.0f fallback when "textsize" was never written, so zero marks a
        // first launch.
        Float psize = spref.getFloat("textsize" , 0.0f);
        System.out.println("Value of tsixe stored is "+psize);

        // On first launch this saves arth=true in "pref" and the default size of 50 in "size", so
        // the read below finds a value.
        if (psize == 0.0f) {
            //Saving default value of arth into shared preference
            SharedPreferences sharedPref = getSharedPreferences("pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("arth", true);
            editor.commit();

            SharedPreferences sizepref = getSharedPreferences("size", MODE_PRIVATE);
            SharedPreferences.Editor sedit = sizepref.edit();
            sedit.putFloat("textsize", tsize);
            sedit.commit();
        }


        //Read the stored text size
        SharedPreferences sizepref = getSharedPreferences("size", MODE_PRIVATE);

        // Every entry in "size" is parsed as a float. "textsize" is the only key this code writes
        // there, so tsize ends up as the saved size; with more keys, the last one iterated would
        // win.
        Map<String, ?> allEntries = sizepref.getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            tsize = Float.parseFloat(entry.getValue().toString());
            System.out.println("size value in sharedpref is - " + tsize);
        }

        rl = findViewById(R.id.vid);

        // Only direct children are resized, so TextViews nested inside other view groups keep
        // their layout size.
        for (int i = 0; i < rl.getChildCount(); i++) {
            View child = rl.getChildAt(i);

            // caution: a TextView is not supposed to contain any other views
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                // The size is given in raw pixels, the same unit getTextSize returns, so saved and
                // applied values match without conversion.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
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

        // Any other item id falls through to the superclass result.
        if (id == R.id.action_inc) {
            incsize();
        } else {
            if (id == R.id.action_dec) {
                decsize();
            } else {
                if (id == R.id.action_fav) {
                    startActivity(new Intent(getApplicationContext(), Fav.class));
                } else {
                    if (id == R.id.action_srch) {
                        startActivity(new Intent(getApplicationContext(), Search.class));
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void incsize() {
        // If the container has no TextView child, the starting value of 50 is what gets saved.
        float s=50;
        for (int i = 0; i < rl.getChildCount(); i++) {
            View child = rl.getChildAt(i);

            // caution: a TextView is not supposed to contain any other views
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                // Example: a child at 50 px becomes 53 px. With several children, s holds the last
                // TextView's new size, and that is the only value saved.
                s=tv.getTextSize()+3;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
            }
        }
        SharedPreferences sizepref = getSharedPreferences("size", MODE_PRIVATE);
        SharedPreferences.Editor edit=sizepref.edit();
        edit.putFloat("textsize",s);
        // commit writes synchronously, so the size is on disk before the method returns.
        edit.commit();
    }

    public void decsize() {
        float s=50;
        for (int i = 0; i < rl.getChildCount(); i++) {
            View child = rl.getChildAt(i);

            // caution: a TextView is not supposed to contain any other views
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                // There is no lower limit, so each call takes 3 px off whatever the current size
                // is.
                s = tv.getTextSize()-3;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, s);

            }
        }
        SharedPreferences sizepref = getSharedPreferences("size", MODE_PRIVATE);
        SharedPreferences.Editor edit=sizepref.edit();
        edit.putFloat("textsize",s);
        edit.commit();
    }
    String nnn;
    int idds;
    String IdAsString;




}
