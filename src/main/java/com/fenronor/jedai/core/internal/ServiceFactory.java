/*
 * Dagger factory that builds a new ClusterPersister on each get from a NativeClusterer and a
 * DatabaseProvider taken from its two providers.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    private final Provider<DatabaseProvider> secondProvider;

    private final Provider<NativeClusterer> firstProvider;

    private ServiceFactory(Provider<NativeClusterer> firstProvider, Provider<DatabaseProvider> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ServiceFactory create(Provider<NativeClusterer> firstProvider, Provider<DatabaseProvider> secondProvider) {
        return new ServiceFactory(firstProvider, secondProvider);
    }

    @Override
    public final Object get() {
        // The clusterer is passed first, matching the constructor rather than the field order; no
        // instance is kept between calls.
        return new ClusterPersister(this.firstProvider.get(), this.secondProvider.get());
    }
}
