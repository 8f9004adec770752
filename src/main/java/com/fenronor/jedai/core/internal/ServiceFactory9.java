/*
 * Creates a new JobRunner on every get call from four injected providers: Timestamped,
 * TaskRegistry, TaskDispatcher and RequestManager. create only stores them, so each provider is
 * queried once per get and nothing is cached in this class.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory9 implements Factory {
    private final Provider<Timestamped> executorProvider;
    private final Provider<TaskRegistry> beanProvider;
    private final Provider<TaskDispatcher> degraderProvider;
    private final Provider<RequestManager> clockProvider;

    private ServiceFactory9(Provider<Timestamped> provider, Provider<TaskRegistry> provider2,
                            Provider<TaskDispatcher> provider3, Provider<RequestManager> provider4) {
        this.executorProvider = provider;
        this.beanProvider = provider2;
        this.degraderProvider = provider3;
        this.clockProvider = provider4;
    }

    public static ServiceFactory9 create(Provider<Timestamped> provider, Provider<TaskRegistry> provider2,
                                         Provider<TaskDispatcher> provider3, Provider<RequestManager> provider4) {
        return new ServiceFactory9(provider, provider2, provider3, provider4);
    }

    @Override
    public final Object get() {
        // Field names differ from the types they carry, so match providers to JobRunner's
        // constructor by generic type when rewiring.
        return new JobRunner(executorProvider.get(), beanProvider.get(), degraderProvider.get(), clockProvider.get());
    }
}
