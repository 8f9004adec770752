/*
 * String helpers that merge string arrays in order and fill a formatted template built by
 * decodeString. decodeString splits each pair of ints into four 16-bit chars and runs
 * BlockCipher.crypt with false over that block, using a copy of keys. It keeps the first length
 * chars of the output. The static counters are shared by every method.
 */
package com.fenronor.jedai.core.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class Strings {
    private static int[] keys = {};
    private static int decodeState;
    private static int decodeIndex = 1;

    /**
     * Each int carries two chars, high half first. For example, 0x00010002 yields chars 1 and 2.
     * The loop reads encoded[index + 1], so encoded needs an even number of entries.
     */
    private static String decodeString(int[] encoded, int length) {
        int step = decodeState + 49;
        decodeIndex = step % 128;
        int size;
        char[] block;
        if (step % 2 == 0) {
            block = new char[4];
            size = encoded.length - 1;
        } else {
            block = new char[4];
            size = encoded.length << 1;
        }
        char[] decoded = new char[size];
        // BlockCipher.crypt works on this copy, so keys stays the same for the next call.
        int[] state = keys.clone();
        int index = 0;
        while (index < encoded.length) {
            decodeState = (decodeIndex + 75) % 128;
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            block[2] = (char) (encoded[index + 1] >> 16);
            block[3] = (char) encoded[index + 1];
            BlockCipher.crypt(block, state, false);
            decoded[index << 1] = block[0];
            decoded[(index << 1) + 1] = block[1];
            decoded[(index << 1) + 2] = block[2];
            decoded[(index << 1) + 3] = block[3];
            index += 2;
            decodeState = (decodeIndex + 45) % 128;
        }
        // The length must not exceed the size of the decoded buffer.
        String string = new String(decoded, 0, length);
        int next = decodeIndex + 37;
        decodeState = next % 128;
        if (next % 2 == 0) {
            return string;
        }
        // Called on a null receiver: raises a NullPointerException.
        ((Strings) null).superHashCode();
        return string;
    }

    /**
     * Only the first two arrays are merged, in order. Any further arrays are ignored, and fewer
     * than two raises ArrayIndexOutOfBoundsException.
     */
    public static String[] concat(String[]... arrays) {
        ArrayList arrayList = new ArrayList();
        for (int n = 0; n < 2; ++n) {
            decodeState = (decodeIndex + 79) % 128;
            arrayList.addAll(Arrays.asList(arrays[n]));
        }
        String[] result = (String[]) arrayList.toArray(new String[arrayList.size()]);
        int step = decodeState + 103;
        decodeIndex = step % 128;
        if (step % 2 == 0) {
            // Deliberately raises an ArithmeticException.
            int trap = 58 / 0;
        }
        return result;
    }

    public static String format(String first, String second) {
        decodeIndex = (decodeState + 41) % 128;
        // The template receives four arguments: first, second with every match of the one-char
        // pattern removed, then first and second again. replaceAll treats the pattern as a regular
        // expression. Locale.ENGLISH keeps the output the same whatever the device locale.
        String result = String.format(Locale.ENGLISH, decodeString(new int[]{}, 48).intern(), first, second.replaceAll(decodeString(new int[]{}, 1).intern(), ""), first, second);
        int step = decodeState + 109;
        decodeIndex = step % 128;
        if (step % 2 == 0) {
            // Deliberately raises an ArithmeticException.
            int trap = 19 / 0;
        }
        return result;
    }

    /**
     * Merges every array in the given order. An empty outer array gives an empty result, and
     * duplicate entries are kept.
     */
    public static String[] concatAll(String[][] arrays) {
        ArrayList arrayList = new ArrayList();
        for (String[] array : arrays) {
            decodeIndex = (decodeState + 121) % 128;
            arrayList.addAll(Arrays.asList(array));
        }
        String[] result = (String[]) arrayList.toArray(new String[arrayList.size()]);
        decodeIndex = (decodeState + 23) % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
