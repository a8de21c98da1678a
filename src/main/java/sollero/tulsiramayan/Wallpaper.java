/*
 * Shows a set of twenty bundled images one at a time and lets the user set the shown image as the
 * device wallpaper. The field i holds the current position in myImageList. nextw and prevw move i
 * around the list in a loop and redraw the image; setw applies that same image through
 * WallpaperManager. onCreate must run first because it fills the list and looks up the view and
 * manager these handlers use. Options-menu, popup-menu and navigation-drawer selections pass their
 * item id to hc.
 */
package sollero.tulsiramayan;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;

public class Wallpaper extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Index into myImageList of the image on screen; the wrap-around in nextw and prevw keeps it
     * between 0 and size-1.
     */
    int i = 0;
    ImageView myImageView;
    ArrayList<Integer> myImageList = new ArrayList<Integer>();
    WallpaperManager wallpaperManager;

    helpingclass hc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // Only this activity and its fragment manager are given to hc; the other arguments are
        // null.
        hc = new helpingclass(this,null,null,null,null,null,getSupportFragmentManager());
        // The order of these adds is the browsing order, and twenty entries give indexes 0 to 19.
        myImageList.add(R.drawable.ram1);
        myImageList.add(R.drawable.ram2);
        myImageList.add(R.drawable.ram3);
        myImageList.add(R.drawable.ram4);
        myImageList.add(R.drawable.ram5);
        myImageList.add(R.drawable.ram6);
        myImageList.add(R.drawable.ram7);
        myImageList.add(R.drawable.ram8);
        myImageList.add(R.drawable.ram9);
        myImageList.add(R.drawable.ram10);
        myImageList.add(R.drawable.ram11);
        myImageList.add(R.drawable.ram12);
        myImageList.add(R.drawable.ram13);
        myImageList.add(R.drawable.ram14);
        myImageList.add(R.drawable.ram15);
        myImageList.add(R.drawable.ram16);
        myImageList.add(R.drawable.ram17);
        myImageList.add(R.drawable.ram18);
        myImageList.add(R.drawable.ram19);
        myImageList.add(R.drawable.ram20);

        myImageView = findViewById(R.id.wppt);

        // The first image, at index 0, is displayed before any next or previous step.
        myImageView.setImageResource(myImageList.get(i));

        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,null,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncing after attaching the toggle matches the drawer indicator to the drawer's current
        // open or closed state.
        toggle.syncState();
        NavigationView navigationdrawer = findViewById(R.id.nav_view);
        navigationdrawer.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the main menu; this adds items to the action bar if it present.
        getMenuInflater().inflate(R.menu.main1, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();
        hc.optionsclick(id);
        // After hc handles the id, the superclass still processes the item, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        hc.navigate(id);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed after every navigation choice, and returning true marks the item as
        // handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        hc.menuclick(id);
        return true;
    }

    public void setw(View view) {
        try {
            // If setResource throws IOException, control jumps to the catch, so the success toast
            // is skipped and only the stack trace is printed.
            wallpaperManager.setResource(myImageList.get(i));
            Toast.makeText(this, "Wallpaper added succesfully.", Toast.LENGTH_SHORT).show();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void nextw(View view){
        // With twenty images, moving next from i=19 goes back to 0.
        if(i<myImageList.size()-1){
            i=i+1;
        }else{
            i=0;
        }
        myImageView.setImageResource(myImageList.get(i));
    }
    public void prevw(View view){
        // Moving back from i=0 wraps to the last index, 19 for twenty images.
        if(i>0){
            i = i-1;
        }else{
            i = myImageList.size()-1;
        }
        myImageView.setImageResource(myImageList.get(i));
    }
}
