/*
 * Dagger factory whose get() wraps the current LocationFixProvider from the injected Provider in a
 * new ProviderRegistry on every call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory5 implements Factory {
    private final Provider<LocationFixProvider> provider;

    private ProviderFactory5(Provider<LocationFixProvider> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new ProviderRegistry(provider.get());
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static ProviderFactory5 create(Provider<LocationFixProvider> provider) {
        return new ProviderFactory5(provider);
    }
}
