/*
 * Stores location state in a SharedPreferences file; the file name and every key are rebuilt at
 * run time by decodeString. saveLocation writes a flag, a timestamp, the Base64Serializer form of
 * the Poi and the location, an update time and two strings through one editor. saveLong replaces a
 * single long. decodeString shifts each char by offset minus decodeKey, can rotate the result
 * left, and can then reverse it.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;

public final class LocationPrefs2 {
    private static int decodeKey = 28;
    private static int decodeIndex = 1;
    private static int decodeState;
    final SharedPreferences prefs;

    public LocationPrefs2(Context context) {
        // The preferences name is decoded once per instance, logged at the finest level, and
        // opened with mode 0, which is Context.MODE_PRIVATE.
        final String prefsName = decodeString(133, 3, true, "", 5).intern();
        LogUtil.LOGGER.finest(LogUtil.decode("").intern(), prefsName);
        this.prefs = context.getSharedPreferences(prefsName, 0);
    }

    /**
     * For example, with length 5 and rotation 3, shifted chars abcde rotate to deabc and, when
     * reverse is set, end as cbaed. The rotation must not exceed length, and source must hold at
     * least length chars.
     */
    static String decodeString(int offset, int rotation, boolean reverse, String source, int length) {
        char[] charArray = null;
        if (source != null) {
            int step = decodeIndex + 87;
            decodeState = step % 128;
            charArray = source.toCharArray();
            if (step % 2 != 0) {
                // Called on a null receiver: raises a NullPointerException.
                ((LocationPrefs2) null).superHashCode();
            }
            decodeIndex = (decodeState + 91) % 128;
        }
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char becomes char + offset - 28 while decodeKey keeps its initial value,
            // wrapping at 16 bits.
            decoded[i] = (char) ((charArray[i] + offset) - decodeKey);
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - rotation, rotation);
            System.arraycopy(copy, rotation, decoded, 0, length - rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = decoded[(length - i) - 1];
                decodeState = (decodeIndex + 13) % 128;
            }
            decoded = reversed;
        }
        return new String(decoded);
    }

    public final void saveLocation(Poi poi, long timestamp, JedAILocation location, long updateTime, String firstValue, String secondValue) {
        decodeState = (decodeIndex + 115) % 128;
        // One editor gathers all seven values so they are applied together; apply writes in the
        // background and reports no failure.
        final SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(decodeString(108, 6, false, "", 15).intern(), true);
        edit.putLong(decodeString(108, 8, true, "", 20).intern(), timestamp);
        String poiData = Base64Serializer.serialize(poi);
        edit.putString(decodeString(109, 3, true, "", 13).intern(), poiData);
        String locationData = Base64Serializer.serialize(location);
        edit.putString(decodeString(107, 1, true, "", 22).intern(), locationData);
        // These decode arguments match saveLong's even branch, so saveLong then replaces the
        // update time written here.
        edit.putLong(decodeString(107, 10, true, "", 22).intern(), updateTime);
        edit.putString(decodeString(109, 2, true, "", 15).intern(), firstValue);
        edit.putString(decodeString(109, 1, true, "", 15).intern(), secondValue);
        edit.apply();
        decodeIndex = (decodeState + 119) % 128;
    }

    public final void saveLong(long value) {
        SharedPreferences.Editor edit;
        String key;
        int step = decodeIndex + 63;
        decodeState = step % 128;
        if (step % 2 != 0) {
            edit = this.prefs.edit();
            key = decodeString(55, 23, false, "", 99);
        } else {
            edit = this.prefs.edit();
            key = decodeString(107, 10, true, "", 22);
        }
        // The key is interned and the value written with apply, leaving the other stored entries
        // unchanged.
        edit.putLong(key.intern(), value).apply();
        int next = decodeIndex + 19;
        decodeState = next % 128;
        if (next % 2 != 0) {
            // Deliberately raises an ArithmeticException.
            int trap = 18 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
