package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerFactory2 implements Factory {
    private static char[] cipherAlphabet = {};
    private static char cipherGridSize = '\u0005';
    private final ProviderFactory7 provider;

    private TrackerFactory2(ProviderFactory7 provider) {
        this.provider = provider;
    }

    // Decodes an obfuscated literal by undoing a grid substitution applied to pairs of characters.
    private static String decode(byte offset, String encoded, int length) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] table = cipherAlphabet;
        char size = cipherGridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - offset);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = source[i];
                char second = source[i + 1];
                if (first == second) {
                    result[i] = (char) (first - offset);
                    result[i + 1] = (char) (second - offset);
                    continue;
                }
                int firstRow = IntMath.divide(first, size);
                int firstColumn = IntMath.modulo(first, size);
                int secondRow = IntMath.divide(second, size);
                int secondColumn = IntMath.modulo(second, size);
                if (firstColumn == secondColumn) {
                    int shiftedFirstRow = IntMath.wrapIndex(firstRow, size);
                    int shiftedSecondRow = IntMath.wrapIndex(secondRow, size);
                    int firstIndex = IntMath.scaleAndOffset(shiftedFirstRow, firstColumn, size);
                    int secondIndex = IntMath.scaleAndOffset(shiftedSecondRow, secondColumn, size);
                    result[i] = table[firstIndex];
                    result[i + 1] = table[secondIndex];
                } else if (firstRow == secondRow) {
                    int shiftedFirstColumn = IntMath.wrapIndex(firstColumn, size);
                    int shiftedSecondColumn = IntMath.wrapIndex(secondColumn, size);
                    int firstIndex = IntMath.scaleAndOffset(firstRow, shiftedFirstColumn, size);
                    int secondIndex = IntMath.scaleAndOffset(secondRow, shiftedSecondColumn, size);
                    result[i] = table[firstIndex];
                    result[i + 1] = table[secondIndex];
                } else {
                    int firstIndex = IntMath.scaleAndOffset(firstRow, secondColumn, size);
                    int secondIndex = IntMath.scaleAndOffset(secondRow, firstColumn, size);
                    result[i] = table[firstIndex];
                    result[i + 1] = table[secondIndex];
                }
            }
        }
        return new String(result);
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNull(provider.createProvider(), decode((byte) 27, "", 56).intern());
    }

    public static TrackerFactory2 create(ProviderFactory7 provider) {
        return new TrackerFactory2(provider);
    }
}
