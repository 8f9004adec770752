/*
 * Supplies a request manager by returning the given scheduler unchanged, and a new no-op callbacks
 * object on each call.
 */
package com.fenronor.jedai.core.internal;

public final class ProviderFactory7 {

    public ProviderFactory7() {
    }

    public final RequestManager wrapRegistry(ListenerScheduler registry) {
        return registry;
    }

    public final Callbacks createProvider() {
        return new NoOpCallbacks();
    }
}
