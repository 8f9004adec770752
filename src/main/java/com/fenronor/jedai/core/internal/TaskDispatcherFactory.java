/*
 * Hands out a new TaskDispatcher on each get call, built from five injected providers:
 * Timestamped, TaskRegistry, DetectorFactory, a java.util.concurrent Executor and a HandlerHolder.
 * create only stores the providers. Values are fetched when get runs, once per provider per call,
 * and none is cached. Whether dependencies are shared between dispatchers is decided by the
 * providers, not by this factory.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class TaskDispatcherFactory implements Factory {
    private final Provider<Timestamped> schedulerConfigProvider;
    private final Provider<TaskRegistry> taskRegistryProvider;
    private final Provider<DetectorFactory> detectorFactoryProvider;
    /**
     * This factory neither chooses nor owns the Executor; it passes on whatever the provider
     * supplies.
     */
    private final Provider<Executor> executorProvider;
    private final Provider<HandlerHolder> handlerHolderProvider;

    private TaskDispatcherFactory(Provider<Timestamped> schedulerConfigProvider, Provider<TaskRegistry> provider2, Provider<DetectorFactory> detectorFactoryProvider, Provider<Executor> executorProvider, Provider<HandlerHolder> handlerHolderProvider) {
        this.schedulerConfigProvider = schedulerConfigProvider;
        this.taskRegistryProvider = provider2;
        this.detectorFactoryProvider = detectorFactoryProvider;
        this.executorProvider = executorProvider;
        this.handlerHolderProvider = handlerHolderProvider;
    }

    public static TaskDispatcherFactory create(Provider<Timestamped> schedulerConfigProvider, Provider<TaskRegistry> provider2, Provider<DetectorFactory> detectorFactoryProvider, Provider<Executor> executorProvider, Provider<HandlerHolder> handlerHolderProvider) {
        return new TaskDispatcherFactory(schedulerConfigProvider, provider2, detectorFactoryProvider, executorProvider, handlerHolderProvider);
    }

    @Override
    public final Object get() {
        // Provider calls run left to right in constructor order, so a provider that throws stops
        // creation before the TaskDispatcher constructor runs.
        return new TaskDispatcher(this.schedulerConfigProvider.get(), this.taskRegistryProvider.get(), this.detectorFactoryProvider.get(), this.executorProvider.get(), this.handlerHolderProvider.get());
    }
}
