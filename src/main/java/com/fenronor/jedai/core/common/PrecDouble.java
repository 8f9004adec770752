/*
 * Wraps a double fixed to a chosen number of decimals and keeps both the text form and the double
 * parsed back from that text. The constructor clamps the precision and builds the text. That text
 * is the plain value, a value rounded to a whole number, or a String.format result in the English
 * locale. It then parses the text, so doubleValue is the numeric value of what toString returns.
 * NaN and infinities skip rounding and parsing. Only doubleValue and toString return data, while
 * floatValue, intValue and longValue each throw NumberFormatException.
 */
package com.fenronor.jedai.core.common;

import java.util.Locale;

public final class PrecDouble extends Number {
    private static int indexA = 0;
    private static long seed = 3937088788097035385L;
    private static int indexB = 1;

    private final double mValue;

    // Rounds the value to the given number of decimals, clamped to the range -1..8 (-1 keeps it as is).
    public PrecDouble(double value, int precision) {
        final String stringValue;

        // For example, precision 12 becomes 8 and -5 becomes -1.
        if (precision < -1) {
            precision = -1;
        } else if (precision > 8) {
            precision = 8;
        }

        // These values bypass rounding; Math.round would otherwise turn NaN into 0.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            mValue = value;
            stringValue = String.valueOf(value);
        } else {
            if (precision < 0) {
                stringValue = String.valueOf(value);
            } else if (precision == 0) {
                // Math.round rounds half up, so 2.5 gives "3" and -2.5 gives "-2". Values outside
                // the long range saturate at Long.MIN_VALUE or Long.MAX_VALUE.
                stringValue = String.valueOf(Math.round(value));
            } else {
                // The format pattern is assembled around the precision digit from two decoded
                // pieces. Locale.ENGLISH keeps the text independent of the device's default
                // locale, which matters because Double.valueOf below does not parse
                // locale-specific separators.
                stringValue = String.format(
                        Locale.ENGLISH,
                        decryptString("").intern() + precision + decryptString("").intern(),
                        value);
            }

            // Parsing the text back, rather than storing value, makes the stored double match the
            // text exactly.
            mValue = Double.valueOf(stringValue);
        }

        mStringValue = stringValue;
    }

    private final String mStringValue;

    // Decodes an obfuscated string constant.
    private static String decryptString(String s) {
        Object data = s;
        indexB = ((indexA + 99) % 128);
        if ((indexB % 2 == 0 ? 0 : 1) != 1) {
            int n = ((Object[]) null).length;
            if (s != null) {
                data = s.toCharArray();
            }
        } else if (s != null) {
            data = s.toCharArray();
        }
        char[] array = (char[]) data;
        char name = array[0];
        char[] tmp = new char[array.length - 1];
        for (int i = 1; (i < array.length ? 0 : 1) == 0; i++) {
            indexB = ((indexA + 119) % 128);
            if ((indexB % 2 == 0 ? 1 : 0) != 0) {
                tmp[i % 1] = (char) (((i / name) | array[i]) - seed);
                // together with the loop step this advances by 31
                i += 30;
            } else {
                // Each char after the first is XORed with its position times the first char and
                // with seed, then narrowed to a char. The output is therefore one char shorter
                // than the input.
                tmp[i - 1] = (char) (array[i] ^ i * name ^ seed);
            }
        }
        return new String(tmp);
    }

    @Override
    public final double doubleValue() {
        indexB = ((indexA + 29) % 128);
        double doubleValue = mValue;
        indexA = ((indexB + 53) % 128);
        if ((indexA % 2 != 0 ? 89 : 58) != 89) {
            return doubleValue;
        }
        int n = ((Object[]) null).length;
        return doubleValue;
    }

    @Override
    public final float floatValue() {
        // Only double precision is exposed; each narrowing conversion is refused with this
        // exception.
        throw new NumberFormatException(decryptString("").intern());
    }

    @Override
    public final int intValue() {
        throw new NumberFormatException(decryptString("").intern());
    }

    @Override
    public final long longValue() {
        throw new NumberFormatException(decryptString("").intern());
    }

    @Override
    public final String toString() {
        indexA = ((indexB + 121) % 128);
        String str = mStringValue;
        indexA = ((indexB + 79) % 128);
        if ((indexA % 2 != 0 ? 1 : 0) != 1) {
            return str;
        }
        int n = ((Object[]) null).length;
        return str;
    }
}
