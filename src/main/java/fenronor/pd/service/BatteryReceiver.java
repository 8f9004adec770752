/*
 * Tracks power and charge changes from broadcast intents and keeps running battery-drain
 * statistics in the static MobilityService.data record, which it shares with the service.
 * onReceive acts only when the intent's action matches a decoded string. It then updates the
 * power-connected flag and maps the status extra to a chargeState code. It reports entry into or
 * exit from the group of states 0 and 3 to the service, and folds the new percentage into
 * baseline, per-reading and windowed drain rates. Every call ends by passing its start time in
 * nanoseconds to the service, whether or not the action matched.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

final class BatteryReceiver
extends BroadcastReceiver
{
    /**
     * Source characters for decode; each string is a slice of this array taken by offset and
     * length.
     */
    private static char[] encoded = {};
    private static long xorKey = -5563693539649522974L;

    /**
     * Held so the receiver can write the service's chargeStatus and pass the service to its hooks.
     */
    private MobilityService service;

    BatteryReceiver(MobilityService service)
    {
        this.service = service;
    }

    /**
     * Rebuilds a string by XOR-ing each source character with its index times xorKey and with key;
     * narrowing to char keeps only the low 16 bits of the result, and at index 0 the product is
     * zero, so the first character is just the source character XOR key.
     */
    private static String decode(int offset, int length, char key)
    {
        char[] chars = new char[length];
        for(int index = 0; index < length; index++)
            chars[index] = (char)(int)(encoded[offset + index] ^ index * xorKey ^ key);
        return new String(chars);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        long startNanos = System.nanoTime();
        if(intent.getAction().equals(decode(0, 37, '\0').intern()))
        {
            // Saved before the status is mapped so the group transition check below can compare
            // the old and new codes.
            int previousState = MobilityService.data.chargeState;
            int level = intent.getIntExtra(decode(37, 5, '\ue3c5').intern(), 0);
            int scale = intent.getIntExtra(decode(42, 5, '\uf6d1').intern(), 100);
            // Connection comes from the service rather than the intent; comparing it with the
            // stored flag before that flag is overwritten is what detects a change in either
            // direction.
            boolean connected = MobilityService.isPowerConnected();
            if(connected)
            {
                if(!MobilityService.data.powerConnected)
                {
                    Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(47, 21, '\uf102').intern());
                    // Both transitions make the same call with 4, skipped only when operationMode
                    // is 1.
                    if(MobilityService.data.operationMode != 1L)
                        MobilityService.access$1100(service, 4);
                }
            } else
            if(MobilityService.data.powerConnected)
            {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(68, 22, '\0').intern());
                if(MobilityService.data.operationMode != 1L)
                    MobilityService.access$1100(service, 4);
            }
            MobilityService.data.powerConnected = connected;
            // Status 2, 3 and 4 map to chargeState 0, 1 and 2; any status other than 2 to 5 gives
            // 4, and the default 1 when the extra is absent also gives 4.
            int status = intent.getIntExtra(decode(90, 6, '\u755b').intern(), 1);
            if(status == 2)
            {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(96, 23, '\u68f3').intern());
                MobilityService.data.chargeState = 0;
                MobilityService.data.resetBaseline = true;
                service.chargeStatus = decode(96, 23, '\u68f3').intern();
            } else
            if(status == 3)
            {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(119, 26, '\u13b2').intern());
                service.chargeStatus = decode(119, 26, '\u13b2').intern();
                MobilityService.data.chargeState = 1;
            } else
            if(status == 4)
            {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(145, 27, '\0').intern());
                service.chargeStatus = decode(145, 27, '\0').intern();
                MobilityService.data.chargeState = 2;
            } else
            if(status == 5 && !service.chargeStatus.equalsIgnoreCase(decode(172, 19, '\0').intern()))
            {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(172, 19, '\0').intern());
                service.chargeStatus = decode(172, 19, '\0').intern();
                MobilityService.data.chargeState = 3;
                MobilityService.data.resetBaseline = true;
                MobilityService.data.chargeStateTime = System.currentTimeMillis();
            } else
            if(status != 5)
            {
                MobilityService.data.chargeState = 4;
            }
            int currentState = MobilityService.data.chargeState;
            // States 0 and 3 form one group; entering or leaving it is reported to the service
            if(previousState != 0 && previousState != 3 && (currentState == 0 || currentState == 3))
            {
                MobilityService.access$1500(service, true);
                // The extra call happens only if the recent event is less than 600000 ms, ten
                // minutes, old.
                if(System.currentTimeMillis() - MobilityService.data.recentEventTime < 600000L)
                    MobilityService.access$000();
            } else
            if((previousState == 0 || previousState == 3) && currentState != 0 && currentState != 3)
            {
                MobilityService.access$1500(service, false);
            }
            // Example: level 45 with scale 50 gives 90.0; with the defaults, a missing level gives
            // 0.
            float percent = level * 100.0F / scale;
            if(percent < MobilityService.data.lastLevel)
            {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(191, 12, '\u17f3').intern(), decode(203, 5, '\0').intern(), Float.valueOf(percent));
                // After a reset the first drop only reseeds the reference points, so rates need a
                // second consecutive drop.
                if(MobilityService.data.resetBaseline)
                {
                    MobilityService.data.baselineLevel = percent;
                    MobilityService.data.lastLevel = percent;
                    MobilityService.data.windowStartLevel = percent;
                    MobilityService.data.lastLevelTime = SystemClock.elapsedRealtime();
                    MobilityService.data.windowStartTime = SystemClock.elapsedRealtime();
                    MobilityService.data.baselineTime = SystemClock.elapsedRealtime();
                } else
                {
                    // Drain rates are in percent per hour
                    if(percent < MobilityService.data.baselineLevel)
                        MobilityService.data.averageDrainRate = (MobilityService.data.baselineLevel - percent) * 3.6E06F / (SystemClock.elapsedRealtime() - MobilityService.data.baselineTime + 1L);
                    // The added 1 ms keeps the divisor nonzero when two readings share a
                    // timestamp; a 2 percent drop over 1200000 ms gives 2 * 3600000 / 1200001,
                    // about 6.0 per hour.
                    float rate = (MobilityService.data.lastLevel - percent) * 3.6E06F / (SystemClock.elapsedRealtime() - MobilityService.data.lastLevelTime + 1L);
                    // A negative stored minimum is replaced by any rate, so a negative value acts
                    // as not yet set.
                    if(MobilityService.data.minDrainRate > rate || MobilityService.data.minDrainRate < 0.0F)
                        MobilityService.data.minDrainRate = rate;
                    long windowLength = SystemClock.elapsedRealtime() - MobilityService.data.windowStartTime + 1L;
                    // Window rate is only measured over more than 12 minutes
                    if(windowLength > 720000.0F)
                    {
                        float windowRate = (MobilityService.data.windowStartLevel - percent) * 3.6E06F / windowLength;
                        if(MobilityService.data.maxWindowDrainRate < windowRate || MobilityService.data.maxWindowDrainRate < 0.0F)
                            MobilityService.data.maxWindowDrainRate = windowRate;
                        // The window restarts from this reading only after it has been measured,
                        // so shorter gaps keep extending the same window.
                        MobilityService.data.windowStartTime = SystemClock.elapsedRealtime();
                        MobilityService.data.windowStartLevel = percent;
                    }
                }
                MobilityService.data.resetBaseline = false;
                MobilityService.data.lastLevel = percent;
                MobilityService.data.lastLevelTime = SystemClock.elapsedRealtime();
            }
            // A rise resets every reference point and sets resetBaseline, so the next drop starts
            // a new baseline instead of being measured against an older, lower level.
            if(percent > MobilityService.data.lastLevel)
            {
                MobilityService.data.lastLevel = percent;
                MobilityService.data.windowStartLevel = percent;
                MobilityService.data.baselineLevel = percent;
                MobilityService.data.lastLevelTime = SystemClock.elapsedRealtime();
                MobilityService.data.windowStartTime = SystemClock.elapsedRealtime();
                MobilityService.data.baselineTime = SystemClock.elapsedRealtime();
                MobilityService.data.resetBaseline = true;
            }
        }
        // Runs for every intent, including ones whose action did not match.
        MobilityService.access$2000(startNanos);
    }
}
