/*
 * Holds the state of one named POI store: an in-memory list of Poi objects, the last known
 * location, a loaded flag and a private SharedPreferences file. That file's name is the store name
 * plus a suffix produced by decrypt. decrypt rebuilds text from static key tables that initKeys
 * fills in the static initializer, so the tables are set before any constructor or getPrefsName
 * call can run. The static state and tempA fields are shared by decrypt, getPrefsName and the
 * initializer.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.ArrayList;
import java.util.List;

public class PoiStorage  {
   static final JedAILogger LOG;
    List<Poi> pois;
    final String storeName;
    Location lastLocation = null;
    transient boolean loaded = false;
    SharedPreferences prefs;
    transient Context context;

    public PoiStorage(Context context, String name) {
        this.context = context;
        this.storeName = name;

        // MODE_PRIVATE makes the preferences file readable only by this app. The POI list starts
        // empty, and this constructor does not read stored POIs into it.
        prefs = this.context.getSharedPreferences(storeName + decrypt(-61, (byte) 0, -708210544, -716529964, (short) 10).intern(), Context.MODE_PRIVATE);
        pois = new ArrayList<>();
    }

    private static int shift;

    private static byte[] byteKeys;
    private static short[] shortKeys;
    private static int intKey;
    private static int index;

    private static int state = 1;
    private static int tempA;

    /**
     * The text length is lengthSeed plus shift, and a sum of -1 means the length is read from the
     * key table instead. Both calls in this class pass -61, which with shift set to 60 gives -1,
     * so they take the table path. A length of zero or less returns an empty string.
     */
    static String decrypt(int lengthSeed, byte mask, int firstChar, int offset, short delta) {
        StringBuilder stringBuilder = new StringBuilder();
        int len = lengthSeed + shift;
        boolean encodedChar;
        if (len == -1) {
            int next = state + 29;
            tempA = next % 128;
            int parity = next % 2;
            int step = tempA + 123;
            state = step % 128;
            int stepParity = step % 2;
            encodedChar = true;
        } else {
            encodedChar = false;
        }
        // a length of -1 means the real length is read from the key table
        if (encodedChar) {
            if ((byteKeys != null)) {
                // The byte table is used when present and the short table otherwise; shift is
                // added to whichever entry is read.
                len = (byte) (byteKeys[index + offset] + shift);
            } else {
                len = (short) (shortKeys[index + offset] + shift);
            }
        }

        if ((len > 0)) {
            int start = offset + len - 2 + index;
            int extra;
            if (encodedChar) {
                int next = tempA + 47;
                state = next % 128;
                int parity = next % 2;
                extra = 1;
            } else {
                extra = 0;
            }
            // On the table path the cursor starts one entry further, so the backward walk stops
            // just above the length entry at index plus offset instead of reading it as a
            // character.
            int cursor = start + extra;
            // The first character comes straight from firstChar plus intKey. Each later character
            // adds the table entry plus delta, XORed with mask, to the character before it.
            char current = (char) (firstChar + intKey);
            stringBuilder.append(current);
            int next = state + 83;
            tempA = next % 128;
            int parity = next % 2;
            for (int count = 1; count < len; count++) {
                int nextCursor;
                short value;
                if ((byteKeys != null)) {
                    byte[] bArr = byteKeys;
                    nextCursor = cursor - 1;
                    value = (byte) (bArr[cursor] + delta);
                } else {
                    short[] sArr = shortKeys;
                    nextCursor = cursor - 1;
                    value = (short) (sArr[cursor] + delta);
                }

                // Characters are a running sum that wraps modulo 65536, so one wrong table entry
                // changes every character after it.
                current += value ^ mask;
                cursor = nextCursor;
                stringBuilder.append(current);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Sets the tables and offsets that decrypt reads. It runs from the static block before LOG is
     * created.
     */
    static void initKeys() {
        intKey = 708210624;
        byteKeys = new byte[]{};
        shift = 60;
        index = 716529975;
    }

    public final String getPrefsName() {
        // Passes a different offset and delta than the constructor does when building its suffix.
        String name = storeName + decrypt(-61, (byte) 0, -708210544, -716529975, (short) -27).intern();
        int next = tempA + 71;
        state = next % 128;
        if (next % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return name;
    }

    static {
        initKeys();
        LOG = JedAILogger.getLogger(PoiStorage.class);
        int next = state + 73;
        tempA = next % 128;
        int parity = next % 2;
    }
}
