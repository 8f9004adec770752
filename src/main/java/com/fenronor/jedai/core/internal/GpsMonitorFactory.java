/*
 * Builds a GpsStatusDispatcher from a SensorHandlerRegistry and a Handler, fetching both from
 * their providers on each get call, so every call yields a separate dispatcher.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class GpsMonitorFactory implements Factory {
    private final Provider<SensorHandlerRegistry> storeProvider;
    private final Provider<Handler> handlerProvider;

    private GpsMonitorFactory(Provider<SensorHandlerRegistry> storeProvider, Provider<Handler> handlerProvider) {
        this.storeProvider = storeProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        // The registry is resolved before the handler, matching the dispatcher constructor's
        // parameter order.
        return new GpsStatusDispatcher(storeProvider.get(), handlerProvider.get());
    }

    /**
     * The constructor is private, so this static method is the only way to obtain the factory.
     */
    public static GpsMonitorFactory create(Provider<SensorHandlerRegistry> storeProvider, Provider<Handler> handlerProvider) {
        return new GpsMonitorFactory(storeProvider, handlerProvider);
    }
}
