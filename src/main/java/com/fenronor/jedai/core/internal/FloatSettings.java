/*
 * Holds float, boolean and count settings and renders them as text, building each field label at
 * run time from a byte table, or from a short table when the byte table is null.
 */
package com.fenronor.jedai.core.internal;

public final class FloatSettings {
    private static int keyOffset = -1359514104;
    private static int cursor = 1;
    private static int cursorNext;
    private static short[] shortTable;
    private static byte[] byteTable = new byte[]{3, -39, -1, 0, -11, 29, 0, 3, 9, -38, -14, 15, 7, 1, -11, 34, -38, -1, -1, 5, 2, 37, -37, -1, 6, -11, 17, -2, -15, 15, 33, -33, 1, -5, 23, -16, -39, -1, 0, -11, 29, -24, -7, 3, -8, 3, 15, 23, -31, 77, -12, -4, -40, 2, -11, 9, 1, -5, 3, -8, -1, 44, -34, -7, 9, -6, 1, 3, 15, -24, 37, -27, -1, 0, -11, 29, -26, 77, -12, -6, -55, 6, 9, -17, 49, -41, -1, 6, -11, 17, -2, -9, 0, -1, 44, -49, 50, -48, 17, 30, -48, 42, -36, 77, -12, -12, -39, -1, -15, 17, -2, -9, 0, -1, 44, -49, 50, -48, 17, 30, -48, 42, -36, 77, -12, -4, -40, -15, 19, -19, 33, -18, -7, 9, -6, 1, 3, 15, -24, 37, -28, -7, 5, -8, 0, 40, -39, 37, -42, 42, -36, 77, -12, -16, -53, 13, -15, 6, -7, 6, 44, -48, 3, 11, -15, 33, -26, 77, -12};
    private static int baseOffset = 32;
    private static int saltOffset = 543712966;
    public float weight = 0.0F;
    public float threshold = 0.0F;
    public float limit = 0.0F;
    public boolean enabled = false;
    public boolean active = false;
    public boolean paused = false;
    public int count = 0;

    @Override
    public final String toString() {
        // Each label comes from decodeText with offset -33, which baseOffset 32 turns into -1, so
        // decodeText reads the label's length from the table; the text ends with a literal closing
        // brace.
        String result = (new StringBuilder()).append(decodeText(-543712966, 1359514186, (byte) 0, -33, (short) 0).intern()).append(this.weight).append(decodeText(-543712931, 1359514148, (byte) 0, -33, (short) 0).intern()).append(this.threshold).append(decodeText(-543712915, 1359514148, (byte) 0, -33, (short) 0).intern()).append(this.limit).append(decodeText(-543712887, 1359514148, (byte) 0, -33, (short) 0).intern()).append(this.enabled).append(decodeText(-543712861, 1359514148, (byte) 0, -33, (short) 0).intern()).append(this.active).append(decodeText(-543712841, 1359514148, (byte) 0, -33, (short) 0).intern()).append(this.paused).append(decodeText(-543712813, 1359514148, (byte) 0, -33, (short) 0).intern()).append(this.count).append('}').toString();
        int step = cursor + 35;
        cursorNext = step % 128;
        int parity = step % 2;
        return result;
    }

    // Decodes an obfuscated string from the byte or short table
    private static String decodeText(int start, int keyChar, byte xorMask, int offset, short baseOfs) {
        // The first character is keyChar plus keyOffset, and each later character adds (table
        // entry + baseOfs) XOR xorMask to the one before it, so a table entry is a step from the
        // previous character rather than a character.
        StringBuilder result = new StringBuilder();
        // Only a computed length of exactly -1 makes the length come from the table at index start
        // + saltOffset; any other value is used directly, and a length of 0 or less returns an
        // empty string.
        int length = offset + baseOffset;
        int extra = 0;
        int index = 1;
        boolean lookup = length == -1;
        if (lookup) {
            int step = cursor + 3;
            cursorNext = step % 128;
            int parity = step % 2;
            // byteTable wins whenever it is non-null; shortTable is read only when byteTable is
            // null.
            if (byteTable != null) {
                int next = cursor + 21;
                cursorNext = next % 128;
                int nextParity = next % 2;
                // The (byte) cast wraps the sum into -128..127, so a stored length that ends up at
                // 0 or below skips decoding entirely.
                length = (byte) (byteTable[saltOffset + start] + baseOffset);
                int after = cursorNext + 105;
                cursor = after % 128;
                int afterParity = after % 2;
            } else {
                length = (short) (shortTable[saltOffset + start] + baseOffset);
            }
        }
        if (length > 0) {
            int step = cursor + 123;
            cursorNext = step % 128;
            int position;
            if (step % 2 == 0) {
                // With lookup set, position plus extra is start + saltOffset + length - 1, so the
                // loop reads the slots after the length slot, from length-1 down to 1.
                position = start + length - 2 + saltOffset;
                if (!lookup) {
                    int next = cursor + 111;
                    cursorNext = next % 128;
                    int parity = next % 2;
                } else {
                    extra = 1;
                }
            } else {
                position = (start + length + 3) * saltOffset;
                if (!lookup) {
                    int next = cursor + 111;
                    cursorNext = next % 128;
                    int parity = next % 2;
                } else {
                    extra = 1;
                }
            }
            int tableIndex = position + extra;
            // The first character never comes from the table, which is why the loop starts at
            // index 1 and reads length-1 entries.
            char current = (char) (keyChar + keyOffset);
            result.append(current);
            // tableIndex counts down, so entries are read backwards, and += on a char wraps modulo
            // 65536.
            for (; index < length; index++) {
                int next = cursor + 35;
                cursorNext = next % 128;
                int parity = next % 2;
                byte[] bytes = byteTable;
                int nextIndex;
                short delta;
                if (bytes != null) {
                    nextIndex = tableIndex - 1;
                    delta = (byte) (bytes[tableIndex] + baseOfs);
                } else {
                    short[] shorts = shortTable;
                    nextIndex = tableIndex - 1;
                    delta = (short) (shorts[tableIndex] + baseOfs);
                }
                current += delta ^ xorMask;
                tableIndex = nextIndex;
                result.append(current);
            }
        }

        return result.toString();
    }
}
