package com.fenronor.jedai.core.internal;

import a.a.b;

import android.content.Context;
import android.location.LocationManager;

import javax.a.a_2;

public final class LocationTrackerFactory implements b {
    private final a_2<Context> contextProvider;

    private final a_2<LocationManager> locationManagerProvider;

    private final a_2<LoggedHandler> loggedHandlerProvider;

    private final a_2<ListenerRegistry2> listenerRegistryProvider;

    private final a_2<DeviceInfoProvider> deviceInfoProviderProvider;

    private LocationTrackerFactory(a_2<Context> contextProvider, a_2<LocationManager> locationManagerProvider, a_2<LoggedHandler> loggedHandlerProvider, a_2<ListenerRegistry2> listenerRegistryProvider, a_2<DeviceInfoProvider> deviceInfoProviderProvider) {
        this.contextProvider = contextProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.loggedHandlerProvider = loggedHandlerProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.deviceInfoProviderProvider = deviceInfoProviderProvider;
    }

    @Override
    public final Object get() {
        return new ProviderLocationSource(contextProvider.get(),
                locationManagerProvider.get(),
                loggedHandlerProvider.get(),
                listenerRegistryProvider.get(),
                deviceInfoProviderProvider.get());
    }

    public static LocationTrackerFactory create(a_2<Context> contextProvider, a_2<LocationManager> locationManagerProvider, a_2<LoggedHandler> loggedHandlerProvider, a_2<ListenerRegistry2> listenerRegistryProvider, a_2<DeviceInfoProvider> deviceInfoProviderProvider) {
        return new LocationTrackerFactory(contextProvider, locationManagerProvider, loggedHandlerProvider, listenerRegistryProvider, deviceInfoProviderProvider);
    }
}
