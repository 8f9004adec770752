/*
 * Dagger factory that wraps a single PoiSource provider and, on each get call, builds a new
 * PoiUpdateNotifier around the value that provider returns at that moment.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleFactory implements Factory {
    private final Provider<PoiSource> provider;

    private ModuleFactory(Provider<PoiSource> provider) {
        this.provider = provider;
    }

    public static ModuleFactory create(Provider<PoiSource> flushProviderProvider) {
        return new ModuleFactory(flushProviderProvider);
    }

    @Override
    public final Object get() {
        return new PoiUpdateNotifier(provider.get());
    }
}
