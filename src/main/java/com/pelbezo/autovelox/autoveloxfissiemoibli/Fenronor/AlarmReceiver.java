/*
 * Runs the repeating alarms that poll the user's detected activity and start or stop the
 * FenronorHelper service when the user gets into or out of a vehicle. A boot, package-replace or
 * quick-boot broadcast takes a separate path: it resumes tracking through
 * FenronorHelper.startTracking(true) when the "anagogactive" preference allows it. The two alarms
 * target this receiver and differ by request code. Code 0 is the driving detector. Code 1 is the
 * twelve-hour alarm, which carries "auxi" true and only re-arms the detector. The static
 * parkingCheckEnabled flag is shared with FenronorHelper and also sets the detector's timing.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.DetectedActivity;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * Static and process-wide, so it is back to false after a process restart; the next confident
     * in-vehicle reading then starts the service again. FenronorHelper's event listener also sets
     * it, and scheduleAlarm reads it to choose its timing.
     */
    static boolean parkingCheckEnabled = false;

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        // Boot-type broadcasts return after this branch without scheduling here.
        // startTracking(true) schedules both alarms only if "anagogcar" or "anagogdriving" is on.
        if(intent != null && intent.getAction() != null && (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) ||
                intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED) ||
                intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")))
        {
            // The preference defaults to true, so tracking resumes after boot unless the user
            // turned it off.
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("anagogactive", true))
            {
                (new FenronorHelper(context)).startTracking(true);
            }
            return;
        }

        if (intent != null && intent.getExtras() != null && intent.getBooleanExtra("auxi", false))
        {
            // re-arm the driving-detector alarm
            scheduleAlarm(context, false);
        }
        else // driving detector
        {
            LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            // With GPS off the detector is not re-armed. From KitKat on it is a one-shot window
            // alarm, so it stays unarmed until the twelve-hour alarm or a tracking start schedules
            // it again.
            if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                return;

            // The detector is re-armed before the asynchronous query, so a failure below still
            // leaves the next check scheduled.
            scheduleAlarm(context, false);

            try
            {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "autovelox:waketag");
                // The 5000 ms timeout keeps the CPU awake long enough for the snapshot to arrive,
                // and it bounds the hold if neither listener runs; both listeners release it
                // early.
                wakeLock.acquire(5000);

                Awareness.getSnapshotClient(context)
                        .getDetectedActivity()
                        .addOnSuccessListener(new OnSuccessListener()
                        {
                            @Override
                            public void onSuccess(Object result)
                            {
                                DetectedActivityResponse data = (DetectedActivityResponse) result;
                                // Example: IN_VEHICLE at 75 with the flag false starts the
                                // service, and WALKING at 80 with the flag true stops it. Any type
                                // at confidence 59 or lower changes nothing.
                                DetectedActivity mostProbableActivity = data.getActivityRecognitionResult().getMostProbableActivity();

                                // The flag flips only on a change with confidence above 59, so start and
                                // stop are not repeated on every run.
                                if(mostProbableActivity.getType() == DetectedActivity.IN_VEHICLE && mostProbableActivity.getConfidence() > 59 && !parkingCheckEnabled)
                                {
                                    FenronorHelper.start(context);
                                    parkingCheckEnabled = true;
                                }
                                else if(mostProbableActivity.getType() != DetectedActivity.IN_VEHICLE && mostProbableActivity.getConfidence() > 59 && parkingCheckEnabled)
                                {
                                    FenronorHelper.stop(context);
                                    parkingCheckEnabled = false;
                                }

                                // The 5-second timeout may already have released the lock, and
                                // releasing a lock that is not held throws.
                                if(wakeLock.isHeld())
                                    wakeLock.release();

                            }
                        }).addOnFailureListener(new OnFailureListener()
                        {
                            @Override
                            public void onFailure(Exception e)
                            {
                                if(wakeLock.isHeld())
                                    wakeLock.release();
                            }
                        });
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Cancelling needs PendingIntents that match the scheduled ones: the same component and
     * request codes 0 and 1. Intent matching ignores extras, so this Intent without "auxi" matches
     * both alarms.
     */
    public static void cancelAlarms(Context context)
    {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        PendingIntent pendingIntentAux = PendingIntent.getBroadcast(context, 1, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null)
        {
            alarmManager.cancel(pendingIntent);
            alarmManager.cancel(pendingIntentAux);
        }
    }

    /**
     * Returns true when setting the alarm threw and false on success, so callers negate it to test
     * for success.
     */
    public static boolean scheduleAlarm(Context context, boolean isAux)
    {
        boolean hasError = false;

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("auxi", isAux);

        if (isAux) {
            PendingIntent pendingIntentAux = PendingIntent.getBroadcast(context, 1, alarmIntent, 0);
            try {
                // alarm every 12 hours
                Calendar calendar = Calendar.getInstance();
                // The first trigger is 06:00:00 local time today. If that time has passed,
                // AlarmManager fires at once and then repeats about every 43,200,000 ms, which is
                // 12 hours.
                calendar.set(Calendar.HOUR_OF_DAY, 6);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 12 * 60 * 60 * 1000, pendingIntentAux);
            } catch (Exception e) {
                hasError = true;
            }
        }
        else
        {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

            boolean wifiConnected = false;
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
            {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // Only the active network counts, so mobile data or no network at all leaves
                // wifiConnected false.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    wifiConnected = true;
                }
            }

            int interval = 60 * 5 * 1000;              // interval = 5 minutes
            int startAfter = 60 * 4 * 1000;            // start after = 4 minutes
            // Example: on mobile data with no parking check, the first check comes after 120 s
            // with a 140 s window. On Wi-Fi, or while a check runs, these are 240 s and 300 s.
            if(!wifiConnected && !parkingCheckEnabled) // shorter timing when not on wifi and no parking check is running
            {
                interval = 140 * 1000;                 // interval = 140 seconds
                startAfter = 60 * 2 * 1000;            // start after = 2 minutes
            }

            try {
                // On KitKat and later, setWindow takes the interval as a window length and fires
                // once, somewhere between start and start plus interval, and onReceive re-arms it.
                // Older versions repeat with the interval as the period.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    alarmManager.setWindow(AlarmManager.RTC, System.currentTimeMillis() + startAfter, interval, pendingIntent);
                else
                    alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + startAfter, interval, pendingIntent);
            } catch (Exception e) {
                hasError = true;
            }
        }

        return hasError;
    }
}
