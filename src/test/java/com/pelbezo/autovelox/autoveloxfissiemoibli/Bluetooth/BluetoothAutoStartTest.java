/*
 * Tests Bluetooth auto-start end to end. BluetoothDialogActivity saves the ticked bonded devices
 * as JSON under "bluetoothList". A2DP connection broadcasts for those addresses then start or stop
 * BgService, but only while the "bluac" preference is on. setUp pairs two devices with the default
 * adapter in a fixed order. a2dp sends a broadcast and idles the looper so the receivers have run
 * before the recorded service intents are checked.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Bluetooth;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ScreenStateReceiverTest.isBgService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay.RadarAccessibilityService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSettings;

/** The widget starts when a chosen Bluetooth device (the car's) connects, and stops when it leaves. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothAutoStartTest {
    /**
     * Car Kit is the device ticked in the first test; the headset stays paired but unchosen there
     * and is chosen in the second.
     */
    private static final String CAR = "00:11:22:33:44:01";
    private static final String HEADSET = "00:11:22:33:44:02";

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Granted up front, so the connection broadcasts are judged only on device and state.
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // A LinkedHashSet keeps the insertion order, so the picker can meet Car Kit before
        // Headset.
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        bonded.add(device(CAR, "Car Kit"));
        bonded.add(device(HEADSET, "Headset"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
    }

    @After
    public void tearDown() {
        // BgService.startWidget marks a widget the user did not start from a navigator.
        RadarAccessibilityService.paused = false;
    }

    /**
     * Names the shadow device, so the picker has a label to show and tap finds the row by it.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Each broadcast carries a fresh device instance, so only its address links it to a paired
     * device. Idling the looper lets the registered receivers handle it before the caller asserts.
     */
    private void a2dp(String address, int state) {
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the row of the named device in the picker. */
    private static void tap(ListView list, String name) {
        // Clicks every row whose name matches rather than stopping at the first; no row is clicked
        // if the name is absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.layout).performClick();
            }
        }
    }

    @Test
    public void chosenCarKitStartsAndStopsTheWidget() {
        // Turns on the "bluac" option. The last test leaves it unset and expects no start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("bluac", true).commit();

        Activity picker = Robolectric.buildActivity(BluetoothDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.correct_list);
        // One row for each of the two bonded devices set in setUp.
        assertEquals(2, list.getChildCount());
        tap(list, "Car Kit");
        picker.findViewById(R.id.angry_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Car Kit", shadowOf(picker).getResultIntent().getStringExtra("data"));
        // The saved JSON holds only the ticked device, with name, selected flag and address, so
        // the unticked Headset is absent.
        assertEquals("[{\"name\":\"Car Kit\",\"selected\":true,\"address\":\"" + CAR + "\"}]",
                PreferenceManager.getDefaultSharedPreferences(app).getString("bluetoothList", null));

        // Trace: the headset connecting starts nothing because it is not chosen, and the car in
        // CONNECTING starts nothing, so only STATE_CONNECTED from the chosen address starts
        // BgService. The headset disconnecting then stops nothing, and only the car's disconnect
        // stops it.
        a2dp(HEADSET, BluetoothProfile.STATE_CONNECTED);
        assertNull(shadowApp.getNextStartedService());
        a2dp(CAR, BluetoothProfile.STATE_CONNECTING);
        assertNull(shadowApp.getNextStartedService());
        a2dp(CAR, BluetoothProfile.STATE_CONNECTED);
        assertTrue(isBgService(shadowApp.getNextStartedService()));
        a2dp(HEADSET, BluetoothProfile.STATE_DISCONNECTED);
        assertNull(shadowApp.getNextStoppedService());
        a2dp(CAR, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(isBgService(shadowApp.getNextStoppedService()));
    }

    @Test
    public void savedChoiceIsShownAndClearingItReturnsNoDevice() {
        // The headset was chosen before; a device no longer paired drops out of the list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("bluetoothList",
                "[{\"name\":\"Headset\",\"selected\":true,\"address\":\"" + HEADSET + "\"},"
                        + "{\"name\":\"Old\",\"selected\":true,\"address\":\"00:11:22:33:44:09\"}]").commit();

        Activity picker = Robolectric.buildActivity(BluetoothDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.correct_list);
        // Only the headset row may be ticked; the saved "Old" address is not bonded and gets no
        // row.
        for (int i = 0; i < list.getChildCount(); i++) {
            boolean headset = ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("Headset");
            assertEquals(headset, ((CheckBox) list.getChildAt(i).findViewById(R.id.check)).isChecked());
        }
        // Tapping the ticked headset unticks it, which leaves no device chosen.
        tap(list, "Headset");
        picker.findViewById(R.id.angry_btn).performClick();

        // With nothing ticked the picker returns RESULT_FIRST_USER with an empty "data" extra and
        // saves an empty JSON array.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(picker).getResultCode());
        assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("data"));
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(app).getString("bluetoothList", null));
    }

    @Test
    public void nothingStartsWhileTheBluetoothOptionIsOff() {
        // A chosen car is saved, but "bluac" was never set, so even STATE_CONNECTED from its
        // address starts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("bluetoothList", "[{\"name\":\"Car Kit\",\"selected\":true,\"address\":\"" + CAR + "\"}]").commit();
        a2dp(CAR, BluetoothProfile.STATE_CONNECTED);
        assertNull(shadowApp.getNextStartedService());
    }
}
