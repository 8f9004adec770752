package com.fenronor.jedai.core.watchdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;
import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe$26;
import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe$30;

/**
 * Receives the watchdog's repeating alarm (WatchdogScheduler, every 60 s) and does what the hourly
 * WatchdogJobService does: starts the SDK's services again if it was started, and gives the
 * polling requests a tick.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JedAIApiWrapperThreadSafe instance = JedAIApiWrapperThreadSafe.getInstance();
        instance.handler.post(new JedAIApiWrapperThreadSafe$26(instance));
        instance.handler.post(new JedAIApiWrapperThreadSafe$30(instance));
    }
}
