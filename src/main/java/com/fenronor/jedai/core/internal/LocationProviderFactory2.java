/*
 * Creates a new GpsLocationSource on every get call, acting as a dagger Factory over five injected
 * providers. create only stores the providers. get then asks each one for a value and passes the
 * five values to the GpsLocationSource constructor: context, location manager, SensorEventHandler,
 * RequestManager and DeviceInfoProvider.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;
import android.location.LocationManager;

import javax.inject.Provider;

public final class LocationProviderFactory2 implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<LocationManager> locationManagerProvider;
    private final Provider<SensorEventHandler> settingsProvider;
    private final Provider<RequestManager> clockProvider;
    private final Provider<DeviceInfoProvider> schedulerProvider;

    private LocationProviderFactory2(Provider<Context> provider, Provider<LocationManager> provider2, Provider<SensorEventHandler> provider3, Provider<RequestManager> provider4, Provider<DeviceInfoProvider> provider5) {
        this.contextProvider = provider;
        this.locationManagerProvider = provider2;
        this.settingsProvider = provider3;
        this.clockProvider = provider4;
        this.schedulerProvider = provider5;
    }

    public static LocationProviderFactory2 create(Provider<Context> provider, Provider<LocationManager> provider2, Provider<SensorEventHandler> provider3, Provider<RequestManager> provider4, Provider<DeviceInfoProvider> provider5) {
        return new LocationProviderFactory2(provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public final Object get() {
        // No instance is kept, so two get calls produce two separate sources, each with whatever
        // the providers return at that moment.
        return new GpsLocationSource(this.contextProvider.get(), this.locationManagerProvider.get(), this.settingsProvider.get(), this.clockProvider.get(), this.schedulerProvider.get());
    }
}
