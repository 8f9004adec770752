package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObjectFactory implements Factory {
    private final Provider<RecordDatabase> provider;

    private ObjectFactory(Provider<RecordDatabase> provider) {
        this.provider = provider;
    }

    public static ObjectFactory create(Provider<RecordDatabase> provider) {
        return new ObjectFactory(provider);
    }

    @Override
    public final Object get() {
        return new RecordStore(this.provider.get());
    }
}
