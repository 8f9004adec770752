/*
 * Covers SplashActivity's routes: a full first run to the map, a later start that hands movetocar
 * on to MainActivity, and declining consent with a purchase in its place. The first test lets
 * ShowMainScreen.firstRun click through the screens against a server from StandInBackend.start. It
 * then checks the stored consent flag, country, database version and file, and that the map has
 * markers. tearDown clears recorded purchases and stops the server, which only the first test
 * starts.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelbezo.autovelox.autoveloxfissiemoibli.SplashActivity.SplashActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.billing.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** The start: the first run through consent and country choice to the map, and later starts. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * JUnit builds a new instance for every test, so these are read afresh each time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private BackendServer server;

    @After
    public void tearDown() {
        IabHelper.clearPurchasesForTest();
        // Only the first test starts a server, hence the null check.
        if (server != null) server.stop();
    }

    @Test
    public void firstRunReachesTheMapWithTheCountrysRadars() throws Exception {
        server = StandInBackend.start(app);
        MainActivity main = ShowMainScreen.firstRun(false);

        assertTrue(prefs.getBoolean("gdprshowed", false));
        assertEquals("2", prefs.getString("country", "0"));
        // Version 1 and a non-empty db_file2 show the radar database was stored in the app's
        // private files.
        assertEquals(1, prefs.getInt("dbversion2", 0));
        assertTrue(app.getFileStreamPath("db_file2").length() > 0);
        assertFalse(ShowMainScreen.markers(main).isEmpty());
    }

    @Test
    public void laterStartsGoToTheMapAndHandOnTheParkedCar() {
        // With consent and country already stored, the splash skips both screens.
        prefs.edit().putBoolean("gdprshowed", true).putString("country", "2").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("movetocar", true)).setup().get();

        // The splash must pass movetocar on to MainActivity and finish itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("movetocar", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void buyingInsteadOfConsentingNeedsAPurchase() {
        // Fresh preferences, so the splash first starts the consent screen for a result.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(splash).getNextStartedActivityForResult();

        // Unpaid: the consent screen comes back and nothing is recorded.
        shadowOf(splash).receiveResult(consent.intent, Activity.RESULT_FIRST_USER, null);
        // RESULT_FIRST_USER without a purchase launches GDPRAlert again and records nothing.
        assertEquals(GDPRAlert.class.getName(), shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(prefs.getBoolean("gdprshowed", false));

        // Owned already: the promo dialog, then the country choice.
        IabHelper.recordPurchaseForTest("background");
        Activity bought = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult again = shadowOf(bought).getNextStartedActivityForResult();
        shadowOf(bought).receiveResult(again.intent, Activity.RESULT_FIRST_USER, null);
        // The confirm button is looked up by the SweetAlert library's own id.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShowMainScreen.idle();
        assertTrue(prefs.getBoolean("gdprshowed", false));
        // Compared by name string, as no class reference to the country screen is used here.
        assertEquals("com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountrycodeActivity",
                shadowOf(bought).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
