/*
 * A StoredRecord subtype whose getKind returns a fixed string built by decode and interned. decode
 * maps each encoded char through a shift and the static charOffset. It then, when asked, rotates
 * the chars by a given count and reverses them. Two static counters are shared by both methods and
 * rewritten on every call.
 */
package com.fenronor.jedai.core.internal;

public final class StringDecoder2 extends StoredRecord {
    private static int counterSeed = 1;
    private static int counterState;
    /**
     * Subtracted from each char after the shift is added on the main decoding path.
     */
    private static int charOffset = 98;

    StringDecoder2() {}

    public StringDecoder2(String s) {
        super(s);
    }

    // Decodes an obfuscated string constant; the counter updates and odd branches are opaque predicates.
    private static String decode(int shift, int rotation, boolean reverse, String encoded, int length) {
        Object source = encoded;
        int counter = counterSeed + 19;
        counterState = counter % 128;
        int parity = counter % 2;
        int reverseIndex = 0;
        toChars: {
            if ((parity != 0 ? 0 : 1) != 0) {
                if ((encoded != null ? 52 : 3) == 3) {
                    break toChars;
                }
            } else {
                try {
                    ((StringDecoder2) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (encoded == null) {
                    break toChars;
                }
            }
            int step = counterSeed + 115;
            counterState = step % 128;
            int stepParity = step % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] decoded = new char[length];
        int index = 0;
        while (index < length) {
            int step = counterState + 29;
            counterSeed = step % 128;
            if ((step % 2 == 0 ? 7 : 53) != 7) {
                // Char arithmetic wraps at 16 bits. For example, with shift 172 and charOffset 98,
                // an input 'a' (97) becomes 97 + 172 - 98 = 171.
                decoded[index] = (char) (chars[index] + shift);
                decoded[index] -= charOffset;
                index++;
                continue;
            }
            decoded[index] = (char) (shift >> chars[index]);
            decoded[index] <<= charOffset;
            index += 52;
        }
        // A positive rotation moves the first rotation chars to the end. For example, "abcde" with
        // rotation 2 becomes "cdeab". rotation must not exceed length, or tail goes negative and
        // arraycopy throws.
        if ((rotation > 0 ? 38 : 26) == 38) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int tail = length - rotation;
            System.arraycopy(copy, 0, decoded, tail, rotation);
            System.arraycopy(copy, rotation, decoded, 0, tail);
        }
        char[] result;
        // With reverse set, the chars are read back to front, so "cdeab" would come out as
        // "baedc".
        if ((reverse ? 80 : 91) != 80) {
            result = decoded;
        } else {
            result = new char[length];
            for (; reverseIndex < length; reverseIndex++) {
                result[reverseIndex] = decoded[length - reverseIndex - 1];
            }
        }
        String text = new String(result);
        int end = counterSeed + 99;
        counterState = end % 128;
        int endParity = end % 2;
        return text;
    }

    @Override
    public final String getKind() {
        int counter = counterSeed + 9;
        counterState = counter % 128;
        int parity = counter % 2;
        // Uses shift 172, rotation 3, reversal on and a three-char result. intern returns the
        // canonical instance, so repeated calls share one String object.
        String key = decode(172, 3, true, "", 3).intern();
        int next = counterSeed + 73;
        counterState = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            return key;
        }
        try {
            int length = ((Object[]) null).length;
            return key;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the hash code computed by the inherited implementation.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
