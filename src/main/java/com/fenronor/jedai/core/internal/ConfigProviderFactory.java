/*
 * Builds a MessageResolver for Dagger-style injection by passing the injected Context and
 * SharedPreferencesProvider to ServiceModule.createStore. create stores the three dependencies in
 * a new factory. Each get call pulls fresh values from both providers and asks the module again,
 * so nothing is cached here and two get calls can yield two stores. The static state and counter
 * fields are shared by create, decrypt and get, and these methods rewrite them on every call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

public final class ConfigProviderFactory implements Factory {
   
    private final ServiceModule serviceModule;
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferencesProvider> prefsProvider;

    private static int state = 1;
    private static int counter;
    

	/**
	 * XORed into every character by decrypt; only its low 16 bits survive the final cast to char.
	 */
	private static long xorKey = 6450377583785773253L;

	private ConfigProviderFactory(ServiceModule serviceModule, Provider<Context> contextProvider, Provider<SharedPreferencesProvider> prefsProvider) {
        this.serviceModule = serviceModule;
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
    }

    public static ConfigProviderFactory create(ServiceModule serviceModule, Provider<Context> contextProvider, Provider<SharedPreferencesProvider> prefsProvider) {
        ConfigProviderFactory factory = new ConfigProviderFactory(serviceModule, contextProvider, prefsProvider);
        int next = state + 95;
        counter = next % 128;
        if (next % 2 != 0) {
            ((ConfigProviderFactory) null).superHashCode();
        }
        return factory;
    }

    /**
     * Treats the first input character as a seed and drops it from the output, so the result is
     * one character shorter than the input.
     */
    private static String decrypt(String encoded) {
        Object source = encoded;
        int next = counter + 99;
        state = next % 128;
        if (next % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        if (encoded != null) {
            int step = counter + 111;
            state = step % 128;
            int parity = step % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        for (int index = 1; index < chars.length; index++) {
            // Each character at position index is XORed with index times the seed and then with
            // the key. For example, with a seed of 5 the character at index 2 is XORed with 10
            // before the key is applied.
            result[index - 1] = (char) (int) (chars[index] ^ index * seed ^ xorKey);
        }
        String decoded = new String(result);
        int step = counter + 83;
        state = step % 128;
        if (step % 2 == 0) {
            ((ConfigProviderFactory) null).superHashCode();
        }
        return decoded;
    }

    @Override
    public final Object get() {
        int next = counter + 29;
        state = next % 128;
        MessageResolver store;
        if (next % 2 == 0) {
            // checkNotNull makes get fail at once if createStore returns null, with the decrypted
            // text as the exception message, instead of handing a null store to the caller.
            store = Preconditions.checkNotNull(this.serviceModule.createStore(contextProvider.get(), prefsProvider.get()), decrypt("").intern());
            int trap = ((Object[]) null).length;
        } else {
            store = Preconditions.checkNotNull(this.serviceModule.createStore(contextProvider.get(), prefsProvider.get()), decrypt("").intern());
        }
        return store;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
