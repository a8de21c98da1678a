/*
 * Applies the reading screen's display settings and handles its menu actions for a container of
 * text views that hold dohas and their meanings. Colour themes live in the "colors" preferences as
 * six integers per option, under keys such as "1_db"; setcolor, updateColor and applyColor read
 * and write that scheme, and applyColor repaints the container from it. incsize and decsize resize
 * the same children and save the size under "size". add records the doha the user picked, and
 * menuclick then uses that state to save a favourite, copy, bookmark or share it, so add must run
 * before menuclick.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.Map;

import me.priyesh.chroma.ChromaDialog;
import me.priyesh.chroma.ColorMode;

public class helpingclass {
    /**
     * Reset to false each time setcolor opens the dialog; nothing else in this class reads or
     * writes it.
     */
    Boolean changeDone = false;
    /**
     * Filled by getlist with one "name#link#id#name2" string per child of the remote root; there
     * are nine slots.
     */
    public String apps[] = new String[9];
    public String link[] = new String[9];
    public String names[] = new String[9];
    public String names2[] = new String[9];
    /**
     * Count of entries written into apps by the most recent data callback in getlist.
     */
    int appCount;
    Context context;

    /**
     * Group whose TextView children are recoloured, resized, hidden or shown; it can be replaced
     * through updaterl.
     */
    ViewGroup container;
    /**
     * Navigation labels that incsize and decsize give the same text size as the content; only
     * first is checked for null before all four are used.
     */
    TextView first, prev, next, last;
    FragmentManager fragmentManager;


    /**
     * Text of the doha chosen in add and of the meaning that follows it; menuclick reads both.
     */
    String selectedDoha, favarth;
    /**
     * Location of the chosen doha, set by add and stored by menuclick as a favourite's position or
     * as the bookmark.
     */
    int dohaPos, kand, page;
    /**
     * Points later colour, size and arth calls at a new group, for example after the page's
     * content is rebuilt.
     */
    public void updaterl(ViewGroup tvll) {
        container = tvll;
    }

    /**
     * Keeps the views and the fragment manager so that later calls can change them; the fragment
     * manager is needed to show the colour picker.
     */
    public helpingclass(Context con, ViewGroup cntlr, TextView fir, TextView prv, TextView nxt, TextView lst, FragmentManager fm) {
        context = con;
        container = cntlr;
        first = fir;
        prev = prv;
        next = nxt;
        last = lst;
        fragmentManager = fm;
        System.out.println("helpingClass called by-" + con);
    }

    /**
     * Registers a value listener on the database root. Each data change resets appCount and
     * rewrites apps from index 0, so a later update replaces earlier entries instead of adding to
     * them.
     */
    public void getlist() {
        Firebase ref;
        ref = new Firebase("https://your-project-id.firebaseio.com/");
        ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appCount = 0;
                for (DataSnapshot appSnapshot : dataSnapshot.getChildren()) {
                    MyApps app = appSnapshot.getValue(MyApps.class);

                    // Joins the four fields with "#" so one string carries the whole record; a
                    // reader must split on "#" in this order.
                    apps[appCount] = (app.getname() + "#" + app.getlink() + "#" + app.getid() + "#" + app.getname2());

                    appCount++;

                }

            }


            // A cancelled read is ignored, so apps keeps whatever the last successful callback
            // wrote.
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        System.out.println("Value of n is-" + appCount);
    }

    /**
     * Shows the colour dialog with a preview of the current option's colours. The three theme
     * buttons switch the stored option, and the six colour buttons open a picker whose result is
     * saved as custom option 3.
     */
    public void setcolor() {
        System.out.println("set color called");
        changeDone = false;
        final Dialog dialogabt = new Dialog(context);
        dialogabt.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogabt.setContentView(R.layout.custom_color);
        // A transparent window background lets the shape of the custom layout show instead of the
        // default dialog frame.
        dialogabt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogabt.show();
        System.out.println("dialog shown");
        final Button mainDohaBack;

        final Button mainDohaText;
        final Button dohaBack;
        final Button dohaText;
        final Button arthBack;
        final Button arthText;
        final Button theme1;
        final Button theme2;
        final Button theme3;
        final Button close;

        final TextView sampleMainDoha, sampleDoha, sampleArth;
        final LinearLayout sampleContent;

        mainDohaBack = (Button) dialogabt.findViewById(R.id.mDB);
        mainDohaText = (Button) dialogabt.findViewById(R.id.mDT);
        dohaBack = (Button) dialogabt.findViewById(R.id.dohaB);
        dohaText = (Button) dialogabt.findViewById(R.id.dohaT);
        arthBack = (Button) dialogabt.findViewById(R.id.arthB);
        arthText = (Button) dialogabt.findViewById(R.id.arthT);
        theme1 = dialogabt.findViewById(R.id.theme1);
        theme2 = dialogabt.findViewById(R.id.theme2);
        theme3 = dialogabt.findViewById(R.id.theme3);
        close = (Button) dialogabt.findViewById(R.id.close);

        sampleMainDoha = (TextView) dialogabt.findViewById(R.id.sampleMainDoha);
        sampleArth = (TextView) dialogabt.findViewById(R.id.sampleArth);
        sampleDoha = (TextView) dialogabt.findViewById(R.id.sampleDoha);
        sampleContent = (LinearLayout) dialogabt.findViewById(R.id.sampleContent);


        // "choice" selects the option and each colour key is the option number, an underscore and
        // a suffix. When a key is missing, the theme 1 colour is used, so a first run shows theme
        // 1.
        SharedPreferences choice = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
        int option = choice.getInt("choice", 1);
        int db,dt,mdb,mdt,ab,at;
        db = choice.getInt(option+"_db", Color.parseColor("#3805f4"));
        dt = choice.getInt(option+"_dt", Color.parseColor("#FFFFFF"));
        mdb = choice.getInt(option+"_mdb", Color.parseColor("#1e9158"));
        mdt = choice.getInt(option+"_mdt", Color.parseColor("#f0f486"));
        ab = choice.getInt(option+"_ab", Color.parseColor("#12f0f0"));
        at = choice.getInt(option+"_at", Color.parseColor("#7f0270"));

        // The preview mirrors applyColor: mdb/mdt paint the main doha, db/dt the other dohas, ab
        // the content background and at the meaning text.
        sampleMainDoha.setTextColor(mdt);
        sampleMainDoha.setBackgroundColor(mdb);
        sampleDoha.setTextColor(dt);
        sampleDoha.setBackgroundColor(db);
        sampleContent.setBackgroundColor(ab);
        sampleArth.setTextColor(at);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogabt.cancel();
            }
        });
        // Each theme button stores its option number, paints the preview with that theme's fixed
        // palette and calls applyColor so the page updates at once.
        theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences choice = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
                SharedPreferences.Editor choiceEdit = choice.edit();
                choiceEdit.putInt("choice", 1);
                choiceEdit.commit();

                // These are the same values that the getInt defaults above use, so theme 1 matches
                // the first-run colours.
                sampleMainDoha.setBackgroundColor(Color.parseColor("#1e9158"));
                sampleMainDoha.setTextColor(Color.parseColor("#f0f486"));
                sampleDoha.setBackgroundColor(Color.parseColor("#3805f4"));
                sampleDoha.setTextColor(Color.parseColor("#FFFFFF"));
                sampleContent.setBackgroundColor(Color.parseColor("#12f0f0"));
                sampleArth.setTextColor(Color.parseColor("#7f0270"));
                applyColor();

            }

        });
        theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences choice = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
                SharedPreferences.Editor choiceEdit = choice.edit();
                choiceEdit.putInt("choice", 2);
                choiceEdit.commit();

                sampleMainDoha.setBackgroundColor(Color.BLACK);
                sampleMainDoha.setTextColor(Color.CYAN);
                sampleDoha.setBackgroundColor(Color.parseColor("#000562"));
                sampleDoha.setTextColor(Color.parseColor("#ffa54e"));
                sampleContent.setBackgroundColor(Color.parseColor("#292f2d"));
                sampleArth.setTextColor(Color.parseColor("#f0f45a"));
                applyColor();
            }
        });
        theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences choice = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
                SharedPreferences.Editor choiceEdit = choice.edit();
                // This theme stores option 4, not 3, because 3 is kept for custom colours written
                // by updateColor.
                choiceEdit.putInt("choice", 4);
                choiceEdit.commit();

                sampleMainDoha.setBackgroundColor(Color.parseColor("#ffffedea"));
                sampleMainDoha.setTextColor(Color.parseColor("#ffc00000"));
                sampleDoha.setBackgroundColor(Color.parseColor("#fff9f3ff"));
                sampleDoha.setTextColor(Color.parseColor("#ffff0000"));
                sampleContent.setBackgroundColor(Color.parseColor("#ffffffff"));
                sampleArth.setTextColor(Color.parseColor("#ff000000"));
                applyColor();
            }
        });
        // Shared by the six colour buttons; each button's tag is one key suffix (db, dt, mdb, mdt,
        // ab or at), and that suffix picks both the preview view to paint and the "3_" key to
        // save.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String str = (String) v.getTag();
                SharedPreferences choice = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
                int option = choice.getInt("choice", 1);
                // choice 3 holds the custom colours; seed it from the current theme first
                if(option!=3){
                int db,dt,mdb,mdt,ab,at;
                db = choice.getInt(option+"_db", Color.parseColor("#3805f4"));
                dt = choice.getInt(option+"_dt", Color.parseColor("#FFFFFF"));
                mdb = choice.getInt(option+"_mdb", Color.parseColor("#1e9158"));
                mdt = choice.getInt(option+"_mdt", Color.parseColor("#f0f486"));
                ab = choice.getInt(option+"_ab", Color.parseColor("#12f0f0"));
                at = choice.getInt(option+"_at", Color.parseColor("#7f0270"));
                SharedPreferences.Editor cc = choice.edit();
                cc.putInt("3_mdb",mdb);
                cc.putInt("3_mdt",mdt);
                cc.putInt("3_db",db);
                cc.putInt("3_dt",dt);
                cc.putInt("3_ab",ab);
                cc.putInt("3_at",at);
                cc.commit();
                }

                // after seeding, the "3_" keys hold the colours currently shown, defaults
                // included, so the picker opens on the shown colour.
                int currentColor = choice.getInt("3_"+str, 0);

                // The picker opens in RGB mode; when a colour is chosen, the callback paints the
                // matching preview part and then saves the colour.
                new ChromaDialog.Builder()
                        .initialColor(currentColor)
                        .colorMode(ColorMode.RGB)
                        .onColorSelected(color -> {
                                System.out.println(color);
                                System.out.println("String val of color="+ String.valueOf(color));
                                System.out.println("INt val is-"+Integer.valueOf(color));
                                // Tags outside the six suffixes fall through the switch without
                                // touching the preview, but updateColor still stores them.
                                switch(str){
                                    case "db":
                                        sampleDoha.setBackgroundColor(color);
                                        break;
                                    case "dt":
                                        sampleDoha.setTextColor(color);
                                        break;
                                    case "mdb":
                                        sampleMainDoha.setBackgroundColor(color);
                                        break;
                                    case "mdt":
                                        sampleMainDoha.setTextColor(color);
                                        break;
                                    case "ab":
                                        sampleContent.setBackgroundColor(color);
                                        break;
                                    case "at":
                                        sampleArth.setTextColor(color);
                                        break;
                                }
                                // The tag is read again from the clicked view and is the same
                                // value as str; updateColor switches the stored option to 3, which
                                // the seeding above has already filled.
                                updateColor(color, ((String) v.getTag()));
                        })
                        .create()
                        .show(fragmentManager, "ChromaDialog");


            }
        };
        mainDohaBack.setOnClickListener(l);
        dohaBack.setOnClickListener(l);
        arthBack.setOnClickListener(l);
        mainDohaText.setOnClickListener(l);
        dohaText.setOnClickListener(l);
        arthText.setOnClickListener(l);

    }

    /**
     * Writing choice 3 together with the new colour makes the custom set active at once;
     * applyColor then repaints the container from the "3_" keys.
     */
    public void updateColor(int color, String str) {

        System.out.println("UpdateColor in SharedPref called");
        SharedPreferences cl = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = cl.edit();
        e.putInt("choice",3);
        e.putInt("3_"+str,color);
        e.commit();
        applyColor();
    }

    /**
     * Reads the six colours of the active option with theme 1 defaults and paints the container.
     * Only direct children that are TextViews with a tag are changed; untagged children keep their
     * colours.
     */
    public void applyColor() {
        System.out.println("applyColor called");

        SharedPreferences cc = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
        int option = cc.getInt("choice", 1);
        int db,dt,mdb,mdt,ab,at;
        db = cc.getInt(option+"_db", Color.parseColor("#3805f4"));
        dt = cc.getInt(option+"_dt", Color.parseColor("#FFFFFF"));
        mdb = cc.getInt(option+"_mdb", Color.parseColor("#1e9158"));
        mdt = cc.getInt(option+"_mdt", Color.parseColor("#f0f486"));
        ab = cc.getInt(option+"_ab", Color.parseColor("#12f0f0"));
        at = cc.getInt(option+"_at", Color.parseColor("#7f0270"));
        // With no container, the stored values are read but nothing is painted.
        if (container != null) {
            container.setBackgroundColor(ab);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof TextView) {
                    View t1 = container.getChildAt(i);
                    if (t1.getTag() != null) {
                        TextView txt = (TextView) t1;
                        // A "doha" tag picks the doha colours, and the typeface tells the two
                        // kinds apart: a bold doha gets mdb/mdt and any other gets db/dt. Any
                        // other tag is treated as meaning text and gets only the at colour.
                        if (txt.getTag().equals("doha")) {
                            // A doha with no typeface set is left unchanged.
                            if (txt.getTypeface() != null) {
                                if (txt.getTypeface().getStyle() == Typeface.BOLD) {
                                    ((GradientDrawable)(t1.getBackground())).setColor(mdb);
                                    txt.setTextColor(mdt);
                                } else {
                                    ((GradientDrawable)(t1.getBackground())).setColor(db);
                                    txt.setTextColor(dt);
                                }
                            }

                        } else {
                            txt.setTextColor(at);
                        }
                    }
                }
            }
        }
     }

    /**
     * Adds 3 px to each TextView child's own size, so different sizes stay different. sz ends as
     * the last child's new size, for example 42 px becomes 45, and that value is applied to the
     * navigation labels and saved. With no TextView child, sz stays 50.
     */
    public void incsize() {
        float sz = 50;
        for (int m = 0; m < container.getChildCount(); m++) {
            if (container.getChildAt(m) instanceof TextView) {
                TextView txt = (TextView) container.getChildAt(m);
                sz = txt.getTextSize();
                sz = sz + 3;
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
            }
        }
        if(first!=null){
            first.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);next.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);last.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);}
        // The saved size is in pixels because getTextSize returns pixels and the setter uses
        // COMPLEX_UNIT_PX.
        SharedPreferences cl = context.getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = cl.edit();
        e.putFloat("textsize", sz);
        e.commit();
    }

    /**
     * Works like incsize but subtracts 3 px; a last child at 45 px leaves 42 for the navigation
     * labels and the saved "textsize".
     */
    public void decsize() {
        float sz = 50;
        for (int m = 0; m < container.getChildCount(); m++) {
            if (container.getChildAt(m) instanceof TextView) {
                TextView txt = (TextView) container.getChildAt(m);
                sz = txt.getTextSize();
                sz = sz - 3;
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
            }
        }
        if(first!=null){
            first.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);next.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);last.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);}
        SharedPreferences cl = context.getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = cl.edit();
        e.putFloat("textsize", sz);
        e.commit();
    }

    /**
     * Hides every TextView child tagged "arth". With animation, each slides 3000 px to the right
     * over one second and becomes GONE when the slide ends; without it, they become GONE at once.
     */
    public void hideArth(boolean withAnimation) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView) {
                final View v = container.getChildAt(i);
                // getTag is called on every TextView child, so each one needs a tag here.
                if (v.getTag().toString().equals("arth")) {
                    if (withAnimation) {
                        TranslateAnimation animate = new TranslateAnimation(
                                0, 3000, 0, 0);
                        animate.setDuration(1000);
                        // fillAfter keeps the view at its moved place until the end listener hides
                        // it, so it does not jump back first.
                        animate.setFillAfter(true);
                        animate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v.setVisibility(View.GONE);
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        v.startAnimation(animate);
                    } else {
                        v.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Makes every "arth" TextView visible. With animation, each slides in from 4000 px to the
     * right over one second; visibility is set in both cases, so the view appears while the slide
     * runs.
     */
    public void showArth(boolean withAnimation) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView) {
                final View v = container.getChildAt(i);
                if (v.getTag().toString().equals("arth")) {
                    if (withAnimation) {
                        TranslateAnimation animate = new TranslateAnimation(
                                4000, 0, 0, 0);
                        animate.setDuration(1000);
                        animate.setFillAfter(true);
                        v.startAnimation(animate);
                    }v.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * action_col is checked on its own and not in the else-if chain, so opening the colour dialog
     * never stops the later checks; other ids start one of three activities. true is always
     * returned, which marks the item as handled.
     */
    public boolean optionsclick(int id) {
        if (id == R.id.action_col) {
            setcolor();
        }
        if (id == R.id.action_inc) {
            incsize();
        } else if (id == R.id.action_dec) {
            decsize();
        } else if (id == R.id.action_fav) {
            Intent i = new Intent(context.getApplicationContext(), Fav.class);
            context.startActivity(i);
        } else if (id == R.id.action_srch) {
            Intent i = new Intent(context.getApplicationContext(), Search.class);
            context.startActivity(i);
        } else if (id == R.id.help) {
            Intent i = new Intent(context.getApplicationContext(), IntroActivity.class);
            context.startActivity(i);
        }
        return true;
    }

    /**
     * Shares an invitation message with a store link through the system chooser, so the user picks
     * the target app. An exception raised while starting it is caught and nothing is shown.
     */
    public void sendit() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String sub = "Ramayan";
            String shareBody = "\nYou have recieved a devotional gift, please download " + "ramcharitmanas" + " app from below link-\n\n";
            shareBody = shareBody + "https://play.google.com/store/apps/details?id=" + "sollero.tulsiramayan" + " \n\n";

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    public void iiii(View x) {
    }



    /**
     * Writes the same "bmark" keys that menuclick's bookmark item writes, with doha stored as "dohe".
     */
    public void addbk(View view, int kand, int page, int doha) {
        // The zoom animation acts as feedback on the tapped view; with fillAfter off, the view
        // returns to its normal size afterwards.
        Animation animation;
        animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        SharedPreferences bookmarks = context.getSharedPreferences("bmark", Context.MODE_PRIVATE);
        SharedPreferences.Editor bkedt = bookmarks.edit();
        bkedt.putInt("kand", kand);
        bkedt.putInt("page", page);
        bkedt.putInt("dohe", doha);
        bkedt.commit();
        Toast.makeText(context, "Saved this page as bookmark. \nNow you can access this page by clicking " +
                "bookmark icon on home page", Toast.LENGTH_LONG).show();

    }

    /**
     * Maps each drawer item id to its activity and starts it with the held context; an id that
     * matches no branch starts nothing.
     */
    public void navigate(int id) {
        if (id == R.id.home) {
            Intent i = new Intent(context.getApplicationContext(), home.class);
            context.startActivity(i);

        } else if (id == R.id.BalKand) {
            Intent i = new Intent(context.getApplicationContext(), Balkand.class);
            context.startActivity(i);

        } else if (id == R.id.AyodhyaKand) {
            Intent i = new Intent(context.getApplicationContext(), AyodhyaKand.class);
            context.startActivity(i);
        } else if (id == R.id.AranyaKand) {
            Intent i = new Intent(context.getApplicationContext(), Aranyakand.class);
            context.startActivity(i);
        } else if (id == R.id.KishkindhaKand) {
            Intent i = new Intent(context.getApplicationContext(), KishkindhaKand.class);
            context.startActivity(i);
        } else if (id == R.id.SunderKand) {
            Intent i = new Intent(context.getApplicationContext(), Sunderkand.class);
            context.startActivity(i);
        } else if (id == R.id.LankaKand) {
            Intent i = new Intent(context.getApplicationContext(), Lankakand.class);
            context.startActivity(i);
        } else if (id == R.id.UtaraKand) {
            Intent i = new Intent(context.getApplicationContext(), UttarKand.class);
            context.startActivity(i);
        } else if (id == R.id.Fav) {
            Intent i = new Intent(context.getApplicationContext(), Fav.class);
            context.startActivity(i);
        } else if (id == R.id.arti) {
            Intent i = new Intent(context.getApplicationContext(), Ramayan_Aarti.class);
            context.startActivity(i);
        }

    }


    /**
     * Records the tapped doha for a later menuclick. The zoom gives feedback, then the doha's text
     * is looked up in the container by the tapped view's id; if no such view is found, the earlier
     * selection is kept.
     */
    public void add(View view, int kand, int page, int dohapos) {
        TextView t = (TextView) view;
        Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in);
        animation.setFillAfter(false);
        view.startAnimation(animation);

        TextView tv = container.findViewById(view.getId());
        if (tv != null) {
            selectedDoha = ((TextView)container.findViewById(view.getId())).getText().toString();

            // the meaning text is the child right after the selected doha
            int i=0, j =0;
            // Every child is cast to TextView, so the container must hold only text views. j moves
            // with i and gains one more on the match: a match at child 2 leaves j at 3, the child
            // right after it.
            for (; i < container.getChildCount(); i++,j++) {
                if (((TextView)container.getChildAt(i)).getText().toString().equals(selectedDoha)){
                    System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    j++;
                    break;}
                System.out.println("###############################");
            }
            favarth = (((TextView) container.getChildAt(j)).getText()).toString();
            // When a "*" is present, the text is cut to start at the first "*", keeping the star
            // itself; "12 *text" becomes "*text".
            if(selectedDoha.contains("*"))
            { selectedDoha = selectedDoha.substring(selectedDoha.indexOf("*")); }
            selectedDoha = selectedDoha.trim();
            favarth = favarth.trim();

            dohaPos = dohapos;
            this.kand=kand;
            this.page=page;

            System.out.println("doha to be added is-" + selectedDoha);
            System.out.println("arth to be added is-" + favarth);
        }
    }


    /**
     * Acts on the item picked from the doha's menu, using the text and position saved by add.
     * Favourite, copy and bookmark each return early; any other id falls through to sharing the
     * doha and its meaning.
     */
    public boolean menuclick(int id) {
        if(id == R.id.item_fav){
            SharedPreferences f1 = context.getSharedPreferences("fav1", Context.MODE_PRIVATE);
            SharedPreferences f2 = context.getSharedPreferences("fav2", Context.MODE_PRIVATE);
            Map<String, ?> favallids = f1.getAll();
            boolean ignore = false;
            // Favourites are capped at 499 entries in "fav1"; at that count a message is shown and
            // nothing is saved.
            if (favallids.size() >= 499) {
                Toast.makeText(context, context.getResources().getString(R.string.favmax), Toast.LENGTH_SHORT).show();
                ignore = true;
            }
            if (!ignore) {
                for (Map.Entry<String, ?> entry : favallids.entrySet()) {
                    // An entry counts as a duplicate when its stored text contains the selected
                    // doha, so a doha that appears inside a longer saved one is also refused.
                    if (entry.getValue().toString().contains(selectedDoha)) {
                        Toast.makeText(context, context.getResources().getString(R.string.alfav), Toast.LENGTH_SHORT).show();
                        ignore = true;
                        break;
                    }
                }
            }
            if (!ignore) {
                int maxn = 0, n;
                // Keys are numeric strings, and the new key is the highest plus one: with keys
                // "1", "2" and "5", the new entry is "6". Because the highest plus one is used,
                // gaps left by removals are not filled. With no entries, the first key is "1".
                for (Map.Entry<String, ?> entry : favallids.entrySet()) {
                    n = Integer.parseInt(entry.getKey());
                    if (maxn < n) {
                        maxn = n;
                    }
                }
                System.out.println("$$$$$$$$$$$$$$$$$$Max n is - " + maxn);
                SharedPreferences.Editor f1edt = f1.edit();
                SharedPreferences.Editor f2edt = f2.edit();
                SharedPreferences tracksp = context.getSharedPreferences("track", Context.MODE_PRIVATE);
                SharedPreferences.Editor tracked = tracksp.edit();
                String k = String.valueOf(maxn + 1);
                // The three files share key k: "fav1" holds the doha, "fav2" its meaning, and
                // "track" the kand, page and position under k plus a suffix, so all three must be
                // kept together.
                f1edt.putString(k, selectedDoha);
                tracked.putInt(k + "_kand", kand);
                tracked.putInt(k + "_pg", page);
                tracked.putInt(k + "_dp", dohaPos);

                f2edt.putString(k, favarth);
                f1edt.commit();
                f2edt.commit();
                tracked.commit();
                Toast.makeText(context, context.getResources().getString(R.string.favadd), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        else if( id == R.id.item_cpy ){
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            // The clip is the doha and its meaning on separate lines, the same text that the share
            // branch below sends.
            ClipData clip = ClipData.newPlainText("doha", selectedDoha.trim()+"\n" +favarth.trim());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            return true;
        }
        else if( id == R.id.item_bkm){
            // Writes the same "bmark" keys as addbk, using the position saved by add; unlike
            // addbk, it shows no message.
            SharedPreferences bookmarks = context.getSharedPreferences("bmark",Context.MODE_PRIVATE);
            SharedPreferences.Editor dd = bookmarks.edit();
            dd.putInt("kand",kand);
            dd.putInt("page",page);
            dd.putInt("dohe",dohaPos);
            dd.commit();
            return true;
        }
        // Sharing goes through the system chooser; an exception while starting it is caught and
        // nothing is shown.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String sub = "Ramayan";
            String shareBody = selectedDoha.trim() + "\n" +favarth.trim();
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
        return true;
    }
}
