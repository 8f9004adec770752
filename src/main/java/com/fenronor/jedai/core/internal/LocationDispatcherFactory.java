/*
 * Creates a new LocationDispatcher on every get call, bound to the SensorHandlerRegistry and
 * Handler that its two providers return at that moment. Nothing is cached here, so two get calls
 * give two separate dispatchers with separate listener sets.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class LocationDispatcherFactory implements Factory {
    private final Provider<SensorHandlerRegistry> utilsProvider;
    private final Provider<Handler> handlerProvider;

    private LocationDispatcherFactory(Provider<SensorHandlerRegistry> utilsProvider, Provider<Handler> handlerProvider) {
        this.utilsProvider = utilsProvider;
        this.handlerProvider = handlerProvider;
    }

    public static LocationDispatcherFactory create(Provider<SensorHandlerRegistry> utilsProvider, Provider<Handler> handlerProvider) {
        return new LocationDispatcherFactory(utilsProvider, handlerProvider);
    }

    @Override
    public final Object get() {

        return new LocationDispatcher(utilsProvider.get(), handlerProvider.get());

    }
}
