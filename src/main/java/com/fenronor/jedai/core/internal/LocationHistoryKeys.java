/*
 * Builds a static array of five keys when the class loads. decodeByte produces a template string
 * and five argument strings, and each key is the template formatted with one argument. decodeByte
 * reads from the linesOrder table, so initLinesOrder must run first in the static block.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.contracts.LocationHistoryContract;

public final class LocationHistoryKeys extends LocationHistoryContract {

    private static char[] linesOrder;
    public static final String[] keys;

    public LocationHistoryKeys() {
    }

    // Decodes an obfuscated string constant from a slice of the character table.
    private static String decodeByte(boolean hex, int[] chars, String text) {
        try {
            byte[] t = text != null ? text.getBytes("") : null;
            // chars packs four ints: a start index into linesOrder, the result length, a value
            // subtracted from every character, and a left-rotation count.
            int offset = chars[0];
            int length = chars[1];
            int a = chars[2];
            int b = chars[3];
            char[] result = new char[length];
            System.arraycopy(linesOrder, offset, result, 0, length);
            // When a flag string is given, each character becomes twice its table value, plus one
            // where the flag byte is 1, minus the previous result. For example, table value 5,
            // flag 1 and previous result 3 give 8.
            if (t != null) {
                char[] tmp = new char[length];
                char prev = 0;
                for (int i = 0; i < length; i++) {
                    if (t[i] == 1) {
                        tmp[i] = (char) ((result[i] << 1) + 1 - prev);
                    } else {
                        tmp[i] = (char) ((result[i] << 1) - prev);
                    }
                    prev = tmp[i];
                }
                result = tmp;
            }

            // Rotates left by b, so with length 5 and b set to 2, "abcde" becomes "cdeab".
            if (b > 0) {
                char[] tmp = new char[length];
                System.arraycopy(result, 0, tmp, 0, length);
                int len = length - b;
                System.arraycopy(tmp, 0, result, len, b);
                System.arraycopy(tmp, b, result, 0, len);
            }

            // Reversal happens after rotation, so swapping these two steps changes the result.
            if (hex) {
                char[] tmp = new char[length];
                for (int i = 0; i < length; i++) {
                    tmp[i] = result[(length - i) - 1];
                }
                result = tmp;
            }

            if (a > 0) {
                int i = 0;
                while (i < length) {
                    result[i] -= chars[2];
                    i++;
                }
            }

            return new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initLinesOrder() {
        linesOrder = new char[]{};
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initLinesOrder();
        String encryptedKeys = decodeByte(false, new int[]{}, "").intern();
        keys = new String[]{
                Strings.format(encryptedKeys, decodeByte(true, new int[]{}, "").intern()),
                Strings.format(encryptedKeys, decodeByte(true, new int[]{}, "").intern()),
                Strings.format(encryptedKeys, decodeByte(false, new int[]{}, "").intern()),
                Strings.format(encryptedKeys, decodeByte(true, new int[]{}, "").intern()),
                Strings.format(encryptedKeys, decodeByte(true, new int[]{}, "").intern())
        };
    }
}
