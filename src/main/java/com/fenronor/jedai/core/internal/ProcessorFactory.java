/*
 * Dagger factory that builds a SensorListenerRegistration from a ProviderLocationSource, a
 * LoggedHandler and a MinMaxSampleSelector, each drawn from its own provider.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessorFactory implements Factory {
    private final Provider<ProviderLocationSource> firstProvider;
    private final Provider<LoggedHandler> secondProvider;
    private final Provider<MinMaxSampleSelector> thirdProvider;

    private ProcessorFactory(Provider<ProviderLocationSource> processorProvider, Provider<LoggedHandler> provider, Provider<MinMaxSampleSelector> workerProvider) {
        this.firstProvider = processorProvider;
        this.secondProvider = provider;
        this.thirdProvider = workerProvider;
    }

    public static ProcessorFactory create(Provider<ProviderLocationSource> processorProvider, Provider<LoggedHandler> provider, Provider<MinMaxSampleSelector> workerProvider) {
        return new ProcessorFactory(processorProvider, provider, workerProvider);
    }

    /**
     * A new registration is built on every call, fetching the three dependencies in constructor
     * order; nothing is cached here, so sharing depends on provider scoping.
     */
    @Override
    public final Object get() {
        return new SensorListenerRegistration(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
