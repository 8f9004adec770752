package com.fenronor.jedai.core.internal;

import android.content.SharedPreferences;

/**
 * The saved state of the activity ActivityRecordStore has started and not yet ended, kept in
 * preferences so that it outlives the process.
 */
final class SettingsDataSource {
    final SharedPreferences preferences;

    SettingsDataSource(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    // Its keys are hidden like the columns of the record they mirror (see DeviceStatsKey).
    static String decode(char key, int length, int offset) {
        return DeviceStatsKey.buildString(length, key, offset);
    }
}
