package com.fenronor.jedai.core.internal;

import a.a.Factory;

import android.content.Context;

import javax.a.Provider;

/**
 * Each get builds a new WatchdogScheduler, taking fresh values from all three providers at that
 * moment.
 */
public final class HandlerFactory implements Factory {
    private final javax.a.Provider<AlarmScheduler> configProvider;
    private final javax.a.Provider<Context> contextProvider;
    private final javax.a.Provider<MetricsStore> executorProvider;

    private HandlerFactory(javax.a.Provider<AlarmScheduler> configuration, javax.a.Provider<Context> context, javax.a.Provider<MetricsStore> protocolExecutor) {
        this.configProvider = configuration;
        this.contextProvider = context;
        this.executorProvider = protocolExecutor;

    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static HandlerFactory create(javax.a.Provider<AlarmScheduler> configuration, javax.a.Provider<Context> context, javax.a.Provider<MetricsStore> protocolExecutor) {
        return new HandlerFactory(configuration, context, protocolExecutor);
    }

    @Override
    public final Object get() {
        return new WatchdogScheduler(configProvider.get(), contextProvider.get(), executorProvider.get());
    }
}
