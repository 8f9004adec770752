/*
 * Starts or stops the BgService widget when a saved Bluetooth device connects or disconnects over
 * A2DP or PAN, but only while the "bluac" preference is true. On each matching broadcast it reads
 * the "bluetoothList" JSON written by the device picker. It matches the broadcast's device against
 * that list by address only, without checking the selected flag.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;

import java.util.List;

public class ConBlueReceiver extends BroadcastReceiver {

    /**
     * Linear exact-match search; an empty list always returns false.
     */
    private boolean containsAddress(List<DeviceItem> devices, String stringToSearch) {
        for (DeviceItem deviceItem : devices) {
            if (deviceItem.getAddress().equals(stringToSearch)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing action or the "bluac" toggle being off (its default) makes the receiver do
        // nothing.
        if(action!=null && prefs.getBoolean("bluac", false)) {
            // The PAN action is given as a literal string rather than through a constant.
            if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED) || action.equals("android.bluetooth.pan.profile.action.CONNECTION_STATE_CHANGED")) {

                //load trusted devices
                String jArray = PreferenceManager.getDefaultSharedPreferences(context).getString("bluetoothList", "[]");
                Gson gson = new Gson();
                // The list is parsed again on every broadcast, so changes saved in the picker
                // apply at once; the "[]" default yields an empty list and so no match.
                List<DeviceItem> devices = gson.fromJson(jArray, new TypeToken<List<DeviceItem>>() {
                }.getType());

                // Both the state and the device extras are required; broadcasts lacking either are
                // ignored.
                if (intent.hasExtra(BluetoothProfile.EXTRA_STATE) && intent.hasExtra(BluetoothDevice.EXTRA_DEVICE)) {
                    // The -1 default matches neither case below.
                    final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // Only fully connected and fully disconnected states act; intermediate states
                    // fall through.
                    switch (state) {
                        case BluetoothProfile.STATE_CONNECTED:
                            if (device != null && device.getAddress() != null)
                                if (containsAddress(devices, device.getAddress())) {
                                    BgService.startWidget(context, false);
                                }
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            if (device != null && device.getAddress() != null)
                                if (containsAddress(devices, device.getAddress())) {
                                    BgService.stopWidget(context);
                                }
                            break;
                    }
                }
            }
        }
    }

}
