/*
 * Builds two components: an ExecutorTaskFactory returned as a TripResolver, and a PageCache
 * wrapping the given SettingsStore.
 */
package com.fenronor.jedai.core.internal;

public final class ComponentFactory2 {
    public final TripResolver createBuffer() {
        return new ExecutorTaskFactory();
    }

    public final PageCache createSource(SettingsStore settingsStore) {
        return new PageCache(settingsStore);
    }
}
