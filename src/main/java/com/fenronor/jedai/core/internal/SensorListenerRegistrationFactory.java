/*
 * Builds a SensorListenerRegistration from an AccelerometerSource, a SensorEventDispatcher2 and an
 * ExtremaReducer, fetching all three from their providers on each get call, so nothing is shared
 * between the registrations it returns.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorListenerRegistrationFactory implements Factory {
    private final Provider<AccelerometerSource> sourceProvider;
    private final Provider<SensorEventDispatcher2> listenerProvider;
    /**
     * Despite the name, this provider supplies an ExtremaReducer and not a handler.
     */
    private final Provider<ExtremaReducer> handlerProvider;

    private SensorListenerRegistrationFactory(Provider<AccelerometerSource> sourceProvider, Provider<SensorEventDispatcher2> listenerProvider, Provider<ExtremaReducer> handlerProvider) {
        this.sourceProvider = sourceProvider;
        this.listenerProvider = listenerProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        // The arguments are passed in the order source, dispatcher, reducer, which the
        // SensorListenerRegistration constructor expects.
        return new SensorListenerRegistration(sourceProvider.get(), listenerProvider.get(), handlerProvider.get());
    }

    public static SensorListenerRegistrationFactory create(Provider<AccelerometerSource> sourceProvider, Provider<SensorEventDispatcher2> listenerProvider, Provider<ExtremaReducer> handlerProvider) {
        return new SensorListenerRegistrationFactory(sourceProvider, listenerProvider, handlerProvider);
    }
}
