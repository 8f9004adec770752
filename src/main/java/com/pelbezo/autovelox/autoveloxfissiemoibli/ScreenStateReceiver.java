/*
 * Starts the BgService widget when the screen turns off while MainActivity is in map mode, and
 * stops it after the user unlocks. screenState is static and so shared by every instance, while
 * serviceStartedByScreenOff belongs to one instance, so only the instance that started the service
 * stops it.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;

public class ScreenStateReceiver extends BroadcastReceiver
{
    /**
     * 3 at start and after unlock, 2 after screen on, 1 after screen off; the start needs 3, so
     * unlock then off starts the service, but on then off does not.
     */
    private static int screenState = 3;

    private Boolean serviceStartedByScreenOff = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
                screenState = 2;
                break;
            case Intent.ACTION_SCREEN_OFF:

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // All four must hold: the lock-screen preference is on, BgService is not already
                // running, MainActivity is in map mode, and the last event was an unlock or none.
                if(prefs.getBoolean(context.getString(R.string.pref_lockscreen), false) && !BgService.running && MainActivity.isMapMode && screenState == 3){
                    BgService.startWidget(context, false);
                    serviceStartedByScreenOff = true;
                }

                // Set even when nothing was started, so a second screen-off without an unlock
                // never starts the service.
                screenState = 1;
                break;
            case Intent.ACTION_USER_PRESENT:

                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
                // Stops only a service this instance started; one started elsewhere keeps running.
                if(prefs2.getBoolean(context.getString(R.string.pref_lockscreen), false) && serviceStartedByScreenOff){
                    serviceStartedByScreenOff = false;
                    NotificationManager nMgr2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels the notification with id 2 before stopping BgService.
                    nMgr2.cancel(2);
                    context.stopService(new Intent(context, BgService.class));
                }

                screenState = 3;
                break;
        }
    }
}
