package com.pelbezo.autovelox.autoveloxfissiemoibli.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2")
                .putBoolean("gdprshowed", true).putBoolean("firstuserhelp", true).commit();
        try (FileOutputStream out = app.openFileOutput("db_file2", Context.MODE_PRIVATE)) {
            out.write(("9.1900,45.4642,1,50,0,0\n9.1700,45.4500,2,50,0,0\n9.1500,45.5000,-1,110,0,0\n").getBytes());
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.46);
        here.setLongitude(9.18);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void explore() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity a = c.get();
        idle();
        MapFragment f = (MapFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        System.out.println("fragment " + f + " added " + (f != null && f.isAdded()));
        java.lang.reflect.Field cm = MapFragment.class.getDeclaredField("clusterManager");
        cm.setAccessible(true);
        com.google.maps.android.clustering.ClusterManager<?> m = (com.google.maps.android.clustering.ClusterManager<?>) cm.get(f);
        System.out.println("items " + m.getAlgorithm().getItems().size());
        for (com.google.android.gms.maps.model.Marker mk : m.getMarkerCollection().getMarkers()) System.out.println("marker " + mk.getTitle() + " " + mk.getPosition());
        for (com.google.android.gms.maps.model.Marker mk : m.getClusterMarkerCollection().getMarkers()) System.out.println("cmarker " + mk.getTitle() + " " + mk.getPosition());
        java.lang.reflect.Field gm = MapFragment.class.getDeclaredField("googleMap");
        gm.setAccessible(true);
        System.out.println("camera " + ((com.google.android.gms.maps.GoogleMap) gm.get(f)).getCameraPosition());
    }
}
