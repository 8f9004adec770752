/*
 * Supplies a StatsLoader as a Dagger factory: get pulls a DrivingStatsStore from the injected
 * provider, hands it to the module's wrapTask, and rejects a null result through
 * Preconditions.checkNotNull with a message built by decodeString. decodeString copies a slice of
 * the static character table, optionally expands it with per-character flag bytes, then rotates,
 * reverses and shifts it, rethrowing checked exceptions unchanged through sneakyThrow. The static
 * counters stepState and stepCount are advanced modulo 128 along the way and shared by all
 * instances.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceProvider2 implements Factory {

    private final ProviderModule config;
    private static int stepCount;
    private final Provider<DrivingStatsStore> store;
    private static int stepState;
    private static char[] keyChars;

    private ServiceProvider2(ProviderModule config, Provider<DrivingStatsStore> store) {
        this.config = config;
        this.store = store;
    }

    public static ServiceProvider2 create(ProviderModule config, Provider<DrivingStatsStore> store) {
        ServiceProvider2 provider = new ServiceProvider2(config, store);
        int step = stepCount + 33;
        stepState = step % 128;
        int parity = step % 2;
        return provider;
    }

    // Decodes a string from the character table; arr holds offset, length, shift and rotation.
    private static String decodeString(boolean reverse, int[] arr, String s) {
        try {
            Object raw = s;
            if (s != null) {
                int step = stepCount + 111;
                stepState = step % 128;
                int parity = step % 2;
                // Each byte of s flags one character, so s needs at least as many bytes as the
                // slice length; ISO-8859-1 maps each char to one byte, and a null s skips the
                // expansion.
                raw = s.getBytes("ISO-8859-1");
            }
            byte[] flags = (byte[]) raw;
            int offset = arr[0];
            int length = arr[1];
            int shift = arr[2];
            int rotation = arr[3];
            char[] table = keyChars;
            char[] chars = new char[length];
            // arr must hold at least four entries, and offset plus length must fit inside
            // keyChars.
            System.arraycopy(table, offset, chars, 0, length);
            char[] decoded = chars;
            if (flags != null) {
                decoded = new char[length];
                char previous = '\0';
                for (int l = 0; l < length; l++) {
                    if (flags[l] == 1) {
                        int step = stepState + 45;
                        stepCount = step % 128;
                        int parity = step % 2;
                        // Each output is twice the table char plus the flag, minus the previous
                        // output: table chars 3 and 5 with flags 1 and 0 give 7, then 10 minus 7,
                        // which is 3.
                        decoded[l] = (char) ((chars[l] << 1) + 1 - previous);
                    } else {
                        decoded[l] = (char) ((chars[l] << 1) - previous);
                    }
                    previous = decoded[l];
                }
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                // Moves the first rotation characters to the end, a left rotation; rotation above
                // length makes the copy fail.
                System.arraycopy(copy, 0, decoded, length - rotation, rotation);
                System.arraycopy(copy, rotation, decoded, 0, length - rotation);
            }
            char[] result;
            if (!reverse) {
                result = decoded;
            } else {
                int step = stepState + 59;
                stepCount = step % 128;
                int parity = step % 2;
                char[] reversed = new char[length];
                for (int m = 0; m < length; m++) {
                    int innerStep = stepCount + 121;
                    stepState = innerStep % 128;
                    int innerParity = innerStep % 2;
                    reversed[m] = decoded[(length - m) - 1];
                }
                result = reversed;
            }
            if (shift > 0) {
                int step = stepCount + 83;
                stepState = step % 128;
                int parity = step % 2;
                for (int m2 = 0; m2 < length; m2++) {
                    int innerStep = stepCount + 55;
                    stepState = innerStep % 128;
                    int innerParity = innerStep % 2;
                    // The shift is subtracted after reversal from every character and wraps within
                    // 16 bits through the char cast.
                    result[m2] = (char) (result[m2] - arr[2]);
                    int afterStep = stepState + 15;
                    stepCount = afterStep % 128;
                    int afterParity = afterStep % 2;
                }
            }
            return new String(result);
        } catch (Throwable th) {
            // A failure such as an unsupported charset leaves as the original throwable rather
            // than a wrapped one.
            throw sneakyThrow(th);
        }
    }

    static {
        stepState = 0;
        stepCount = 1;
        keyChars = new char[]{};
    }

    @Override
    public final Object get() {
        int step = stepState + 111;
        stepCount = step % 128;
        int parity = step % 2;
        StatsLoader stats = Preconditions.checkNotNull(this.config.wrapTask(this.store.get()), decodeString(false, new int[]{}, "")
                .intern());
        int after = stepCount + 13;
        stepState = after % 128;
        int afterParity = after % 2;
        return stats;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(th) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
