package com.pelbezo.autovelox.autoveloxfissiemoibli.Push;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The push token reaches the server once; pushes become notification 7. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() {
        // Country "2" and device id "device-a" are written with commit, which writes
        // synchronously. Every test therefore starts with these values already stored.
        prefs.edit().putString("country", "2").putString("idn", "device-a").commit();
    }

    @Test
    public void tokenIsSavedOnTheServerAndNotSentAgain() throws Exception {
        GcmIntentService.requestTokenRegistration(app, false);
        runRegistration();
        // The flag is polled rather than asserted at once because the registration service
        // finishes its work asynchronously.
        waitFor(() -> prefs.getBoolean("Sentotken", false));

        GcmIntentService.requestTokenRegistration(app, false);
        // With the flag already true, a non-forced request queues no service at all, so the
        // started-service queue is empty.
        assertNull(shadowOf(app).getNextStartedService());

        // A forced registration sends it again and counts it sent only once the server says so.
        GcmIntentService.requestTokenRegistration(app, true);
        // The forced request clears the flag before any service runs. Reading it with default true
        // shows the key holds false rather than being absent.
        assertFalse(prefs.getBoolean("Sentotken", true));
        runRegistration();
        waitFor(() -> prefs.getBoolean("Sentotken", false));
    }

    @Test
    public void voteUpPushShowsNotificationOpeningTheRadar() throws Exception {
        // A vote-up message carrying coordinates. The notification is read back by its fixed id 7.
        push("{\"type\":\"TYPE_VOTE_UP\",\"data\":{\"lat\":45.4642,\"lon\":9.19}}");
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals(app.getString(R.string.push_votedup), shown.extras.getString(Notification.EXTRA_TITLE));
        // The content intent is a PendingIntent, and the shadow returns the Intent saved inside
        // it. The message's "lon" field must arrive as the extra "lng".
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(45.4642, open.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(9.19, open.getDoubleExtra("lng", 0), 1e-9);

        // Opened with the app not running: its one map shows the voted radar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // LatLng equality is exact, so the camera must be moved to exactly the pushed coordinates.
        assertEquals(new LatLng(45.4642, 9.19), ShowMainScreen.map(main).getCameraPosition().target);
    }

    @Test
    public void voteNotificationsFollowTheSettingButWebPushesDoNot() throws Exception {
        // Vote notifications are switched off before a vote-down push and a push of an
        // unrecognised type.
        prefs.edit().putBoolean(app.getString(R.string.pref_notifi_vote), false).commit();
        push("{\"type\":\"TYPE_VOTE_DOWN\",\"data\":{\"lat\":45.4642,\"lon\":9.19}}");
        push("{\"type\":\"TYPE_UNKNOWN\",\"data\":{}}");
        // Neither the disabled vote push nor the unknown type posts anything.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A web push ignores the vote setting and still uses id 7. Its title and its url become
        // the notification title and an extra on the content intent.
        push("{\"type\":\"TYPE_WEB\",\"data\":{\"title\":\"News\",\"subtitle\":\"Read it\",\"url\":\"https://example.org/n\"}}");
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("https://example.org/n", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("url"));
    }

    /** Runs the registration service the app started. */
    private void runRegistration() throws Exception {
        // The started-service queue is consumed in order. This call takes the registration intent
        // and fails unless it targets GcmIntentService.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), start.getComponent().getClassName());
        final ServiceController<GcmIntentService> service = Robolectric.buildService(GcmIntentService.class, start);
        // startCommand(0, 1) passes flags 0 and start id 1. The wait below ends when the service
        // calls stopSelf with that same id.
        service.create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 1);
    }

    /** A GCM message, as GCM's receiver hands it to the listener service. */
    private void push(String message) throws Exception {
        // The intent imitates GCM's RECEIVE broadcast with "from" and "message" extras, handed
        // straight to the listener service.
        final ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class,
                new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("message", message));
        service.create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 1);
    }
}
