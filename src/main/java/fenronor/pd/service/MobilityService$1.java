/*
 * Reacts to broadcasts by comparing the intent's action with two decoded strings. A match on the
 * first logs it, marks the ServiceController and the shared MobilityService.serviceState as
 * active, and may call access$000. A match on the second logs it and marks both inactive. In both
 * branches the shared mode decides whether access$1100 is called with 5. The elapsed time from the
 * nanoTime taken on entry goes to access$2000 at the end of every call.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;
import fenronor.pd.internal.ServiceController;
import com.fenronor.jedai.core.internal.CharDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MobilityService$1 extends BroadcastReceiver {
    /**
     * Seed passed to CharDecoder.permute, and also mixed into every character that decrypt
     * decodes.
     */
    private static long key = -4445512477417992419L;
    private MobilityService service;

    // Decodes an obfuscated string; the first four characters of the transformed data are the seed.
    private static String decrypt(final String message) {
        final char[]  secret                  = message.toCharArray();
        final char[]  transformed             = CharDecoder.permute(key, secret);
        int           i                       = 4;
        do {
            switch ((i < transformed.length) ? 86 : 57) {
                case 86:
                    // Each character from index 4 onward is XORed with one of the four leading
                    // characters, cycling by i%4, and with (i-4) times key, then narrowed to char;
                    // for example, index 6 uses transformed[2] and 2*key.
                    transformed[i] = (char) ((int) transformed[i] ^ (int) transformed[i%4] ^ (i-4)*key);
                    i++;
                    break;
                case 57:
                    // When i reaches the length, the four leading characters are left out of the
                    // returned text.
                    return new String(transformed, 4, transformed.length-4);
            }
        }
        while (true);
    }

    MobilityService$1(MobilityService paramMobilityService) {
        this.service = paramMobilityService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long startTime = System.nanoTime();
        // getAction() is dereferenced directly, so every delivered intent is expected to carry an
        // action.
        if (intent.getAction().equals(decrypt("").intern())) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.BROADCAST, decrypt("").intern());
            ServiceController.getInstance().setActive(true);
            MobilityService.serviceState.active = true;
            // Mode 1 skips the access$1100 call with 5; any other mode value makes the call.
            if (MobilityService.serviceState.mode != 1L) {
                MobilityService.access$1100(this.service, 5);
            }
            // Only within ten minutes of the last event
            if (System.currentTimeMillis() - MobilityService.serviceState.lastEventTime < 600000L) {
                // access$000 runs only while fewer than 30 events are counted; for example, 29
                // passes and 30 does not.
                if (MobilityService.serviceState.eventCount < 30) {
                    MobilityService.access$000();
                }
            }
        }
        // This is a separate if rather than an else, so both actions are checked on every
        // broadcast.
        if (intent.getAction().equals(decrypt("").intern())) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.BROADCAST, decrypt("").intern());
            ServiceController.getInstance().setActive(false);
            MobilityService.serviceState.active = false;
            if (MobilityService.serviceState.mode != 1L) {
                MobilityService.access$1100(this.service, 5);
            }
        }
        // Runs for every broadcast, including one that matches neither action.
        MobilityService.access$2000(startTime);
    }
}
