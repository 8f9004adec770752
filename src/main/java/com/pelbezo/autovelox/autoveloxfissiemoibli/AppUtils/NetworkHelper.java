package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkHelper {
    /**
     * Maps TelephonyManager network-type codes to a generation label; 13 (LTE) is the only "4G".
     */
    public String getNetworkGeneration(Context context) {
        // With no telephony service, this default makes the result "2G".
        int networkType = 11;
        TelephonyManager mNetworkManager = (TelephonyManager) context.getSystemService("phone");
        if (mNetworkManager != null) {
            networkType = mNetworkManager.getNetworkType();
        }
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return "3G";
            case 13:
                return "4G";
            // Codes not listed, including 0 (unknown) and later types, give "Unknown".
            default:
                return "Unknown";
        }
    }

    public boolean isConnected(Context context) {
        ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetwork = null;
        if (networkManager != null) {
            activeNetwork = networkManager.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo network = null;
        if (networkManager != null) {
            // Type 1 is ConnectivityManager.TYPE_WIFI.
            network = networkManager.getNetworkInfo(1);
        }
        return network != null && network.isConnected();
    }

    public boolean isMobileConnected(Context context) {
        ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetwork = null;
        if (networkManager != null) {
            activeNetwork = networkManager.getActiveNetworkInfo();
        }
        // Type 0 is ConnectivityManager.TYPE_MOBILE.
        return activeNetwork != null && activeNetwork.getType() == 0 && activeNetwork.isConnected();
    }
}
