package fenronor.pd.internal;

import fenronor.pd.service.AlarmReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Schedules the broadcast that wakes the service up through {@link AlarmReceiver}.
 */
public final class AlarmScheduler {

    /** Request code of the alarm; AlarmReceiver looks it up under the same code. */
    public static final int REQUEST_CODE = 1234567;

    private AlarmScheduler() {
    }

    /**
     * Sets one alarm, the given number of seconds from now, that broadcasts to AlarmReceiver;
     * AlarmReceiver schedules the next one when it fires.
     */
    public static void scheduleAlarm(Context context, int intervalSeconds, AlarmManager alarmManager) {
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalSeconds * 1000L, alarmIntent);
    }
}
