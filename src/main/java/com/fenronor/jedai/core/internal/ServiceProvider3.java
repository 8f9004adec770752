package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.nio.charset.StandardCharsets;

import javax.inject.Provider;

public final class ServiceProvider3 implements Factory {
    private static char[] table = {};
    private static int seed;
    private static int tempSeed = 1;

    private final ComponentProvider2 config;
    private final Provider<LocationRecorder> primaryProvider;
    private final Provider<Timestamped> secondaryProvider;
    private final Provider<PreferenceHelper> tertiaryProvider;

    private ServiceProvider3(ComponentProvider2 config,
                             Provider<LocationRecorder> primary,
                             Provider<Timestamped> secondary,
                             Provider<PreferenceHelper> tertiary) {
        this.config = config;
        this.primaryProvider = primary;
        this.secondaryProvider = secondary;
        this.tertiaryProvider = tertiary;
    }

    public static ServiceProvider3 create(ComponentProvider2 config,
                                          Provider<LocationRecorder> primary,
                                          Provider<Timestamped> secondary,
                                          Provider<PreferenceHelper> tertiary) {
        ServiceProvider3 provider = new ServiceProvider3(config, primary, secondary, tertiary);

        tempSeed = (seed + 95) % 128;
        if (tempSeed % 2 != 0) {
            return provider;
        }
        // throws ArithmeticException on this path
        int zero = 99 / 0;
        return provider;
    }

    private static String decode(String encoded, boolean shuffle, int[] params) {
        byte[] input;

        if (encoded != null) {
            seed = (tempSeed + 77) % 128;
            input = encoded.getBytes(StandardCharsets.ISO_8859_1);
        } else {
            input = (byte[]) null;
        }

        int offset = params[0];
        boolean useSecond1 = true;
        int length = params[1];
        int origCount = params[2];
        int shift = params[3];

        char[] buffer = new char[length];
        System.arraycopy(table, offset, buffer, 0, length);

        char[] temp;
        if (input != null) {
            tempSeed = (seed + 115) % 128;
            temp = new char[length];
            tempSeed = (seed + 11) % 128;

            char prev = 0;
            for (int i = 0; i < length; i++) {
                if (input[i] == 1) {
                    seed = (tempSeed + 65) % 128;
                    if (seed % 2 == 0) {
                        temp[i] = (char) (buffer[i] * 2 + 1 - prev);
                    } else {
                        temp[i] = (char) (((buffer[i] / 2) * 2) * prev);
                    }
                } else {
                    temp[i] = (char) (buffer[i] * 2 - prev);
                }
                prev = temp[i];
            }
        } else {
            temp = buffer;
        }

        // rotation phase
        useSecond1 = shift > 0;
        if (useSecond1) {
            char[] rotateBuffer = new char[length];
            System.arraycopy(temp, 0, rotateBuffer, 0, length);
            int shiftIdx = length - shift;
            System.arraycopy(rotateBuffer, 0, temp, shiftIdx, shift);
            System.arraycopy(rotateBuffer, shift, temp, 0, shiftIdx);
        }

        // reversal phase
        char[] finalChars;
        boolean doShuffle = shuffle;
        if (doShuffle) {
            tempSeed = (seed + 115) % 128;
            finalChars = new char[length];
            for (int i = 0; i < length; i++) {
                seed = (tempSeed + 15) % 128;
                finalChars[i] = temp[length - i - 1];
            }
        } else {
            finalChars = temp;
        }

        // character shift phase
        useSecond1 = origCount > 0;
        if (useSecond1) {
            for (int i = 0; i < length; i++) {
                finalChars[i] -= params[2];
            }
        }

        return new String(finalChars);
    }

    @Override
    public final Object get() {
        seed = (tempSeed + 67) % 128;

        LocationFixProvider session = config.createSession(
                primaryProvider.get(),
                secondaryProvider.get(),
                tertiaryProvider.get()
        );

        LocationFixProvider result = Preconditions.checkNotNull(
                session,
                decode("", false, new int[]{}).intern()
        );

        seed = (tempSeed + 99) % 128;
        boolean opaque = seed % 2 != 0;
        if (opaque) {
            // throws NullPointerException on this path
            int len = ((Object[]) null).length;
        }

        return result;
    }
}
