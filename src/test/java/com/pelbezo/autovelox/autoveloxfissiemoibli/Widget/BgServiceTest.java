/*
 * Runs BgService against the server and fixes fed through MapJobsTest.fix. It reads the service's
 * state in three places: notification 2, the text views of its overlay windows found through the
 * window manager shadow, and the services it starts or stops. setUp waits until the overlay shows
 * the no-radar text, the state each test starts from. The tests then drive towards a camera,
 * pause, resume and close through notification actions, and stand still until the service stops
 * itself.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Widget;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TTSService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.backend.BackendServer;

/** The background widget: its notification, its radar warnings, pause and close from the notification. */
@RunWith(RobolectricTestRunner.class)
public class BgServiceTest {
    private Application app;
    private BackendServer server;
    /**
     * Kept as a controller so tests can destroy and rebuild the service or pass it new intents.
     */
    private ServiceController<BgService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = MapJobsTest.prepare(app);
        service = Robolectric.buildService(BgService.class).create().startCommand(0, 1);
        // The overlay text switches to noradar once the service is ready for fixes, so the setup
        // waits for it.
        waitFor(() -> app.getString(R.string.noradar).equals(widgetText(R.id.distanceToRadar)));
        // One more idle runs any work posted together with that update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of a view of the widget's overlay windows. */
    private String widgetText(int id) {
        // The overlays are added through the window manager, not an activity, so they are read
        // from its shadow. The first window holding the id wins, and null means no window has it.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            TextView text = window.findViewById(id);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    private Notification notification() {
        // 2 is the id the service posts its notification under, as the first test checks; the
        // result is null once it is cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    private static List<String> actions(Notification n) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action a : n.actions) titles.add(a.title.toString());
        return titles;
    }

    private Notification.Action action(String title) {
        // Reads the current notification on each call, since pausing swaps Pause for Resume.
        for (Notification.Action a : notification().actions) if (a.title.toString().equals(title)) return a;
        return null;
    }

    @Test
    public void theWidgetRunsInTheForegroundAndWarnsOfTheCameraAhead() throws Exception {
        assertEquals(2, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("chnradar", n.getChannelId());
        assertEquals(app.getString(R.string.noradar), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(java.util.Arrays.asList("Show map", "Pause", "Close"), actions(n));

        fix(app, 45.4624, 9.19, 15, 0); // 200 m south of the 50 km/h camera, driving north
        // The second fix is about 55 m further north than the first (0.0005 degrees of latitude),
        // which leaves 145 m of the 200.
        fix(app, 45.4629, 9.19, 15, 0);
        assertEquals("145 m", widgetText(R.id.distanceToRadar));
        // 15 m/s is shown as 54 km/h (15 × 3.6).
        assertEquals("54 km/h", widgetText(R.id.instantSpeed));
        assertEquals("Fixed speed camera 50", notification().extras.getString(Notification.EXTRA_TEXT));
        // The spoken warning runs in a separate TTSService, started by the widget.
        Intent tts = shadowOf(app).getNextStartedService();
        assertEquals(TTSService.class.getName(), tts.getComponent().getClassName());
    }

    @Test
    public void withTheDirectionCheckACameraFacingNorthWarnsACarHeadingAcrossNorth() throws Exception {
        // The running service is destroyed so a new one reads the changed camera setup.
        service.destroy();
        MapJobsTest.cameraFacingNorthWithTheDirectionCheck(app);
        service = Robolectric.buildService(BgService.class).create().startCommand(0, 1);
        waitFor(() -> app.getString(R.string.noradar).equals(widgetText(R.id.distanceToRadar)));
        // Same route as the first test but with 5 as the last fix argument, and the warning still
        // shows 145 m.
        fix(app, 45.4624, 9.19, 15, 5);
        fix(app, 45.4629, 9.19, 15, 5);
        assertEquals("145 m", widgetText(R.id.distanceToRadar));
    }

    @Test
    public void pauseAndCloseFromTheNotification() throws Exception {
        // The action's PendingIntent is handled on the main looper, hence the idle after each
        // send.
        action("Pause").actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A fix that arrives while paused must leave the paused text in place.
        fix(app, 45.40, 9.10, 15, 0);
        assertEquals(app.getString(R.string.widget_paused), notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.widget_paused), widgetText(R.id.distanceToRadar));
        // Pausing also removes every location listener.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());

        action("Resume").actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Resume asks for the service to be started again; Robolectric only records that, so the
        // intent is fed to the same controller.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(BgService.class.getName(), restart.getComponent().getClassName());
        service.withIntent(restart).startCommand(0, 2);
        assertEquals(app.getString(R.string.noradar), notification().extras.getString(Notification.EXTRA_TEXT));
        assertTrue(actions(notification()).contains("Pause"));

        action("Close").actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BgService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Close stops the service and cancels notification 2.
        assertNull(notification());
    }

    @Test
    public void stopsItselfAfterAMinuteStandingStill() throws Exception {
        // Fifty-nine fixes at zero speed are not enough; the stop comes with the sixtieth.
        for (int i = 0; i < 59; i++) fix(app, 45.40, 9.10, 0, 0);
        assertTrue(!shadowOf(service.get()).isStoppedBySelf());
        fix(app, 45.40, 9.10, 0, 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
