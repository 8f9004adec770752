package com.fenronor.jedai.core.internal;

import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

public class LoggedHandler extends LocationSource {
    private static final JedAILogger LOGGER = JedAILogger.getLogger(LoggedHandler.class);

    public LoggedHandler(SensorHandlerRegistry taskScheduler, Handler handler) {
        super(taskScheduler, handler);
    }

    @Override
    public final JedAILogger getLogger() {
        return LOGGER;
    }
}
