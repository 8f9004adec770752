package com.fenronor.jedai.core.internal;

import a.a.b;

import javax.a.a_2;

public final class SensorControllerFactory implements b {
    private final a_2<AltitudeSensorListener> configStoreProvider;
    private final a_2<KeepIncomingResolver> clockProvider;
    private final a_2<SensorSampler> sensorSettingsProvider;

    private SensorControllerFactory(a_2<SensorSampler> provider, a_2<AltitudeSensorListener> provider2, a_2<KeepIncomingResolver> provider3) {
        this.sensorSettingsProvider = provider;
        this.configStoreProvider = provider2;
        this.clockProvider = provider3;
    }

    public static SensorControllerFactory create(a_2<SensorSampler> provider, a_2<AltitudeSensorListener> provider2, a_2<KeepIncomingResolver> provider3) {
        return new SensorControllerFactory(provider, provider2, provider3);
    }

    @Override
    public final Object get() {
        return new SensorListenerRegistration(this.sensorSettingsProvider.get(), this.configStoreProvider.get(), this.clockProvider.get());
    }
}
