/*
 * Fills the injectable fields of a JedAIApiWrapperThreadSafe from four providers. injectMembers
 * sets all four in one pass, while each static inject method sets a single field from a value the
 * caller already holds. The internal API is stored as a lazy holder, so it is not created until
 * first requested. The text decoder, string holder and handler holder are taken from their
 * providers at once.
 */
package com.fenronor.jedai.core.internal;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;

import javax.inject.Provider;

public final class JedAIApiWrapperMembersInjector {
    private Provider<JedAIApiInternalImpl> reportProvider;
    private Provider<TextDecoder> locationProvider;
    private Provider<HandlerHolder> sensorProvider;
    private Provider<StringHolder> resultProvider;

    public JedAIApiWrapperMembersInjector(Provider<JedAIApiInternalImpl> reportProvider, Provider<TextDecoder> locationProvider,
                                          Provider<HandlerHolder> sensorProvider, Provider<StringHolder> resultProvider) {
        this.reportProvider = reportProvider;
        this.locationProvider = locationProvider;
        this.sensorProvider = sensorProvider;
        this.resultProvider = resultProvider;
    }

    public static void injectTextDecoder(JedAIApiWrapperThreadSafe jedAIApiWrapperThreadSafe, TextDecoder textDecoder) {
        jedAIApiWrapperThreadSafe.textDecoder = textDecoder;
    }

    /**
     * The Lazy is stored as given and nothing is resolved here.
     */
    public static void injectApiInternal(JedAIApiWrapperThreadSafe jedAIApiWrapperThreadSafe, Lazy<JedAIApiInternalImpl> apiInternal) {
        jedAIApiWrapperThreadSafe.apiInternal = apiInternal;
    }

    public static void injectStringHolder(JedAIApiWrapperThreadSafe jedAIApiWrapperThreadSafe, StringHolder stringHolder) {
        jedAIApiWrapperThreadSafe.stringHolder = stringHolder;
    }

    public static void injectHandlerHolder(JedAIApiWrapperThreadSafe jedAIApiWrapperThreadSafe, HandlerHolder handlerHolder) {
        jedAIApiWrapperThreadSafe.handlerHolder = handlerHolder;
    }

    /**
     * The argument must be a JedAIApiWrapperThreadSafe, or the cast throws ClassCastException.
     */
    public final void injectMembers(Object obj) {
        JedAIApiWrapperThreadSafe jedAIApiWrapperThreadSafe =
                (JedAIApiWrapperThreadSafe) obj;

        // DoubleCheck.lazy makes the first get() create the instance, and later calls return that
        // same instance.
        jedAIApiWrapperThreadSafe.apiInternal = DoubleCheck.lazy(reportProvider);

        TextDecoder jedAILocationSource = locationProvider.get();
        jedAIApiWrapperThreadSafe.textDecoder = jedAILocationSource;

        StringHolder fieldTs = resultProvider.get();
        jedAIApiWrapperThreadSafe.stringHolder = fieldTs;

        HandlerHolder jedAISensorSource = sensorProvider.get();
        jedAIApiWrapperThreadSafe.handlerHolder = jedAISensorSource;
    }
}
