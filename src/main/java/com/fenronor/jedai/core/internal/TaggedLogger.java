/*
 * Writes INFO-priority messages to the Android log under a fixed tag, but only when the shared
 * configuration's level permits it.
 */
package com.fenronor.jedai.core.internal;

import android.util.Log;

import com.fenronor.jedai.common.JedAILogLevel;

import java.util.Locale;

public final class TaggedLogger {
    public final LogLevelHolder config;
    public final String tag;

    TaggedLogger(LogLevelHolder config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    public final void log(String format, Object... args) {
        // Prints only when the configured level's ordinal is at most INFO's, so levels declared
        // after INFO suppress output.
        if(JedAILogLevel.INFO.ordinal() >= config.logLevel.ordinal()) {
            Log.println(Log.INFO, tag, String.format(Locale.ENGLISH, format, args));
        }
    }
}
