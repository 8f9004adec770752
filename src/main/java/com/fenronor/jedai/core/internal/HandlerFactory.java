package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Each get builds a new WatchdogScheduler, taking fresh values from all three providers at that
 * moment.
 */
public final class HandlerFactory implements Factory {
    private final javax.inject.Provider<AlarmScheduler> configProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<MetricsStore> executorProvider;

    private HandlerFactory(javax.inject.Provider<AlarmScheduler> configuration, javax.inject.Provider<Context> context, javax.inject.Provider<MetricsStore> protocolExecutor) {
        this.configProvider = configuration;
        this.contextProvider = context;
        this.executorProvider = protocolExecutor;

    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static HandlerFactory create(javax.inject.Provider<AlarmScheduler> configuration, javax.inject.Provider<Context> context, javax.inject.Provider<MetricsStore> protocolExecutor) {
        return new HandlerFactory(configuration, context, protocolExecutor);
    }

    @Override
    public final Object get() {
        return new WatchdogScheduler(configProvider.get(), contextProvider.get(), executorProvider.get());
    }
}
