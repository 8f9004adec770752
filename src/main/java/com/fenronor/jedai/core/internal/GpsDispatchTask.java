/*
 * Carries one GPS status event for one listener, so that the listener call can be run later as a
 * Runnable.
 */
package com.fenronor.jedai.core.internal;

import android.location.GpsStatus;

final class GpsDispatchTask implements Runnable {
    
    private GpsStatusDispatcher source;
    private GpsStatus.Listener listener;
    private int eventType;
    
    GpsDispatchTask(GpsStatusDispatcher aSource, GpsStatus.Listener listener, int aEvent) {
        this.source = aSource;
        this.listener = listener;
        this.eventType = aEvent;
    }

    @Override final public void run() {
        listener.onGpsStatusChanged(eventType);
    }
}
