/*
 * Calls one LocationListener's onProviderDisabled with a captured provider name when run. The
 * notification can therefore be posted and executed later.
 */
package com.fenronor.jedai.core.internal;

import android.location.LocationListener;

final class ProviderDisabledRunnable implements Runnable {
    private LocationDispatcher outer;

    ProviderDisabledRunnable(LocationDispatcher dispatcher, LocationListener locationListener, String str) {
        this.outer = dispatcher;
        this.listener = locationListener;
        this.providerName = str;
    }

    private LocationListener listener;

    private String providerName;

    @Override
    public final void run() {
        this.listener.onProviderDisabled(this.providerName);
    }
}
