/*
 * Delivers one captured Location to one LocationListener's onLocationChanged when run. The
 * callback can therefore be posted and executed later on whatever thread runs it.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;

final class LocationChangedRunnable implements Runnable {
    private LocationDispatcher outer;

    LocationChangedRunnable(LocationDispatcher dispatcher, LocationListener locationListener, Location location) {
        this.outer = dispatcher;
        this.listener = locationListener;
        this.location = location;
    }

    private LocationListener listener;

    private Location location;

    @Override
    public final void run() {
        this.listener.onLocationChanged(this.location);
    }
}
