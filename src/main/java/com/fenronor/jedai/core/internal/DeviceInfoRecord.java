package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;

public final class DeviceInfoRecord extends StoredRecord {
    private static long keyMask = 2255485802756595708L;
    private static int tempSeed;
    private static int seed = 1;
    public String tableName;

    public DeviceInfoRecord() {
    }

    public DeviceInfoRecord(String payload) {
        super(payload);
    }

    private static String decode(String text) {
        tempSeed = (seed + 93) % 128;
        boolean strUsesHolder = text != null;
        char[] charsStage1 = (char[]) (strUsesHolder ? text.toCharArray() : (Object) text);
        char base = charsStage1[0];
        char[] decrypted = new char[charsStage1.length - 1];
        for (int idx = 1; idx < charsStage1.length; idx++) {
            int mod = tempSeed;
            int shiftedIndex = (mod + 27) % 128;
            seed = shiftedIndex;
            shiftedIndex %= 2;
            char encChar = charsStage1[idx];
            long xorChar = keyMask;
            decrypted[idx - 1] = (char) (encChar ^ (idx * base) ^ xorChar);
        }
        return new String(decrypted);
    }

    @Override
    final ContentValues toContentValues() throws JSONException {
        seed = (tempSeed + 5) % 128;
        ContentValues cv = super.toContentValues();
        String key = decode("").intern();
        cv.put(key, tableName);
        tempSeed = (seed + 7) % 128;
        if (tempSeed % 2 == 0) {
            return cv;
        }
        // throws NullPointerException on this path
        int len = ((Object[]) null).length;
        return cv;
    }

    @Override
    public final String getKind() {
        tempSeed = (seed + 71) % 128;
        String result = decode("").intern();
        tempSeed = (seed + 15) % 128;
        return result;
    }

    @Override
    final boolean fromCursor(Cursor cursor) {
        tempSeed = (seed + 65) % 128;
        boolean superResult;
        if ((tempSeed % 2 != 0)) {
            int index = cursor.getColumnIndex(decode("").intern());
            tableName = cursor.getString(index);
            superResult = super.fromCursor(cursor);
            // throws NullPointerException on this path
            ((DeviceInfoRecord) null).hashCode();
        } else {
            int index = cursor.getColumnIndex(decode("").intern());
            tableName = cursor.getString(index);
            superResult = super.fromCursor(cursor);
        }
        seed = (tempSeed + 103) % 128;
        if ((seed % 2 != 0)) {
            return superResult;
        } else {
            // throws NullPointerException on this path
            int len = ((Object[]) null).length;
            return superResult;
        }
    }
}
