/*
 * Creates the preference and settings holders from a Context. createPreferences ignores its
 * LogUtil argument and passes only the context on.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class StorageFactory {
    public final PreferencesHolder createPreferences(Context context, LogUtil logUtil) {
        return new PreferencesHolder(context);
    }

    public final SettingsStore createStore(Context context) {
        return new SettingsStore(context);
    }
}
