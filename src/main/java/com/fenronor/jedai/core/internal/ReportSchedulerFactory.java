/*
 * Builds a ListenerScheduler from four dependencies, typed NoOpCallbacks, Handler, MetricsStore
 * and HandlerHolder, fetching each from its provider on every get call. No instance is cached, so
 * each call returns a separate scheduler.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class ReportSchedulerFactory implements Factory {
    /**
     * The field names do not describe the types: this field holds NoOpCallbacks, configProvider
     * holds MetricsStore and clockProvider holds HandlerHolder.
     */
    private final Provider<NoOpCallbacks> dataProvider;
    private final Provider<Handler> handlerProvider;
    private final Provider<MetricsStore> configProvider;
    private final Provider<HandlerHolder> clockProvider;

    private ReportSchedulerFactory(Provider<NoOpCallbacks> dataProvider, Provider<Handler> handlerProvider, Provider<MetricsStore> configProvider, Provider<HandlerHolder> clockProvider) {
        this.dataProvider = dataProvider;
        this.handlerProvider = handlerProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        // The providers are resolved left to right in this argument order, which must match the
        // ListenerScheduler constructor.
        return new ListenerScheduler(dataProvider.get(), handlerProvider.get(), configProvider.get(), clockProvider.get());
    }

    public static ReportSchedulerFactory create(Provider<NoOpCallbacks> dataProvider, Provider<Handler> handlerProvider, Provider<MetricsStore> configProvider, Provider<HandlerHolder> clockProvider) {
        return new ReportSchedulerFactory(dataProvider, handlerProvider, configProvider, clockProvider);
    }
}
