/*
 * Dagger factory that builds a new PressureSensor on every get call from a sensor manager, an
 * event dispatcher and a handler provider. Instances are created only through of(), since the
 * constructor is private.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.hardware.SensorManager;
import android.os.Handler;

import javax.inject.Provider;

public final class PressureSensorFactory implements Factory {
    private final Provider<SensorManager> sensorManagerProvider;
    private final Provider<SensorEventDispatcher> listenerProvider;
    private final Provider<Handler> handlerProvider;

    private PressureSensorFactory(Provider<SensorManager> sensorManagerProvider, Provider<SensorEventDispatcher> listenerProvider, Provider<Handler> handlerProvider) {
        this.sensorManagerProvider = sensorManagerProvider;
        this.listenerProvider = listenerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static PressureSensorFactory of(Provider<SensorManager> sensorManagerProvider, Provider<SensorEventDispatcher> listenerProvider, Provider<Handler> handlerProvider) {
        return new PressureSensorFactory(sensorManagerProvider, listenerProvider, handlerProvider);
    }

    @Override
    public final Object get() {
        // Each provider is asked once per call, so whether the dispatcher and handler are shared
        // depends on those providers' scopes.
        return new PressureSensor(sensorManagerProvider.get(), listenerProvider.get(), handlerProvider.get());
    }
}
