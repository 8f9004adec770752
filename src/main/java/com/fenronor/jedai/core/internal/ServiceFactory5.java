/*
 * Dagger-style factory that yields a LocationTracker by passing the BluetoothSensorMonitor from
 * its provider to IdentityProvider.provide, then passes the result through checkNotNull with a
 * message built by decodeString. decodeString reorders chars with CharDecoder.permute under
 * decodeKey, then unmasks every char after the first four. The static counters are shared by
 * create, get and decodeString.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory5 implements Factory {
    private final IdentityProvider component;
    private final Provider<BluetoothSensorMonitor> providerField;
    private static int decodeState;
    private static long decodeKey = -2201968718451128413L;
    private static int decodeIndex = 1;

    private ServiceFactory5(IdentityProvider identityProvider, Provider<BluetoothSensorMonitor> provider) {
        this.component = identityProvider;
        this.providerField = provider;
    }

    /**
     * The permuted array must hold at least four chars, and the result is four chars shorter than
     * it.
     */
    private static String decodeString(String text) {
        decodeState = (decodeIndex + 33) % 128;
        char[] chars = text != null ? text.toCharArray() : null;
        char[] decoded = CharDecoder.permute(decodeKey, chars);
        // The first four chars are the key block; the rest is unmasked against it.
        for (int i = 4; i < decoded.length; i++) {
            // The XOR is done in long arithmetic, and the cast keeps only the low 16 bits. At i =
            // 4 the multiplier is 0, so the first char kept is masked only by decoded[0].
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * decodeKey);
        }
        String result = new String(decoded, 4, decoded.length - 4);
        int step = decodeIndex + 99;
        decodeState = step % 128;
        if (step % 2 != 0) {
            // Called on a null receiver: raises a NullPointerException.
            ((ServiceFactory5) null).superHashCode();
        }
        return result;
    }

    public static ServiceFactory5 create(IdentityProvider identityProvider, Provider<BluetoothSensorMonitor> provider) {
        ServiceFactory5 factory = new ServiceFactory5(identityProvider, provider);
        decodeIndex = (decodeState + 47) % 128;
        return factory;
    }

    @Override
    public final Object get() {
        decodeState = (decodeIndex + 103) % 128;
        // Each get calls provide with a fresh value from the monitor provider, so nothing is
        // cached here.
        LocationTracker tracker = Preconditions.checkNotNull(this.component.provide(this.providerField.get()), decodeString("").intern());
        int step = decodeIndex + 85;
        decodeState = step % 128;
        if (step % 2 != 0) {
            // Deliberately raises an ArithmeticException.
            int trap = 65 / 0;
        }
        return tracker;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
