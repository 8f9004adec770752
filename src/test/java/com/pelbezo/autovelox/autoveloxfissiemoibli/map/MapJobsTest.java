/*
 * Robolectric tests of MainActivity's map section with country "2" and the radar file that prepare
 * writes: markers by layer, drive-mode alerts, section averages, routes, the walk to a parked car,
 * and place search. Each test starts the backend, stores the country and file version, writes DB
 * and grants location, then sends a first fix in Milan. fix feeds GPS fixes and idles the main
 * looper, so the map has reacted before assertions run. field and markerTitles read private map
 * state by reflection, and several helpers are public static for use from other test classes.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.map;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.clustering.ClusterManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.SearchActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivityTest;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarsActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TTSService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgInfoActivity;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** The main map and drive mode, on MainActivity with Italy chosen and its radar file. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /** Camera 50 km/h at Milan, a traffic light, a mobile camera, a section start; one camera in Rome. */
    static final String DB = "9.1900,45.4642,1,50,0,0\n9.1700,45.4500,2,50,0,0\n9.2300,45.4900,5,90,0,0\n"
            + "9.1500,45.5000,-1,110,0,0\n12.4964,41.9028,1,50,0,0\n";
    private Application app;
    /**
     * Started by prepare and stopped in tearDown; its answered list records the request paths it
     * served.
     */
    private BackendServer server;
    /**
     * Set only by launch; tests that build MainActivity themselves keep their own reference.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = prepare(app);
        // The opening fix in Milan puts the Milan radars in view and Rome outside it.
        fix(45.46, 9.18, 0, 0);
    }

    /** Italy chosen, its radar file in place (no newer one on the server), location allowed. */
    public static BackendServer prepare(Application app) throws Exception {
        // Started before any preference is written; the caller owns the returned server and must
        // stop it.
        BackendServer server = StandInBackend.start(app);
        // Country "2" pairs with "dbversion2" and the file name "db_file2" below; country 4 uses
        // the same pattern with 4.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2").putInt("dbversion2", 1)
                .putBoolean("gdprshowed", true).putBoolean("tutorialfinished", true).commit();
        // The text goes to the app's private storage, and try-with-resources closes the file
        // before any activity reads it.
        try (FileOutputStream out = app.openFileOutput("db_file2", Context.MODE_PRIVATE)) {
            out.write(DB.getBytes());
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
        // Both are static fields, so each test clears them rather than relying on a freshly built
        // activity.
        MainActivity.isMapMode = false;
        GeocodeTask.useNominatim = false;
    }

    void fix(double lat, double lng, float speed, float bearing) {
        fix(app, lat, lng, speed, bearing);
    }

    /** A GPS fix at the place, with speed (m/s) and bearing when speed > 0. */
    public static void fix(Context app, double lat, double lng, float speed, float bearing) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // Speed and bearing are set only when moving, so a fix with speed 0 reports hasSpeed and
        // hasBearing as false.
        if (speed > 0) {
            l.setSpeed(speed);
            l.setBearing(bearing);
        }
        // simulateLocation hands the fix to registered listeners, and idling then runs what they
        // posted, so the views are updated when the call returns.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    MapFragment launch() throws Exception {
        MapFragment map = openMap(app);
        activity = (MainActivity) map.getActivity();
        return map;
    }

    /** The map section of MainActivity once it shows its radars and has stopped loading. */
    public static MapFragment openMap(Application app) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        final MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The wait ends only when the loading view "pocket" is gone and at least one radar marker
        // is drawn.
        waitFor(() -> map.getView().findViewById(R.id.pocket).getVisibility() == View.GONE && !markerTitles(map).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    /** The user taps the radar marker with this title; false when the map is to open its info window. */
    public static boolean tapMarker(MapFragment map, String title) throws Exception {
        // Reads, through two private fields, the listener the fragment set on GoogleMap, and calls
        // it as a tap would.
        GoogleMap.OnMarkerClickListener listener = (GoogleMap.OnMarkerClickListener) field(field(map, "googleMap"), "markerClickListener");
        // If no marker has the title the listener is never called and true comes back; if several
        // have it, the last one's answer wins.
        boolean consumed = true;
        for (Marker marker : ShowMainScreen.markers((MainActivity) map.getActivity())) {
            // Returning false from onMarkerClick leaves the default to the map, which opens the
            // marker's info window.
            if (title.equals(marker.getTitle())) consumed = listener.onMarkerClick(marker);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return consumed;
    }

    /** The titles of the radar markers the map shows. */
    public static Set<String> markerTitles(MapFragment map) throws Exception {
        // clusterManager is null until the map has set it up, and in that case an empty set is
        // returned.
        Field field = MapFragment.class.getDeclaredField("clusterManager");
        field.setAccessible(true);
        ClusterManager<?> clusters = (ClusterManager<?>) field.get(map);
        // A TreeSet sorts the titles and merges duplicates, so two markers with one title count
        // once.
        Set<String> titles = new TreeSet<>();
        if (clusters != null) for (Marker m : clusters.getMarkerCollection().getMarkers()) titles.add(m.getTitle());
        return titles;
    }

    /** The map comes to show just these markers (they are drawn in the background). */
    static void assertMarkers(final MapFragment map, String... titles) throws Exception {
        final Set<String> expected = new TreeSet<>(Arrays.asList(titles));
        // Markers are added in the background, so the wait polls for an exact match; the check
        // after idling confirms the set still matches once queued work has run.
        waitFor(() -> expected.equals(markerTitles(map)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, markerTitles(map));
    }

    @Test
    public void mapShowsTheCountrysRadarsInView() throws Exception {
        MapFragment map = launch();
        // Layers on by default: fixed, traffic light, section; Rome lies outside the view.
        assertMarkers(map, "Fixed speed camera 50", "Section control start", "Traffic light camera");
        // The loading view goes once the server's reports are in (a background request).
        waitFor(() -> map.getView().findViewById(R.id.pocket).getVisibility() == View.GONE);
    }

    @Test
    public void layersDialogChangesTheRadarsShown() throws Exception {
        final MapFragment map = launch();
        // nav_map opens RadarsActivity for a result with the current layer states; by default
        // layers 0, 2 and 4 are on.
        map.getView().findViewById(R.id.nav_map).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RadarsActivity.class.getName(), request.intent.getComponent().getClassName());
        assertTrue(Arrays.equals(new boolean[]{true, false, true, false, true}, request.intent.getBooleanArrayExtra("isSelected")));

        // The request intent drives a real RadarsActivity, whose list shows all five layers.
        RadarsActivity layers = Robolectric.buildActivity(RadarsActivity.class, request.intent).setup().get();
        ListView list = layers.findViewById(R.id.correct_list);
        assertEquals(5, list.getChildCount());
        ((ViewGroup) list.getChildAt(0)).findViewById(R.id.name).performClick(); // fixed off
        ((ViewGroup) list.getChildAt(1)).findViewById(R.id.name).performClick(); // mobile on
        // angry_btn returns RESULT_OK; preference "0" holds the first layer's state, now false.
        layers.findViewById(R.id.angry_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(layers).getResultCode());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("0", true));

        // Delivering the layers screen's own result makes the map redraw without the fixed camera
        // and with the mobile camera at 45.49, 9.23.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(layers).getResultIntent());
        assertMarkers(map, "Mobile speed camera", "Section control start", "Traffic light camera");
    }

    @Test
    public void driveModeFromTheDrawerFirstExplainsItThenHidesTheToolbar() throws Exception {
        MapFragment map = launch();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Drive mode first starts BgInfoActivity with type 2 for a result, and the flag stays off
        // until that result returns.
        drawer.getMenu().performIdentifierAction(R.id.nav_drive, 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BgInfoActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.intent.getIntExtra("type", 0));
        assertFalse(MainActivity.isMapMode);

        BgInfoActivity info = Robolectric.buildActivity(BgInfoActivity.class, request.intent).setup().get();
        assertEquals(app.getString(R.string.car_text), ((TextView) info.findViewById(R.id.alert_text)).getText().toString());
        waitFor(() -> ((ImageView) info.findViewById(R.id.image_radar)).getDrawable() != null); // the picture, from the server
        // Ticking the box stores "show_again_sp2" false; the other drive tests set it up front so
        // that nav_track enters drive mode directly.
        info.findViewById(R.id.bg_cb_dontshow).performClick();
        info.findViewById(R.id.alert_btn).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_again_sp2", true));
        // The info screen's result turns drive mode on: the toolbar hides, newradar shows and the
        // R.string.aspeetandoGPS toast appears.
        shadowOf(activity).receiveResult(request.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MainActivity.isMapMode);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.newradar).getVisibility());
        assertEquals(app.getString(R.string.aspeetandoGPS), ShadowToast.getTextOfLatestToast());

        map.getView().findViewById(R.id.nav_track).performClick(); // leave drive mode
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.isMapMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, map.getView().findViewById(R.id.newradar).getVisibility());
    }

    @Test
    public void drivingTowardsACameraShowsAndSpeaksItUntilPassed() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_again_sp2", false).commit();
        fix(45.4634, 9.19, 0, 0); // 90 m south of the 50 km/h camera
        MapFragment map = launch();
        // With "show_again_sp2" false, nav_track enters drive mode without the info screen.
        map.getView().findViewById(R.id.nav_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.isMapMode);
        while (shadowOf(app).getNextStartedService() != null) ;

        // The queue of started services was just drained, so the next one is caused by this fix.
        // 0.0007 degrees at 111195 m per degree is 77.8 m, shown as "78 m"; 15 m/s times 3.6 gives
        // "54 km/h".
        fix(45.4635, 9.19, 15, 0);
        TextView distance = map.getView().findViewById(R.id.distanceToRadar);
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertEquals("78 m", distance.getText().toString());
        assertEquals("50", ((TextView) map.getView().findViewById(R.id.fotoradartext)).getText().toString());
        assertEquals("54 km/h", ((TextView) map.getView().findViewById(R.id.currenSpeed)).getText().toString());
        // The alert starts TTSService with "tipo" 1 and the camera's limit, 50, as "speed".
        Intent tts = shadowOf(app).getNextStartedService();
        assertNotNull(tts);
        assertEquals(TTSService.class.getName(), tts.getComponent().getClassName());
        assertEquals(1, tts.getIntExtra("tipo", 0));
        assertEquals(50, tts.getIntExtra("speed", 0));

        // 0.0004 degrees short of the camera is 44.48 m, shown as "44 m".
        fix(45.4638, 9.19, 15, 0);
        assertEquals("44 m", distance.getText().toString());
        fix(45.4648, 9.19, 15, 0); // 67 m past it
        assertEquals(View.GONE, distance.getVisibility());

        // At 20 m/s with a fix every 20 m, the traffic light's alert stays on until it is passed.
        for (int m = 280; m >= 0; m -= 20) {
            // m metres south of the traffic light at 45.45, 9.17: 15 fixes from 280 down to 0,
            // each 20 m apart.
            fix(45.45 - m / 111195.0, 9.17, 20, 0);
            // From 140 m on, every fix must show the light with its exact distance; writing "gone"
            // for a hidden alert makes a failure readable.
            if (m <= 140) assertEquals(m + " m", distance.getVisibility() == View.VISIBLE ? distance.getText().toString() : "gone");
        }
        // One fix 20 m north of the light, past it, hides the alert.
        fix(45.45 + 20 / 111195.0, 9.17, 20, 0);
        assertEquals(View.GONE, distance.getVisibility());
    }

    @Test
    public void withTheSpeedCheckACameraIsSkippedWhileDrivingBelowItsLimit() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_again_sp2", false)
                .putBoolean("pref_speedcheck", true).commit();
        fix(45.4634, 9.19, 0, 0);
        MapFragment map = launch();
        map.getView().findViewById(R.id.nav_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView distance = map.getView().findViewById(R.id.distanceToRadar);
        // 12 m/s times 3.6 is 43.2 km/h, and adding 10 % gives 47.52.
        fix(45.4635, 9.19, 12, 0); // 47.5 km/h with the 10 % margin: below 50
        assertEquals(View.GONE, distance.getVisibility());
        // 13 m/s is 46.8 km/h, and adding 10 % gives 51.48, over the limit of 50.
        fix(45.4636, 9.19, 13, 0); // 51.5 km/h
        assertEquals(View.VISIBLE, distance.getVisibility());
    }

    /** Country 4, which checks directions, with the direction check on and its one camera at Milan facing 355 degrees. */
    public static void cameraFacingNorthWithTheDirectionCheck(Context app) throws Exception {
        // Country "4", version 1 and "db_file4" follow the naming that prepare uses for country 2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_directioncheck", true)
                .putString("country", "4").putInt("dbversion4", 1).commit();
        try (FileOutputStream out = app.openFileOutput("db_file4", Context.MODE_PRIVATE)) {
            out.write("9.1900,45.4642,1,50,0,355\n".getBytes());
        }
    }

    @Test
    public void withTheDirectionCheckACameraFacingNorthWarnsACarHeadingAcrossNorth() throws Exception {
        cameraFacingNorthWithTheDirectionCheck(app); // the car heads 5 degrees
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_again_sp2", false).commit();
        fix(45.4634, 9.19, 0, 0);
        MapFragment map = launch();
        map.getView().findViewById(R.id.nav_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A bearing of 5 against the camera's 355 still shows the alert, though the raw gap
        // between the two numbers is 350.
        fix(45.4635, 9.19, 15, 5);
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.distanceToRadar).getVisibility());
    }

    @Test
    public void tappingAReportShowsItsVotesAndThenItsStreetInTheInfoWindow() throws Exception {
        // Another driver's mobile camera by the Castello, with one vote up from a third device.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("idn", "device-a").putBoolean("3", true).commit();
        new ServerRequestTask(app).sendSpeedUpload(45.4705, 9.1793, "Mobile camera", 5, 2, 0, 0.0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("idn", "device-c").commit();
        final List<String> vote = new ArrayList<>();
        new ServerRequestTask(app).increaseCount(45.4705, 9.1793, "Mobile camera", vote::add);
        waitFor(() -> !vote.isEmpty());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("idn", "device-b").commit();
        final MapFragment map = launch();
        // Waits for the report marker, whose title starts with "Mobile camera-", and for
        // GeocodeTask.useNominatim, which tearDown resets.
        waitFor(() -> GeocodeTask.useNominatim && markerTitles(map).toString().contains("Mobile camera-"));
        Marker report = null;
        for (Marker m : ((ClusterManager<?>) field(map, "clusterManager")).getMarkerCollection().getMarkers())
            if (m.getTitle().startsWith("Mobile camera-")) report = m;

        GoogleMap googleMap = (GoogleMap) field(map, "googleMap");
        // The tap is not consumed, so the map would open the window; the vote2 controls show at
        // the same time.
        assertFalse(tapMarker(map, report.getTitle()));
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.vote2).getVisibility());
        GoogleMap.InfoWindowAdapter windows = (GoogleMap.InfoWindowAdapter) field(googleMap, "infoWindowAdapter");
        // The adapter is read from GoogleMap's private field and called as the map calls it when
        // opening the window.
        View window = windows.getInfoContents(report); // the map opens the window: the click was not consumed
        assertEquals(report.getTitle(), ((TextView) window.findViewById(R.id.iw_title)).getText().toString());
        // Each count carries a trailing space: one up from device-c, none down; the address row
        // stays hidden until the street is known.
        assertEquals("1 ", ((TextView) window.findViewById(R.id.review_up)).getText().toString());
        assertEquals("0 ", ((TextView) window.findViewById(R.id.review_down)).getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.iw_address).getVisibility());
        // The street is looked up once and shown when the window opens again.
        final Marker tapped = report;
        // The lookup runs in the background and writes into the marker's snippet, which a second
        // getInfoContents shows in iw_address.
        waitFor(() -> tapped.getSnippet().contains("Piazza Castello"));
        assertEquals("Piazza Castello", ((TextView) windows.getInfoContents(report).findViewById(R.id.iw_address)).getText().toString());
    }

    @Test
    public void drivingThroughASectionShowsTheAverageSpeedUntilItsEnd() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_again_sp2", false).commit();
        // Every added point shares longitude 9.15 with the start at 45.5000, so the fixes below
        // drive due north through all three.
        try (FileOutputStream out = app.openFileOutput("db_file2", Context.MODE_PRIVATE)) {
            out.write((DB + "9.1500,45.5015,-2,110,0,0\n9.1500,45.5030,-1,110,0,0\n").getBytes()); // end, next start
        }
        fix(45.4993, 9.15, 0, 0); // 78 m south of the section start
        MapFragment map = launch();
        map.getView().findViewById(R.id.nav_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView average = map.getView().findViewById(R.id.averagesSpeed);
        TextView distance = map.getView().findViewById(R.id.distanceToRadar);
        // Fixes before the start leave the average hidden.
        fix(45.4996, 9.15, 15, 0);
        fix(45.4999, 9.15, 15, 0);
        assertEquals(View.GONE, average.getVisibility());
        // 20 m/s is 72 km/h, the only speed since the start.
        fix(45.5002, 9.15, 20, 0); // past the start
        assertEquals(View.VISIBLE, average.getVisibility());
        assertEquals("72 km/h", average.getText().toString());
        // The mean of 72 km/h and 108 km/h (30 m/s) is 90; the end at 45.5015 lies 0.0009 degrees,
        // about 100 m, ahead.
        fix(45.5006, 9.15, 30, 0);
        assertEquals("90 km/h", average.getText().toString());
        assertEquals("100 m", distance.getText().toString()); // the section's end
        fix(45.5012, 9.15, 30, 0);
        // 45.5019 is past the end at 45.5015, so the distance alert hides.
        fix(45.5019, 9.15, 30, 0); // past the end
        assertEquals(View.GONE, distance.getVisibility());
        String atEnd = average.getText().toString();
        // Ended, the average stays until the next section's start begins a new one.
        fix(45.5024, 9.15, 10, 0);
        assertEquals(atEnd, average.getText().toString());
        fix(45.5028, 9.15, 10, 0);
        // 45.5033 passes the next start at 45.5030, and a new average begins from 10 m/s, which is
        // 36 km/h.
        fix(45.5033, 9.15, 10, 0);
        assertEquals("36 km/h", average.getText().toString());
    }

    @Test
    public void aRouteFromDirectionsIsDrawnWithOnlyTheRadarsAlongIt() throws Exception {
        MapFragment map = launch();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_directions, 0);
        // The route comes back in "line" as one encoded polyline per leg, plus the start and end
        // coordinates.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Two legs: past the 50 km/h camera, then past the section start; the traffic light lies 1.5 km aside.
        String[] line = {PolyUtil.encode(Arrays.asList(new LatLng(45.445, 9.19), new LatLng(45.47, 9.19))),
                PolyUtil.encode(Arrays.asList(new LatLng(45.47, 9.19), new LatLng(45.50, 9.15), new LatLng(45.51, 9.13)))};
        Intent route = new Intent().putExtra("line", line).putExtra("lat1", 45.445).putExtra("lng1", 9.19)
                .putExtra("lat2", 45.51).putExtra("lng2", 9.13);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, route);
        shadowOf(Looper.getMainLooper()).idle();

        // GoogleMap's polylines list holds one line per leg; the second leg has the three points
        // encoded for it.
        List<?> lines = (List<?>) field(field(map, "googleMap"), "polylines");
        assertEquals(2, lines.size());
        assertEquals(3, ((Polyline) lines.get(1)).getPoints().size());
        // Only radars along the route stay: the camera at 45.4642, 9.19 on the first leg and the
        // section start at 45.5000, 9.15 on the second.
        assertMarkers(map, "Fixed speed camera 50", "Section control start");
        // hide empties this same list object and brings back every layer shown by default.
        map.getView().findViewById(R.id.hide).performClick(); // all radars again
        assertTrue(lines.isEmpty());
        assertMarkers(map, "Fixed speed camera 50", "Section control start", "Traffic light camera");

        // Asked for from another section, a one-leg route comes back drawn on a new map.
        MainActivityTest.select(activity, R.id.nav_setting);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_directions, 0);
        // From the settings section, the result puts a new MapFragment in content_frame, which
        // draws the one leg passed this time.
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, route.putExtra("line", new String[] {line[0]}));
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment shown = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(1, ((List<?>) field(field(shown, "googleMap"), "polylines")).size());
    }

    @Test
    public void theWalkToTheParkedCarIsRoutedByOpenRouteService() throws Exception {
        // The car's coordinates are stored as strings; the "movetocar" extra starts MainActivity
        // on the car.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("carlatitude", "45.4705")
                .putString("carlongitude", "9.1793").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("movetocar", true)).setup().get();
        final MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        shadowOf(Looper.getMainLooper()).idle();
        // directionscar fetches a walk that is drawn as a polyline ending at the car's longitude.
        map.getView().findViewById(R.id.directionscar).performClick();
        final List<?> lines = (List<?>) field(field(map, "googleMap"), "polylines");
        waitFor(() -> !lines.isEmpty());
        List<LatLng> walk = ((Polyline) lines.get(0)).getPoints();
        assertEquals(9.1793, walk.get(walk.size() - 1).longitude, 1e-9);
        // Exactly one answered request path contains "direction", and that path is "/directions".
        assertEquals(Arrays.asList("/directions"),
                server.answered.stream().filter(path -> path.contains("direction")).collect(Collectors.toList()));

        map.getView().findViewById(R.id.deletecar).performClick(); // with no car and no pin, directions has nowhere to go
        map.getView().findViewById(R.id.directionscar).performClick();
        // Waits for the R.string.error toast, since the lookup fails in the background.
        waitFor(() -> app.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFromTheDrawerDropsAPinAndKeepsEachPickedPlace() throws Exception {
        ShadowGeocoder.setIsPresent(false); // the platform geocoder's lookups by name would wait a minute here
        launch();
        // Three searches in order: the first finds nothing, and each of the other two drops a pin
        // and joins the history.
        for (String query : new String[] {"Nowhere at all", "Stazione", "Duomo "}) {
            final SearchActivity search = openSearch();
            ((EditText) search.findViewById(R.id.direction)).setText(query);
            search.findViewById(R.id.button_search).performClick();
            final ListView list = search.findViewById(R.id.listView);
            // When the search ends, its loading view turns INVISIBLE, not GONE.
            waitFor(() -> search.findViewById(R.id.pocket).getVisibility() == View.INVISIBLE);
            if (query.startsWith("Nowhere")) { // nothing found: the list is empty and the screen stays
                assertEquals(0, list.getAdapter().getCount());
                assertFalse(search.isFinishing());
                continue;
            }
            // Picking the first result finishes the search with a name and coordinates, which are
            // fed back to MainActivity under the search's own intent.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent place = shadowOf(search).getResultIntent();
            shadowOf(activity).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), place);
            shadowOf(Looper.getMainLooper()).idle();
            Marker pin = null;
            // The pin is the marker titled with the returned "name", and it must sit at the
            // returned coordinates to within 1e-9.
            for (Marker m : ShowMainScreen.markers(activity)) if (place.getStringExtra("name").equals(m.getTitle())) pin = m;
            assertEquals(place.getDoubleExtra("lat", 0), pin.getPosition().latitude, 1e-9);
            assertEquals(place.getDoubleExtra("lng", 0), pin.getPosition().longitude, 1e-9);
        }
        // The history lists the latest pick first, so Duomo, picked last, comes before Stazione.
        ListView history = openSearch().findViewById(R.id.listView);
        assertEquals("Duomo di Milano, Milano, Lombardia, Italia", ((Address) history.getAdapter().getItem(0)).getAddressLine(0));
        assertEquals("Stazione Centrale, Milano, Lombardia, Italia", ((Address) history.getAdapter().getItem(1)).getAddressLine(0));

        // Picked from another section, the place opens a new map on it.
        MainActivityTest.select(activity, R.id.nav_setting);
        // A result with "search" true, given from the settings section, opens a new map whose
        // camera targets the place.
        shadowOf(activity).receiveResult(openSearch().getIntent(), Activity.RESULT_OK, new Intent().putExtra("search", true)
                .putExtra("lat", 45.4786).putExtra("lng", 9.2227).putExtra("name", "Lambrate"));
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment shown = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(new LatLng(45.4786, 9.2227), ((GoogleMap) field(shown, "googleMap")).getCameraPosition().target);
    }

    /** The search screen as the drawer starts it. */
    private SearchActivity openSearch() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search, 0);
        // The drawer's search item starts SearchActivity for a result, and that intent builds a
        // real one to drive.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SearchActivity.class, request).setup().get();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
