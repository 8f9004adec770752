/*
 * Tests SendPointDialogActivity opened at a fixed PLACE with country "2" and device id "device-a".
 * Row 2 uploads a mobile camera, and ownReports then reads it back from the server through
 * RadarManager.fetchVotes. Row 1 returns a marker without uploading, and row 0 opens StreetViewWeb
 * and leaves the dialog open. Recreating the dialog must not finish the old instance, while
 * destroying it must leave RESULT_CANCELED.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Dialog;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivityTest.tapRow;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StreetView.StreetViewWeb;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A report chosen in the send dialog reaches the server and comes back among the user's own reports. */
@RunWith(RobolectricTestRunner.class)
public class SendPointDialogActivityTest {
    /**
     * The position the dialog is opened with; each result marker, the StreetView extra and the
     * stored report must equal it.
     */
    private static final LatLng PLACE = new LatLng(45.4700, 9.2000);
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() {
        // Sets country "2" and the "idn" value "device-a", so the reports fetched by ownReports
        // are read for country "2" under that set id.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2").putString("idn", "device-a").commit();
    }

    @Test
    public void mobileCameraIsUploadedAndReturnedAsMarker() throws Exception {
        SendPointDialogActivity dialog = open().get();
        // Row 2 uploads and finishes at once with result code 232; the extras carry 5 under
        // "result21itemcode" and a MarkerOptions at PLACE.
        tapRow(dialog, 2);

        assertTrue(dialog.isFinishing());
        assertEquals(232, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals(5, result.getIntExtra("result21itemcode", 0));
        MarkerOptions marker = result.getParcelableExtra("resultitemcode");
        assertEquals(PLACE, marker.getPosition());

        // The upload reaches the server: one report with radar id 5 at PLACE, compared within 1e-9
        // degrees.
        List<RadarPoint> mine = ownReports();
        assertEquals(1, mine.size());
        assertEquals(5, mine.get(0).getRadarId());
        assertEquals(PLACE.latitude, mine.get(0).getLat(), 1e-9);
        assertEquals(PLACE.longitude, mine.get(0).getLng(), 1e-9);
    }

    @Test
    public void fixedCameraWaitsForItsSpeedAndStreetViewKeepsTheDialogOpen() throws Exception {
        SendPointDialogActivity fixed = open().get();
        // Row 1 finishes with code 2232 and a marker at PLACE but sends nothing, so ownReports is
        // still empty.
        tapRow(fixed, 1);
        assertEquals(2232, shadowOf(fixed).getResultCode());
        assertEquals(PLACE, ((MarkerOptions) shadowOf(fixed).getResultIntent().getParcelableExtra("resultitemcode")).getPosition());
        assertTrue(ownReports().isEmpty());

        SendPointDialogActivity look = open().get();
        // Row 0 starts StreetViewWeb with PLACE under "loc" and does not finish the dialog.
        tapRow(look, 0);
        Intent street = shadowOf(look).getNextStartedActivity();
        assertEquals(StreetViewWeb.class.getName(), street.getComponent().getClassName());
        assertEquals(PLACE, street.getParcelableExtra("loc"));
        assertFalse(look.isFinishing());

        // Turning the device rebuilds the dialog; the one being rebuilt is not closed with a cancel.
        ActivityController<SendPointDialogActivity> turned = open();
        SendPointDialogActivity beforeTurn = turned.get();
        turned.recreate();
        assertFalse(beforeTurn.isFinishing());

        ActivityController<SendPointDialogActivity> left = open();
        // Leaving through pause, stop and destroy without choosing a row sets RESULT_CANCELED.
        left.pause().stop().destroy();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
    }

    /**
     * Returns the controller rather than the activity, so tests can recreate or destroy the
     * dialog.
     */
    private ActivityController<SendPointDialogActivity> open() {
        return Robolectric.buildActivity(SendPointDialogActivity.class,
                new Intent(app, SendPointDialogActivity.class).putExtra("resultitemcode", PLACE)).setup();
    }

    /** This device's reports of Italy, as the server lists them. */
    public static List<RadarPoint> ownReports() throws Exception {
        // Collects the callback's radars into a new list owned by the test; waitFor polls until
        // the first answer arrives, and that answer is returned.
        final List<List<RadarPoint>> answer = new ArrayList<>();
        new RadarManager(RuntimeEnvironment.getApplication()).fetchVotes("2", 2, radars -> answer.add(new ArrayList<>(radars)));
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }
}
