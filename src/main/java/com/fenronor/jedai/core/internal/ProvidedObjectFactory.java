package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedObjectFactory implements Factory {
    private static int flowCounter = 1;
    private static int flowState;
    private static char[] alphabet = {};
    private static char gridWidth = '\u0005';
    private final ComponentFactory2 repository;
    private final Provider<SettingsStore> sourceProvider;

    private ProvidedObjectFactory(ComponentFactory2 settingsRepository, Provider<SettingsStore> provider) {
        this.repository = settingsRepository;
        this.sourceProvider = provider;
    }

    public static ProvidedObjectFactory create(ComponentFactory2 settingsRepository, Provider<SettingsStore> provider) {
        ProvidedObjectFactory providedObjectFactory = new ProvidedObjectFactory(settingsRepository, provider);
        int i = flowCounter + 37;
        flowState = i % 128;
        if (i % 2 == 0) {
            return providedObjectFactory;
        }
        try {
            int length = ((Object[]) null).length;
            return providedObjectFactory;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Decodes an obfuscated string constant using a grid-based pair substitution.
    private static String decode(byte shift, String str, int length) {
        Object source = str;
        if (str != null) {
            flowCounter = (flowState + 105) % 128;
            source = str.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] table = alphabet;
        char width = gridWidth;
        char[] result = new char[length];
        if (length % 2 != 0) {
            flowCounter = (flowState + 119) % 128;
            length--;
            result[length] = (char) (chars[length] - shift);
        }
        int index = 1;
        if (length > 1) {
            int i2 = flowCounter + 97;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
                index = 0;
            }
            for (; index < length; index += 2) {
                char first = chars[index];
                int next = index + 1;
                char second = chars[next];
                if (first == second) {
                    result[index] = (char) (first - shift);
                    result[next] = (char) (second - shift);
                } else {
                    int firstRow = IntMath.divide(first, width);
                    int firstColumn = IntMath.modulo(first, width);
                    int secondRow = IntMath.divide(second, width);
                    int secondColumn = IntMath.modulo(second, width);
                    if (firstColumn == secondColumn) {
                        int wrappedFirstRow = IntMath.wrapIndex(firstRow, width);
                        int wrappedSecondRow = IntMath.wrapIndex(secondRow, width);
                        int firstIndex = IntMath.scaleAndOffset(wrappedFirstRow, firstColumn, width);
                        int secondIndex = IntMath.scaleAndOffset(wrappedSecondRow, secondColumn, width);
                        result[index] = table[firstIndex];
                        result[next] = table[secondIndex];
                        flowCounter = (flowState + 7) % 128;
                    } else if (firstRow == secondRow) {
                        int wrappedFirstColumn = IntMath.wrapIndex(firstColumn, width);
                        int wrappedSecondColumn = IntMath.wrapIndex(secondColumn, width);
                        int firstIndex = IntMath.scaleAndOffset(firstRow, wrappedFirstColumn, width);
                        int secondIndex = IntMath.scaleAndOffset(secondRow, wrappedSecondColumn, width);
                        result[index] = table[firstIndex];
                        result[next] = table[secondIndex];
                    } else {
                        int firstIndex = IntMath.scaleAndOffset(firstRow, secondColumn, width);
                        int secondIndex = IntMath.scaleAndOffset(secondRow, firstColumn, width);
                        result[index] = table[firstIndex];
                        result[next] = table[secondIndex];
                    }
                }
            }
        }
        return new String(result);
    }

    @Override
    public final Object get() {
        flowState = (flowCounter + 97) % 128;
        PageCache store = Preconditions.checkNotNull(this.repository.createSource(this.sourceProvider.get()), decode((byte) 25, "", 56).intern());
        int i2 = flowState + 61;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return store;
        }
        try {
            int length = ((Object[]) null).length;
            return store;
        } catch (Throwable th) {
            throw th;
        }
    }
}
