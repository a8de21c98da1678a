/*
 * Decides on each init() whether to show a rating dialog, using counters kept in a private
 * SharedPreferences file. The setters set texts and thresholds and return this for chaining, so
 * they must run before init(), which reads them. init() first installs CrashRecorder as the
 * JVM-wide default handler, then adds one launch and checks the stop flags and both thresholds.
 * The buttons in showDialog() write the values the next init() reads, and CrashRecorder writes the
 * crash flag that init() checks.
 */
package sollero.tulsiramayan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to rate the app. Each init() counts one launch in its own preferences and keeps
 * the date of the first launch. Once both the launches and the days since the first launch reach
 * their minimums, a dialog offers rate (opens the store page), later (counting starts again) and
 * never. After a crash it stays silent unless setShowIfAppHasCrashed(true).
 */
public class AppRate {
    static final String PREFS = "apprate_prefs";
    static final String LAUNCHES = "launch_count";
    static final String FIRST_LAUNCH = "first_launch";
    static final String DONT_SHOW = "dont_show_again";
    static final String CRASHED = "crashed";

    Activity activity;
    SharedPreferences prefs;
    String title, message, rateText, laterText, neverText;
    /**
     * Defaults to true, so a recorded crash only silences the prompt after a caller passes false.
     */
    boolean showIfCrashed = true;
    long minDays = 0;
    /**
     * With both minimums at zero, the first init() already qualifies: launches is 1 and days is 0.
     */
    long minLaunches = 0;

    public AppRate(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public AppRate setTxt(String title, String message, String rateText, String laterText, String neverText) {
        this.title = title;
        this.message = message;
        this.rateText = rateText;
        this.laterText = laterText;
        this.neverText = neverText;
        return this;
    }

    public AppRate setShowIfAppHasCrashed(boolean showIfCrashed) {
        this.showIfCrashed = showIfCrashed;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long minDays) {
        this.minDays = minDays;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    public void init() {
        // The instanceof check keeps repeated init() calls from wrapping one recorder in another.
        // The recorder that stays is bound to the preferences of the AppRate that installed it.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashRecorder)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(prefs, current));
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The launch is counted before any early return, so it still counts when the prompt is
        // suppressed; a stored 4 becomes 5 here.
        long launches = prefs.getLong(LAUNCHES, 0) + 1;
        editor.putLong(LAUNCHES, launches);
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        // Zero means no first launch was stored yet, so only the first init() stores the current
        // time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong(FIRST_LAUNCH, firstLaunch);
        }
        // apply() writes to disk in the background, but later reads through prefs already see the
        // new values.
        editor.apply();

        if (prefs.getBoolean(DONT_SHOW, false)) {
            return;
        }
        if (!showIfCrashed && prefs.getBoolean(CRASHED, false)) {
            System.out.println("AppRate: app has crashed before, not showing");
            return;
        }
        // Integer division floors to whole days: three days minus one minute gives 2, so the day
        // minimum needs complete days.
        long days = (System.currentTimeMillis() - firstLaunch) / (1000L * 60 * 60 * 24);
        System.out.println("AppRate: launches=" + launches + " days=" + days);
        // Both thresholds must hold. With minimums 5 and 3, five launches within one day stay
        // silent, and so does one launch after ten days.
        if (launches >= minLaunches && days >= minDays) {
            showDialog();
        }
    }

    void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(rateText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rate stops all future prompts before sending the user to the store page
                        // for this package.
                        prefs.edit().putBoolean(DONT_SHOW, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton(laterText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later resets both counts, to zero launches and a first launch of now, so
                        // a full new set of launches and days is needed.
                        prefs.edit().putLong(LAUNCHES, 0).putLong(FIRST_LAUNCH, System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(neverText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW, true).apply();
                    }
                })
                .show();
    }

    /** Records that the app crashed, then hands the exception to the previous handler. */
    static class CrashRecorder implements Thread.UncaughtExceptionHandler {
        SharedPreferences prefs;
        Thread.UncaughtExceptionHandler previous;

        CrashRecorder(SharedPreferences prefs, Thread.UncaughtExceptionHandler previous) {
            this.prefs = prefs;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // commit() blocks until the flag is written, unlike apply(), so the flag is stored
            // before the previous handler runs, which may end the process.
            prefs.edit().putBoolean(CRASHED, true).commit();
            // Without an earlier default handler, the crash is only recorded.
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }
}
