/*
 * Dagger factory that builds a MetricsStore on every get() call. It passes the context, LogUtil
 * and Timestamped values from its providers to ServiceFactory8.create. Preconditions.checkNotNull
 * throws a NullPointerException carrying a decoded message if create returns null. decodeString
 * first runs CharDecoder.permute with decodeKey on the input chars. It then XORs each char from
 * index 4 on with one of the first four chars and a position-scaled key.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceProvider5 implements Factory {
    private final ServiceFactory8 moduleFactory;
    private final Provider<Context> contextProvider;
    private final Provider<LogUtil> sourceProvider;
    private final Provider<Timestamped> settingsProvider;
    private static int stateCounter = 0;
    private static int stateSlot = 1;
    private static long decodeKey = -4705644804450768335L;

    private ServiceProvider5(ServiceFactory8 serviceFactory8, Provider<Context> provider, Provider<LogUtil> provider2, Provider<Timestamped> provider3) {
        this.moduleFactory = serviceFactory8;
        this.contextProvider = provider;
        this.sourceProvider = provider2;
        this.settingsProvider = provider3;
    }

    /**
     * Instances come only from this method, because the constructor is private.
     */
    public static ServiceProvider5 create(ServiceFactory8 serviceFactory8, Provider<Context> provider, Provider<LogUtil> provider2, Provider<Timestamped> provider3) {
        ServiceProvider5 serviceProvider5 = new ServiceProvider5(serviceFactory8, provider, provider2, provider3);
        int i = stateCounter + 75;
        stateSlot = i % 128;
        int i2 = i % 2;
        return serviceProvider5;
    }

    // Decodes an obfuscated string: the first four chars act as the key block.
    private static String decodeString(String str) {
        char[] chars = null;
        int i = stateCounter + 7;
        stateSlot = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
            if (str != null) {
                chars = str.toCharArray();
            }
        } else if (str != null) {
            chars = str.toCharArray();
        }
        char[] decoded = CharDecoder.permute(decodeKey, chars);
        int i2 = stateCounter + 37;
        stateSlot = i2 % 128;
        for (int index = 4; index < decoded.length; index++) {
            // The key block char is chosen by index % 4 and the key is multiplied by index - 4; at
            // index 5 that is decoded[1] and 1 * decodeKey.
            decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ (index - 4) * decodeKey);
        }
        // The first four chars serve only as the key block and are left out of the result.
        return new String(decoded, 4, decoded.length - 4);
    }

    @Override
    public final Object get() {
        int i = stateCounter + 91;
        stateSlot = i % 128;
        int i2 = i % 2;
        MetricsStore service = Preconditions.checkNotNull(this.moduleFactory.create(this.contextProvider.get(), this.sourceProvider.get(), this.settingsProvider.get()), decodeString("").intern());
        int i3 = stateSlot + 65;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        return service;
    }
}
