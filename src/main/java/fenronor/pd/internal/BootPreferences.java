package fenronor.pd.internal;

import android.content.SharedPreferences;

/**
 * The start flags of the service, read from the preferences the receivers open.
 */
public final class BootPreferences {

    /** Whether the service starts when the device boots; off unless set. */
    public static final String KEY_START_ON_BOOT = "startOnBoot";

    /** Whether the user may start the service; on unless cleared. */
    public static final String KEY_START_ALLOWED = "startAllowed";

    private BootPreferences() {
    }

    public static boolean shouldStartOnBoot(SharedPreferences preferences) {
        return preferences.getBoolean(KEY_START_ON_BOOT, false);
    }

    public static boolean isStartAllowed(SharedPreferences preferences) {
        return preferences.getBoolean(KEY_START_ALLOWED, true);
    }
}
