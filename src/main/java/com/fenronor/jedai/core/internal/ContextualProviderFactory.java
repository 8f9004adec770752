/*
 * Produces a TripStore by passing a TripRepository from its provider to TripModule.asTripProvider,
 * and rejects a null result through Dagger's Preconditions. The check's message comes from
 * decodeString, which keeps a four-char key and a seed array. On each step, CipherMixer.mixStep
 * updates that key and seed array. Each output char is the input char XORed with one key char and
 * with the static seedLong, salt and mask. Every call also advances the shared static counters
 * stateIndex and tokenCounter.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextualProviderFactory implements Factory {
    private static int tokenCounter;
    private static int stateIndex;
    private static long seedLong;
    private static int salt;
    private static char mask;
    private final TripModule module;
    private final Provider<TripRepository> provider;

    private ContextualProviderFactory(TripModule module, Provider<TripRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ContextualProviderFactory create(TripModule jedaiModule, Provider<TripRepository> repositoryProvider) {
        ContextualProviderFactory contextualProviderFactory = new ContextualProviderFactory(jedaiModule, repositoryProvider);
        int i = tokenCounter + 63;
        stateIndex = i % 128;
        if (i % 2 == 0) {
        }
        return contextualProviderFactory;
    }

    @Override
    public final Object get() {
        int i = stateIndex + 123;
        tokenCounter = i % 128;
        if (i % 2 != 0) {
        }
        return (TripStore) Preconditions.checkNotNull(this.module.asTripProvider(this.provider.get()), ContextualProviderFactory.decodeString("", 0, "", "", '\u636e').intern());
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String str, int i, String str2, String str3, char c) {
        Object obj = str3;
        Object obj2 = str2;
        Object obj3 = str;
        int i2 = stateIndex + 75;
        tokenCounter = i2 % 128;
        if (i2 % 2 != 0) {
            try {
                // Always throws a NullPointerException.
                ((ContextualProviderFactory) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
            if (str3 != null) {
                obj = str3.toCharArray();
            }
        } else if (str3 != null) {
            obj = str3.toCharArray();
        }
        char[] toCharArray = (char[]) obj;
        if (str2 != null) {
            obj2 = str2.toCharArray();
            int i4 = tokenCounter + 71;
            stateIndex = i4 % 128;
        }
        char[] toCharArray2 = (char[]) obj2;
        // Both arrays are cloned, so mixStep can change them step by step without touching the
        // arrays built from the arguments.
        char[] keyChars = ((char[]) (str != null ? str.toCharArray() : obj3)).clone();
        char[] seedChars = toCharArray2.clone();
        // The char argument is folded into the first key char, and the int argument into the third
        // seed char, before any mixing starts; the seed array therefore needs at least three
        // chars.
        keyChars[0] = (char) (c ^ keyChars[0]);
        seedChars[2] += (char) i;
        int length = toCharArray.length;
        char[] result = new char[length];
        int i3 = tokenCounter + 47;
        stateIndex = i3 % 128;
        // At index 0 the output uses key slot 3, at index 1 slot 0, and so on, cycling through
        // slots 3, 0, 1, 2, which requires a key of at least four chars.
        for (int index = 0; index < length; index++) {
            CipherMixer.mixStep(keyChars, seedChars, index);
            // The cast keeps only the low 16 bits, and because salt and mask start at zero, only
            // the low bits of seedLong change the output beyond the key.
            result[index] = (char) (int) (toCharArray[index] ^ keyChars[(index + 3) % 4] ^ seedLong ^ salt ^ mask);
        }
        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        seedLong = -7042457135448229344L;
        salt = 0;
        mask = 0;
        stateIndex = 1;
        tokenCounter = 0;
    }
}
