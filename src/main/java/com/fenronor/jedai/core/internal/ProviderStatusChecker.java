package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class ProviderStatusChecker implements Condition {
    private final Context context;
    private DeviceInfoProvider deviceInfo;

    public ProviderStatusChecker(Context context, DeviceInfoProvider deviceInfoProvider) {
        this.context = context;
        this.deviceInfo = deviceInfoProvider;
    }

    @Override // com.fenronor.jedai.core.internal.Condition
    public final boolean isAvailable() {
        return this.deviceInfo.isCharging(this.context);
    }
}
