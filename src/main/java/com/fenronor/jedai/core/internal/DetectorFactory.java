/*
 * Holds an application context, a device info provider and two condition slots, and offers a
 * static routine that rebuilds strings from a character table using a seed and a mask.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class DetectorFactory {
    private static char[] encodedChars = {};
    private static long seed = -6404372442603500020L;

    public final Context context;
    public DeviceInfoProvider config;
    public Condition primaryProvider;
    public Condition secondaryProvider;

    public DetectorFactory(Context context, DeviceInfoProvider config) {
        this.context = context;
        this.config = config;
    }

    public static String decodeString(int length, int offset, char mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char is the table char at offset + i, XORed with i times the seed and
            // with the mask in long arithmetic, then cut to its low 16 bits; a length of zero
            // gives an empty string.
            chars[i] = (char) (encodedChars[offset + i] ^ i * seed ^ mask);
        }
        return new String(chars);
    }

}
