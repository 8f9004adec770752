package com.fenronor.jedai.core.internal;

import android.location.LocationListener;

final class ProviderDisabledTask implements Runnable {

    private ForwardingLocationListener outer;
    private LocationListener listener;
    private String provider;

    ProviderDisabledTask(ForwardingLocationListener outer, LocationListener listener, String provider) {
        this.outer = outer;
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public final void run() {
        listener.onProviderDisabled(provider);
    }
}
