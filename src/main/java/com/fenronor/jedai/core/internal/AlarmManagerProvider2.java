/*
 * Supplies an AlarmManager as a Dagger Factory: get reads a Context from the injected provider,
 * asks the AlarmManagerProvider locator for the manager, and passes it through
 * Preconditions.checkNotNull, which throws with a message built by decode when the locator returns
 * null. Instances come only from create, because the constructor is private. The static counter
 * and seed fields are shared by all instances and rewritten modulo 128 by create, get and decode.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.AlarmManager;
import android.content.Context;

import javax.inject.Provider;

public final class AlarmManagerProvider2 implements Factory {
    private static int counter;
    /**
     * Subtracted from every character in decode after offset has been added.
     */
    private static int shift = 149;
    private static int seed = 1;
    private final AlarmManagerProvider locator;
    private final Provider<Context> contextProvider;

    private AlarmManagerProvider2(AlarmManagerProvider provider, Provider<Context> provider1) {
        locator = provider;
        contextProvider = provider1;
    }

    public static AlarmManagerProvider2 create(AlarmManagerProvider locator, Provider<Context>
            contextProvider) {
        AlarmManagerProvider2 alarmManagerProvider2 = new AlarmManagerProvider2(locator, contextProvider);
        seed = (counter + 85) % 128;
        return alarmManagerProvider2;
    }

    @Override
    public final Object get() {
        counter = (seed + 13) % 128;
        // A fresh Context and AlarmManager are requested on each get call, since this factory
        // keeps no cached result.
        AlarmManager alarmManager = Preconditions.checkNotNull(locator.getAlarmManager(contextProvider.get()),
                decode(243, 18, true,
                        "",
                        56).intern());
        int next = counter + 121;
        seed = next % 128;
        if (next % 2 != 0) {
            return alarmManager;
        }
        int quotient = 30 / 0;
        return alarmManager;
    }

    // Shifts each character, then optionally rotates and reverses the result.
    private static String decode(int offset, int rotation, boolean reverse, String encoded, int length) {
        int next = seed + 19;
        counter = next % 128;
        if (next % 2 != 0) {
            ((AlarmManagerProvider2) null).superHashCode();
        }
        char[] input = encoded != null ? encoded.toCharArray() : null;
        char[] output = new char[length];
        for (int index = 0; index < length; index++) {
            counter = (seed + 97) % 128;
            // Char arithmetic wraps at 65536, so each character moves by offset minus shift, which
            // is 243 - 149 = 94 for the call in get; encoded must hold at least length characters.
            output[index] = (char) (input[index] + offset);
            output[index] -= shift;
        }
        if (rotation > 0) {
            seed = (counter + 53) % 128;
            char[] copy = new char[length];
            System.arraycopy(output, 0, copy, 0, length);
            // Rotates left by rotation places, so with length 5 and rotation 2 the text abcde
            // becomes cdeab; rotation must not exceed length, and the call in get uses 18 of 56,
            // giving split 38.
            int split = length - rotation;
            System.arraycopy(copy, 0, output, split, rotation);
            System.arraycopy(copy, rotation, output, 0, split);
        }
        char[] result;
        if (!reverse) {
            result = output;
        } else {
            seed = (counter + 109) % 128;
            result = new char[length];
            for (int index = 0; index < length; index++) {
                counter = (seed + 19) % 128;
                result[index] = output[length - index - 1];
            }
        }
        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
