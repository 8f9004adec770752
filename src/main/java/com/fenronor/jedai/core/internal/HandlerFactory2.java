/*
 * Dagger factory that produces an Android Handler by passing the HandlerThread from its provider
 * to SystemServiceModule.createHandler. A null result is rejected through
 * Preconditions.checkNotNull. The static counters seedA and seedB advance mod 128 on create, get
 * and string decoding, and their parity picks the length of the failure message.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.os.Handler;
import android.os.HandlerThread;

import javax.inject.Provider;

public final class HandlerFactory2 implements Factory {
    private static int seedA;
    private static int seedB = 1;
    private static int[] keyTable = {};
    private final SystemServiceModule handlerModule;
    private final Provider<HandlerThread> handlerThreadProvider;

    private HandlerFactory2(SystemServiceModule module, Provider<HandlerThread> threadProvider) {
        this.handlerModule = module;
        this.handlerThreadProvider = threadProvider;
    }

    public static HandlerFactory2 create(SystemServiceModule module, Provider<HandlerThread> threadProvider) {
        HandlerFactory2 factory = new HandlerFactory2(module, threadProvider);
        seedB = (seedA + 21) % 128;
        return factory;
    }

    // Unpacks each int pair into four chars and runs them through the block cipher.
    private static String decodeString(int[] keys, int length) {
        seedB = (seedA + 43) % 128;
        char[] array = new char[4];
        // Each pair of ints yields four chars, so the buffer holds twice as many chars as there
        // are keys.
        char[] output = new char[keys.length << 1];
        int[] table = keyTable.clone();
        for (int i = 0; i < keys.length; i += 2) {
            seedA = (seedB + 101) % 128;
            // The high and low 16 bits of each int become two chars, which BlockCipher.crypt
            // transforms in place using the cloned table.
            array[0] = (char) (keys[i] >> 16);
            array[1] = (char) keys[i];
            array[2] = (char) (keys[i + 1] >> 16);
            array[3] = (char) keys[i + 1];
            BlockCipher.crypt(array, table, false);
            // The output position is twice the key index, so keys 2 and 3 fill chars 4 to 7.
            int dstPos = i << 1;
            output[dstPos] = array[0];
            output[dstPos + 1] = array[1];
            output[dstPos + 2] = array[2];
            output[dstPos + 3] = array[3];
        }
        return new String(output, 0, length);
    }

    @Override
    public final Object get() {
        seedA = (seedB + 71) % 128;
        // With seedB at 1, seedA becomes 72, which is even, so the message length is 56.
        int length = seedA % 2 != 0 ? 33 : 56;
        Handler handler = this.handlerModule.createHandler(this.handlerThreadProvider.get());
        // The message is decoded on every call, before the null check runs, even when the handler
        // is non-null.
        Object provided = Preconditions.checkNotNull(handler, decodeString(new int[0], length).intern());
        seedB = (seedA + 59) % 128;
        return provided;
    }
}
