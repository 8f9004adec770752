/*
 * Checks how screen broadcasts drive the floating widget service while MainActivity is alive: in
 * map mode with the lock-screen option on, screen off starts BgService and unlocking stops it.
 * Each broadcast goes through the application, then the main looper is idled so registered
 * receivers run before any assertion. setUp grants location and overlay permissions, creates the
 * activity and clears the started services. tearDown unlocks, destroys the activity and resets the
 * static flags that outlive a test.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay.RadarAccessibilityService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

/** In drive mode, locking the screen starts the widget and unlocking removes it again. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {
    private Application app;
    private ShadowApplication shadowApp;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // BgService.running is static and would otherwise carry its value over from an earlier
        // test.
        BgService.running = false;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Services started while the activity set up are dropped, so the queue shows only what the
        // broadcasts start.
        shadowApp.clearStartedServices();
    }

    @After
    public void tearDown() {
        // Unlocking comes first so that a widget started during the test is stopped while the
        // activity still exists. The static flags are reset because they persist across test
        // instances.
        send(Intent.ACTION_USER_PRESENT);
        main.destroy();
        MainActivity.isMapMode = false;
        RadarAccessibilityService.paused = false;
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null intent counts as not BgService, so this check also works on an empty queue. It is
     * public so other tests can reuse it.
     */
    public static boolean isBgService(Intent intent) {
        return intent != null && BgService.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void lockingInDriveModeStartsTheWidgetUntilUnlocked() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_lockscreen), true).commit();
        MainActivity.isMapMode = true;

        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(isBgService(shadowApp.getNextStartedService()));
        send(Intent.ACTION_SCREEN_ON);
        // Screen on by itself leaves the widget running; only user present stops it.
        assertNull(shadowApp.getNextStoppedService());
        // Turning the screen off again on the lock screen does not start it twice.
        send(Intent.ACTION_SCREEN_OFF);
        // The widget is already running from the first screen off, so no second start is queued.
        assertNull(shadowApp.getNextStartedService());
        send(Intent.ACTION_USER_PRESENT);
        assertTrue(isBgService(shadowApp.getNextStoppedService()));
    }

    @Test
    public void lockingStartsNothingOutsideDriveModeOrWithTheOptionOff() {
        // The lock-screen option is still at its default here, so map mode alone must start
        // nothing.
        MainActivity.isMapMode = true;
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_USER_PRESENT);

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_lockscreen), true).commit();
        // The option is now on but map mode is off, the opposite case.
        MainActivity.isMapMode = false;
        send(Intent.ACTION_SCREEN_OFF);
        // A widget the screen did not start stays on unlocking.
        send(Intent.ACTION_USER_PRESENT);

        assertNull(shadowApp.getNextStartedService());
        assertNull(shadowApp.getNextStoppedService());
    }
}
