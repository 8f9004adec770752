package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.DevTools;

public final class AppModule {

    public final ResolvedService createDataHolder() {
        return new ResolvedService();
    }

    public final SchedulerConfig asDeviceSource(SystemTimeSource deviceTime) {
        return deviceTime;
    }

    public final DevTools createDevTools(PoiVisitSimulator poiSimulator, VisitStore visitStore) {
        return new DevToolsImpl(poiSimulator, visitStore);
    }

    public final PermissionChecker asLocator(AndroidDeviceInfo deviceInfo) {
        return deviceInfo;
    }
}
