/*
 * Treats the network as available only when the device info provider reports a Wi-Fi connection
 * for the stored context; other connections count as unavailable.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class NetworkAvailability implements Condition {
    private final Context context;
    private DeviceInfoProvider networkInfo;

    public NetworkAvailability(Context context, DeviceInfoProvider networkInfo) {
        this.context = context;
        this.networkInfo = networkInfo;
    }


    @Override
    public final boolean isAvailable() {
        return this.networkInfo.isWifiConnected(context);
    }
}
