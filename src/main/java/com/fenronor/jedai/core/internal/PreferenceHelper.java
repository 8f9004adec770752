/*
 * Gives each helper one SharedPreferences store, opened from the Context on the first
 * getPreferences call and cached in a field so later calls reuse it. The store name comes from
 * decode over the static table, and each call also moves the static index and counter fields that
 * every instance shares. The log helper and location recorder are only stored here, and the
 * recorder field is visible to the rest of the package.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    private static int counter;
    private static int index = 1;
    private static char[] table = {};
    private static long mask = -7184053498403121438L;

    private final Context context;
    private final LogUtil logHelper;
    final LocationRecorder settings;
    /**
     * Stays null until getPreferences first runs; the constructor sets it to null explicitly.
     */
    private SharedPreferences cachedPreferences;

    public PreferenceHelper(Context context, LogUtil logUtil, LocationRecorder settings) {
        this.cachedPreferences = null;
        this.context = context;
        this.logHelper = logUtil;
        this.settings = settings;
    }

    // Decodes a string of the given length from the encoded table, starting at the given offset
    static String decode(int off, int len, char key) {
        index = (counter + 81) % 128;
        char[] chars = new char[len];
        int i = 0;
        while (i < len) {
            int step = index + 53;
            counter = step % 128;
            if (step % 2 == 0) {
                chars[i] = (char) (int) (table[off + i] ^ i * mask ^ key);
                i++;
                continue;
            }
            chars[i] = (char) (int) (table[off >>> i] * (i | mask) % key);
            i += 123;
        }
        String s = new String(chars);
        int step = index + 63;
        counter = step % 128;
        if (step % 2 != 0) {
            ((PreferenceHelper) null).superHashCode();
            return s;
        }
        return s;
    }

    final SharedPreferences getPreferences() {
        if (cachedPreferences == null) {
            counter = (index + 119) % 128;
            Context c = this.context;
            // Reads 27 characters from the start of the table with a zero key; intern makes every
            // call yield the same String instance for the name.
            String prefsName = PreferenceHelper.decode(0, 27, '\0').intern();
            LogUtil.LOGGER.finest(LogUtil.decode("").intern(), prefsName);
            // Mode 0 is Context.MODE_PRIVATE, so the store is readable only by this app.
            this.cachedPreferences = c.getSharedPreferences(prefsName, 0);
        }
        SharedPreferences preferences = this.cachedPreferences;
        int step = index + 97;
        counter = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return preferences;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
