package fenronor.pd.service;

import fenronor.pd.internal.ServiceLauncher;
import fenronor.pd.internal.AlarmScheduler;
import fenronor.pd.internal.Logger;
import fenronor.pd.service.util.StartServiceSource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Wakes PD up when a scheduled alarm broadcast arrives.
 * <p>
 * Beside awaking PD, it also takes care of re-scheduling the broadcast.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static long decodeKey;
    private static char[] encodedChars;
    private static int phase = 0;
    private static int lastPhase = 1;

    private static String decodeString(char key, int length, int offset) {
        char[] decoded = new char[length];
        for (int index = 0; index < length; ) {
            int step = phase + 17;
            lastPhase = step % 128;
            decoded[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
            index++;
            step = lastPhase + 65;
            phase = step % 128;
        }
        return new String(decoded);
    }

    static {
        decodeKey = -2390941586384997286L;
        encodedChars = new char[0];
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int action = intent.getIntExtra(decodeString('\0', 7, 0).intern(), 1234567);
        int interval = intent.getIntExtra(decodeString('\u5767', 25, 7).intern(), 60);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(decodeString('\u4053', 5, 32).intern());
        Bundle args = new Bundle();
        args.putBoolean(decodeString('\0', 7, 37).intern(), true);
        args.putString(decodeString('\0', 7, 0).intern(), String.valueOf(action));

        if (action == 1234567) {
            int step = lastPhase + 115;
            phase = step % 128;
            AlarmScheduler.scheduleAlarm(context, interval, alarmManager);
            ServiceLauncher.startService(context, StartServiceSource.ALARM, args);
            Logger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeString('\ubbf5', 32, 44).intern());
        } else if (action == 1234569) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeString('\u2eef', 35, 76).intern());
            // 536870912 is FLAG_NO_CREATE: re-schedule only when no alarm is pending
            if (PendingIntent.getBroadcast(context, 1234567, new Intent(context, AlarmReceiver.class), 536870912) == null) {
                int step = phase + 97;
                lastPhase = step % 128;
                AlarmScheduler.scheduleAlarm(context, interval, alarmManager);
            }
        } else if (action == 1234568) {
            int step = phase + 69;
            lastPhase = step % 128;
            Logger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeString('\u025b', 30, 111).intern());
            String extra = intent.getStringExtra(decodeString('\0', 8, 141).intern());
            if (extra == null) {
                step = lastPhase + 5;
                phase = step % 128;
                extra = "";
                step = phase + 49;
                lastPhase = step % 128;
            }
            args.putString(decodeString('\0', 8, 141).intern(), extra);
            ServiceLauncher.startServiceWithAction(context, decodeString('\0', 38, 149).intern(), StartServiceSource.ALARM, args);
        } else if (action >= 2000000) {
            int step = phase + 59;
            lastPhase = step % 128;
            if (action < 2000100) {
                if (step % 2 != 0) {
                    int next = lastPhase + 15;
                    phase = next % 128;
                }
                String extra = intent.getStringExtra(decodeString('\0', 15, 187).intern());
                if (extra != null) {
                    args.putString(decodeString('\0', 15, 187).intern(), extra);
                    int next = phase + 29;
                    lastPhase = next % 128;
                }
                ServiceLauncher.startServiceWithAction(context, decodeString('\0', 39, 202).intern(), StartServiceSource.ALARM, args);
            }
        }
    }
}
