/*
 * Supplies the object returned by SystemServiceModule.provideLocationRegistry for a
 * LocationRequestManager taken from its single provider. A null result is rejected through
 * Dagger's Preconditions with a message from decodeString. decodeString passes a char array
 * through CharDecoder.permute keyed by seedLong. It then XORs each character after the first four
 * with one of those four and with a position-scaled seedLong. The methods share the static
 * counters seedInt and rotation, and each method updates them.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfiguredProviderFactory implements Factory {
    private static int seedInt;
    private static int rotation;
    private static long seedLong;
    private final SystemServiceModule module;
    private final Provider<LocationRequestManager> provider;

    private ConfiguredProviderFactory(SystemServiceModule module, Provider<LocationRequestManager> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ConfiguredProviderFactory create(SystemServiceModule systemModule, Provider<LocationRequestManager> apiClientProvider) {
        ConfiguredProviderFactory configuredProviderFactory = new ConfiguredProviderFactory(systemModule, apiClientProvider);
        int i = seedInt + 27;
        rotation = i % 128;
        if ((i % 2 == 0 ? 'H' : 1) != 'H') {
            return configuredProviderFactory;
        }
        int i2 = 66 / 0;
        return configuredProviderFactory;
    }

    @Override
    public final Object get() {
        Object provideLocationRegistry;
        int i = rotation + 123;
        seedInt = i % 128;
        if (i % 2 == 0) {
            SystemServiceModule systemServiceModule = this.module;
            provideLocationRegistry = Preconditions.checkNotNull(systemServiceModule.provideLocationRegistry(this.provider.get()), decodeString("").intern());
        } else {
            provideLocationRegistry = Preconditions.checkNotNull(this.module.provideLocationRegistry(this.provider.get()), decodeString("").intern());
            int i2 = 93 / 0;
        }
        i = rotation + 23;
        seedInt = i % 128;
        if (i % 2 != 0) {
            // Always throws a NullPointerException.
            ((ConfiguredProviderFactory) null).superHashCode();
        }
        return provideLocationRegistry;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String str) {
        Object toCharArray = str;
        if (str != null) {
            toCharArray = str.toCharArray();
            int i = rotation + 47;
            seedInt = i % 128;
        }
        // permute receives the same seedLong used in the loop below; the first four chars of its
        // output serve as a key and are not part of the result.
        char[] decoded = CharDecoder.permute(seedLong, (char[]) toCharArray);
        // For example, index 5 is XORed with decoded[1] and with 1 * seedLong, then cast to char,
        // so only the low 16 bits of that product matter.
        for (int i = 4; i < decoded.length; i++) {
            int step = rotation + 27;
            seedInt = step % 128;
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * seedLong);
        }
        // The string skips the four key characters, so the result is four chars shorter than the
        // permuted array.
        String result = new String(decoded, 4, decoded.length - 4);
        int i = rotation + 85;
        seedInt = i % 128;
        if (i % 2 != 0) {
            // Always throws a NullPointerException.
            ((ConfiguredProviderFactory) null).superHashCode();
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        // seedLong feeds both the permutation and the per-position XOR, so changing it alters
        // every decoded character.
        seedLong = 5327225890667746530L;
        seedInt = 0;
        rotation = 1;
    }
}
