/*
 * Hands out one JedAILogger per logger name from the map LoggerRegistry holds, creating the
 * registry on first use. Each instance wraps the java.util.logging Logger of that name. Its level
 * methods all go through log(), which checks the level before any formatting. error() is the only
 * method that maps to SEVERE, and the only one that can attach a Throwable.
 */
package com.fenronor.jedai.core.logger;

import com.fenronor.jedai.core.internal.LoggerRegistry;

import java.util.Locale;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The SDK's logger: one per name, kept in LoggerRegistry, over a java.util.logging Logger of the
 * same name (so the handlers LogFileManager adds up the name hierarchy receive its records).
 * Messages are String.format patterns, formatted only when the level is logged.
 */
public final class JedAILogger {
    private final Logger logger;

    private JedAILogger(Logger logger) {
        this.logger = logger;
    }

    public static JedAILogger getLogger(Class<?> cls) {
        return getLogger(cls.getName());
    }

    public static JedAILogger getLogger(String name) {
        if (LoggerRegistry.instance == null) {
            LoggerRegistry.instance = new LoggerRegistry();
        }
        ConcurrentMap<String, JedAILogger> loggers = LoggerRegistry.instance.loggers;
        // Fast path: a name seen before is answered from the map without building anything.
        JedAILogger logger = loggers.get(name);
        if (logger == null) {
            JedAILogger created = new JedAILogger(Logger.getLogger(name));
            // putIfAbsent settles a race between threads asking for the same new name. If another
            // thread stored its logger first, that instance is returned and the one just built is
            // dropped, so callers for a name get the same object.
            logger = loggers.putIfAbsent(name, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }

    private void log(Level level, Throwable thrown, String format, Object... args) {
        if (logger.isLoggable(level)) {
            // With no arguments the pattern is logged as it is, so a lone % in a plain message
            // needs no escaping. Locale.ENGLISH keeps numbers the same on any device, e.g. "%.1f"
            // with 3.5 gives "3.5", never "3,5".
            String message = args == null || args.length == 0 ? format : String.format(Locale.ENGLISH, format, args);
            logger.log(level, message, thrown);
        }
    }

    public void finest(String format, Object... args) {
        log(Level.FINEST, null, format, args);
    }

    public void finer(String format, Object... args) {
        log(Level.FINER, null, format, args);
    }

    public void fine(String format, Object... args) {
        log(Level.FINE, null, format, args);
    }

    public void info(String format, Object... args) {
        log(Level.INFO, null, format, args);
    }

    public void warning(String format, Object... args) {
        log(Level.WARNING, null, format, args);
    }

    public void error(String format, Object... args) {
        // The error methods map to SEVERE; there is no separate error level in java.util.logging.
        log(Level.SEVERE, null, format, args);
    }

    public void error(Throwable thrown, String format, Object... args) {
        log(Level.SEVERE, thrown, format, args);
    }
}
