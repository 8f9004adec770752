package com.fenronor.jedai.core.internal;

import a.a.b;

import javax.a.a_2;

public final class ModuleFactory implements b {
    private final a_2<FlushProvider> provider;

    private ModuleFactory(a_2<FlushProvider> provider) {
        this.provider = provider;
    }

    public static ModuleFactory create(a_2<FlushProvider> flushProviderProvider) {
        return new ModuleFactory(flushProviderProvider);
    }

    @Override
    public final Object get() {
        return new PoiUpdateNotifier(provider.get());
    }
}
