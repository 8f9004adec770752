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
                int firstRow = CipherGrid.rowOf(first, size);
                int firstColumn = CipherGrid.columnOf(first, size);
                int secondRow = CipherGrid.rowOf(second, size);
                int secondColumn = CipherGrid.columnOf(second, size);
                if (firstColumn == secondColumn) {
                    int shiftedFirstRow = CipherGrid.shift(firstRow, size);
                    int shiftedSecondRow = CipherGrid.shift(secondRow, size);
                    int firstIndex = CipherGrid.cellIndex(shiftedFirstRow, firstColumn, size);
                    int secondIndex = CipherGrid.cellIndex(shiftedSecondRow, secondColumn, size);
                    result[i] = table[firstIndex];
                    result[i + 1] = table[secondIndex];
                } else if (firstRow == secondRow) {
                    int shiftedFirstColumn = CipherGrid.shift(firstColumn, size);
                    int shiftedSecondColumn = CipherGrid.shift(secondColumn, size);
                    int firstIndex = CipherGrid.cellIndex(firstRow, shiftedFirstColumn, size);
                    int secondIndex = CipherGrid.cellIndex(secondRow, shiftedSecondColumn, size);
                    result[i] = table[firstIndex];
                    result[i + 1] = table[secondIndex];
                } else {
                    int firstIndex = CipherGrid.cellIndex(firstRow, secondColumn, size);
                    int secondIndex = CipherGrid.cellIndex(secondRow, firstColumn, size);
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
