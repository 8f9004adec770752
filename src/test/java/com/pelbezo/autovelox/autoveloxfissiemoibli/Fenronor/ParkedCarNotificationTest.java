/*
 * Runs FenronorHelper as a created service and feeds it detected activities through Awareness and
 * GPS fixes through the shadow LocationManager. It checks what the service saves in preferences
 * and what it posts as notification 34. setUp grants fine location, enables GPS and starts in a
 * vehicle, so each test begins from driving. activity() switches to another type at confidence 90
 * and fix() injects a location stamped with the current time; both idle the main looper so the
 * service handles the event before the asserts. The saved car position is read back as strings,
 * with "0" meaning none.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.location.DetectedActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.SplashActivity.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/** Leaving the vehicle saves where the car is and posts the "car parked" notification. */
@RunWith(RobolectricTestRunner.class)
public class ParkedCarNotificationTest {
    private Application app;
    private ShadowLocationManager locations;
    private ServiceController<FenronorHelper> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only onCreate is run; the tests rely on the service reacting to activity and location
        // events from that point on.
        service = Robolectric.buildService(FenronorHelper.class).create();
        // Starting in a vehicle makes each later ON_FOOT a change from driving to walking.
        activity(DetectedActivity.IN_VEHICLE);
    }

    @After
    public void tearDown() {
        // Runs onDestroy so each test's service ends before the next test builds its own.
        service.destroy();
        Awareness.setDetectedActivity(app, new DetectedActivity(DetectedActivity.UNKNOWN, 0));
    }

    private void activity(int type) {
        Awareness.setDetectedActivity(app, new DetectedActivity(type, 90));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // The current time marks the fix as fresh; its accuracy is what the service compares fixes
        // by, as the last test shows.
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification parked() {
        // Looks the parked-car notification up by id 34; null means it is not showing.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(34);
    }

    @Test
    public void leavingTheCarSavesItsPlaceAndTheNotificationLeadsToIt() {
        activity(DetectedActivity.ON_FOOT);
        fix(45.4642, 9.19, 8f);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Coordinates are stored in their shortest decimal form, so 9.19 reads back as "9.19".
        assertEquals("45.4642", prefs.getString("carlatitude", null));
        assertEquals("9.19", prefs.getString("carlongitude", null));
        Notification notification = parked();
        assertNotNull(notification);
        assertEquals(app.getString(R.string.carparked), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, which
        // must open SplashActivity with movetocar set.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("movetocar", false));

        // Driving again forgets the parked car.
        activity(DetectedActivity.IN_VEHICLE);
        // Forgetting stores "0" rather than removing the key, and the notification is cancelled.
        assertEquals("0", prefs.getString("carlatitude", null));
        assertNull(parked());
    }

    @Test
    public void theNotificationsActionSwitchesItOff() throws Exception {
        activity(DetectedActivity.ON_FOOT);
        fix(45.4642, 9.19, 8f);
        // Sends the first action's PendingIntent as the system would when the user taps it.
        parked().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The default of true makes this fail unless false was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("anagogcar", true));
        assertNull(parked());
        // The next parking is still saved, but not announced.
        activity(DetectedActivity.IN_VEHICLE);
        activity(DetectedActivity.ON_FOOT);
        fix(45.47, 9.2, 8f);
        assertEquals("45.47", PreferenceManager.getDefaultSharedPreferences(app).getString("carlatitude", null));
        assertNull(parked());
    }

    @Test
    public void roughFixesWaitForTheTenthAndOnlyAReasonableOneIsKept() {
        activity(DetectedActivity.ON_FOOT);
        // Fix i has latitude 45 + i/1000 and accuracy 100 − i m, so the ninth (i = 8) is 45.008 at
        // 92 m; nine fixes are not enough to save or announce anything.
        for (int i = 0; i < 9; i++) fix(45.0 + i / 1000.0, 9.0, 100f - i);
        assertNull(parked());
        // The tenth fix, at 120 m, is worse than 92 m: it completes the count but is not chosen,
        // and 46.0 would show if the latest fix were kept.
        fix(46.0, 9.0, 120f);
        // The best of the ten (accuracy 92 m) is kept.
        assertEquals("45.008", PreferenceManager.getDefaultSharedPreferences(app).getString("carlatitude", null));

        // With only fixes of 150 m or worse nothing is saved.
        activity(DetectedActivity.IN_VEHICLE);
        activity(DetectedActivity.ON_FOOT);
        // Ten fixes at 200 m complete the count, yet all are worse than the 150 m limit, so the
        // position stays "0".
        for (int i = 0; i < 10; i++) fix(47.0, 9.0, 200f);
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("carlatitude", null));
        assertNull(parked());
    }
}
