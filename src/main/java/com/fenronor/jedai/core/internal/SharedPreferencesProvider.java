/*
 * Abstracts obtaining a SharedPreferences instance for a given context and preferences name.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

public interface SharedPreferencesProvider {
    SharedPreferences getSharedPreferences(Context context, String name);
}
