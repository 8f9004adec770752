package com.fenronor.jedai.core.internal;

import a.a.b;

import javax.a.a_2;

public final class StatsStoreFactory implements b {
    private final a_2<DatabaseProvider> dbHelperProvider;
    private final a_2<SchedulerConfig> settingsProvider;

    private StatsStoreFactory(a_2<DatabaseProvider> provider, a_2<SchedulerConfig> provider2) {
        this.dbHelperProvider = provider;
        this.settingsProvider = provider2;
    }

    public static StatsStoreFactory create(a_2<DatabaseProvider> provider, a_2<SchedulerConfig> provider2) {
        return new StatsStoreFactory(provider, provider2);
    }

    @Override
    public final Object get() {
        return new DrivingStatsStore(this.dbHelperProvider.get(), this.settingsProvider.get());
    }
}
