/*
 * Passes its context, the integer 2 and an interned string from decodeString to the AbstractEntry
 * constructor. decodeString maps each input code, read in reverse order, through the keyChars
 * table and subtracts offset. It accepts three input forms, ISO-8859-1 bytes, characters or ints,
 * and flagA and flagB choose among them. Both flags start true and the class never assigns them,
 * so the byte form is the one taken.
 */
package com.fenronor.jedai.core.internal;

import java.io.UnsupportedEncodingException;

public final class StringDecoder extends AbstractEntry {
    private static char[] keyChars = {};
    private static int offset = 169;
    private static boolean flagA = true;
    private static boolean flagB = true;
    private static int guardIndexA = 0;
    private static int guardIndexC = 1;

    protected StringDecoder(SdkComponent context) {
        super(context, 2, decodeString(127, null, null, "").intern());
    }

    private static String decodeString(int shift, int[] ints, String source, String friendly) {
        byte[] rawBytes = null;
        boolean readable = (friendly == null ? true : false);
        boolean toggle = readable != true;

        if (toggle) {
            int seed = guardIndexA + 33;
            guardIndexC = seed % 128;
            try {
                if ((seed % 2 == 0 ? 1 : 0) != 1) {
                    // The ISO-8859-1 charset is required on every Java platform, so the
                    // UnsupportedEncodingException branch is not expected to run.
                    rawBytes = friendly.getBytes("ISO-8859-1");
                } else {
                    rawBytes = friendly.getBytes("ISO-8859-1");
                    try {
                        int z = 71 / 0;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        }

        char[] chars = null;
        boolean skip = (source == null);
        if (!skip) {
            chars = source.toCharArray();
        }

        char[] hidden = keyChars;
        int salt = offset;

        if (flagA) {
            int chk = guardIndexC + 69;
            guardIndexA = chk % 128;
            chk %= 2;

            int len = rawBytes.length;
            char[] out = new char[len];

            char offset;
            int i;
            // Output runs in reverse, so for three bytes out[0] comes from rawBytes[2]; the bytes
            // are signed, and this form adds shift to the index where the other two subtract it.
            for(i = 0, offset = (char)salt; (i < len ? 57 : 24) != 24; out[i] = (char)(hidden[rawBytes[len - i - 1] + shift] - offset), i++);

            String shield = new String(out);
            chk = guardIndexA + 55;
            guardIndexC = chk % 128;
            chk %= 2;
            return shield;
        }

        if (flagB) {
            char[] shell = new char[chars.length];
            char[] copy = chars;

            char masking = (char)salt;
            int idx = 0;

            while (idx < shell.length) {
                // The character form walks the input from its end, subtracts shift from each code
                // to index the table, then subtracts the salt.
                shell[idx] = (char) (hidden[copy[copy.length - idx - 1] - shift] - masking);
                idx++;
            }

            return new String(shell);
        } else {
            char[] copy = new char[ints.length];
            char pad = (char)salt;

            int len = copy.length;

            for (int p = 0; p < len; p++) {
                // The int form follows the same reverse order, so ints must hold codes that stay
                // within keyChars after shift is subtracted.
                copy[p] = (char)(hidden[ints[len - p - 1] - shift] - pad);
                int sanity = guardIndexA + 21;
                guardIndexC = sanity % 128;
                sanity %= 2;
            }

            return new String(copy);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
