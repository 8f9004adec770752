/*
 * Supplies dependencies. Two methods return their argument typed as an interface, and the other
 * two build a new TextDecoder or a DevToolsImpl that wraps the POI simulator and the visit store.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.DevTools;

public final class AppModule {

    public final TextDecoder createDataHolder() {
        return new TextDecoder();
    }

    public final Timestamped asDeviceSource(SystemTimeSource deviceTime) {
        return deviceTime;
    }

    public final DevTools createDevTools(PoiVisitSimulator poiSimulator, VisitStore visitStore) {
        return new DevToolsImpl(poiSimulator, visitStore);
    }

    public final DeviceInfoProvider asLocator(AndroidDeviceInfo deviceInfo) {
        return deviceInfo;
    }
}
