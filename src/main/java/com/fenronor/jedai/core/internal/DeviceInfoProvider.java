package com.fenronor.jedai.core.internal;

import android.content.Context;

public interface DeviceInfoProvider {
    String getNetworkOperator(Context context);

    String getAndroidId(Context context);

    String getManufacturer(Context context);

    boolean isServiceAvailable(Context context, String permission);

    String getDeviceModel(Context context);

    String getPhoneNumber(Context context);

    Boolean isAirplaneMode(Context context);

    int getSdkVersion();

    long getFreeStorage();

    String getDeviceId();

    boolean checkPermission(Context context, String permissionName);

    String getCarrierName(Context context);

    String[] getAccounts(Context context);

    String getOsVersion();

    long getTotalMemory();

    String getModel();

    boolean isRooted(Context context);

    long getClockOffset();

    String getBrand();

    boolean isLocationEnabled(Context context);

    String getLocale(Context context);

    String getProduct();

    long getBootTime();

    String getSerial(Context context);

    boolean hasPermission(Context context, String permission);
}
