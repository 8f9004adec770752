/*
 * Dagger-style factory that returns the Lifecycle BaseConverter.asBase builds from a
 * ServiceLifecycleHandler, null-checked with a message from decodeKey. decodeKey deciphers its
 * input two chars at a time through CharArrayScrambler using four static key chars. The first char
 * it decodes gives the length of the returned string.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenProvider implements Factory {
    private static int cursor = 1;
    private static char keyA = (char) 5418;
    private static char keyB = (char) 5636;
    private static char keyC = 8849;
    private static int position = 0;
    private static char keyD = (char) 60334;

    private final BaseConverter source;
    private final Provider<ServiceLifecycleHandler> keysProvider;

    private TokenProvider(BaseConverter converter, Provider<ServiceLifecycleHandler> handlerProvider) {
        this.source = converter;
        this.keysProvider = handlerProvider;
    }

    public static TokenProvider create(BaseConverter converter, Provider<ServiceLifecycleHandler> handlerProvider) {
        TokenProvider tokenProvider = new TokenProvider(converter, handlerProvider);
        cursor = (49 + position) % 128;
        return tokenProvider;
    }

    /**
     * The input length must be even, since every step reads index and index + 1. For six input
     * chars that decode with output[0] = 3, the result is output[1..3]. output[0] must not exceed
     * length - 1.
     */
    private static String decodeKey(String encoded) {
        char[] input = null;
        if (encoded != null) {
            int i = position + 111;
            cursor = i % 128;
            input = encoded.toCharArray();
            if (i % 2 == 0) {
                ((TokenProvider) null).hashCode();
            }
        }
        char[] output = new char[input.length];
        char[] block = new char[2];

        for (int index = 0; index < input.length; index += 2) {
            cursor = (95 + position) % 128;
            block[0] = input[index];
            block[1] = input[index + 1];
            // decipher works in place on the two-char block, which is reused for every pair.
            CharArrayScrambler.decipher(block, keyA, keyB, keyC, keyD);
            output[index] = block[0];
            output[index + 1] = block[1];
        }

        // The first decoded char holds the length of the result
        return new String(output, 1, output[0]);
    }

    @Override
    public final Object get() {
        cursor = (25 + position) % 128;
        // keysProvider.get() runs on every call, so whether each Lifecycle gets its own handler
        // depends on that provider.
        Lifecycle lifecycle = Preconditions.checkNotNull(this.source.asBase(this.keysProvider.get()), decodeKey("").intern());
        int i = position + 33;
        cursor = i % 128;
        if (i % 2 != 0) {
            return lifecycle;
        }
        int decipherMod = 76 / 0;
        return lifecycle;
    }
}
