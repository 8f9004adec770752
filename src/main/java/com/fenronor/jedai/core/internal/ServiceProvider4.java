/*
 * Dagger-style factory that takes a ConfigManager from its provider, passes it through
 * RequestWrapper.wrap, and returns the resulting ConfigManager2. Before returning, the result goes
 * through Preconditions.checkNotNull, whose message comes from decodeText. decodeText shifts every
 * char of its input, may rotate the array, and may reverse it.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceProvider4 implements Factory {
    private static int nextIndex;
    private static int step = 1;
    private static int offset = 54;
    private final RequestWrapper component;
    private final Provider<ConfigManager> provider;

    private ServiceProvider4(RequestWrapper requestwrapper, Provider<ConfigManager> provider1) {
        component = requestwrapper;
        provider = provider1;
    }

    public static ServiceProvider4 create(RequestWrapper requestwrapper, Provider<ConfigManager> provider1) {
        ServiceProvider4 serviceprovider4 = new ServiceProvider4(requestwrapper, provider1);
        int i = step + 19;
        nextIndex = i % 128;
        if (i % 2 == 0)
            return serviceprovider4;
        int j = 96 / 0;
        return serviceprovider4;
    }

    /**
     * Each of the first k chars of s becomes s[l] + i - offset, with offset 54. Char arithmetic
     * wraps modulo 65536, so i = 148 gives a net shift of +94. s must therefore hold at least k
     * chars.
     */
    private static String decodeText(int i, int j, boolean flag, String s, int k) {
        char ac[];
        char ac1[];
        int l;
        if (s != null) {
            nextIndex = (27 + step) % 128;
            ac = s.toCharArray();
        } else {
            ac = null;
        }
        ac1 = new char[k];
        for (l = 0; l < k; l++) {
            nextIndex = (25 + step) % 128;
            ac1[l] = (char) (ac[l] + i);
            ac1[l] -= offset;
        }

        char ac2[];
        // This is a left rotation by j, which needs j <= k. For k = 5 and j = 2, "abcde" becomes
        // "cdeab": the two leading chars move to the end.
        if (j > 0) {
            nextIndex = (1 + step) % 128;
            ac2 = new char[k];
            System.arraycopy(ac1, 0, ac2, 0, k);
            System.arraycopy(ac2, 0, ac1, k - j, j);
            System.arraycopy(ac2, j, ac1, 0, k - j);
        }
        // When flag is set, the rotated array is reversed into a new array; otherwise it is
        // returned as it is.
        if (flag) {
            nextIndex = (113 + step) % 128;
            ac2 = new char[k];
            for (int k1 = 0; k1 < k; k1++) {
                step = (17 + nextIndex) % 128;
                ac2[k1] = ac1[(k - k1) - 1];
            }

        } else {
            ac2 = ac1;
        }
        return new String(ac2);
    }

    @Override
    public final Object get() {
        int i = step + 85;
        nextIndex = i % 128;
        ConfigManager2 configmanager2;
        String s1;
        // Both branches wrap the provider's ConfigManager in the same way and differ only in the
        // parameters that build the message.
        if (i % 2 != 0) {
             configmanager2 = component.wrap(provider.get());
             s1 = decodeText(8191, 86, false, "", 39);
        } else {
             configmanager2 = component.wrap(provider.get());
             s1 = decodeText(148, 23, true, "", 56);
        }
        // checkNotNull returns configmanager2 unchanged, or throws NullPointerException carrying
        // the message if it is null.
        return Preconditions.checkNotNull(configmanager2, s1.intern());
    }
}
