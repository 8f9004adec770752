/*
 * Supplies a StringCipher built by ServiceModule.createBridge from a ConfigManager2 and a
 * ReportExporter taken from its two providers. A null result is rejected through Dagger's
 * Preconditions, using a message from decodeString. decodeString treats the first input char as a
 * key. It XORs each later char with its index times that key and with seedLong, and writes it into
 * a result one char shorter. Each call also advances the static counters seedInt and rotation.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModuleProviderFactory implements Factory {
    private static int seedInt;
    private static int rotation;
    private static long seedLong;
    private final ServiceModule module;
    private final Provider<ConfigManager2> firstProvider;
    private final Provider<ReportExporter> secondProvider;

    private ModuleProviderFactory(ServiceModule module, Provider<ConfigManager2> firstProvider, Provider<ReportExporter> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ModuleProviderFactory create(ServiceModule jedaiModule, Provider<ConfigManager2> dataProvider, Provider<ReportExporter> settingsProvider) {
        ModuleProviderFactory moduleProviderFactory = new ModuleProviderFactory(jedaiModule, dataProvider, settingsProvider);
        int i = seedInt + 21;
        rotation = i % 128;
        if (i % 2 != 0) {
            // Always throws a NullPointerException.
            int length = ((Object[]) null).length;
        }
        return moduleProviderFactory;
    }

    @Override
    public final Object get() {
        ServiceModule serviceModule;
        StringCipher stringCipher;
        int i = seedInt + 23;
        rotation = i % 128;
        serviceModule = this.module;
        if (i % 2 != 0) {
            stringCipher = Preconditions.checkNotNull(serviceModule.createBridge(this.firstProvider.get(), this.secondProvider.get()), decodeString("").intern());
            int i2 = 52 / 0;
        } else {
            stringCipher = Preconditions.checkNotNull(serviceModule.createBridge(this.firstProvider.get(), this.secondProvider.get()), decodeString("").intern());
        }
        return stringCipher;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String str) {
        Object toCharArray = str;
        int i = seedInt + 13;
        rotation = i % 128;
        int index = 1;
        if (i % 2 != 0) {
            // Always throws a NullPointerException.
            int length = ((Object[]) null).length;
            if (str != null) {
                toCharArray = str.toCharArray();
            }
        } else if (str != null) {
            toCharArray = str.toCharArray();
        }
        char[] chars = (char[]) toCharArray;
        // chars[0] acts only as the key and is left out of the result, so an input of n chars
        // gives n - 1 chars; the input must hold at least one char.
        char c = chars[0];
        char[] result = new char[chars.length - 1];
        while (index < chars.length) {
            int step = seedInt + 15;
            rotation = step % 128;
            if (step % 2 == 0) {
                // For example, with key k at index 2, output slot 1 holds chars[2] ^ (2 * k) ^
                // seedLong, cut to a char, because multiplication binds tighter than XOR.
                result[index - 1] = (char) (int) (chars[index] ^ index * c ^ seedLong);
                index++;
                continue;
            }
            result[index >>> 0] = (char) (int) ((chars[index] | index / c) / seedLong);
            index += 72;
        }
        return new String(result);
    }

    static {
        // seedLong is combined into every output char, and only its low 16 bits survive the char
        // cast.
        seedLong = -9067844988389009112L;
        seedInt = 1;
        rotation = 0;
    }
}
