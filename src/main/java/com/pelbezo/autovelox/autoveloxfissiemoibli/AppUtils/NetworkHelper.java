/*
 * Reports connectivity facts from a context's system services: a rough generation label for the
 * cellular network type, and whether any network, Wi-Fi or mobile is connected. Each method
 * fetches its service anew, and the connection checks treat a missing ConnectivityManager as not
 * connected. The labels "2G", "3G", "4G" and "Unknown" are compared as strings by callers such as
 * UpdateProgressDialog.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkHelper {
    public String getNetworkGeneration(Context context) {
        // This starting value is kept when no TelephonyManager is returned, and it then goes
        // through the same switch.
        int networkType = 11;
        TelephonyManager mNetworkManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mNetworkManager != null) {
            networkType = mNetworkManager.getNetworkType();
        }
        // Only LTE maps to 4G; every type not listed, including NETWORK_TYPE_UNKNOWN, falls to
        // "Unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "Unknown";
        }
    }

    public boolean isConnected(Context context) {
        ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (networkManager != null) {
            activeNetwork = networkManager.getActiveNetworkInfo();
        }
        // Looks only at the active network: none, or one not yet connected, gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = null;
        if (networkManager != null) {
            // Asks for the Wi-Fi network directly, so this can be true even when another network
            // is the active one.
            network = networkManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        return network != null && network.isConnected();
    }

    public boolean isMobileConnected(Context context) {
        ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (networkManager != null) {
            activeNetwork = networkManager.getActiveNetworkInfo();
        }
        // True only when the active network is cellular and connected; with Wi-Fi active and
        // mobile data also up it gives false.
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnected();
    }
}
