/*
 * Delivers one onStatusChanged callback later. LocationListenerForwarder creates one per
 * registered listener and posts it to the base's Handler, and run passes the stored provider,
 * status and extras to that listener unchanged.
 */
package com.fenronor.jedai.core.internal;

import android.location.LocationListener;
import android.os.Bundle;

final class StatusChangeRunnable implements Runnable {

    private LocationListenerForwarder outer;
    private LocationListener listener;
    private String provider;
    private int status;
    private Bundle extras;

    StatusChangeRunnable(LocationListenerForwarder outer, LocationListener listener, String provider, int status, Bundle extras) {
        this.outer = outer;
        this.listener = listener;
        this.provider = provider;
        this.status = status;
        this.extras = extras;
    }


    @Override
    public final void run() {
        this.listener.onStatusChanged(provider, status, extras);
    }
}
