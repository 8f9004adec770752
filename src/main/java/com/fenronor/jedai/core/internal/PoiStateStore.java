/*
 * Keeps the most recent POI, its accuracy, the time it changed and a location in private
 * SharedPreferences so they survive restarts. The constructor opens the preferences and calls
 * restore; update filters out repeats, adjusts the fields and calls persist, which writes all four
 * values back. Keys and the preferences name come from decodeString, which needs the static
 * initializer to have filled the table first.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.logger.JedAILogger;

public class PoiStateStore {

    private static final JedAILogger logger = JedAILogger.getLogger(PoiStateStore.class);

    Poi poi = null;

    /**
     * Accuracy that came with the stored poi; 0 when nothing is stored.
     */
    float accuracy = 0;
    // time passed in when the stored poi last changed, -1 if none
    private long time = -1;

    private JedAILocation location;

    SharedPreferences prefs;

    private static char[] decodeTable;
    private static char decodeKey;

    static {
        initDecodeTables();
    }

    public PoiStateStore(Context context) {
        prefs = context.getSharedPreferences(decodeString((byte) 44, "", 18).intern(), Context.MODE_PRIVATE);
        restore();
    }

    /**
     * POI and location are stored as Base64Serializer strings, and a null object is written as a
     * null string, which removes the key; apply saves to disk in the background.
     */
    private void persist() {
        SharedPreferences.Editor editor = prefs.edit();
        if (poi != null) {
            String encodedPoi = Base64Serializer.serialize(poi);
            editor.putString(decodeString((byte) 28, "", 8).intern(), encodedPoi);
        } else {
            editor.putString(decodeString((byte) 28, "", 8).intern(), null);
        }
        editor.putFloat(decodeString((byte) 112, "", 19).intern(), accuracy);
        editor.putLong(decodeString((byte) 109, "", 19).intern(), time);
        String encodedLocation;
        if (location != null) {
            encodedLocation = Base64Serializer.serialize(location);
        } else {
            encodedLocation = null;
        }
        editor.putString(decodeString((byte) 42, "", 23).intern(), encodedLocation);
        editor.apply();
    }

    // decodes an obfuscated string constant pairwise against the decode table
    private static String decodeString(byte offset, String encoded, int keyValue) {
        char[] data = encoded == null ? null : encoded.toCharArray();
        char[] table = decodeTable;
        char secondXor = decodeKey;
        int length = keyValue;
        char[] result = new char[length];
        boolean isEven = (length % 2) == 0;
        if (!isEven) {
            length--;
            result[length] = (char) (data[length] - offset);
        }
        if (length <= 1) {
            return new String(result);
        }
        for (int i = 0; i < length; i += 2) {
            int firstChar = data[i];
            int secondChar = data[i + 1];
            if ((firstChar == secondChar)) {
                result[i] = (char) (firstChar - offset);
                result[i + 1] = (char) (secondChar - offset);
                continue;
            }

            int pt1 = firstChar;
            int pt2 = secondChar;
            int pt3 = secondXor;
            int ekey1 = IntMath.divide(pt1, pt3);
            int ekey2 = IntMath.modulo(pt1, pt3);
            int ekey3 = IntMath.divide(pt2, pt3);
            int ekey4 = IntMath.modulo(pt2, pt3);

            int mod1, mod2, row1, row2;
            // When the two chars share a modulo value their divide values are wrapped, when they
            // share a divide value their modulo values are wrapped, and otherwise their modulo
            // values are swapped.
            if (ekey2 == ekey4) {
                mod1 = IntMath.wrapIndex(ekey1, pt3);
                mod2 = IntMath.wrapIndex(ekey3, pt3);

                row1 = IntMath.scaleAndOffset(mod1, ekey2, pt3);
                row2 = IntMath.scaleAndOffset(mod2, ekey4, pt3);
            } else if (ekey1 == ekey3) {
                mod1 = IntMath.wrapIndex(ekey2, pt3);
                mod2 = IntMath.wrapIndex(ekey4, pt3);

                row1 = IntMath.scaleAndOffset(ekey1, mod1, pt3);
                row2 = IntMath.scaleAndOffset(ekey3, mod2, pt3);
            } else {
                row1 = IntMath.scaleAndOffset(ekey1, ekey4, pt3);
                row2 = IntMath.scaleAndOffset(ekey3, ekey2, pt3);
            }

            result[i] = table[row1];
            result[i + 1] = table[row2];
        }

        return new String(result);
    }

    /**
     * Runs from the static initializer, before any constructor can call decodeString.
     */
    static void initDecodeTables() {
        decodeTable = new char[] {};
        decodeKey = (char) 6;
    }


    final void restore() {
        while (true) {
            poi = (Poi) Base64Serializer.deserialize(prefs.getString(decodeString((byte) 28, "", 8).intern(), null));
            accuracy = prefs.getFloat(decodeString((byte) 112, "", 19).intern(), 0);
            time = prefs.getLong(decodeString((byte) 109, "", 19).intern(), -1);
            location = (JedAILocation) Base64Serializer.deserialize(prefs.getString(decodeString((byte) 42, "", 23).intern(), null));
            // A stored poi without a location is treated as broken: the preferences are cleared
            // and read again; since apply changes the in-memory values at once, the second pass
            // sees defaults and stops.
            if (!(poi != null) || !(location == null)) {
                break;
            }
            prefs.edit().clear().apply();
        }
    }

    public final void update(Poi poi, float accuracy, long time, JedAILocation location) {
        // Same id and exactly equal accuracy means nothing changed, so there is no log and no
        // write.
        if ((this.poi != null) && (poi != null)) {
            if (poi.getId() == this.poi.getId()) {
                boolean isSame = this.accuracy == accuracy;
                if (isSame) {
                    return;
                }
            }
        }
        if ((this.poi == null) && (poi == null)) {
            return;
        }
        // time moves only when the poi differs by equals or none was stored, so it marks when the
        // poi changed, not when accuracy did.
        if (this.poi != null) {
            if (!this.poi.equals(poi)) {
                this.time = time;
            }
        } else {
            this.time = time;
        }

        this.location = location;
        this.poi = poi;
        this.accuracy = accuracy;

        logger.fine(decodeString((byte) 52, "", 62).intern(), this.poi, this.accuracy, this.time);
        persist();
    }
}
