/*
 * A Dagger factory that builds a new SdkComponent on every get() from the current values of four
 * providers. They are passed to the constructor in the order context, file locator, config parser,
 * text decoder.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class SessionFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<FileLocator> fileLocatorProvider;
    private final Provider<ConfigParser> configParserProvider;
    private final Provider<TextDecoder> textDecoderProvider;

    /**
     * The parameter names do not match the provider types they are stored under; the fields follow
     * the types.
     */
    private SessionFactory(Provider<Context> context, Provider<FileLocator> diagnosticsSettings, Provider<ConfigParser> globalConfig, Provider<TextDecoder> resourcesManager) {
        contextProvider = context;
        fileLocatorProvider = diagnosticsSettings;
        configParserProvider = globalConfig;
        textDecoderProvider = resourcesManager;
    }

    public static SessionFactory create(Provider<Context> context, Provider<FileLocator> diagnosticsSettings, Provider<ConfigParser> globalConfig, Provider<TextDecoder> resourcesManager) {
        return new SessionFactory(context, diagnosticsSettings, globalConfig, resourcesManager);
    }

    @Override
    public final Object get() {
        return new SdkComponent(contextProvider.get(), fileLocatorProvider.get(), configParserProvider.get(), textDecoderProvider.get());
    }
}
