/*
 * Dagger factory that builds a DefaultJobFactory from three injected providers; each get call
 * pulls one value from the scheduler, configuration and publisher providers, in that order, and
 * passes them to a new instance.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CombinedFactory implements Factory {
    private final Provider<ReportScheduler> firstProvider;
    private final Provider<ConfigManager2> secondProvider;
    private final Provider<ReportPublisher> thirdProvider;

    /**
     * Private, so instances come only through create.
     */
    private CombinedFactory(Provider<ReportScheduler> firstProvider, Provider<ConfigManager2> secondProvider, Provider<ReportPublisher> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static CombinedFactory create(Provider<ReportScheduler> firstProvider, Provider<ConfigManager2> secondProvider, Provider<ReportPublisher> thirdProvider) {
        return new CombinedFactory(firstProvider, secondProvider, thirdProvider);
    }

    @Override
    public final Object get() {
        // A new DefaultJobFactory is built on every call, so whether the three dependencies are
        // shared depends on how their providers are scoped.
        return new DefaultJobFactory(
            this.firstProvider.get(),
            this.secondProvider.get(),
            this.thirdProvider.get());
    }
}
