/*
 * Column definitions for a database table built on BaseColumns. The single public projection is
 * built once in the static initializer from two decoded names joined by Strings.format.
 * decodeString shifts each char by a given amount minus decodeKeyX, can rotate the result left,
 * and can reverse it. initKeys must set decodeKeyX before the first decode, and the static block
 * calls it first.
 */
package com.fenronor.jedai.core.internal;

import android.provider.BaseColumns;

public final class DataColumns
    implements BaseColumns {
    private static int decodeKeyX;
    private static int opCounter = 1;
    public static final String[] projection;
    private static int opState;

    static {
        // This must run before the projection is built, because decodeString subtracts decodeKeyX,
        // which stays 0 until initKeys sets it.
        initKeys();
        projection = new String[]{Strings.format(decodeString(212, 2, true, "", 7).intern(),
                decodeString(209, 5, true, "", 14).intern())};
        int n = opCounter + 3;
        opState = n % 128;
        int n2 = n % 2;
    }

    // Decodes an obfuscated string: shifts each char, optionally rotates and reverses the result.
    private static String decodeString(int shift, int rotation, boolean reverse, String encoded, int length) {
        Object source = encoded;
        if (encoded != null) {
            int n = opCounter + 79;
            opState = n % 128;
            int parity = n % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] shifted = new char[length];
        int step = opCounter + 27;
        opState = step % 128;
        int stepParity = step % 2;
        // Only the first length chars of the input are read, so length must not exceed the input
        // size.
        for (int i = 0; i < length; i++) {
            // With a shift of 5 and a key of 3, the char 'a' becomes 'c'.
            shifted[i] = (char) (chars[i] + shift);
            shifted[i] -= decodeKeyX;
        }
        if (rotation > 0) {
            int n = opState + 107;
            opCounter = n % 128;
            int parity = n % 2;
            char[] copy = new char[length];
            System.arraycopy(shifted, 0, copy, 0, length);
            // This is a left rotation by rotation places, and rotation must not exceed length.
            // With length 5 and rotation 2, "abcde" becomes "cdeab".
            int split = length - rotation;
            System.arraycopy(copy, 0, shifted, split, rotation);
            System.arraycopy(copy, rotation, shifted, 0, split);
        }
        char[] result;
        if (reverse) {
            int n = opState + 61;
            opCounter = n % 128;
            int parity = n % 2;
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = shifted[length - i - 1];
            }
        } else {
            result = shifted;
        }
        return new String(result);
    }

    static void initKeys() {
        decodeKeyX = 107;
    }
}
