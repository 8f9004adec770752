package com.fenronor.jedai.core.internal;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

public class AndroidDeviceInfo implements DeviceInfoProvider {

    private static final JedAILogger logger = JedAILogger.getLogger(AndroidDeviceInfo.class);
    // Branch-selection counters; only their parity is ever tested.
    private static int seedCounter = 1;
    private static int stateCounter = 0;

    private static void initKey() {
        keyChars = new char[]{};
        keySeed = -7030273065067460329L;
    }

    private static char[] keyChars;
    private static long keySeed;

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int length, int offset, char seed) {
        seedCounter = (stateCounter + 99) % 128;
        int i = 0;
        char[] chars = new char[length];
        while (i < length) {
            char tempChar = keyChars[offset + i];
            long keyBits = keySeed;
            int indexBits = i;
            char seedBits = seed;
            chars[i] = (char) (tempChar ^ indexBits * keyBits ^ seedBits);
            i++;
            stateCounter = (seedCounter + 17) % 128;
        }
        return new String(chars);
    }

    static {
        initKey();
        stateCounter = (seedCounter + 67) % 128;
    }

    @Override
    public String getPackageName(Context appContext) {
        stateCounter = (seedCounter + 77) % 128;
        String packageName = appContext.getApplicationContext().getPackageName();
        seedCounter = (stateCounter + 37) % 128;
        return packageName;
    }

    @Override
    public boolean hasPermission(Context appContext, String permission) {
        stateCounter = (seedCounter + 125) % 128;
        try {
            if (appContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            stateCounter = (seedCounter + 95) % 128;
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public String getManufacturer() {
        seedCounter = (stateCounter + 45) % 128;
        String manufacturer = Build.MANUFACTURER;
        seedCounter = (stateCounter + 67) % 128;
        return manufacturer;
    }

    @Override
    public String getModel() {
        seedCounter = (stateCounter + 53) % 128;
        String model = Build.MODEL;
        seedCounter = (stateCounter + 23) % 128;
        return model;
    }

    @Override
    public String getOsVersion() {
        seedCounter = (stateCounter + 125) % 128;
        String release = Build.VERSION.RELEASE;
        stateCounter = (seedCounter + 105) % 128;
        return release;
    }

    @Override
    public int getSdkVersion() {
        stateCounter = (seedCounter + 85) % 128;
        int sdkVersion = Build.VERSION.SDK_INT;
        stateCounter = (seedCounter + 47) % 128;
        return sdkVersion;
    }

    @Override
    public String getVersionCode(Context appContext) {
        seedCounter = (stateCounter + 63) % 128;
        PackageInfo pInfo;
        try {
            pInfo = appContext.getPackageManager().getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(decodeString(31, 212, '\u1c18').intern());
            return decodeString(7, 243, '\u0000').intern();
        }
        seedCounter = (stateCounter + 115) % 128;
        String versionCode = String.valueOf(pInfo.versionCode);
        seedCounter = (stateCounter + 73) % 128;
        return versionCode;
    }

    @Override
    public String getAppVersionName(Context appContext) {
        seedCounter = (stateCounter + 123) % 128;
        PackageInfo pInfo;
        try {
            if (seedCounter % 2 != 0) {
                pInfo = appContext.getPackageManager().getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
            } else {
                pInfo = appContext.getPackageManager().getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(decodeString(31, 212, '\u1c18').intern());
            return decodeString(7, 243, '\u0000').intern();
        }
        stateCounter = (seedCounter + 11) % 128;
        return pInfo.versionName;
    }

    @Override
    public long getTotalStorage() {
        try {
            StatFs extStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long sdAvailSize = (long) extStatFs.getBlockSize() * (long) extStatFs.getBlockCount();
            long internalAvailSize;
            StatFs intStatFs = new StatFs(Environment.getDataDirectory().getPath());
            internalAvailSize = (long) intStatFs.getBlockSize() * (long) intStatFs.getBlockCount();
            long availableMemory = (internalAvailSize < sdAvailSize) ? internalAvailSize : sdAvailSize;
            stateCounter = (seedCounter + 13) % 128;
            return availableMemory;
        } catch (Exception e) {
            logger.warning(decodeString(22, 282, '\u0000').intern());
        }
        return 0;
    }

    @Override
    public long getTotalMemory() {
        stateCounter = (seedCounter + 113) % 128;
        long totalMemory;
        if (stateCounter % 2 != 0) {
            totalMemory = Runtime.getRuntime().totalMemory();
        } else {
            totalMemory = Runtime.getRuntime().totalMemory();
        }
        stateCounter = (seedCounter + 121) % 128;
        return totalMemory;
    }

    @Override
    public long getUsedMemory() {
        stateCounter = (seedCounter + 125) % 128;
        long usedMemory;
        if (stateCounter % 2 != 0) {
            usedMemory = Runtime.getRuntime().totalMemory() & Runtime.getRuntime().freeMemory();
        } else {
            usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        }
        stateCounter = (seedCounter + 33) % 128;
        return usedMemory;
    }

    @Override
    public long getFreeMemory() {
        stateCounter = (seedCounter + 71) % 128;
        long freeMemory = Runtime.getRuntime().freeMemory();
        seedCounter = (stateCounter + 51) % 128;
        return freeMemory;
    }

    @Override
    public boolean isCharging(Context appContext) {
        Intent intent = null;
        try {
            intent = appContext.registerReceiver(null, new IntentFilter(decodeString(37, 5, '\u0000').intern()));
        } catch (SecurityException e) {
            logger.error(e, decodeString(63, 42, '\u0000').intern());
        }
        int status = intent != null ? intent.getIntExtra(decodeString(7, 105, '\u2850').intern(), 0) : 0;
        if (Build.VERSION.SDK_INT >= 17) {
            seedCounter = (stateCounter + 125) % 128;
            if (status == 1 ||
                    status == 2 ||
                    status == 4) {
                stateCounter = (seedCounter + 1) % 128;
                return true;
            }
            return false;
        } else {
            return status == 1
                    || status == 2;
        }
    }

    @Override
    public String getPlaceholderValue() {
        stateCounter = (seedCounter + 107) % 128;
        String value = String.valueOf(decodeString(5, 0, '\u0000').intern());
        stateCounter = (seedCounter + 113) % 128;
        return value;
    }

    @Override
    public String getUnavailableValue() {
        stateCounter = (seedCounter + 69) % 128;
        String value = decodeString(10, 272, '\u5826').intern();
        seedCounter = (stateCounter + 105) % 128;
        return value;
    }

    @Override
    public String getAppName(Context appContext) {
        seedCounter = (stateCounter + 75) % 128;
        try {
            PackageManager packageManager;
            ApplicationInfo applicationInfo;
            if (seedCounter % 2 == 0) {
                packageManager = appContext.getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(appContext.getApplicationContext().getPackageName(), 0);
            } else {
                packageManager = appContext.getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(appContext.getApplicationContext().getPackageName(), 0);
            }
            String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
            return applicationName;
        } catch (final PackageManager.NameNotFoundException e) {
            logger.warning(decodeString(22, 250, '\u0000').intern());
        }
        return null;
    }

    @Override
    public String getMetaDataString(Context appContext) {
        final ApplicationInfo ai;
        try {
            ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            logger.warning(decodeString(24, 304, '\u4117').intern());

            return "";
        }
        seedCounter = (stateCounter + 109) % 128;
        String metaData = ai.metaData == null ? null : ai.metaData.getString(decodeString(30, 328, '\u940b').intern());
        stateCounter = (seedCounter + 35) % 128;
        return metaData;
    }

    @Override
    public boolean hasLocationProvider(Context appContext, String provider) {
        seedCounter = (stateCounter + 65) % 128;
        LocationManager lm = (LocationManager) appContext.getSystemService(decodeString(8, 124, '\u0000').intern());
        if (lm != null && (lm.getAllProviders().indexOf(provider) != -1)) {
            stateCounter = (seedCounter + 77) % 128;
            stateCounter = (seedCounter + 97) % 128;
            return true;
        }
        return false;
    }

    @Override
    public boolean isLocationProviderEnabled(Context appContext, String provider) {
        seedCounter = (stateCounter + 9) % 128;
        LocationManager lm = (LocationManager) appContext.getSystemService(decodeString(8, 124, '\u0000').intern());
        if (lm != null) {
            return lm.isProviderEnabled(provider);
        } else {
            stateCounter = (seedCounter + 49) % 128;
            stateCounter = (seedCounter + 87) % 128;
            return false;
        }
    }

    @Override
    public String[] getRequestedPermissions(final Context appContext) {
        stateCounter = (seedCounter + 99) % 128;
        int flag;
        PackageInfo pInfo;
        if (stateCounter % 2 == 0) {
            flag = PackageManager.GET_PERMISSIONS;
        } else {
            flag = 15924;
        }
        try {
            pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), flag);
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(decodeString(35, 132, '\u7d2e').intern());
            return new String[0];
        }
        String[] permissions = pInfo.requestedPermissions;
        stateCounter = (seedCounter + 19) % 128;
        return permissions;
    }

    @Override
    public String getAdvertisingId(final Context applicationContext) {
        stateCounter = (seedCounter + 89) % 128;
        String id = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
            if (adInfo.isLimitAdTrackingEnabled()) {
                logger.info(decodeString(41, 358, '\ucae3').intern());
                seedCounter = (stateCounter + 65) % 128;
                return id;
            }
            seedCounter = (stateCounter + 29) % 128;
            return adInfo.getId();

        } catch (Throwable e) {
        }

        logger.info(decodeString(52, 399, '\u0000').intern());
        return id;
    }

    @Override
    public boolean isWifiConnected(final Context context) {
        boolean isWifiConnected;
        seedCounter = (stateCounter + 13) % 128;
        ConnectivityManager connection;
        if (seedCounter % 2 != 0) {
            connection = (ConnectivityManager) context.getSystemService(decodeString(12, 112, '\u416e').intern());
            if (connection == null) {
                stateCounter = (seedCounter + 23) % 128;
                return false;
            }
        } else {
            connection = (ConnectivityManager) context.getSystemService(decodeString(110, 57, '\u416e').intern());
            if (connection == null) {
                stateCounter = (seedCounter + 23) % 128;
                return false;
            }
        }

        NetworkInfo network = connection.getActiveNetworkInfo();
        if ((network != null) && (network.isConnected()) && network.getType() == ConnectivityManager.TYPE_WIFI) {
            stateCounter = (seedCounter + 97) % 128;
            isWifiConnected = true;
        } else {
            stateCounter = (seedCounter + 5) % 128;
            isWifiConnected = false;
        }
        return isWifiConnected;
    }

    @Override
    public String getNetworkCountry(final Context context) {
        String networkCountry = "";

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(5, 167, '\ua44b').intern());
        boolean isTmValid = (tm != null);
        if (isTmValid) {
            seedCounter = (stateCounter + 33) % 128;
            networkCountry = tm.getNetworkCountryIso();
        } else {
            stateCounter = (seedCounter + 19) % 128;
        }
        return networkCountry;
    }

    @Override
    public String getSimCountry(final Context context) {
        stateCounter = (seedCounter + 107) % 128;
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(5, 167, '\ua44b').intern());
        String simCountry = "";
        boolean isTmValid = (tm != null);
        if (isTmValid) {
            stateCounter = (seedCounter + 75) % 128;
            simCountry = tm.getSimCountryIso();
        }
        return simCountry;
    }

    @Override
    public Boolean isLowMemory(Context context) {
        Boolean isLowMemory;
        stateCounter = (seedCounter + 65) % 128;
        try {
            ActivityManager activityManager;
            if (stateCounter % 2 != 0) {
                activityManager = (ActivityManager) context.getSystemService(decodeString(27, 8962, '\u0000').intern());
            } else {
                activityManager = (ActivityManager) context.getSystemService(decodeString(8, 172, '\u0000').intern());
            }
            if (activityManager == null) {
                seedCounter = (stateCounter + 87) % 128;
                return null;
            } else {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(mi);
                isLowMemory = mi.lowMemory;
                seedCounter = (stateCounter + 21) % 128;
                return isLowMemory;
            }
        } catch (Exception exception) {
            logger.fine(decodeString(32, 180, '\u0000').intern());
        }
        return null;
    }

    @Override
    public String getCarrier(final Context context) {
        String carrier = "";
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(5, 167, '\ua44b').intern());
        if (tm != null) {
            carrier = tm.getNetworkOperatorName();
        }
        return carrier;
    }

    @Override
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public int getDensity() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    @Override
    public int getScreenSize() {
        return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public String getDeviceId() {
        return Build.SERIAL;
    }

    @Override
    public int getPermissionState(Context context) {
        if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return 2;
        }
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ? 1 : 0;
    }
}
