/*
 * Dagger factory that produces a LocationEventSink by passing the injected ActivityEventDispatcher
 * through an IdentityConverter. If the converter returns null, get throws through the
 * Preconditions null check, with a message built by decodeString. decodeString unpacks each int
 * into two chars and runs each group of four chars through BlockCipher with a copy of keyTable. It
 * then trims the output to the requested length.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory6 implements Factory {
    private static int counterA = 1;
    private static int counterB = 0;
    private static int[] keyTable = {};
    private final IdentityConverter component;
    private final Provider<ActivityEventDispatcher> provider;

    private ServiceFactory6(IdentityConverter converter, Provider<ActivityEventDispatcher> dispatcherProvider) {
        this.component = converter;
        this.provider = dispatcherProvider;
    }

    public static ServiceFactory6 create(IdentityConverter converter, Provider<ActivityEventDispatcher> dispatcherProvider) {
        ServiceFactory6 factory = new ServiceFactory6(converter, dispatcherProvider);
        int i = counterB + 3;
        counterA = i % 128;
        int i1 = i % 2;
        return factory;
    }

    // Decodes an encrypted string literal, four chars at a time, with the block cipher.
    private static String decodeString(int[] data, int length) {
        char[] block = new char[4];
        char[] out = new char[(data.length << 1)];
        // The key is cloned so the static table stays unchanged even if crypt modifies the key
        // array it is given.
        int[] key = (int[]) keyTable.clone();
        int i2 = counterA + 77;
        counterB = i2 % 128;
        for (int i3 = 0; i3 < data.length; i3 += 2) {
            // Each int carries two chars, high 16 bits first. For example, 0x00410042 yields 0x41
            // then 0x42, and two ints fill one block.
            block[0] = (char) (data[i3] >> 16);
            block[1] = (char) data[i3];
            int i4 = i3 + 1;
            block[2] = (char) (data[i4] >> 16);
            block[3] = (char) data[i4];
            BlockCipher.crypt(block, key, false);
            // Output lands at twice the int index, so ints i3 and i3+1 fill chars 2*i3 through
            // 2*i3+3.
            int i5 = i3 << 1;
            out[i5] = block[0];
            out[i5 + 1] = block[1];
            out[i5 + 2] = block[2];
            out[i5 + 3] = block[3];
        }
        // length must not exceed twice the number of ints in data, or the String constructor
        // throws.
        String str = new String(out, 0, length);
        int i6 = counterA + 27;
        counterB = i6 % 128;
        if (i6 % 2 == 0) {
            return str;
        }
        int i7 = 0 / 0;
        return str;
    }

    @Override
    public final Object get() {
        LocationEventSink converted;
        int[] data;
        int length;
        int i2 = counterB + 49;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            // Both branches convert the same dispatcher and differ only in the data and length
            // passed to decodeString.
            converted = this.component.convert(this.provider.get());
            data = new int[]{};
            length = 99;
        } else {
            converted = this.component.convert(this.provider.get());
            data = new int[]{};
            length = 56;
        }
        // The message is decoded on every call, before the check. checkNotNull returns its
        // argument when it is non-null, so the cast yields the converted sink.
        return (LocationEventSink) Preconditions.checkNotNull(converted, decodeString(data, length).intern());
    }
}
