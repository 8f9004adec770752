/*
 * Dagger factory that builds a new LoggedHandler from a SensorHandlerRegistry and a Handler, both
 * taken from providers.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class DispatcherFactory2 implements Factory {
    private final Provider<SensorHandlerRegistry> dataSource;
    private final Provider<Handler> handler;

    private DispatcherFactory2(Provider<SensorHandlerRegistry> dataSource, Provider<Handler> handler) {
        this.dataSource = dataSource;
        this.handler = handler;
    }

    public static DispatcherFactory2 create(Provider<SensorHandlerRegistry> dataSource, Provider<Handler> handler) {
        return new DispatcherFactory2(dataSource, handler);
    }

    @Override
    public final Object get() {
        // Both providers are resolved on every call, so each get() constructs a fresh
        // LoggedHandler.
        return new LoggedHandler(dataSource.get(), handler.get());
    }
}
