package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.hardware.SensorManager;

import javax.inject.Provider;

public final class SensorComponentFactory implements Factory {
    private final Provider<SensorManager> sensorManager;
    private final Provider<SensorEventDispatcher2> sensorService;


    /**
     * Allocate a new SensorComponentFactory.
     *
     * @param sensorManagerProvider     The provider for a SensorManager instance.
     * @param sensorServiceProvider     The provider for a SensorEventDispatcher2 instance.
     */
    private SensorComponentFactory(Provider<SensorManager> sensorManagerProvider, Provider<SensorEventDispatcher2> sensorServiceProvider) {
        sensorManager = sensorManagerProvider;
        sensorService = sensorServiceProvider;
    }

    /**
     * Create an instance of the sensor component.
     *
     * @return An instance of the sensor component
     */
    @Override
    public final Object get() {
        return new AccelerometerSource(sensorManager.get(), sensorService.get());
    }

    /**
     * Creates a factory for creating instances of the sensor component.
     *
     * @param sensorManagerProvider The provider for a SensorManager instance.
     * @param sensorServiceProvider The provider for a SensorEventDispatcher2 instance.
     * @return A factory for creating instances of the sensor component.
     */
    public static SensorComponentFactory create(Provider<SensorManager> sensorManagerProvider, Provider<SensorEventDispatcher2> sensorServiceProvider) {
        return new SensorComponentFactory(sensorManagerProvider, sensorServiceProvider);
    }
}
