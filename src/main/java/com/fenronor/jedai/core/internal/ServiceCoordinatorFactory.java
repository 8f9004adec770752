/*
 * Dagger factory that builds a new JsonReportFactory on every get call. Each of its five providers
 * is queried once per call, in the order Timestamped, DeviceInfoWriter, SensorHandlerRegistry,
 * SdkComponent and TextDecoder, which is also the constructor argument order. The field names
 * describe roles other than the types they hold, so match the wiring by type: for example,
 * dispatcherProvider supplies the SensorHandlerRegistry that DispatcherFactory creates.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceCoordinatorFactory implements Factory {
    private final Provider<Timestamped> appPreferencesProvider;
    private final Provider<DeviceInfoWriter> networkMonitorProvider;
    private final Provider<SensorHandlerRegistry> dispatcherProvider;
    private final Provider<SdkComponent> permissionCheckerProvider;
    private final Provider<TextDecoder> timeSourceProvider;

    private ServiceCoordinatorFactory(Provider<Timestamped> provider, Provider<DeviceInfoWriter> provider2, Provider<SensorHandlerRegistry> provider3, Provider<SdkComponent> provider4, Provider<TextDecoder> provider5) {
        this.appPreferencesProvider = provider;
        this.networkMonitorProvider = provider2;
        this.dispatcherProvider = provider3;
        this.permissionCheckerProvider = provider4;
        this.timeSourceProvider = provider5;
    }

    public static ServiceCoordinatorFactory create(Provider<Timestamped> provider, Provider<DeviceInfoWriter> provider2, Provider<SensorHandlerRegistry> provider3, Provider<SdkComponent> provider4, Provider<TextDecoder> provider5) {
        return new ServiceCoordinatorFactory(provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public final Object get() {
        return new JsonReportFactory(this.appPreferencesProvider.get(), this.networkMonitorProvider.get(), this.dispatcherProvider.get(), this.permissionCheckerProvider.get(), this.timeSourceProvider.get());
    }
}
