/*
 * Tests RadarClusterRenderer on a real GoogleMap, covering both how a single radar becomes a
 * marker and when several are drawn as one cluster. Item rendering takes a RadarPoint's type,
 * label and speed and writes the marker's icon, title and snippet into a MarkerOptions. Grouping
 * compares a cluster's size with the renderer's minimum size, or with the camera zoom when that
 * minimum is negative. setUp must finish first, because every renderer and every ClusterManager is
 * built on the map it obtains.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which icon and title a radar marker gets, and when radars are grouped. */
@RunWith(RobolectricTestRunner.class)
public class RadarClusterRendererTest {
    private Context context;
    private GoogleMap map;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The lambda can only capture an effectively final variable, so the map-ready callback
        // stores the map in a one-slot array.
        final GoogleMap[] ready = new GoogleMap[1];
        new MapView(context).getMapAsync(m -> ready[0] = m);
        // getMapAsync delivers its callback through the main looper, so idling it runs the
        // callback now; without this step, map would still be null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        map = ready[0];
    }

    /**
     * Each call builds a fresh ClusterManager and renderer, so no grouping state carries over from
     * one assertion to the next.
     */
    private RadarClusterRenderer renderer(int minClusterSize) {
        return new RadarClusterRenderer(context, map, new ClusterManager<RadarPoint>(context, map), minClusterSize);
    }

    private MarkerOptions render(int type, String label, int speed) {
        MarkerOptions options = new MarkerOptions();
        // The position and the trailing 0 are the same for every point, so only type, label and
        // speed vary; the minimum size of 6 has no effect on item rendering.
        renderer(6).onBeforeClusterItemRendered(new RadarPoint(45.46, 9.19, label, type, speed, 0), options);
        return options;
    }

    /** The drawable the marker's icon names. */
    private static int icon(MarkerOptions options) throws Exception {
        // The resource id is read from a private field by reflection; getDeclaredField throws if
        // the field is absent, and that fails the test.
        Field id = BitmapDescriptor.class.getDeclaredField("resourceId");
        id.setAccessible(true);
        return id.getInt(options.getIcon());
    }

    @Test
    public void databaseRadarsGetTheirKindsIconAndName() throws Exception {
        // Type 1 with speed 50 gets the matching speed drawable, and the limit is appended to the
        // title.
        MarkerOptions camera = render(1, "50", 50);
        assertEquals(R.drawable.speed_50, icon(camera));
        assertEquals("Fixed speed camera 50", camera.getTitle());
        // A limit of 33 has no drawable of its own, so the icon falls back to ic_variable and the
        // title drops the number.
        MarkerOptions unknownLimit = render(1, "33", 33);
        assertEquals(R.drawable.ic_variable, icon(unknownLimit));
        assertEquals("Fixed speed camera", unknownLimit.getTitle());
        assertEquals(R.drawable.mobi, icon(render(2, "mobil", 0)));
        assertEquals(R.drawable.semaforo, icon(render(3, "semaforo", 0)));
        assertEquals("Traffic light camera", render(3, "semaforo", 0).getTitle());
        // Negative types -1 and -2 are the two ends of a section control.
        assertEquals(R.drawable.ic_tutorstart, icon(render(-1, "Tutor-Start", 0)));
        assertEquals("Section control end", render(-2, "Tutor-End", 0).getTitle());
    }

    @Test
    public void reportsGetTheirKindsIconAndTheirVotesInTheSnippet() throws Exception {
        // The nine-argument form adds the values 3 and 1, which come back as vu and vd in the
        // snippet; a report's title is its raw label.
        RadarPoint report = new RadarPoint(45.46, 9.19, "Fixed camera-01:01:2026-10:00", 4, 90, 0, 3, 1, 0);
        MarkerOptions options = new MarkerOptions();
        renderer(6).onBeforeClusterItemRendered(report, options);
        // Report type 4 with speed 90 uses the report variant of the speed drawable (speed_90r),
        // not speed_90.
        assertEquals(R.drawable.speed_90r, icon(options));
        assertEquals("Fixed camera-01:01:2026-10:00", options.getTitle());
        assertEquals("{\"speed\":90,\"vu\":3,\"vd\":1}", options.getSnippet());

        // With an unmatched limit of 33, a type-4 report falls back to its generic colored icon.
        assertEquals(R.drawable.ic_autovelox_color, icon(render(4, "Fixed camera", 33)));
        assertEquals(R.drawable.ic_mobil, icon(render(5, "Mobile camera", 0)));
        assertEquals(R.drawable.ic_semaforo_color, icon(render(6, "Traffic light", 0)));
        assertEquals(R.drawable.ic_police_color, icon(render(7, "Police", 0)));
        assertEquals(R.drawable.scontro, icon(render(8, "Accident", 0)));
        assertEquals(R.drawable.ic_alcohol, icon(render(11, "Alcohol test", 0)));
        assertEquals(R.drawable.ic_deny, icon(render(12, "Hazard", 0)));
        assertEquals(R.drawable.ic_scontro_color, icon(render(13, "?", 0)));
    }

    @Test
    public void groupsAboveTheSizeSetOrByZoomWhenNegative() {
        // The comparison is strict: with a minimum of 3, four items form a cluster and three stay
        // separate.
        assertTrue(renderer(3).shouldRenderAsCluster(cluster(4)));
        assertFalse(renderer(3).shouldRenderAsCluster(cluster(3)));

        // A minimum of -1 lets the zoom decide: at zoom 6 the cut lies between 5 and 6 items, and
        // at zoom 7 even 50 items stay apart.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.46, 9.19), 6));
        assertTrue(renderer(-1).shouldRenderAsCluster(cluster(6)));
        assertFalse(renderer(-1).shouldRenderAsCluster(cluster(5)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.46, 9.19), 7));
        assertFalse(renderer(-1).shouldRenderAsCluster(cluster(50)));
    }

    /**
     * The fake cluster reports a size but no items, so each result rests only on the size and the
     * map's zoom.
     */
    private static Cluster<RadarPoint> cluster(final int size) {
        return new Cluster<RadarPoint>() {
            @Override
            public LatLng getPosition() {
                return new LatLng(45.46, 9.19);
            }

            @Override
            public Collection<RadarPoint> getItems() {
                return Collections.emptyList();
            }

            @Override
            public int getSize() {
                return size;
            }
        };
    }
}
