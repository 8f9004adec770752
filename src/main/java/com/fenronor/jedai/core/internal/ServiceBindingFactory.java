/*
 * Dagger factory that assembles a LocationTracker2 from five providers: Context,
 * DeviceInfoProvider, PoiParser, SdkComponent and ConfigManager2. create only stores the
 * providers, and nothing is resolved until get is called.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceBindingFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<DeviceInfoProvider> sensorHub;
    private final Provider<PoiParser> storage;
    private final Provider<SdkComponent> eventBus;
    private final Provider<ConfigManager2> configManager;

    private ServiceBindingFactory(
            Provider<Context> context, Provider<DeviceInfoProvider> sensorHub, Provider<PoiParser> storage, Provider<SdkComponent> eventBus, Provider<ConfigManager2> configManager) {
        this.context = context;
        this.sensorHub = sensorHub;
        this.storage = storage;
        this.eventBus = eventBus;
        this.configManager = configManager;
    }

    public static ServiceBindingFactory create(
            Provider<Context> context, Provider<DeviceInfoProvider> sensorHub, Provider<PoiParser> storage, Provider<SdkComponent> eventBus, Provider<ConfigManager2> configManager) {
        return new ServiceBindingFactory(context, sensorHub, storage, eventBus, configManager);
    }

    /**
     * Each call pulls one value from every provider and constructs a new tracker. The argument
     * order must match the LocationTracker2 constructor, so when rewiring, match fields by type
     * rather than by name.
     */
    @Override
    public final Object get() {
        return new LocationTracker2(
                context.get(),
                sensorHub.get(),
                storage.get(),
                eventBus.get(),
                configManager.get());
    }
}
