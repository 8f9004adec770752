/*
 * Supplies a ConfigUrlBuilder by passing a newly resolved ReportExporter and ConfigManager2 to
 * ServiceModule.createHandle. A null result is rejected by Preconditions.checkNotNull, whose
 * message text comes from decode.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionFactory3 implements Factory {
    /**
     * Shared by the permutation step and by the per-position mask in decode.
     */
    private static long cipherKey = -969435523146458588L;
    private final ServiceModule module;
    private final Provider<ReportExporter> reporterProvider;
    private final Provider<ConfigManager2> channelProvider;

    private SessionFactory3(ServiceModule module, Provider<ReportExporter> reporterProvider, Provider<ConfigManager2> channelProvider) {
        this.module = module;
        this.reporterProvider = reporterProvider;
        this.channelProvider = channelProvider;
    }

    // Decodes an obfuscated literal; the first four decoded characters seed the XOR mask and are dropped.
    private static String decode(String encoded) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        // After the permutation, the first four characters act only as key material and are left
        // out of the returned text.
        char[] decoded = CharDecoder.permute(cipherKey, source);
        for (int i = 4; i < decoded.length; i++) {
            // Each character from index 4 onward is XORed with one of the first four, chosen
            // cyclically, and with cipherKey times its distance from index 4. For example, index 5
            // uses decoded[1] and 1 times cipherKey. Only the low 16 bits remain after the casts.
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * cipherKey);
        }
        return new String(decoded, 4, decoded.length - 4);
    }

    @Override
    public final Object get() {
        // The message is decoded and interned on every call, even when the value is not null.
        return Preconditions.checkNotNull(module.createHandle(reporterProvider.get(), channelProvider.get()), decode("").intern());
    }

    public static SessionFactory3 create(ServiceModule module, Provider<ReportExporter> reporterProvider, Provider<ConfigManager2> channelProvider) {
        return new SessionFactory3(module, reporterProvider, channelProvider);
    }
}
