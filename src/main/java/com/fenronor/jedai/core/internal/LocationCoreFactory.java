/*
 * Dagger factory that builds a GpsStatusMonitor from a Context, a LocationManager and a
 * GpsStatusDispatcher, each taken from its own provider.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationCoreFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<LocationManager> locationManager;
    private final Provider<GpsStatusDispatcher> scheduler;

    private LocationCoreFactory(Provider<Context> provider, Provider<LocationManager> provider2, Provider<GpsStatusDispatcher> provider3) {
        this.context = provider;
        this.locationManager = provider2;
        this.scheduler = provider3;
    }

    public static LocationCoreFactory create(Provider<Context> provider, Provider<LocationManager> provider2, Provider<GpsStatusDispatcher> provider3) {
        return new LocationCoreFactory(provider, provider2, provider3);
    }

    /**
     * Each call queries all three providers and constructs a new monitor, so no monitor instance
     * is cached here.
     */
    @Override
    public final Object get() {
        return new GpsStatusMonitor(this.context.get(), this.locationManager.get(), this.scheduler.get());
    }
}
