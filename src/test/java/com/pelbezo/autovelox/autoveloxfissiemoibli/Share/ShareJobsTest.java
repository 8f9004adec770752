package com.pelbezo.autovelox.autoveloxfissiemoibli.Share;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivityTest.select;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen;
import com.pelbezo.autovelox.autoveloxfissiemoibli.SplashActivity.SplashActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The invite link, friends' installs counted by the server, and three of them making the background mode free. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * The text the share button must send. The installs in one test reuse it as their referrer.
     */
    private static final String LINK = "http://www.invite-links.example/invites.php?ref=1";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() throws Exception {
        // Country "2" and the gdprshowed flag are committed before any activity is built.
        prefs.edit().putString("country", "2").putBoolean("gdprshowed", true).commit();
        UserSession.save("", "", "", app);
    }

    @After
    public void tearDown() {
        UserSession.save("", "", "", app);
    }

    @Test
    public void threeFriendsInstallingFromTheLinkMakeBackgroundFree() throws Exception {
        account();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = openShare(main);
        // The count arrives asynchronously, so the text is polled until it begins "0/3".
        waitFor(() -> count.getText().toString().startsWith("0/3"));

        main.findViewById(R.id.button_share).performClick();
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        // Each friend installs under its own device id, using the exact text taken from the share
        // intent.
        for (String friend : new String[]{"friend-1", "friend-2", "friend-3"}) install(friend, send.getStringExtra(Intent.EXTRA_TEXT));
        // install left the last friend's id in place, so the owner's id is restored before the
        // share screen is reopened.
        device("owner");
        TextView again = openShare(main);
        waitFor(() -> again.getText().toString().startsWith("3/3"));
        // Reaching 3/3 stores promo "free" and shows the premium_active toast.
        assertEquals("free", prefs.getString("promo", ""));
        assertEquals(main.getString(R.string.premium_active), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDeviceCountsOnceAndNoAccountCountsNothing() throws Exception {
        // friend-1 installs twice and friend-2 once, and the later count is 2, so repeated
        // installs from one device count once.
        install("friend-1", LINK);
        install("friend-1", LINK);
        install("friend-2", LINK);

        MainActivity anonymous = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without an account, the text is compared at once, with no wait: "0/3 " followed by the
        // invite_maximun string.
        assertEquals("0/3 " + app.getString(R.string.invite_maximun), openShare(anonymous).getText().toString());

        account();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = openShare(main);
        waitFor(() -> count.getText().toString().startsWith("2/3"));
        // Two of three installs set no promo; a missing key returns the null default.
        assertNull(prefs.getString("promo", null));
    }

    @Test
    public void referrerWithCountrySetsUpTheAppAndOthersAreIgnored() {
        // A referrer with a position, a number and "countrylink" stores "2" as both country and
        // type and sets the countrylink flag.
        receive("45.4710,9.2040,2,countrylink");
        assertEquals("2", prefs.getString("country", ""));
        assertEquals("2", prefs.getString("type", ""));
        assertTrue(prefs.getBoolean("countrylink", false));
        // The start goes to the map, which opens once on the shared radar.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts MainActivity. Building it from that intent shows the map
        // centred on the shared point.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(new LatLng(45.4710, 9.2040), ShowMainScreen.map(main).getCameraPosition().target);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity built without that intent is not centred there, so the jump to the
        // shared point happens once.
        assertNotEquals(new LatLng(45.4710, 9.2040), ShowMainScreen.map(main).getCameraPosition().target);

        // After all preferences are cleared, a referrer ending in "country" and a plain utm
        // referrer store no position and start no service.
        prefs.edit().clear().commit();
        shadowOf(app).clearStartedServices();
        receive("45.4642,9.1900,country");
        receive("utm_source=google");
        assertFalse(prefs.contains("lat"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A friend's device installs from the link: Play's referrer broadcast, then the service it starts. */
    private void install(String device, String link) throws Exception {
        device(device);
        shadowOf(app).clearStartedServices();
        receive(link);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(InstallReferrerService.class.getName(), start.getComponent().getClassName());
        final ServiceController<InstallReferrerService> service = Robolectric.buildService(InstallReferrerService.class, start);
        service.create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 1);
    }

    private void receive(String referrer) {
        try {
            // The referrer extra is URL-encoded, and the receiver's onReceive is called directly
            // rather than through a broadcast.
            new InstallReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                    .putExtra("referrer", URLEncoder.encode(referrer, "UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch only turns the checked
            // exception into a test error.
            throw new AssertionError(e);
        }
    }

    private TextView openShare(MainActivity main) {
        // Uses MainActivityTest's select helper on the navigation item to open the share section.
        // The count text is then found by its id.
        select(main, R.id.nav_share);
        return main.findViewById(R.id.text_share);
    }

    private void account() {
        UserSession.save("Ada", "ada@example.com", "1", app);
        device("owner");
    }

    private void device(String id) {
        prefs.edit().putString("idn", id).commit();
    }
}
