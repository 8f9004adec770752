/*
 * Dagger factory whose get asks a ProviderFactory7 module to wrap the ListenerScheduler from its
 * provider into a RequestManager. It then checks that result with Preconditions.checkNotNull,
 * using a decoded failure message. create only constructs the factory. A private helper assembles
 * the message from character codes. It fixes a length, starts from a base char and adds, for each
 * later char, a step read backwards from a byte or short table.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProviderFactory implements Factory {
    private static int counterA = 1;
    private static int counterB = 0;
    private static int mask = -375632799;
    private static short[] shortTable;
    private static byte[] byteTable = {};
    private static int shift = 10;
    private static int seed = -392168326;

    private final Provider<ListenerScheduler> secondProvider;
    private final ProviderFactory7 module;

    // Decodes an obfuscated string constant from the lookup tables.
    private static String decryptString(int n1, byte n2, int n3, int n4, short n5) {
        StringBuilder result = new StringBuilder();

        int adjust = n1 + shift;
        boolean useByte;

        // The length is n1 plus shift; only when that sum is -1 is it read from a table instead.
        if ((adjust == -1 ? 88 : 30) != 30) {
            counterB = ((counterA + 19) % 128);
            useByte = true;
        } else {
            useByte = false;
        }

        // the length is read from the table when it was not passed in
        if (useByte) {
            if (byteTable != null) {
                counterA = ((counterB + 13) % 128);
                // The byte table is preferred; the short table is used only when byteTable is
                // null.
                adjust = (byte) (byteTable[seed + n4] + shift);
            } else {
                adjust = (short) (shortTable[seed + n4] + shift);
            }
        }

        // A length of zero or less yields an empty string.
        if (adjust > 0) {
            int index = counterB + 33;
            counterA = (index % 128);
            int start;
            if (index % 2 == 0) {
                start = (n4 / adjust - 2) * seed;
            } else {
                start = n4 + adjust - 2 + seed;
            }
            int position = start + (useByte ? 1 : 0);

            // The first char is n3 plus mask narrowed to a char, so only the low 16 bits of that
            // sum matter.
            char value = (char) (n3 + mask);
            result.append(value);
            counterA = ((counterB + 59) % 128);

            for (int i = 1; i < adjust; i++) {
                short step;

                if (byteTable == null) {
                    step = (short) (shortTable[position] + n5);
                } else {
                    step = (byte) (byteTable[position] + n5);
                }
                // The table is walked backwards, one entry per char.
                position--;

                // Each char is the previous char plus the step XORed with n2, so the text is built
                // as a running sum. When n2 is 0 the step is added unchanged.
                value += step ^ n2;
                result.append(value);
            }

        }

        return result.toString();
    }

    private ProviderFactory(ProviderFactory7 registryModule, Provider<ListenerScheduler> handlerProvider) {
        this.module = registryModule;
        this.secondProvider = handlerProvider;
    }

    public static ProviderFactory create(ProviderFactory7 registryModule, Provider<ListenerScheduler> handlerProvider) {
        ProviderFactory factory = new ProviderFactory(registryModule, handlerProvider);
        counterB = ((counterA + 7) % 128);
        if ((counterB % 2 != 0 ? 49 : 29) != 29) {
            int n = ((Object[]) null).length;
        }
        return factory;
    }

    @Override
    public final Object get() {
        counterA = ((counterB + 115) % 128);
        // checkNotNull throws NullPointerException with the decoded message if wrapRegistry
        // returns null.
        RequestManager registry = Preconditions.checkNotNull(this.module.wrapRegistry(this.secondProvider.get()), decryptString(-11, (byte) 0, 375632866, 392168326, (short) 0).intern());
        counterB = ((counterA + 83) % 128);
        return registry;
    }
}
