package com.fenronor.jedai.core.internal;

import a.a.b;

import javax.a.a_2;

public final class CombinedFactory implements b {
    private final a_2<ReportScheduler> firstProvider;
    private final a_2<ConfigManager2> secondProvider;
    private final a_2<ReportPublisher> thirdProvider;

    private CombinedFactory(a_2<ReportScheduler> firstProvider, a_2<ConfigManager2> secondProvider, a_2<ReportPublisher> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static CombinedFactory create(a_2<ReportScheduler> firstProvider, a_2<ConfigManager2> secondProvider, a_2<ReportPublisher> thirdProvider) {
        return new CombinedFactory(firstProvider, secondProvider, thirdProvider);
    }

    @Override
    public final Object get() {
        return new DefaultJobFactory(
            this.firstProvider.get(),
            this.secondProvider.get(),
            this.thirdProvider.get());
    }
}
