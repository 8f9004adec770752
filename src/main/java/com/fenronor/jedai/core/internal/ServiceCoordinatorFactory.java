package com.fenronor.jedai.core.internal;

import a.a.b;

import javax.a.a_2;

public final class ServiceCoordinatorFactory implements b {
    private final a_2<Timestamped> appPreferencesProvider;
    private final a_2<DeviceInfoWriter> networkMonitorProvider;
    private final a_2<SensorHandlerRegistry> dispatcherProvider;
    private final a_2<SdkComponent> permissionCheckerProvider;
    private final a_2<TextDecoder> timeSourceProvider;

    private ServiceCoordinatorFactory(a_2<Timestamped> provider, a_2<DeviceInfoWriter> provider2, a_2<SensorHandlerRegistry> provider3, a_2<SdkComponent> provider4, a_2<TextDecoder> provider5) {
        this.appPreferencesProvider = provider;
        this.networkMonitorProvider = provider2;
        this.dispatcherProvider = provider3;
        this.permissionCheckerProvider = provider4;
        this.timeSourceProvider = provider5;
    }

    public static ServiceCoordinatorFactory create(a_2<Timestamped> provider, a_2<DeviceInfoWriter> provider2, a_2<SensorHandlerRegistry> provider3, a_2<SdkComponent> provider4, a_2<TextDecoder> provider5) {
        return new ServiceCoordinatorFactory(provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public final Object get() {
        return new JsonReportFactory(this.appPreferencesProvider.get(), this.networkMonitorProvider.get(), this.dispatcherProvider.get(), this.permissionCheckerProvider.get(), this.timeSourceProvider.get());
    }
}
