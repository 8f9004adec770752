/*
 * Dagger factory that builds a new TripRepository on every get call, passing it the
 * DatabaseProvider and then the StatsLoader, each resolved from its injected provider at that
 * moment. Instances come only from the static of method, since the constructor is private.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairedServiceProvider implements Factory {
    private final Provider<DatabaseProvider> dataSourceProvider;
    private final Provider<StatsLoader> apiClientProvider;

    private PairedServiceProvider(Provider<DatabaseProvider> dataSourceProvider, Provider<StatsLoader> apiClientProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.apiClientProvider = apiClientProvider;
    }

    public static PairedServiceProvider of(Provider<DatabaseProvider> provider, Provider<StatsLoader> provider2) {
        return new PairedServiceProvider(provider, provider2);
    }

    @Override
    public final Object get() {
        return new TripRepository(this.dataSourceProvider.get(), this.apiClientProvider.get());
    }
}
