/*
 * Registry of LocationListeners that hands out one shared LocationListenerForwarder through
 * takeNext. Platform callbacks reaching that forwarder are re-posted to each registered listener
 * on this registry's Handler, and subclasses supply the logger it traces with.
 */
package com.fenronor.jedai.core.internal;

import android.location.LocationListener;
import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

public abstract class LocationListenerBase extends ListenerRegistry<LocationListener> {

    private final LocationListener locationListener = new LocationListenerForwarder(this);

    public LocationListenerBase(SensorHandlerRegistry owner, Handler handler) {
        super(owner, handler);
    }


    public abstract JedAILogger getLogger();

    @Override
    public final LocationListener takeNext() {
        return this.locationListener;
    }
}
