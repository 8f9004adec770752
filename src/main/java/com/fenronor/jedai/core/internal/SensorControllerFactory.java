/*
 * Dagger factory that builds a new SensorListenerRegistration on every get call. Each of its three
 * providers is queried once per call. The fields are wired by type, not by name: the
 * SensorSampler, AltitudeSensorListener and KeepIncomingResolver providers are passed in that
 * order, which is also the constructor argument order used in get.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorControllerFactory implements Factory {
    private final Provider<AltitudeSensorListener> configStoreProvider;
    private final Provider<KeepIncomingResolver> clockProvider;
    private final Provider<SensorSampler> sensorSettingsProvider;

    private SensorControllerFactory(Provider<SensorSampler> provider, Provider<AltitudeSensorListener> provider2, Provider<KeepIncomingResolver> provider3) {
        this.sensorSettingsProvider = provider;
        this.configStoreProvider = provider2;
        this.clockProvider = provider3;
    }

    public static SensorControllerFactory create(Provider<SensorSampler> provider, Provider<AltitudeSensorListener> provider2, Provider<KeepIncomingResolver> provider3) {
        return new SensorControllerFactory(provider, provider2, provider3);
    }

    @Override
    public final Object get() {
        return new SensorListenerRegistration(this.sensorSettingsProvider.get(), this.configStoreProvider.get(), this.clockProvider.get());
    }
}
