/*
 * A location listener built on a sensor handler registry and a handler, which reports through one
 * logger shared by every instance of this class.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

public class SensorEventHandler extends LocationListenerBase {

    private static final JedAILogger logger = JedAILogger.getLogger(SensorEventHandler.class);

    public SensorEventHandler(SensorHandlerRegistry registry, Handler handler) {
        super(registry, handler);
    }

    @Override
    public final JedAILogger getLogger() {
        return logger;
    }
}
