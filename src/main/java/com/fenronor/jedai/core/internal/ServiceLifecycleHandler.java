package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;

/**
 * Starts and stops the foreground service when the API wrapper instance exists.
 *
 */
public final class ServiceLifecycleHandler implements Lifecycle {


    private final Context context;

    public ServiceLifecycleHandler(Context context) {
        this.context = context;
    }


    @Override
    public final void start() {
        // Does nothing until the API wrapper instance exists.
        if (JedAIApiWrapperThreadSafe.getInstance() != null) {
            JedAIForegroundService.startService(context);
        }
    }

    @Override
    public final void stop() {
        // Skipped too when the wrapper instance is null.
        if (JedAIApiWrapperThreadSafe.getInstance() != null) {
            JedAIForegroundService.stopService(context);
        }

    }


}
