/*
 * Caches one TaggedLogger per name, all built with this registry's shared LogLevelHolder, so
 * repeated or concurrent lookups of a name return one instance.
 */
package com.fenronor.jedai.core.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class KeyedValueRegistry {

    private ConcurrentMap<String, TaggedLogger> cache = new ConcurrentHashMap<>();
    public final LogLevelHolder monitor = new LogLevelHolder();

    public final TaggedLogger get(String name) {
        TaggedLogger logger = cache.get(name);
        if(logger != null) {
            return logger;
        } else {
            TaggedLogger newLogger = new TaggedLogger(monitor, name);
            // If another thread stored a logger for this name first, putIfAbsent returns it and
            // ours is discarded.
            TaggedLogger existing = cache.putIfAbsent(name, newLogger);
            if(existing == null) {
                return newLogger;
            } else {
                return existing;
            }
        }
    }
    public static KeyedValueRegistry instance;
}
