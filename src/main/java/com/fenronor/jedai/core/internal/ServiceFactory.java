package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    private final Provider<DatabaseHelper> secondProvider;

    private final Provider<StorageConfig> firstProvider;

    private ServiceFactory(Provider<StorageConfig> firstProvider, Provider<DatabaseHelper> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ServiceFactory create(Provider<StorageConfig> firstProvider, Provider<DatabaseHelper> secondProvider) {
        return new ServiceFactory(firstProvider, secondProvider);
    }

    @Override
    public final Object get() {
        return new StorageService(this.firstProvider.get(), this.secondProvider.get());
    }
}
