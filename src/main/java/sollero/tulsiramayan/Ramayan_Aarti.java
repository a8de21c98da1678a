package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.TimeUnit;

/**
 * Plays one of four bundled tracks, one row each, with a seek bar and elapsed and remaining
 * labels. Only one MediaPlayer exists at a time.
 */
public class Ramayan_Aarti extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    // Media Player
    private MediaPlayer mediaPlayer;
    ScrollView scrl;
    View view;
    public LinearLayout rl;
    public String apps[] = new String[9];
    public String link[] = new String[9];
    public String names[] = new String[9];
    public String names2[] = new String[9];
    float tsize = 30;
    int currentSongIndex = 0; // row (1 to 4) of the current player
    boolean arth = true;
    public static boolean an = false;
    private double timeElapsed = 0, finalTime = 0;
    // Handler to update UI timer, progress bar etc,.
    private Handler durationHandler = new Handler();
    private SeekBar seekbar;
    public TextView songName, remainingLabel,elapsedLabel;
    public Dialog dialogabt;


    helpingclass hc;
    Intent i;
    LinearLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramayan__aarti);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rl = findViewById(R.id.rel1);
        hc = new helpingclass(Ramayan_Aarti.this,rl,null,null,null,null,
                null);
        hc.getlist();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A fresh activity has no player yet, so track 1 is prepared here but not started until
        // play is pressed.
        if (mediaPlayer == null)
            initializeplayer(1);

    }
    /**
     * songIndex must be 1 to 4, matching the tags on the play buttons. songName, remainingLabel,
     * elapsedLabel and seekbar are rebound to that row, so later ticks and stop() only touch the
     * current row.
     */
    public void initializeplayer(int songIndex){
        ((TextView) findViewById(R.id.songName)).setText("Ramayan Aarti");
        ((TextView) findViewById(R.id.songName2)).setText("Hum katha sunate");
        ((TextView) findViewById(R.id.songName3)).setText("Mangal bhavan");
        ((TextView) findViewById(R.id.songName4)).setText("Hanuman chalisa");
        // Any earlier player, playing, paused or only prepared, is released. stop() runs before the
        // fields are rebound, so it clears the previous row's seek bar and labels, not the new one.
        if (mediaPlayer != null)
            stop();
        currentSongIndex = songIndex;
        switch (songIndex) {
            case 1:
                songName = findViewById(R.id.songName);
                mediaPlayer = MediaPlayer.create(this, R.raw.arti);
                songName.setText("Ramayan Aarti");
                remainingLabel = findViewById(R.id.songDuration);
                elapsedLabel = findViewById(R.id.songDuration2);
                seekbar = findViewById(R.id.seekBar);
                break;
            case 2:
                songName = findViewById(R.id.songName2);
                mediaPlayer = MediaPlayer.create(this, R.raw.katha);
                songName.setText("Hum katha sunate");
                remainingLabel = findViewById(R.id.songDuration2_1);
                elapsedLabel = findViewById(R.id.songDuration2_2);
                seekbar = findViewById(R.id.seekBar2);
                break;
            case 3:
                songName = findViewById(R.id.songName3);
                mediaPlayer = MediaPlayer.create(this, R.raw.mangal);
                songName.setText("mangal bhavan");
                remainingLabel = findViewById(R.id.songDuration3_1);
                elapsedLabel = findViewById(R.id.songDuration3_2);
                seekbar = findViewById(R.id.seekBar3);
                break;
            case 4:
                songName = findViewById(R.id.songName4);
                mediaPlayer = MediaPlayer.create(this, R.raw.hanuman);
                songName.setText("Hanuman chalisa");
                remainingLabel = findViewById(R.id.songDuration4_1);
                elapsedLabel = findViewById(R.id.songDuration4_2);
                seekbar = findViewById(R.id.seekBar4);
                break;
        }
        // Duration is in milliseconds and becomes the seek bar max, so progress values are
        // playback positions.
        finalTime = mediaPlayer.getDuration();
        seekbar.setMax((int) finalTime);
        seekbar.setClickable(true);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int seekedProgress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekedProgress = progress;
                // updateSeekBarTime calls setProgress every tick, which also fires this with
                // fromUser false. Seeking only on user drags keeps playback from being pulled back
                // to its own position.
                if (fromUser) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null)
                                mediaPlayer.seekTo(seekedProgress);
                            durationHandler.postDelayed(updateSeekBarTime, 100);
                            isrunning = true;
                        }
                    };
                    // Runs at once on the UI thread; nothing is posted.
                    runnable.run();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek bar to the last point it tracked
                mediaPlayer.seekTo(seekedProgress);

            }
        });

    }

    /**
     * Pausing removes the ticker so the labels freeze at the paused position.
     */
    public void pause(View view) {

        // Shrinks the button to 90% around its centre for 200 ms, then returns it to full size as
        // press feedback.
        ScaleAnimation trans = new ScaleAnimation(
                1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        trans.setDuration(200);
        trans.setFillAfter(false);
        view.startAnimation(trans);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if(isrunning)
        durationHandler.removeCallbacks(updateSeekBarTime);
    }


    /**
     * The tag must parse as an integer, or parseInt throws. A press on the row whose player is
     * paused or only prepared carries on from where it is; any other press builds a new player.
     */
    public void play(View view) {
        int songIndex=Integer.parseInt(view.getTag().toString());
        if (mediaPlayer == null || songIndex != currentSongIndex || mediaPlayer.isPlaying())
            initializeplayer(songIndex);
        ScaleAnimation trans = new ScaleAnimation(
                1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        trans.setDuration(200);
        trans.setFillAfter(false);
        view.startAnimation(trans);
        mediaPlayer.start();
        timeElapsed = mediaPlayer.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);
        durationHandler.postDelayed(updateSeekBarTime, 100);
        isrunning=true;

    }
    /**
     * Only ever set to true in this class, so after the first play the guards in pause and stop
     * always pass.
     */
    boolean isrunning=false;

    /**
     * Does nothing when there is no player; otherwise releases it and resets the current row's
     * seek bar and labels.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (isrunning) {
                mediaPlayer.pause();
            }
            if (mediaPlayer != null) {
                if (isrunning)
                    mediaPlayer.seekTo(0);
                mediaPlayer.release();
                if (isFinishing()) {
                    mediaPlayer.stop();
                }
            }
            // The ticker runs on the same main thread, so clearing the player before removing the
            // callback cannot let a tick read the null.
            mediaPlayer = null;
            //Remove a Runnable from the message queue.
            if(isrunning)
            durationHandler.removeCallbacks(updateSeekBarTime);
            // Update UI
            seekbar.setProgress(0);
            remainingLabel.setText("");
            elapsedLabel.setText("");
        }
    }

    /**
     * Handler to update the seekbar
     */
    private Runnable updateSeekBarTime = new Runnable() {
        // Runs on the main thread every 100 ms, rescheduling itself until removed.
        public void run() {
            //get current position
            timeElapsed = mediaPlayer.getCurrentPosition();
            //set seekbar progress

            seekbar.setProgress((int) timeElapsed);
            //set time remaing
            double timeRemaining = finalTime - timeElapsed;
            // Seconds are zero-padded: 125,400 ms is 2 minutes, and 125 minus 120 is 5, so the
            // label reads "2:05 ".
            remainingLabel.setText(String.format("%d:%02d ",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

            elapsedLabel.setText(String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed)))
            );
            //repeat yourself that again in 100 miliseconds
            durationHandler.postDelayed(this, 100);
            isrunning=true;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("OnKeyDown Called.......");
        // Back is handled here before onBackPressed. Playback stops only when the press leaves the
        // screen; with the drawer open the press only closes the drawer and the player stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && !((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
            stop();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        System.out.println("Back Pressed.......");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left other than by back (the drawer, the system) still holds a player and its
        // ticker; both go with the screen.
        durationHandler.removeCallbacks(updateSeekBarTime);
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        hc.optionsclick(id);
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        hc.navigate(id);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Returning true marks the tapped item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
