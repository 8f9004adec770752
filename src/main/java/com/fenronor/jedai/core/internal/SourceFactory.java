/*
 * createSource returns a new LogUtil on each call, typed as SharedPreferencesProvider.
 */
package com.fenronor.jedai.core.internal;

public final class SourceFactory {
    public SharedPreferencesProvider createSource() {
        return new LogUtil();
    }
}
