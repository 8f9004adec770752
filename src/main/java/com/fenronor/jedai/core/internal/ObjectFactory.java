/*
 * Dagger factory that creates a new TaskRegistry on each get from the SettingsStore its provider
 * returns at that moment; nothing is cached.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObjectFactory implements Factory {
    private final Provider<SettingsStore> provider;

    private ObjectFactory(Provider<SettingsStore> provider) {
        this.provider = provider;
    }

    public static ObjectFactory create(Provider<SettingsStore> provider) {
        return new ObjectFactory(provider);
    }

    @Override
    public final Object get() {
        return new TaskRegistry(this.provider.get());
    }
}
