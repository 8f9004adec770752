/*
 * Dagger factory that builds a SensorWatcher from four provided dependencies: the platform
 * SensorManager, a ClusterHandler, a Handler and a RequestManager. Instances come only from the
 * static create(), which stores the providers without resolving them.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.hardware.SensorManager;
import android.os.Handler;

import javax.inject.Provider;

public final class SensorProviderFactory implements Factory {
    private final Provider<SensorManager> sensorManager;
    private final Provider<ClusterHandler> source;
    private final Provider<Handler> handler;
    private final Provider<RequestManager> provider;

    private SensorProviderFactory(Provider<SensorManager> sensorManager, Provider<ClusterHandler> source, Provider<Handler> handler, Provider<RequestManager> provider) {
        this.sensorManager = sensorManager;
        this.source = source;
        this.handler = handler;
        this.provider = provider;
    }

    public static SensorProviderFactory create(Provider<SensorManager> sensorManager, Provider<ClusterHandler> source, Provider<Handler> handler, Provider<RequestManager> provider) {
        return new SensorProviderFactory(sensorManager, source, handler, provider);
    }

    @Override
    public final Object get() {
        // Providers are resolved at call time in constructor order, and each get() returns a new
        // SensorWatcher.
        return new SensorWatcher(sensorManager.get(), source.get(), handler.get(), provider.get());
    }
}
