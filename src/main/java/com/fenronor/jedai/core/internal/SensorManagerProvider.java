/*
 * Dagger factory whose get asks SystemServiceModule for the SensorManager of the Context from
 * contextProvider and throws NullPointerException when the module returns null. Both branches of
 * get make that same call. The message for the check comes from decryptString, which runs the
 * input two chars at a time through CharArrayScrambler.decipher with the four static keys, then
 * reads the first resulting char as the length of the text that follows it.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.hardware.SensorManager;

import javax.inject.Provider;

public final class SensorManagerProvider implements Factory {
    private static char keyA = 6937;
    private static int stateA = 1;
    private static char keyB = 29471;
    private static char keyC = 46002;
    private static char keyD = 49237;
    private static int stateB;
    private final SystemServiceModule module;
    private final Provider<Context> contextProvider;

    private SensorManagerProvider(SystemServiceModule module, Provider<Context> provider) {
        this.module = module;
        this.contextProvider = provider;
    }

    // Decodes an obfuscated string constant two characters at a time; the first decoded char holds the length.
    private static String decryptString(String string) {
        char[] cArr = (char[]) ((string != null ? '4' : '%') == '4' ? string.toCharArray() : null);
        char[] cArr2 = new char[cArr.length];
        char[] cArr3 = new char[2];
        int opCount = stateA + 61;
        stateB = opCount % 128;
        int i = opCount % 2;
        for (int i2 = 0; i2 < cArr.length; i2 += 2) {
            int opCount2 = stateA + 115;
            stateB = opCount2 % 128;
            int i3 = opCount2 % 2;
            cArr3[0] = cArr[i2];
            int i4 = i2 + 1;
            cArr3[1] = cArr[i4];
            // decipher is given cArr3 and its result is read back from that same array, so each
            // pair is transformed in place.
            CharArrayScrambler.decipher(cArr3, keyB, keyD, keyC, keyA);
            cArr2[i2] = cArr3[0];
            cArr2[i4] = cArr3[1];
        }
        return new String(cArr2, 1, cArr2[0]);
    }

    public static SensorManagerProvider create(SystemServiceModule module, Provider<Context> provider) {
        SensorManagerProvider sensorManagerProvider = new SensorManagerProvider(module, provider);
        int opCount = stateB + 1;
        stateA = opCount % 128;
        if (!(opCount % 2 == 0)) {
            return sensorManagerProvider;
        }
        Object[] objArr = null;
        int length = objArr.length;
        return sensorManagerProvider;
    }

    @Override
    public final Object get() {
        int opCount = stateB + 107;
        stateA = opCount % 128;
        SensorManager sensorManager;
        if ((opCount % 2 == 0 ? 0 : 1) != 0) {
            sensorManager = Preconditions.checkNotNull(this.module.getSensorManager(this.contextProvider.get()), decryptString("").intern());
        } else {
            sensorManager = Preconditions.checkNotNull(this.module.getSensorManager(this.contextProvider.get()), decryptString("").intern());
            try {
                Object[] objArr = null;
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return sensorManager;
    }
}
