/*
 * Lets the user choose among the phone's paired Bluetooth devices and saves the choice as JSON
 * under the "bluetoothList" preference. onCreate calls loadDevices, which reads the earlier choice
 * and builds one DeviceItem per bonded device, pre-ticking those whose saved address was selected.
 * DeviceAdapter then shows these items and writes checkbox changes straight into the shared
 * devices list. The confirm button gathers the ticked items, saves them and returns their names to
 * the caller.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothDialogActivity extends AppCompatActivity {

    /**
     * Owned here but handed by reference to DeviceAdapter, which flips each item's selected flag,
     * so the confirm listener sees the user's ticks without any copy step.
     */
    private final List<DeviceItem> devices = new ArrayList<>();

    /**
     * Replaced in loadDevices by the list read from preferences, then cleared and refilled with
     * the ticked items on confirm.
     */
    private List<DeviceItem> selectedDevices = new ArrayList<>();

    private final View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StringBuilder buffer = new StringBuilder();

            //reset the selected devices list
            selectedDevices.clear();

            //add all selected devices to intent result
            for (DeviceItem device : devices) {
                // Example: devices A (ticked), B (not) and C (ticked) give the buffer "A, C, " and
                // selectedDevices [A, C].
                if (device.isSelected()) {
                    buffer.append(device.getName())
                            .append(", ");

                    selectedDevices.add(device);
                }
            }

            // The regex strips only a final ", ", so "A, C, " becomes "A, C"; with no ticks the
            // string stays empty.
            String devicesString = buffer.toString();

            //remove comma from last device
            devicesString = devicesString.replaceAll(", $", "");

            //use google gson library to save in preferences

            Gson gson = new Gson();

            // Gson writes each item's name, selected flag and address, and every stored item has
            // selected set to true. Unticked devices are left out, so they start unticked next
            // time.
            String json = gson.toJson(selectedDevices);
            PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("bluetoothList", json).commit();

            //if no device is selected then set RESULT_FIRST_USER
            setResult(devicesString.length() == 0 ? RESULT_FIRST_USER : RESULT_OK, new Intent().putExtra("data", devicesString));

            finish();
        }
    };

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.correct_toolbar);

        View onboardingbg = findViewById(R.id.activity_separated);
        // Tints the container behind the toolbar with the primary colour.
        onboardingbg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // Create Toolbar

        Drawable iconToolbar = VectorDrawableCompat.create(getResources(), R.drawable.ic_bluetooth_searching_black_24dp, null);
        // VectorDrawableCompat.create can return null; the tint is skipped and the toolbar then
        // gets no navigation icon.
        if (iconToolbar!=null)
            iconToolbar.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(iconToolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.activity_blue));
        toolbar.setTitle(R.string.select_bluetooth);
        setSupportActionBar(toolbar);

        Button confirmButton = (Button) findViewById(R.id.angry_btn);
        confirmButton.setText(R.string.perm_ok_button);

        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            confirmButton.setBackground(getResources().getDrawable(R.drawable.buttonselectorblueround));
        } else
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonselectorblueround));

        confirmButton.setOnClickListener(confirmListener);
    }

    private void loadDevices() {
        // Null when the device has no Bluetooth hardware.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();


        //load saved selected devices
        String jArray = PreferenceManager.getDefaultSharedPreferences(getApplication()).getString("bluetoothList", "[]");

        Gson gson = new Gson();
        // The TypeToken keeps the generic type so Gson builds DeviceItem objects. The "[]" default
        // gives an empty list on first run. This runs before the null-adapter return, so the saved
        // list is loaded either way.
        selectedDevices = gson.fromJson(jArray, new TypeToken<List<DeviceItem>>() {
        }.getType());

        //if device doesn't support bluetooth then there's no paired device, return
        if(adapter == null) return;

        Set<BluetoothDevice> pairedBluetooth = adapter.getBondedDevices();

        // With no bonded devices the list stays empty and the dialog shows no rows.
        if (pairedBluetooth.size() > 0) {

            for (BluetoothDevice device : pairedBluetooth) {
                final String name = device.getName();
                final String address = device.getAddress();

                final DeviceItem deviceItem = new DeviceItem(name, address);

                //check if device is selected
                for (DeviceItem savedDevice : selectedDevices) {
                    // Matching is by address only, so a renamed device keeps its tick; if an
                    // address is saved twice, the item is just set to true again.
                    if (savedDevice.getAddress().equals(address) && savedDevice.isSelected()) {
                        deviceItem.setSelected(true);
                    }
                }

                devices.add(deviceItem);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 30 with RESULT_OK is handled, and it sets this activity's result
        // without finishing it.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correctiondialog);

        ListView list = (ListView) findViewById(R.id.correct_list);

        // Must run before the adapter is created so the list holds the devices when the adapter is
        // attached.
        loadDevices();
        setupToolbar();

        list.setAdapter(new DeviceAdapter(this, devices));
    }
}
