package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleFactory implements Factory {
    private final Provider<FlushProvider> provider;

    private ModuleFactory(Provider<FlushProvider> provider) {
        this.provider = provider;
    }

    public static ModuleFactory create(Provider<FlushProvider> flushProviderProvider) {
        return new ModuleFactory(flushProviderProvider);
    }

    @Override
    public final Object get() {
        return new PoiUpdateNotifier(provider.get());
    }
}
