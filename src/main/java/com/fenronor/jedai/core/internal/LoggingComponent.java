/*
 * Location listener base whose only addition is supplying its logger, a single static instance
 * shared by all objects of this class.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

public class LoggingComponent extends LocationListenerBase {
    private static final JedAILogger logger = JedAILogger.getLogger(LoggingComponent.class);

    public LoggingComponent(SensorHandlerRegistry store, Handler handler) {
        super(store, handler);
    }

    @Override
    public final JedAILogger getLogger() {
        return logger;
    }
}
