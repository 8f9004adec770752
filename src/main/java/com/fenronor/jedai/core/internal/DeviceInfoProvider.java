/*
 * Reports facts about the device and the host app. These cover build and OS details, storage and
 * memory figures, and charging and Wi-Fi state. They also cover SIM and network country, carrier,
 * locale, screen density and size, and permissions. Location provider availability, advertising
 * and device identifiers, and the app's name, version and metadata are included too. Some methods
 * need a Context, while others take none, such as getManufacturer, getModel, getLocale and the
 * memory figures.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

public interface DeviceInfoProvider {
    String getPackageName(Context appContext);

    boolean hasPermission(Context appContext, String permission);

    String getManufacturer();

    String getModel();

    String getOsVersion();

    int getSdkVersion();

    String getVersionCode(Context appContext);

    String getAppVersionName(Context appContext);

    long getTotalStorage();

    long getTotalMemory();

    long getUsedMemory();

    long getFreeMemory();

    boolean isCharging(Context appContext);

    String getPlaceholderValue();

    String getUnavailableValue();

    String getAppName(Context appContext);

    String getMetaDataString(Context appContext);

    boolean hasLocationProvider(Context appContext, String provider);

    boolean isLocationProviderEnabled(Context appContext, String provider);

    String[] getRequestedPermissions(Context appContext);

    String getAdvertisingId(Context applicationContext);

    boolean isWifiConnected(Context context);

    String getNetworkCountry(Context context);

    String getSimCountry(Context context);

    Boolean isLowMemory(Context context);

    String getCarrier(Context context);

    String getLocale();

    int getDensity();

    int getScreenSize();

    String getDeviceId();

    int getPermissionState(Context context);
}
