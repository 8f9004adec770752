/*
 * Dagger factory that builds a SensorListenerRegistration through
 * SystemServiceModule.createSensorController, feeding it the GPS location source, sensor event
 * handler and sample selector taken from the three injected providers. create wires the module and
 * providers into a new factory; get resolves each provider on every call, so nothing is cached
 * here, and rejects a null result.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SensorListenerProvider implements Factory {
    /**
     * decodeChar and decodeByte are rewritten mod 128 by create, decode and get, so both stay in
     * 0..127.
     */
    private static int decodeChar;
    private static int decodeByte = 1;
    private static char[] decodeTable = {};
    private static long decodeLong = 4060213823382803255L;
    private final SystemServiceModule module;
    private final Provider<GpsLocationSource> gpsLocationSourceProvider;
    private final Provider<SensorEventHandler> handlerProvider;
    private final Provider<MinMaxSampleSelector> sensorDispatcherProvider;

    private SensorListenerProvider(SystemServiceModule module, Provider<GpsLocationSource> provider, Provider<SensorEventHandler> provider2, Provider<MinMaxSampleSelector> provider3) {
        this.module = module;
        this.gpsLocationSourceProvider = provider;
        this.handlerProvider = provider2;
        this.sensorDispatcherProvider = provider3;
    }

    public static SensorListenerProvider create(SystemServiceModule systemServiceModule, Provider<GpsLocationSource> provider, Provider<SensorEventHandler> provider2, Provider<MinMaxSampleSelector> provider3) {
        SensorListenerProvider factory = new SensorListenerProvider(systemServiceModule, provider, provider2, provider3);
        int n = decodeByte + 93;
        decodeChar = n % 128;
        return factory;
    }

    // Decodes an obfuscated string constant by XOR with the position-scaled key.
    private static String decode(int n, int n2, char c) {
        int n3 = decodeChar + 7;
        decodeByte = n3 % 128;
        char[] chars = new char[n];
        int i = 0;
        int n5 = decodeByte + 121;
        decodeChar = n5 % 128;
        for (; i < n; i++) {
            // i * decodeLong is a long, XORed with the table entry and c, then narrowed to int and
            // char, keeping only the low 16 bits; at i = 0 the key term is zero, so the first char
            // is just decodeTable[n2] ^ c. Entries n2 through n2 + n - 1 must exist.
            chars[i] = (char) (int) (decodeTable[n2 + i] ^ i * decodeLong ^ c);
        }
        return new String(chars);
    }

    @Override
    public final Object get() {
        int n = decodeByte + 27;
        decodeChar = n % 128;
        // checkNotNull returns the controller unchanged or throws NullPointerException carrying
        // the decoded message, so get never returns null.
        SensorListenerRegistration sensorListenerRegistration = Preconditions.checkNotNull(
                this.module.createSensorController(this.gpsLocationSourceProvider.get(), this.handlerProvider.get(), this.sensorDispatcherProvider.get()),
                decode(56, 0, '\0').intern()
        );
        int n2 = decodeByte + 3;
        decodeChar = n2 % 128;
        if (n2 % 2 != 0) {
            // opaque predicate: dereferences null on purpose
            int trap = ((Object[]) null).length;
            return sensorListenerRegistration;
        }
        return sensorListenerRegistration;
    }
}
