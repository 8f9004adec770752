/*
 * Robolectric tests of MainActivity's find-my-car section, reached from the drawer, checking how
 * its check boxes change stored preferences, scheduled alarms and the activities they start. setUp
 * grants fine location, turns the Bluetooth adapter on, builds MainActivity, opens the section and
 * idles the main looper, so the fragment's views exist before box looks them up. Each test sets
 * the overlay permission through ShadowSettings before clicking the box that needs it. Results of
 * started activities are delivered with receiveResult, which reaches the activity's
 * onActivityResult.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.fragments;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivityTest.confirm;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.DisclaimerAlertTest.scheduledAlarms;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Bluetooth.BluetoothDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The find-my-car settings screen of the drawer, also the way into the Bluetooth start. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerFragmentTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the adapter on, the Bluetooth option goes straight to its device picker.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_findmycar, 0);
        // Runs what the drawer action posted, so the section's fragment is showing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CheckBox box(int id) {
        // The generic findViewById infers CheckBox, so an id of another view type fails with
        // ClassCastException here.
        return main.findViewById(id);
    }

    @Test
    public void consentSwitchesTrackingOnAndOff() throws Exception {
        // The picture loads from the backend in the background; until consent is given, the car
        // box stays disabled.
        waitFor(() -> ((ImageView) main.findViewById(R.id.fmc_pic)).getDrawable() != null); // the picture, from the server
        assertFalse(box(R.id.disclaimer_mycar).isEnabled());

        // Consent stores "anagogactive", enables the car box and schedules two alarms, as counted
        // by scheduledAlarms.
        box(R.id.disclaimer_acept).performClick();
        assertTrue(prefs.getBoolean("anagogactive", false));
        assertTrue(box(R.id.disclaimer_mycar).isEnabled());
        assertEquals(2, scheduledAlarms());

        box(R.id.disclaimer_mycar).performClick();
        assertTrue(prefs.getBoolean("anagogcar", false));
        // One box off leaves the other's alarms.
        ShadowSettings.setCanDrawOverlays(true);
        // Two clicks turn driving on and then off again, ending with "anagogdriving" false.
        box(R.id.disclaimer_driving).performClick();
        box(R.id.disclaimer_driving).performClick();
        assertFalse(prefs.getBoolean("anagogdriving", true));
        assertEquals(2, scheduledAlarms());

        // Withdrawing consent clears "anagogactive", disables the car box again and leaves no
        // alarms.
        box(R.id.disclaimer_acept).performClick();
        assertFalse(prefs.getBoolean("anagogactive", true));
        assertFalse(box(R.id.disclaimer_mycar).isEnabled());
        assertEquals(0, scheduledAlarms());
    }

    @Test
    public void drivingOptionComesBackTickedOnceTheOverlayIsAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        box(R.id.disclaimer_acept).performClick();
        // Without the overlay permission, the click shows an explanation first, and the box stays
        // unticked after it is confirmed.
        box(R.id.disclaimer_driving).performClick();
        confirm(); // the permission's explanation
        assertFalse(box(R.id.disclaimer_driving).isChecked());
        assertEquals(0, scheduledAlarms());
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        // The settings screen is started with request code 200, and the result below is delivered
        // under the same intent.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals(200, settings.requestCode);

        // Granting before delivering the result is what lets the result tick the box, store
        // "anagogdriving" and schedule two alarms.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(box(R.id.disclaimer_driving).isChecked());
        assertTrue(prefs.getBoolean("anagogdriving", false));
        assertEquals(2, scheduledAlarms());
    }

    @Test
    public void bluetoothOptionPicksTheCarKit() {
        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed, the click stores "bluac" at once and starts
        // BluetoothDialogActivity for a result.
        box(R.id.disclaimer_bluetooth).performClick();
        assertTrue(prefs.getBoolean("bluac", false));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothDialogActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The picker returns the chosen name in the "data" extra; the name is stored as "devtxtls"
        // and shown under the option.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", "Car Kit"));
        assertEquals("Car Kit", prefs.getString("devtxtls", null));
        assertEquals("Car Kit", ((TextView) main.findViewById(R.id.device_bluetooth)).getText().toString());
        assertTrue(prefs.getBoolean("bluac", false));

        // Nothing chosen in the picker switches the option off again.
        main.findViewById(R.id.device_bluetooth).performClick();
        // Tapping the device name reopens the picker; RESULT_FIRST_USER with an empty name turns
        // "bluac" off and unticks the box.
        picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_FIRST_USER, new Intent().putExtra("data", ""));
        assertFalse(prefs.getBoolean("bluac", true));
        assertFalse(box(R.id.disclaimer_bluetooth).isChecked());
    }

    @Test
    public void bluetoothOptionNeedsTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without the overlay permission the click neither ticks the box nor stores "bluac", and
        // no activity is started for a result.
        box(R.id.disclaimer_bluetooth).performClick();
        assertFalse(box(R.id.disclaimer_bluetooth).isChecked());
        assertFalse(prefs.getBoolean("bluac", true));
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }
}
