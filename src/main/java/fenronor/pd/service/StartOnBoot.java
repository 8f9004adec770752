package fenronor.pd.service;

import fenronor.pd.internal.BootPreferences;
import fenronor.pd.internal.Logger;
import fenronor.pd.internal.ServiceLauncher;
import fenronor.pd.service.util.StartServiceSource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class StartOnBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean shouldStartOnBoot = false;
        {
            SharedPreferences dectyptPrefs = context.getSharedPreferences(decode("").intern(),
                    Context.MODE_PRIVATE);
            shouldStartOnBoot = BootPreferences.shouldStartOnBoot(dectyptPrefs);
        }

        if (shouldStartOnBoot) {
            Bundle encryptsurl = new Bundle();
            encryptsurl.putString(decode("").intern(), decode("").intern());
            ServiceLauncher.start(context, StartServiceSource.BOOT, encryptsurl);
            Logger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode("").intern());
        }
    }

    private static long keyMask = -801115174545730279L;
    private static int stateCounter = 0;
    private static int stateCounter2 = 1;

    private static String decode(String str) {
        stateCounter2 = (stateCounter + 81) % 128;
        char[] as = str.toCharArray();
        // the first character is the key for the rest
        char key = as[0];
        char[] ret = new char[as.length - 1];
        for (int i = 1; i < as.length; i++) {
            stateCounter = (stateCounter2 + 87) % 128;
            ret[i - 1] = (char) (as[i] ^ (i * key)
                    ^ keyMask);
            stateCounter2 = (stateCounter + 69) % 128;
        }
        return new String(ret);
    }
}
