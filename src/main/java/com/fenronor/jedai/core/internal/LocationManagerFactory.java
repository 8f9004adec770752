/*
 * Dagger factory that gets the LocationManager through SystemServiceModule.getLocationManager for
 * the provided Context and insists the result is non-null. The check's message comes from
 * decodeString, which rebuilds a string from char arrays and the static key fields. The static
 * flowIndex and flowCounter fields are advanced modulo 128 in create, get and decodeString, so
 * these methods share that state across all instances.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.location.LocationManager;

import javax.inject.Provider;

public final class LocationManagerFactory implements Factory {
    private final SystemServiceModule locationService;
    private final Provider<Context> contextProvider;

    private LocationManagerFactory(SystemServiceModule systemServiceModule, Provider<Context> contextProvider) {
        this.locationService = systemServiceModule;
        this.contextProvider = contextProvider;
    }

    public static LocationManagerFactory create(SystemServiceModule systemServiceModule, Provider<Context> contextProvider) {
        LocationManagerFactory delegateFactory = new LocationManagerFactory(systemServiceModule, contextProvider);
        int i = flowIndex + 31;
        flowCounter = i % 128;
        if (!((i % 2 != 0))) {
            return delegateFactory;
        }
        int i2 = 15 / 0;
        return delegateFactory;
    }

    private static int flowIndex = 1;
    private static int flowCounter;
    private static int decodeKeyInt;
    private static char decodeKeyChar;
    private static long decodeKeyLong = 2533360258738856505L;

    // decodes an obfuscated string constant using the mixed key state
    private static String decodeString(String identifier, int length, String first, String second, char keyMask) {
        char[] cipherChars = null;
        if (second != null) {
            int i = flowCounter + 25;
            flowIndex = i % 128;
            if (!((i % 2 == 0))) {
                cipherChars = second.toCharArray();
            } else {
                cipherChars = second.toCharArray();
                int i2 = ((Object[]) null).length;
            }
        }
        char[] keyChars = first != null ? first.toCharArray() : null;
        char[] state = (identifier != null ? identifier.toCharArray() : null).clone();
        char[] mix = keyChars.clone();
        state[0] = (char) (keyMask ^ state[0]);
        mix[2] += (char) length;
        int len = cipherChars.length;
        char[] result = new char[len];
        // CipherMixer.mixStep updates state and mix before each char, then the char is XORed with
        // state[(i + 3) % 4] and the three key fields; for i = 0 that is state[3], for i = 1
        // state[0], and the cast keeps only the low 16 bits.
        for (int i = 0; i < len; i++) {
            int i2 = flowCounter + 45;
            flowIndex = i2 % 128;
            CipherMixer.mixStep(state, mix, i);
            result[i] = (char) (int) (cipherChars[i] ^ state[(i + 3) % 4] ^ decodeKeyLong ^ decodeKeyInt ^ decodeKeyChar);
        }
        String ss = new String(result);
        int i3 = flowCounter + 9;
        flowIndex = i3 % 128;
        if (!((i3 % 2 == 0))) {
            return ss;
        }
        try {
            int i4 = 92 / 0;
            return ss;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final Object get() {
        int i = flowCounter + 49;
        flowIndex = i % 128;
        if (!((i % 2 == 0))) {
        }
        LocationManager proxy = this.locationService.getLocationManager(this.contextProvider.get());
        String passedArg = decodeString("", 0, "", "", '\ud409');
        // Preconditions.checkNotNull throws with the decoded message if the module gives no
        // LocationManager, so callers never receive null.
        Object checkResult = Preconditions.checkNotNull(proxy, passedArg.intern());
        LocationManager result = (LocationManager) checkResult;
        int i1 = flowCounter + 105;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
            return result;
        }
        try {
            ((LocationManagerFactory) null).superHashCode();
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
