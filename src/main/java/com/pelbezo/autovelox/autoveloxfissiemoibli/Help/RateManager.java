/*
 * Decides when to ask for a rating, using an install time and a launch count kept in the
 * RateThisApp preferences and mirrored in static fields. trackLaunch must run first in each
 * process, or shouldPrompt sees the defaults of now and zero launches. Once shouldPrompt returns
 * true it opts out, so later calls return false.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Help;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class RateManager {

    private static Date installDate = new Date();
    private static int launchTimes = 0;
    private static boolean optedOut = false;

    // Load data from store
    public static void trackLaunch(Context context) {
        loadState(context);
    }

    public static boolean shouldPrompt(Context context,int delay, int times) {
        if(optedOut) return false;
        if(launchTimes >= times){
            optOut(context);
            return true;
        }
        long install_millis = new Date().getTime() - installDate.getTime();
        // Example: delay 3 gives 3 × 86,400,000 = 259,200,000 ms, which is three days after the
        // stored install time.
        if(install_millis >= delay * 24 * 60 * 60 * 1000l){
            optOut(context);
            return true;
        }
        return false;
    }

    private static void loadState(Context context){
        SharedPreferences prefs = context.getSharedPreferences("RateThisApp",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The install date is written only when none is stored and is kept afterwards, while the
        // launch count grows by one on every load.
        if(prefs.getLong("rta_install_date",0) == 0) {
            editor.putLong("rta_install_date",new Date().getTime());
        }
        editor.putInt("rta_launch_times",prefs.getInt("rta_launch_times",0)+1);
        editor.apply();

        // apply updates the in-memory preferences at once, so these reads see the values just
        // written.
        installDate = new Date(prefs.getLong("rta_install_date",0));
        launchTimes = prefs.getInt("rta_launch_times",0);
        optedOut = prefs.getBoolean("rta_opt_out",false);

    }

    /**
     * commit writes synchronously. A later loadState recreates the date and count, but rta_opt_out
     * stays true, so shouldPrompt keeps returning false.
     */
    private static void optOut(Context context){
        SharedPreferences prefs = context.getSharedPreferences("RateThisApp",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("rta_install_date");
        editor.remove("rta_launch_times");
        editor.putBoolean("rta_opt_out",true);
        optedOut = true;
        editor.commit();
    }


}
