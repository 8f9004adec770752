/*
 * Dagger factory that builds a SensorListenerRegistration from a LocationSourceProvider, a
 * LoggingComponent and a MinMaxSampleSelector, each taken from its own provider.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AggregatorFactory implements Factory {
    private final Provider<LocationSourceProvider> firstProvider;
    private final Provider<LoggingComponent> secondProvider;
    private final Provider<MinMaxSampleSelector> thirdProvider;

    private AggregatorFactory(Provider<LocationSourceProvider> aggregatorProvider, Provider<LoggingComponent> provider, Provider<MinMaxSampleSelector> workerProvider) {
        this.firstProvider = aggregatorProvider;
        this.secondProvider = provider;
        this.thirdProvider = workerProvider;
    }

    public static AggregatorFactory create(Provider<LocationSourceProvider> aggregatorProvider, Provider<LoggingComponent> provider, Provider<MinMaxSampleSelector> workerProvider) {
        return new AggregatorFactory(aggregatorProvider, provider, workerProvider);
    }

    /**
     * Each call builds a new registration and asks all three providers again in constructor order,
     * so nothing is cached here; any sharing depends on how the providers are scoped.
     */
    @Override
    public final Object get() {
        return new SensorListenerRegistration(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
