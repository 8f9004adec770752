/*
 * Controls interval-based listener requests: adding and removing callbacks, starting and stopping
 * updates, and flushing ticks.
 */
package com.fenronor.jedai.core.internal;

public interface RequestManager {
    void flushRequests();

    void start();

    void addListener(Callbacks.Callback callback, long intervalMillis);

    void removeListener(Callbacks.Callback callback);

    void stopUpdates();
}
