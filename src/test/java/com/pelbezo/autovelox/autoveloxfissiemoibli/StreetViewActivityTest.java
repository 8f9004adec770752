package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

/** J9: the street view of a radar, in the web viewer (from the map) and on the native panorama screen. */
@RunWith(RobolectricTestRunner.class)
public class StreetViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
        GeocodeTask.useNominatim = false;
        MainActivity.isMapMode = false;
        UserSession.save("", "", "", app);
    }

    @Test
    public void mapStreetViewButtonShowsTheRadarInTheWebViewer() throws Exception {
        server = MapJobsTest.prepare(app);
        MapJobsTest.fix(app, 45.46, 9.18, 0, 0); // in Milan
        MapFragment map = MapJobsTest.openMap(app);
        MapJobsTest.tapMarker(map, "Fixed speed camera 50");
        View button = map.getView().findViewById(R.id.viewSV);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(map.getActivity()).getNextStartedActivityForResult();
        assertEquals(StreetViewWeb.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(6478, request.requestCode & 0xffff); // the fragment index rides in the high bits
        assertTrue(request.intent.getBooleanExtra("webb", false));

        StreetViewWeb web = Robolectric.buildActivity(StreetViewWeb.class, request.intent).setup().get();
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=45.464200,9.190000",
                shadowOf(page).getLastLoadedUrl());

        StreetViewWeb nowhere = Robolectric.buildActivity(StreetViewWeb.class, new Intent(app, StreetViewWeb.class)).setup().get();
        assertTrue(nowhere.isFinishing());
    }

    @Test
    public void panoramaNamesItsStreetAndOffersTheSignedInUserACorrection() throws Exception {
        server = StandInBackend.start(app);
        GeocodeTask.useNominatim = true;
        UserSession.save("Ada", "ada@example.com", "1", app);
        StreetViewActivity screen = open(new Intent().putExtra("budleocation", 45.4641).putExtra("adfasdfwa", 9.1919).putExtra("221", 1));
        TextView street = screen.findViewById(R.id.streetTV);
        waitFor(() -> street.getVisibility() == View.VISIBLE);
        assertEquals("Piazza del Duomo", street.getText().toString());

        screen.findViewById(R.id.correct).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CorrectDialogActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(new LatLng(45.4641, 9.1919), request.intent.getParcelableExtra("resultitemcode"));
        assertEquals(1, request.intent.getIntExtra("typeitemcode", 0));

        ArrayList<View> close = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(close, app.getString(R.string.not_close_app), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void correctionNeedsAnAccountACameraTypeAndNoHideFlag() throws Exception {
        server = StandInBackend.start(app);
        assertEquals(View.GONE, open(new Intent().putExtra("221", 1)).findViewById(R.id.correct).getVisibility());
        UserSession.save("Ada", "ada@example.com", "1", app);
        assertEquals(View.VISIBLE, open(new Intent().putExtra("221", 3)).findViewById(R.id.correct).getVisibility());
        assertEquals(View.GONE, open(new Intent().putExtra("221", 4)).findViewById(R.id.correct).getVisibility());
        assertEquals(View.GONE, open(new Intent().putExtra("221", 1).putExtra("hide", 1)).findViewById(R.id.correct).getVisibility());
        assertEquals(View.GONE, open(new Intent()).findViewById(R.id.correct).getVisibility());
    }

    private StreetViewActivity open(Intent extras) {
        return Robolectric.buildActivity(StreetViewActivity.class, extras.setClass(app, StreetViewActivity.class)).setup().get();
    }
}
