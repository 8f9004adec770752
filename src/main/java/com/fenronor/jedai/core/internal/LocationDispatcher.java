/*
 * Fans Android location callbacks out to the listeners in the inherited items collection. It posts
 * one Runnable per listener onto the shared Handler, so each listener is called on that Handler's
 * thread rather than on the caller's. A location update is first written into the
 * LocationSnapshot2 that the owning SensorHandlerRegistry keeps under SensorType.LOCATION, and
 * only then is any listener notified.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import com.fenronor.jedai.core.sensors.SensorType;

public final class LocationDispatcher extends ListenerRegistry<LocationListener> implements LocationListener {
    private final LocationListener asListener = this;
    
    public LocationDispatcher(SensorHandlerRegistry owner, Handler handler) {
        super(owner, handler);
    }

    /**
     * Returns this dispatcher itself rather than a stored target, so whatever asks for the next
     * listener gets the fan-out point.
     */
    @Override
    public final LocationListener takeNext() {
        return this.asListener;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // The cast requires the registry entry for LOCATION to be a LocationSnapshot2. The
        // snapshot is updated synchronously, so it is already current before any posted listener
        // runs.
        LocationSnapshot2 currentState = (LocationSnapshot2) owner.handlers.get(SensorType.LOCATION);
        currentState.timestamp = System.currentTimeMillis();
        currentState.location = location;

        for (final LocationListener target : this.items) {
            Runnable g = new LocationChangedRunnable(this, target, location);
            handler.post(g);
        }

    }

    @Override
    public final void onProviderDisabled(String provider) {

        for (LocationListener target : this.items) {
            Runnable task = new ProviderDisabledRunnable(this, target, provider);
            handler.post(task);
        }

    }

    @Override
    public final void onProviderEnabled(String provider) {

        for (LocationListener target : this.items) {
            Runnable task = new ProviderEnabledRunnable(this, target, provider);
            handler.post(task);
        }

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

        for (LocationListener target : this.items) {
            Runnable task = new StatusChangedTask(this, target, provider, status, extras);
            handler.post(task);
        }

    }
}
