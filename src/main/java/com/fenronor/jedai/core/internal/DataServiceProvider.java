package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataServiceProvider implements Factory {
    private final ServiceModule settingsSource;
    private final Provider<ReportSchedulerImpl> provider;
    // Branch state stepped by the string decoder
    private static int counter = 1;
    private static int seed;

    private static char[] alphabet = new char[]{
    };

    private static char mask = '\u0005';

    private static String unscramble(byte transform, String chars, int length) {
        char[] chars2 = chars == null ? null : chars.toCharArray();
        char[] dict = DataServiceProvider.alphabet;
        char mask = DataServiceProvider.mask;
        char[] output = new char[length];
        if ((length % 2) != 0) {
            length--;
            output[length] = (char) (chars2[length] - transform);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char firstChar = chars2[i];
                char secondChar = chars2[i + 1];
                if (firstChar == secondChar) {
                    output[i] = (char) (firstChar - transform);
                    output[i + 1] = (char) (secondChar - transform);
                } else {
                    int firstRow = IntMath.divide(firstChar, mask);
                    int firstCol = IntMath.modulo(firstChar, mask);
                    int secondRow = IntMath.divide(secondChar, mask);
                    int secondCol = IntMath.modulo(secondChar, mask);
                    if (firstCol == secondCol) {
                        firstRow = IntMath.wrapIndex(firstRow, mask);
                        secondRow = IntMath.wrapIndex(secondRow, mask);
                        output[i] = dict[IntMath.scaleAndOffset(firstRow, firstCol, mask)];
                        output[i + 1] = dict[IntMath.scaleAndOffset(secondRow, secondCol, mask)];
                    } else if (firstRow == secondRow) {
                        int step = counter + 115;
                        seed = step % 128;
                        firstCol = IntMath.wrapIndex(firstCol, mask);
                        secondCol = IntMath.wrapIndex(secondCol, mask);
                        output[i] = dict[IntMath.scaleAndOffset(firstRow, firstCol, mask)];
                        output[i + 1] = dict[IntMath.scaleAndOffset(secondRow, secondCol, mask)];
                    } else {
                        firstRow = IntMath.scaleAndOffset(firstRow, secondCol, mask);
                        secondRow = IntMath.scaleAndOffset(secondRow, firstCol, mask);
                        output[i] = dict[firstRow];
                        output[i + 1] = dict[secondRow];
                    }
                }
            }
        }
        String result = new String(output);
        int step = counter + 27;
        seed = step % 128;
        return result;
    }

    private DataServiceProvider(ServiceModule arg, Provider<ReportSchedulerImpl> provider) {
        settingsSource = arg;
        this.provider = provider;
    }

    public static DataServiceProvider create(ServiceModule arg, Provider<ReportSchedulerImpl> provider) {
        DataServiceProvider serviceProvider = new DataServiceProvider(arg, provider);
        int step = seed + 27;
        counter = step % 128;
        return serviceProvider;
    }

    @Override
    public final Object get() {
        int step = counter + 107;
        seed = step % 128;
        byte key = 111;
        int style = 56;
        Object result = Preconditions.checkNotNull(settingsSource.adapt(provider.get()), unscramble(key, "", style).intern());
        step = seed + 75;
        counter = step % 128;
        if (step % 2 == 0) {
            // always throws NullPointerException
            int length = ((Object[]) null).length;
        }
        return result;
    }
}
