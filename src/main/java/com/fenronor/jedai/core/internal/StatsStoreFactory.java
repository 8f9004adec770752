/*
 * Dagger factory for DrivingStatsStore. Each get() call builds a new store from the current values
 * of the database and Timestamped providers. Nothing is cached here, so two calls give two stores
 * over the same providers.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsStoreFactory implements Factory {
    private final Provider<DatabaseProvider> dbHelperProvider;
    private final Provider<Timestamped> settingsProvider;

    private StatsStoreFactory(Provider<DatabaseProvider> provider, Provider<Timestamped> provider2) {
        this.dbHelperProvider = provider;
        this.settingsProvider = provider2;
    }

    public static StatsStoreFactory create(Provider<DatabaseProvider> provider, Provider<Timestamped> provider2) {
        return new StatsStoreFactory(provider, provider2);
    }

    @Override
    public final Object get() {
        return new DrivingStatsStore(this.dbHelperProvider.get(), this.settingsProvider.get());
    }
}
