/*
 * Runs as a scheduled job that logs at finer level and queues two wrapper tasks, $26 then $30, on
 * the wrapper's handler. Both are posted to the same handler, so they are queued in that order.
 * The job does no other work itself.
 */
package com.fenronor.jedai.core.watchdog;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;
import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe$26;
import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe$30;
import com.fenronor.jedai.core.logger.JedAILogger;

public class WatchdogJobService extends JobService {

    private static final JedAILogger logger = JedAILogger.getLogger(WatchdogJobService.class);
    /**
     * Widened into each char's XOR; only its low 16 bits survive the char cast.
     */
    private static long key;

    static {
        initKey();
    }

    static void initKey() {
        key = -6168356481498336953L;
    }
    /**
     * Drops the first char and XORs every later char with its index times that first char and with
     * the long key. For example, output index 0 is str[1] ^ (1 * str[0]) ^ key, cut to 16 bits.
     * str must be non-empty.
     */
    private static String unscrambleString(String str) {

        char[] strArr = str != null ? str.toCharArray() : null;

        // The first char seeds the per-position XOR
        char key = strArr[0];
        char[] newArr = new char[strArr.length-1];
        for(int i = 1; (i < strArr.length ? 16 : 91)==16; ++i) {
            newArr[i-1] = (char)(strArr[i]^(i*key)^ WatchdogJobService.key);
        }
        return new String(newArr);

    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
       logger.finer(unscrambleString("").intern());
        JedAIApiWrapperThreadSafe instance = JedAIApiWrapperThreadSafe.getInstance();
        instance.handler.post(new JedAIApiWrapperThreadSafe$26(instance));
        JedAIApiWrapperThreadSafe apiInstance = JedAIApiWrapperThreadSafe.getInstance();
        apiInstance.handler.post(new JedAIApiWrapperThreadSafe$30(apiInstance));
        // False reports the job finished at once; the posted tasks run later on the handler
        // thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks the scheduler not to retry a job that is stopped early.
        return false;
    }
}
