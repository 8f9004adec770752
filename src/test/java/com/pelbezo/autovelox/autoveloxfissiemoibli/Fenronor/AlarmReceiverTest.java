/*
 * Checks the driving-detector chain around AlarmReceiver: boot schedules alarms, and each firing
 * of the detector reads the activity set through Awareness, starts or stops services and schedules
 * its own next run. fireDetector picks the detector out of the scheduled alarms by request code 0,
 * sends its PendingIntent and idles the main looper so the receiver's work is done before the
 * asserts. setUp reports the GPS provider as on, since the second test shows the chain ends when
 * it is off. tearDown resets the static parkingCheckEnabled flag and sets the detected activity
 * back to UNKNOWN with confidence 0.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.location.DetectedActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/** The driving detector alarm starts the find-my-car service in a vehicle and stops it after. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private Application app;
    private ShadowApplication shadowApp;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // GPS must be reported on for the detector to act; the second test turns it off on
        // purpose.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // A static flag would otherwise carry over into later tests in the same JVM.
        AlarmReceiver.parkingCheckEnabled = false;
        Awareness.setDetectedActivity(app, new DetectedActivity(DetectedActivity.UNKNOWN, 0));
    }

    /** Fires the driving-detector alarm (request code 0) as the system would. */
    private void fireDetector() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Request code 0 separates the detector from the 12-hour alarm; only the first match
            // is sent, and an AssertionError follows if there is none.
            if (shadowOf(alarm.operation).getRequestCode() == 0) {
                alarm.operation.send();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no driving-detector alarm");
    }

    private static boolean is(Class<?> cls, Intent intent) {
        // Null-safe: getNextStartedService returns null when nothing was started, which makes is()
        // false instead of throwing.
        return intent != null && cls.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void afterBootTheDetectorStartsTrackingInAVehicleAndStopsItOnFoot() throws Exception {
        // The boot broadcast goes through the app's registered receivers as the system's would.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The 12-hour auxiliary alarm and the driving detector.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Confidence 80 counts as sure, while 59 in the next test does not, so the cut-off lies
        // between them.
        Awareness.setDetectedActivity(app, new DetectedActivity(DetectedActivity.IN_VEHICLE, 80));
        fireDetector();
        // getNextStartedService consumes the entry, so the null below means the second firing
        // started nothing new.
        assertTrue(is(FenronorHelper.class, shadowApp.getNextStartedService()));
        // The detector set its own next run.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Still in the vehicle: no second start.
        fireDetector();
        assertNull(shadowApp.getNextStartedService());

        Awareness.setDetectedActivity(app, new DetectedActivity(DetectedActivity.ON_FOOT, 80));
        fireDetector();
        // Stops are popped in the order they happened, so BgService must be stopped before
        // FenronorHelper.
        assertTrue(is(BgService.class, shadowApp.getNextStoppedService()));
        assertTrue(is(FenronorHelper.class, shadowApp.getNextStoppedService()));
    }

    @Test
    public void unsureDetectionsAndGpsOffChangeNothing() throws Exception {
        // Arms the detector directly, without the boot broadcast.
        AlarmReceiver.scheduleAlarm(app, false);
        Awareness.setDetectedActivity(app, new DetectedActivity(DetectedActivity.IN_VEHICLE, 59));
        fireDetector();
        assertNull(shadowApp.getNextStartedService());

        // With GPS off the chain ends: nothing starts and no next run is set.
        Awareness.setDetectedActivity(app, new DetectedActivity(DetectedActivity.IN_VEHICLE, 90));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The soonest scheduled alarm is sent directly; the empty list afterwards shows the
        // receiver left no next run in place.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedService());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootDoesNotArmTrackingTheUserSwitchedOff() {
        // Stored before boot, the switched-off flag must keep the boot broadcast from scheduling
        // anything.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("anagogactive", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
