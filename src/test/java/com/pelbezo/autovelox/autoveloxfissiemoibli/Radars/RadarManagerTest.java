package com.pelbezo.autovelox.autoveloxfissiemoibli.Radars;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The radar database rules: reading the files, votes, the alert distance, the route filter. */
@RunWith(RobolectricTestRunner.class)
public class RadarManagerTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Overwrites a file in the app's private files directory with UTF-8 bytes. Try-with-resources
     * closes the stream even when writing throws.
     */
    private void write(String file, String content) throws Exception {
        try (FileOutputStream out = app.openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /**
     * Every call writes a new database and builds a new manager, so no in-memory state carries
     * over between loads. Country "2" and the second argument 1 are the same in every test.
     */
    private RadarManager loaded(String db) throws Exception {
        write("db_file2", db);
        RadarManager radars = new RadarManager(app);
        radars.load("2", 1);
        return radars;
    }

    /**
     * A zero speed leaves hasSpeed() and hasBearing() false on the Location, rather than setting
     * them to zero.
     */
    private static Location at(double lat, double lng, float speed, float bearing) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        if (speed > 0) {
            l.setSpeed(speed);
            l.setBearing(bearing);
        }
        return l;
    }

    @Test
    public void databaseLinesAreSortedByType() throws Exception {
        // According to the assertions, kind 4 is listed among the speed cameras with id 1, and its
        // speed serves as both type text and category. The line "broken" is skipped, while a line
        // with only four fields is still read. Within each list the file's order is kept.
        RadarManager radars = loaded("9.19,45.46,1,50,0,0\n9.20,45.47,4,70,0,0\n9.17,45.45,2,0,0,0\n9.18,45.44,3,0,0,0\n"
                + "9.23,45.49,5,90,0,0\n9.15,45.50,-1,110,0,0\n9.10,45.54,-2,110,0,0\n9.30,45.40,8,0,0,0\nbroken\n9.31,45.41,1,60\n");
        List<RadarPoint> cameras = radars.getSpeedCameras();
        assertEquals(3, cameras.size());
        assertEquals(1, cameras.get(1).getRadarId());
        assertEquals("70", cameras.get(1).getType());
        assertEquals(70, cameras.get(1).getCategoryId());
        assertEquals(60, cameras.get(2).getCategoryId()); // short line: votes down default 0
        assertEquals(2, radars.getLightRadars().size());
        assertEquals(3, radars.getLightRadars().get(1).getRadarId());
        assertEquals(2, radars.getMobileRadars().get(0).getRadarId());
        // Both tutor kinds keep their negative ids, in file order.
        assertEquals(Arrays.asList(-1, -2), Arrays.asList(radars.getTutorRadars().get(0).getRadarId(), radars.getTutorRadars().get(1).getRadarId()));
    }

    @Test
    public void databaseWithoutFixedCamerasIsDownloadedAgain() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        BackendServer server = StandInBackend.start(app);
        try {
            final RadarManager radars = loaded("9.23,45.49,5,90,0,0\n"); // only a mobile camera
            // The local file has no fixed camera, so a download replaces it in the background. The
            // list is polled until the server's data fills it.
            waitFor(() -> !radars.getSpeedCameras().isEmpty());
            assertEquals(3, radars.getSpeedCameras().size()); // Italy's file on the server
            assertEquals(2, radars.getLightRadars().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void reportsAreReadFromTheLastAnswerWhenOffline() throws Exception {
        // Nothing listens on that port, so fetchVotes must answer from the earlier answer saved in
        // "db2".
        prefs.edit().putString("server_address", "https://127.0.0.1:1").commit(); // nothing listens
        // Of the five entries, only the kind-4 and kind-7 ones come back. The other three are left
        // out.
        write("db2", "{\"radars\":["
                + "{\"latitude\":\"45.1\",\"longitude\":\"9.1\",\"tipo\":4,\"vu\":3,\"vd\":1,\"speed\":90,\"time\":\"2026-01-02 10:30:00\"},"
                + "{\"latitude\":\"45.2\",\"longitude\":\"9.2\",\"tipo\":3,\"vu\":0,\"vd\":0,\"speed\":0},"
                + "{\"latitude\":\"x\",\"longitude\":\"9.3\",\"tipo\":5,\"vu\":0,\"vd\":0,\"speed\":0},"
                + "{\"latitude\":\"45.4\",\"longitude\":\"9.4\",\"tipo\":13,\"vu\":0,\"vd\":0,\"speed\":0},"
                + "{\"latitude\":\"45.5\",\"longitude\":\"9.5\",\"tipo\":7,\"vu\":0,\"vd\":2,\"speed\":0,\"time\":\"soon\"}]}");
        final List<List<RadarPoint>> answer = new ArrayList<>();
        // fetchVotes answers through a callback, here a method reference that appends to a list.
        // The wait ends as soon as the first list arrives.
        new RadarManager(app).fetchVotes("2", 1, answer::add);
        waitFor(() -> !answer.isEmpty());
        List<RadarPoint> reports = answer.get(0);
        assertEquals(2, reports.size());
        assertEquals(4, reports.get(0).getRadarId());
        assertEquals(90, reports.get(0).getCategoryId());
        assertEquals(3, reports.get(0).getUpVotes());
        // A time given as yyyy-MM-dd HH:mm:ss is appended after the kind name and a dash, as
        // dd:MM:yyyy-HH:mm with the seconds dropped.
        assertEquals("Fixed camera-02:01:2026-10:30", reports.get(0).getType());
        // The address holds the kind name alone, without the time.
        assertEquals("Fixed camera", reports.get(0).getAddress());
        assertEquals("Police", reports.get(1).getType()); // unreadable time: the kind alone
        assertEquals(2, reports.get(1).getDownVotes());
    }

    @Test
    public void aRadarKeepsItsFirstVoteAndCorrectionsOutliveARestart() throws Exception {
        RadarManager radars = loaded("9.19,45.46,1,50,0,0\n9.20,45.47,1,70,0,0\n9.17,45.45,2,0,0,0\n");
        // A vote up is followed by a vote down on a separate but equal object, and the count stays
        // 1. The first vote for a radar is kept, matched by value, and the type text plays no part
        // in matching, since an empty type finds it too.
        RadarPoint report = new RadarPoint(45.5, 9.5, "Police", 7, 0, 0);
        radars.addVote(report, 1);
        radars.addVote(new RadarPoint(45.5, 9.5, "Police", 7, 0, 0), -1);
        assertEquals(1, radars.getVoteCount(new RadarPoint(45.5, 9.5, "", 7, 0, 0)));
        // the 50 camera corrected to 90, the 70 camera deleted (type -5), as the correction screen answers
        radars.addVote(new RadarPoint(45.46, 9.19, "90", 1, 90, 0), 1);
        radars.addVote(new RadarPoint(45.47, 9.20, "0", -5, 0, 0), 1);

        // A new manager reading the same files shows votes and corrections were stored, not only
        // held in memory. The kind-7 vote remains, the 50 camera now reads 90, the deleted camera
        // is gone and the remaining light radar is listed.
        RadarManager restarted = new RadarManager(app);
        restarted.load("2", 1);
        assertEquals(1, restarted.getVoteCount(new RadarPoint(45.5, 9.5, "", 7, 0, 0)));
        assertEquals(1, restarted.getSpeedCameras().size());
        assertEquals(90, restarted.getSpeedCameras().get(0).getCategoryId());
        assertEquals(1, restarted.getLightRadars().size());
    }

    @Test
    public void alertDistanceFollowsTheSettingOrTheSpeedAndShrinksSideways() throws Exception {
        // ahead lies 0.01° north of the start point, about 1.1 km. east lies 0.01° east at the
        // same latitude.
        RadarPoint ahead = new RadarPoint(45.01, 9.0, "50", 1, 50, 0);
        RadarPoint east = new RadarPoint(45.0, 9.01, "50", 1, 50, 0);
        prefs.edit().putString("pref_distance", "300").commit();
        RadarManager radars = loaded("9.19,45.46,1,50,0,0\n");
        // With pref_distance "300", the setting decides alone: both 800 and 100 as the last
        // argument give 300.
        assertEquals(300, radars.getEffectiveDistance(2, at(45, 9, 0, 0), ahead, 800), 0.01);
        assertEquals(300, radars.getEffectiveDistance(2, at(45, 9, 0, 0), ahead, 100), 0.01);

        // Setting "0" selects the speed-based distance. A new manager is loaded after the change.
        prefs.edit().putString("pref_distance", "0").commit();
        radars = loaded("9.19,45.46,1,50,0,0\n");
        // Standing still with 10 as the first argument gives 500. Moving north at 10 m/s gives 10
        // × (10 + 15) = 250.
        assertEquals(500, radars.getEffectiveDistance(10, at(45, 9, 0, 0), ahead, 800), 0.01);
        assertEquals(250, radars.getEffectiveDistance(10, at(45, 9, 10, 0), ahead, 800), 0.01);
        // 120 km/h for 6 s + 15 s: 700 m ahead, half of it for a radar beside the road
        assertEquals(700, radars.getEffectiveDistance(6, at(45, 9, 33.3333f, 0), ahead, 100), 0.5);
        // The east radar lies beside a northbound heading, so 700 halves to 350.
        assertEquals(350, radars.getEffectiveDistance(6, at(45, 9, 33.3333f, 0), east, 100), 0.5);
    }

    @Test
    public void routeFilterKeepsOnlyRadarsAlongTheRoute() throws Exception {
        // The route runs north along lng 9.19 from 45.46 to 45.48. The 50 camera at 45.4642 lies
        // on it, while the 70 camera at 45.4810 lies about 110 m past its end. The light radar at
        // lng 9.1903 lies beside it, and the one at 9.17 is over a kilometre away.
        RadarManager radars = loaded("9.19,45.4642,1,50,0,0\n9.19,45.4810,1,70,0,0\n9.1903,45.47,2,0,0,0\n9.17,45.45,2,0,0,0\n");
        // Filtering is switched on before the route is given to filter.
        radars.setFiltered(true);
        radars.filter(Arrays.asList(new LatLng(45.46, 9.19), new LatLng(45.48, 9.19)));
        assertEquals(1, radars.getSpeedCameras().size());
        assertEquals(50, radars.getSpeedCameras().get(0).getCategoryId());
        assertEquals(1, radars.getLightRadars().size()); // 23 m beside the road
        // Switching filtering off restores the full lists without reloading, so filtering hides
        // radars instead of discarding them.
        radars.setFiltered(false);
        assertEquals(2, radars.getSpeedCameras().size());
        assertEquals(2, radars.getLightRadars().size());
    }
}
