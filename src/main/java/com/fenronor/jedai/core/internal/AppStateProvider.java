/*
 * Dagger-style factory for ConfigManager. It keeps six providers and, on each get(), asks every
 * provider once and passes the results to a new ConfigManager. Each call therefore yields a fresh
 * ConfigManager. Whether the dependencies inside it are shared between calls is decided by the
 * providers, not here.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStateProvider implements Factory {
    private final Provider<ReportFetcher> statsProvider;
    private final Provider<ResultListener> configProvider;
    private final Provider<SdkComponent> sensorProvider;
    private final Provider<HandlerHolder> settingsProvider;
    private final Provider<ConfigListenerHolder> eventStoreProvider;
    private final Provider<TextDecoder> dataHolderProvider;

    /**
     * Private, so instances come only through create.
     */
    private AppStateProvider(Provider<ReportFetcher> statsProvider,
                            Provider<ResultListener> configProvider,
                            Provider<SdkComponent> sensorProvider,
                            Provider<HandlerHolder> settingsProvider,
                            Provider<ConfigListenerHolder> eventStoreProvider,
                            Provider<TextDecoder> dataHolderProvider) {
        this.statsProvider = statsProvider;
        this.configProvider = configProvider;
        this.sensorProvider = sensorProvider;
        this.settingsProvider = settingsProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.dataHolderProvider = dataHolderProvider;
    }

    public static AppStateProvider create(Provider<ReportFetcher> statsProvider,
                                         Provider<ResultListener> configProvider,
                                         Provider<SdkComponent> sensorProvider,
                                         Provider<HandlerHolder> settingsProvider,
                                         Provider<ConfigListenerHolder> eventStoreProvider,
                                         Provider<TextDecoder> dataHolderProvider) {
        return new AppStateProvider(statsProvider, configProvider, sensorProvider, settingsProvider, eventStoreProvider, dataHolderProvider);
    }

    @Override
    public final Object get() {
        // The providers are passed in the order ConfigManager's constructor expects. The field
        // names do not match the types they supply (statsProvider yields a ReportFetcher), so
        // match them by type.
        return new ConfigManager(statsProvider.get(),
                                        configProvider.get(),
                                        sensorProvider.get(),
                                        settingsProvider.get(),
                                        eventStoreProvider.get(),
                                        dataHolderProvider.get());
    }
}
