/*
 * Robolectric tests that put MainActivity into drive mode against the BackendServer returned by
 * MapJobsTest.prepare. They press report buttons in the "submithelp" panel, then check the toast
 * or SweetAlert dialog, the reports kept in default preferences, and the server's listing. Each
 * test must call drive before pressReport, because pressReport uses the activity and map fields
 * that drive sets.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest.fix;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest.markerTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import standin.backend.BackendServer;

/** Reporting a radar while driving (SubmitHelperFragment) and voting on a passed report (SubmitRateFragment). */
@RunWith(RobolectricTestRunner.class)
public class SubmitJobsTest {
    private Application app;
    private BackendServer server;
    private SharedPreferences prefs;
    private MainActivity activity;
    private MapFragment map;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = MapJobsTest.prepare(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // idn names this phone to the server; the vote test switches it to "other-phone" so that
        // the uploaded report belongs to another driver.
        prefs.edit().putBoolean("show_again_sp2", false).putString("idn", "my-phone").commit();
    }

    @After
    public void tearDown() {
        // isMapMode and lastTime are static on MainActivity and outlive the activity, so they are
        // reset here to keep one test from affecting the next.
        server.stop();
        MainActivity.isMapMode = false;
        MainActivity.lastTime = 0;
    }

    /** MainActivity in drive mode, the last fix at the given place. */
    private void drive(double lat, double lng) throws Exception {
        // The fix is given zero speed, so after drive there is no moving fix yet; the speed check
        // in reportNeedsSpeed relies on this.
        fix(app, lat, lng, 0, 0);
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Drive mode is turned on only after the pocket view is hidden and markers have appeared,
        // so the map has finished loading first.
        waitFor(() -> map.getView().findViewById(R.id.pocket).getVisibility() == View.GONE && !markerTitles(map).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        map.getView().findViewById(R.id.nav_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the panel found under the "submithelp" tag, even though a successful report removes
     * it from the manager.
     */
    private Fragment pressReport(int button) {
        map.getView().findViewById(R.id.newradar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("submithelp");
        panel.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole response
     * body as one string.
     */
    private String serverReports() throws Exception {
        try (InputStream in = new URL(server.address() + "/getjsonvotedivided.php?country=2").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String latestDialogTitle() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    @Test
    public void reportingAFixedCameraSendsItAndShowsItOnTheMap() throws Exception {
        drive(45.47, 9.18);
        // A fix with speed 15 now counts as moving, which lets the report through.
        fix(app, 45.47, 9.18, 15, 90);
        pressReport(R.id.fissi);
        assertEquals("Fixed camera " + app.getString(R.string.sent), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("submithelp"));
        assertEquals(1, prefs.getInt("array_size", 0));
        assertTrue(prefs.getString("array_0", "").startsWith("45.47Fixed camera-"));
        // The upload is asynchronous, so the test polls until the server lists tipo 4, the type
        // this button sends.
        waitFor(() -> serverReports().contains("\"tipo\":4"));
        assertTrue(serverReports().contains("\"latitude\":\"45.47\""));

        fix(app, 45.4701, 9.18, 15, 90);
        waitFor(() -> markerTitles(map).stream().anyMatch(t -> t.startsWith("Fixed camera-")));
        assertTrue(markerTitles(map).stream().anyMatch(t -> t.startsWith("Fixed camera-")));

        pressReport(R.id.mobil); // within 120 s of the first
        assertEquals(app.getString(R.string.toomanytitle), latestDialogTitle());
        assertEquals(1, prefs.getInt("array_size", 0));
        // One "tipo" key splits the listing into two pieces, so length - 1 counts the stored
        // reports: here that count is still 1.
        assertEquals(1, serverReports().split("\"tipo\"").length - 1);

        // Subtracting 120001 ms, one millisecond over two minutes, makes the last report old
        // enough for the next one to be accepted.
        MainActivity.lastTime -= 120001; // two minutes later
        pressReport(R.id.mobil);
        assertEquals(2, prefs.getInt("array_size", 0));
        waitFor(() -> serverReports().contains("\"tipo\":5"));
        assertTrue(serverReports().contains("\"tipo\":5"));
    }

    @Test
    public void reportNeedsSpeedAndASimOfTheChosenCountry() throws Exception {
        drive(45.47, 9.18);
        pressReport(R.id.police); // no moving fix yet
        assertEquals(app.getString(R.string.zerospeed_title), latestDialogTitle());

        // A moving fix with a French SIM reaches the country check, whose message ends with the
        // SIM code.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        fix(app, 45.47, 9.18, 15, 90);
        pressReport(R.id.police);
        assertEquals(app.getString(R.string.nosamecountrytitle), latestDialogTitle());
        assertTrue(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().endsWith("fr"));
        // Neither refusal set lastTime or stored a report, so the two-minute limit does not block
        // the later attempts.
        assertEquals(0, MainActivity.lastTime);
        assertEquals(0, prefs.getInt("array_size", 0));

        // Without the location permission nothing is sent, so the two minutes between reports do not start.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("");
        // With an empty SIM country the report goes through once permission is granted, so here
        // the permission alone decides.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        pressReport(R.id.police);
        assertEquals(0, MainActivity.lastTime);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        pressReport(R.id.police);
        assertEquals(1, prefs.getInt("array_size", 0));
    }

    @Test
    public void passingAnotherDriversReportAsksForAVote() throws Exception {
        prefs.edit().putString("idn", "other-phone").commit();
        new ServerRequestTask(app).sendSpeedUpload(45.4700, 9.1000, "Police-01:01:2026-10:00", 7, 2, 0, 0);
        waitFor(() -> serverReports().contains("\"tipo\":7"));
        prefs.edit().putString("idn", "my-phone").putBoolean("3", true).commit();

        drive(45.4692, 9.1000); // 90 m south of the report, reported layer on
        // Latitudes rising from 45.4693 to 45.4706 carry the driver past the report at 45.4700,
        // and passing it opens SubmitRateFragment.
        fix(app, 45.4693, 9.1000, 15, 0);
        fix(app, 45.4697, 9.1000, 15, 0);
        fix(app, 45.4706, 9.1000, 15, 0); // passed it
        Fragment vote = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(vote instanceof SubmitRateFragment);

        // The vote closes the fragment at once; the server's vu count is polled because the upload
        // finishes later.
        vote.getView().findViewById(R.id.voteup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(prefs.getString("radarsvoted", "").contains("\"confirmations\":1"));
        waitFor(() -> serverReports().contains("\"vu\":1"));
        assertTrue(serverReports().contains("\"vu\":1"));
    }
}
