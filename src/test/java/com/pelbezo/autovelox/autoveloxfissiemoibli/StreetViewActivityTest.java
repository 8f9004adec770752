/*
 * Checks street view for a radar picked on the map. The map fragment starts StreetViewWeb for a
 * result; without the webb extra it forwards to StreetViewActivity and finishes, and with it it
 * loads a panorama URL in its WebView. The map setup comes from MapJobsTest: prepare returns the
 * running server, fix feeds GPS fixes and openMap shows the map. The last test opens
 * StreetViewActivity directly to check when its correction button shows. tearDown resets static
 * flags and the saved account, which would otherwise outlive a test.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StreetView.StreetViewWeb;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/** The street view of a radar from the map, on the native panorama screen or (mode 3) in the web viewer. */
@RunWith(RobolectricTestRunner.class)
public class StreetViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @After
    public void tearDown() {
        // Each test assigns server as its first step, which this call relies on.
        server.stop();
        // Static flags persist between tests in the same JVM, so both are reset; saving empty
        // values clears the account some tests log in with.
        GeocodeTask.useNominatim = false;
        MainActivity.isMapMode = false;
        UserSession.save("", "", "", app);
    }

    @Test
    public void mapStreetViewOfACameraOpensThePanoramaOnItsStreetWithACorrection() throws Exception {
        server = MapJobsTest.prepare(app);
        // The server's newer file brings the 70 camera; Italy leaves the street view mode at its default.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("dbversion2", 0).commit();
        // An account is needed for the correction button, as the last test shows.
        UserSession.save("Ada", "ada@example.com", "1", app);
        // A fix near the camera at zero speed.
        MapJobsTest.fix(app, 45.46, 9.18, 0, 0);
        final MapFragment map = MapJobsTest.openMap(app);
        waitFor(() -> MapJobsTest.markerTitles(map).contains("Fixed speed camera 70"));
        Intent request = streetViewOf(map, "Fixed speed camera 70");
        // No webb extra selects the native panorama path.
        assertFalse(request.hasExtra("webb"));

        StreetViewWeb web = Robolectric.buildActivity(StreetViewWeb.class, request).setup().get();
        // On this path StreetViewWeb only forwards the request and finishes during create.
        assertTrue(web.isFinishing());
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(StreetViewActivity.class.getName(), next.getComponent().getClassName());
        StreetViewActivity screen = Robolectric.buildActivity(StreetViewActivity.class, next).setup().get();
        TextView street = screen.findViewById(R.id.streetTV);
        // The street name appears once its lookup finishes off the main thread, so visibility is
        // polled rather than checked once.
        waitFor(() -> street.getVisibility() == View.VISIBLE);
        assertEquals("Piazza del Duomo", street.getText().toString());

        screen.findViewById(R.id.correct).performClick();
        ShadowActivity.IntentForResult correction = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CorrectDialogActivity.class.getName(), correction.intent.getComponent().getClassName());
        // The correction targets the camera's own position, not the fix at 45.46, 9.18, and
        // carries type 1.
        assertEquals(new LatLng(45.4710, 9.2040), correction.intent.getParcelableExtra("resultitemcode"));
        assertEquals(1, correction.intent.getIntExtra("typeitemcode", 0));

        ArrayList<View> close = new ArrayList<>();
        // The close button is found by its content description, the not_close_app string.
        screen.getWindow().getDecorView().findViewsWithText(close, app.getString(R.string.not_close_app), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inModeThreeTheMapShowsTheRadarInTheWebViewer() throws Exception {
        server = MapJobsTest.prepare(app);
        // France: its file comes from the server, its street view mode is 3.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "3").commit();
        MapJobsTest.fix(app, 48.857, 2.35, 0, 0);
        final MapFragment map = MapJobsTest.openMap(app);
        waitFor(() -> MapJobsTest.markerTitles(map).contains("Fixed speed camera 50"));
        Intent request = streetViewOf(map, "Fixed speed camera 50");
        // For this country the map sets webb to true.
        assertTrue(request.getBooleanExtra("webb", false));

        StreetViewWeb web = Robolectric.buildActivity(StreetViewWeb.class, request).setup().get();
        // The WebView is read as the first child of the content root.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The viewpoint uses the camera's coordinates with six decimals, not the fix at 48.857,
        // 2.35.
        assertEquals("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=48.856600,2.352200",
                shadowOf(page).getLastLoadedUrl());

        // With no extras there is nothing to show, so the activity finishes at once.
        StreetViewWeb nowhere = Robolectric.buildActivity(StreetViewWeb.class, new Intent(app, StreetViewWeb.class)).setup().get();
        assertTrue(nowhere.isFinishing());
    }

    /** The user taps the radar and then the street view button; the map asks StreetViewWeb for it. */
    private static Intent streetViewOf(MapFragment map, String title) throws Exception {
        MapJobsTest.tapMarker(map, title);
        View button = map.getView().findViewById(R.id.viewSV);
        // The button must be visible after the marker tap, or the click below would do nothing.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // A fragment's startActivityForResult goes through its activity, so the request is read
        // from the activity's shadow.
        ShadowActivity.IntentForResult request = shadowOf(map.getActivity()).getNextStartedActivityForResult();
        assertEquals(StreetViewWeb.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(6478, request.requestCode & 0xffff); // the fragment index rides in the high bits
        return request.intent;
    }

    @Test
    public void correctionNeedsAnAccountACameraTypeAndNoHideFlag() throws Exception {
        // Only the server is needed here, since the activity is opened directly and not through
        // the map.
        server = StandInBackend.start(app);
        // Without a saved account the button stays gone even for the value 1 under 221.
        assertEquals(View.GONE, open(new Intent().putExtra("221", 1)).findViewById(R.id.correct).getVisibility());
        UserSession.save("Ada", "ada@example.com", "1", app);
        // With an account, 3 shows the button and 4 does not, so only some values allow a
        // correction.
        assertEquals(View.VISIBLE, open(new Intent().putExtra("221", 3)).findViewById(R.id.correct).getVisibility());
        assertEquals(View.GONE, open(new Intent().putExtra("221", 4)).findViewById(R.id.correct).getVisibility());
        // The hide extra hides the button even for a value that would otherwise show it.
        assertEquals(View.GONE, open(new Intent().putExtra("221", 1).putExtra("hide", 1)).findViewById(R.id.correct).getVisibility());
        // No 221 extra at all also hides it.
        assertEquals(View.GONE, open(new Intent()).findViewById(R.id.correct).getVisibility());
    }

    private StreetViewActivity open(Intent extras) {
        // setClass keeps the given extras and points the intent at the activity.
        return Robolectric.buildActivity(StreetViewActivity.class, extras.setClass(app, StreetViewActivity.class)).setup().get();
    }
}
