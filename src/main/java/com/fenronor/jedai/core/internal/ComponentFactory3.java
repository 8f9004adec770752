package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentFactory3 implements Factory {
    private final Provider<TripResolver> tripResolverProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<ResultListener> resultListenerProvider;
    private final Provider<MetricsStore> metricsStoreProvider;
    private final Provider<Timestamped> schedulerConfigProvider;
    private final Provider<PageCache> pageCacheProvider;

    private ComponentFactory3(Provider<TripResolver> tripResolverProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<ResultListener> resultListenerProvider, Provider<MetricsStore> metricsStoreProvider, Provider<Timestamped> schedulerConfigProvider, Provider<PageCache> pageCacheProvider) {
        this.tripResolverProvider = tripResolverProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.resultListenerProvider = resultListenerProvider;
        this.metricsStoreProvider = metricsStoreProvider;
        this.schedulerConfigProvider = schedulerConfigProvider;
        this.pageCacheProvider = pageCacheProvider;
    }

    public static ComponentFactory3 create(Provider<TripResolver> tripResolverProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<ResultListener> resultListenerProvider, Provider<MetricsStore> metricsStoreProvider, Provider<Timestamped> schedulerConfigProvider, Provider<PageCache> pageCacheProvider) {
        return new ComponentFactory3(tripResolverProvider, preferenceStoreProvider, resultListenerProvider, metricsStoreProvider, schedulerConfigProvider, pageCacheProvider);
    }

    @Override // javax.inject.Provider
    public final Object get() {
        return new ReportSchedulerImpl(this.tripResolverProvider.get(), this.preferenceStoreProvider.get(), this.resultListenerProvider.get(), this.metricsStoreProvider.get(), this.schedulerConfigProvider.get(), this.pageCacheProvider.get());
    }
}
