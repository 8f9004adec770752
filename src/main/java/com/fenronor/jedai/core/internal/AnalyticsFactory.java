/*
 * Supplies the controller built by ServiceModule.createController to dependency injection.
 * create() stores a module and nine providers, and each get() pulls one value from every provider,
 * passes them to the module in a fixed order and returns the non-null result. create(), get() and
 * decodeUtf16Key share two static counters, flowStep and flowState. Each method advances them
 * modulo 128 and uses their parity to pick a branch, so their values depend on the order of
 * earlier calls.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import javax.inject.Provider;

public final class AnalyticsFactory implements Factory {
    /**
     * These shared counters stay in 0..127 because every update reads one counter and writes the
     * other modulo 128. For example, with flowStep at 1, get() sets flowState to (1 + 43) % 128 =
     * 44.
     */
    private static int flowState;
    private static int flowStep = 1;
    /**
     * The key table and multiplier are read only by decodeUtf16Key, which combines the entry at
     * index i with i times keyMultiplier.
     */
    private static char[] keyChars = {};
    private static long keyMultiplier = -3531493161353164916L;
    private final ServiceModule module;
    private final Provider<Context> contextProvider;
    private final Provider<DeviceInfoProvider> deviceInfoProviderProvider;
    private final Provider<DeviceInfoWriter> deviceInfoWriterProvider;
    private final Provider<Timestamped> timestampedProvider;
    private final Provider<ReportIDCreator> reportIdCreatorProvider;
    private final Provider<LocationRecorder> locationRecorderProvider;
    private final Provider<DatabaseProvider> databaseHelperProvider;
    private final Provider<VisitStore> visitStoreProvider;
    private final Provider<MessageResolver> messageResolverProvider;

    /**
     * The constructor is private, so instances come only from create(). The parameter names do not
     * match the provider types they are stored under, so go by the field names.
     */
    private AnalyticsFactory(ServiceModule serviceModule, Provider<Context> context, Provider<DeviceInfoProvider> deviceSettings, Provider<DeviceInfoWriter> networkManager, Provider<Timestamped> sensorManager, Provider<ReportIDCreator> reportIdGen, Provider<LocationRecorder> reportWriter, Provider<DatabaseProvider> sessionManager, Provider<VisitStore> reportManager, Provider<MessageResolver> eventSourceManager) {
        module = serviceModule;
        contextProvider = context;
        deviceInfoProviderProvider = deviceSettings;
        deviceInfoWriterProvider = networkManager;
        timestampedProvider = sensorManager;
        reportIdCreatorProvider = reportIdGen;
        locationRecorderProvider = reportWriter;
        databaseHelperProvider = sessionManager;
        visitStoreProvider = reportManager;
        messageResolverProvider = eventSourceManager;
    }

    public static AnalyticsFactory create(ServiceModule serviceModule, Provider<Context> context, Provider<DeviceInfoProvider> deviceSettings, Provider<DeviceInfoWriter> networkManager, Provider<Timestamped> sensorManager, Provider<ReportIDCreator> reportIdGen, Provider<LocationRecorder> reportWriter, Provider<DatabaseProvider> sessionManager, Provider<VisitStore> reportManager, Provider<MessageResolver> eventSourceManager) {
        AnalyticsFactory factory = new AnalyticsFactory(serviceModule, context, deviceSettings, networkManager, sensorManager, reportIdGen, reportWriter, sessionManager, reportManager, eventSourceManager);
        int step = flowStep + 51;
        flowState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            try {
                int failure = 10 / 0;
                return factory;
            } catch (Throwable e) {
                throw e;
            }
        }
        return factory;
    }

    @Override
    public final Object get() {
        int step = flowStep + 43;
        flowState = step % 128;
        int parity = step % 2;
        // Every provider is asked for a value on each get(), in argument order. A null controller
        // makes checkNotNull throw, using the message decoded from the key table.
        ReportExporter exporter = Preconditions.checkNotNull(module.createController(contextProvider.get(), deviceInfoProviderProvider.get(), deviceInfoWriterProvider.get(), timestampedProvider.get(), reportIdCreatorProvider.get(), locationRecorderProvider.get(), databaseHelperProvider.get(), visitStoreProvider.get(), messageResolverProvider.get()), decodeUtf16Key(56, 0, '\u735c').intern());
        int next = flowStep + 61;
        flowState = next % 128;
        int nextParity = next % 2;
        return exporter;
    }

    /**
     * flowStep is set once on entry and never changes inside the loop. So the parity of flowStep +
     * 57 tested for each character gives the same branch for the whole string.
     */
    private static String decodeUtf16Key(int length, int offset, char key) {
        char[] chars = new char[length];
        int step = flowState + 85;
        flowStep = step % 128;
        int parity = step % 2;
        int index = 0;
        while (true) {
            int plain = 1;
            if ((index < length ? 1 : 0) == 0) {
                return new String(chars);
            }
            int next = flowStep + 57;
            flowState = next % 128;
            if (next % 2 != 0) {
                plain = 0;
            }
            if (plain != 0) {
                // Each character is the table entry XOR index * keyMultiplier XOR key, cut to 16
                // bits by the char cast. A length of zero returns an empty string without reading
                // the table.
                chars[index] = (char) (int) (keyChars[offset + index] ^ index * keyMultiplier ^ key);
                index++;
                continue;
            }
            chars[index] = (char) (int) (keyChars[offset * index] % (index % keyMultiplier) + key);
            index += 46;
        }
    }
}
