/*
 * Wraps the Handler from its provider in a new HandlerHolder on each get call, so every caller
 * receives its own holder around whatever Handler the provider yields.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class HandlerServiceFactory implements Factory {
    private final Provider<Handler> handlerProvider;

    private HandlerServiceFactory(Provider<Handler> handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    public static HandlerServiceFactory create(Provider<Handler> handlerProvider) {
        return new HandlerServiceFactory(handlerProvider);
    }

    @Override
    public final Object get() {

        return new HandlerHolder(handlerProvider.get());
    }

}
