/*
 * A Dagger factory whose get() passes the SystemTimeSource from the injected provider to
 * AppModule.asDeviceSource and returns the result after Preconditions.checkNotNull has rejected
 * null. Instances come only from create. The static seed and counter are stepped modulo 128 by
 * create, get and decryptString, and all instances share them.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigServiceProvider implements Factory {
    // Branch state stepped by the string decoder
    private static int seed;
    private static long decodeKey = -3103600367945885825L;
    private static int counter = 1;

    private static String decryptString(String obfuscated) {
        char[] chars = null;
        if (obfuscated != null) {
            int step = seed + 69;
            counter = step % 128;
            if (step % 2 == 0) {
                chars = obfuscated.toCharArray();
                // always throws NullPointerException
                int length = ((Object[]) null).length;
            } else {
                chars = obfuscated.toCharArray();
            }
            step = counter + 13;
            seed = step % 128;
        }

        // CharDecoder.permute reorders the characters under decodeKey before the XOR pass. Its
        // first four output characters then act as a repeating key and are left out of the result.
        chars = CharDecoder.permute(decodeKey, chars);

        // From index 4 on, each char is XORed with chars[i % 4] and with (i - 4) * decodeKey,
        // narrowed to char. For example, index 6 uses chars[2] and 2 * decodeKey.
        for (int i = 4; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * decodeKey);
        }
        return new String(chars, 4, chars.length - 4);
    }

    private final AppModule baseProvider;
    private final Provider<SystemTimeSource> dependencyProvider;

    private ConfigServiceProvider(AppModule appModule, Provider<SystemTimeSource> dependencyProvider) {
        baseProvider = appModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static ConfigServiceProvider create(AppModule arg, Provider<SystemTimeSource> arg2) {
        ConfigServiceProvider provider = new ConfigServiceProvider(arg, arg2);
        int step = seed + 67;
        counter = step % 128;
        return provider;
    }

    @Override
    public final Object get() {
        int step = seed + 47;
        counter = step % 128;
        // decryptString runs on every call, even though its text is used only as the failure
        // message when asDeviceSource returns null.
        Object result = Preconditions.checkNotNull(baseProvider.asDeviceSource(dependencyProvider.get()), decryptString("").intern());
        step = seed + 15;
        counter = step % 128;
        return result;
    }
}
