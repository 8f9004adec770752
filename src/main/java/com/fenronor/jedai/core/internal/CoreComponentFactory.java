/*
 * Supplies BluetoothSensorMonitor instances. create stores eight providers without calling them.
 * Each get resolves them left to right and passes the results, by position, to the
 * BluetoothSensorMonitor constructor. The fields, the create parameters and that call must keep
 * the same order, or a dependency will land in the wrong constructor slot.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class CoreComponentFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<LocationListenerRegistry> serviceB;
    private final Provider<DeviceInfoProvider> serviceC;
    private final Provider<RequestManager> serviceD;
    private final Provider<ProviderRegistry> registry;
    private final Provider<LocationFixProvider> dependency;
    private final Provider<Target> serviceG;
    private final Provider<HandlerHolder> handlerHolder;

    private CoreComponentFactory(Provider<Context> provider, Provider<LocationListenerRegistry> provider2, Provider<DeviceInfoProvider> provider3, Provider<RequestManager> provider4, Provider<ProviderRegistry> provider5, Provider<LocationFixProvider> provider6, Provider<Target> provider7, Provider<HandlerHolder> provider8) {
        this.context = provider;
        this.serviceB = provider2;
        this.serviceC = provider3;
        this.serviceD = provider4;
        this.registry = provider5;
        this.dependency = provider6;
        this.serviceG = provider7;
        this.handlerHolder = provider8;
    }

    @Override
    public final Object get() {
        // Each call builds a new monitor. The HandlerHolder is passed as a whole rather than its
        // handler, so the monitor gets whichever Handler that holder was built with.
        return new BluetoothSensorMonitor(this.context.get(), this.serviceB.get(), this.serviceC.get(), this.serviceD.get(), this.registry.get(), this.dependency.get(), this.serviceG.get(), this.handlerHolder.get());
    }

    public static CoreComponentFactory create(Provider<Context> provider, Provider<LocationListenerRegistry> provider2, Provider<DeviceInfoProvider> provider3, Provider<RequestManager> provider4, Provider<ProviderRegistry> provider5, Provider<LocationFixProvider> provider6, Provider<Target> provider7, Provider<HandlerHolder> provider8) {
        return new CoreComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }
}
