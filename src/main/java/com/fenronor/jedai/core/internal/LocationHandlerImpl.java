/*
 * Concrete LocationSource that adds only a logger of its own, returned by getLogger; construction
 * passes the owner registry and the Handler straight to the parent.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

public class LocationHandlerImpl extends LocationSource {

    private static final JedAILogger logger = JedAILogger.getLogger(LocationHandlerImpl.class);

    public LocationHandlerImpl(SensorHandlerRegistry owner, Handler handler) {
        super(owner, handler);
    }

    @Override
    public final JedAILogger getLogger(){
      return  logger;
    }
}
