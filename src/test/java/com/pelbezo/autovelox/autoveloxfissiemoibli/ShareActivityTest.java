/*
 * Covers sharing a radar. On the map fragment, tapping a fixed radar's marker shows the share
 * button, while a mobile camera's marker hides it. Pressing the button gathers the street and a
 * screenshot, then starts ShareActivity with text, link and image path. ShareActivity builds an
 * ACTION_SEND intent from the parts still checked and offers it through a chooser. The map side
 * reuses MapJobsTest helpers for the backend, the location fix, opening the map and tapping
 * markers by title. FileProvider's static cache is cleared before each test, and tearDown stops
 * the backend and resets the static map-mode flag.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest.openMap;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest.tapMarker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Sharing a radar from the map: its name and street, a link to it and the map's screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The prefix the stream Uri must have: FileProvider's authority followed by the images path.
     */
    private static final String PROVIDER = "content://com.pelbezo.autovelox.autoveloxfissiemoibli.fileprovider/images/";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    /** FileProvider keeps the roots it first read, but each Robolectric test has its own files directory. */
    @Before
    public void forgetFileRoots() throws Exception {
        // The field is private and static, so reflection opens it, and get(null) reads it without
        // an instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        MainActivity.isMapMode = false;
    }

    @Test
    public void radarsSharedFromTheMapGoOutWithTextLinkAndScreenshot() throws Exception {
        server = MapJobsTest.prepare(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("1", true).commit(); // mobile cameras shown
        MapJobsTest.fix(app, 45.46, 9.18, 0, 0); // in Milan
        MapFragment map = openMap(app);
        View shareButton = map.getView().findViewById(R.id.share);
        tapMarker(map, "Mobile speed camera");
        // A mobile camera's marker hides the share button.
        assertEquals(View.GONE, shareButton.getVisibility());

        tapMarker(map, "Fixed speed camera 50");
        Intent open = pressShare(map);
        assertEquals("Fixed speed camera 50\nPiazza del Duomo", open.getStringExtra(Intent.EXTRA_TEXT));
        String link = open.getStringExtra("link");
        // The link ends with country 2 and type 1 for a fixed speed camera.
        assertTrue(link, link.startsWith("http://www.speedcam.example/radar.php?") && link.endsWith("&country=2&type=1"));
        Uri uri = Uri.parse(link);
        // The shared point may be shifted. The allowed error for lat is 45.4642 / 6500 + 1e-4 ≈
        // 0.0071, and for lng it is 9.19 / 7000 + 1e-4 ≈ 0.0014.
        assertEquals(45.4642, Double.parseDouble(uri.getQueryParameter("lat")), 45.4642 / 6500 + 1e-4); // moved a little
        assertEquals(9.19, Double.parseDouble(uri.getQueryParameter("lng")), 9.19 / 7000 + 1e-4);
        // The opening intent carries the screenshot as a plain file path, which must sit in
        // files/images and not be empty.
        File shot = new File(open.getStringExtra(Intent.EXTRA_STREAM));
        assertEquals(new File(app.getFilesDir(), "images"), shot.getParentFile());
        assertTrue(shot.length() > 0);

        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // The edit box starts with the intent's text.
        assertEquals(open.getStringExtra(Intent.EXTRA_TEXT), ((TextView) screen.findViewById(R.id.share_et)).getText().toString());
        Intent send = send(screen);
        assertEquals("image/*", send.getType());
        assertEquals("Fixed speed camera 50\nPiazza del Duomo\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(PROVIDER + shot.getName()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A second share from the same map works too, and the traffic light camera's link carries
        // type 3.
        tapMarker(map, "Traffic light camera");
        Intent second = pressShare(map);
        assertEquals("Traffic light camera\nRipa di Porta Ticinese", second.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(second.getStringExtra("link").endsWith("&country=2&type=3"));
        tapMarker(map, "Mobile speed camera"); // after a fixed one, too
        assertEquals(View.GONE, shareButton.getVisibility());
    }

    @Test
    public void onlyTheCheckedPartsAreShared() throws Exception {
        // The image file is never created here. The expected Uri is built from its name alone.
        Intent open = new Intent(app, ShareActivity.class).putExtra(Intent.EXTRA_TEXT, "Fixed speed camera 50\nVia Roma")
                .putExtra("link", "http://www.speedcam.example/radar.php?lat=45.4&lng=9.1&country=2&type=1")
                .putExtra(Intent.EXTRA_STREAM, new File(app.getFilesDir(), "images/1.jpg").getPath());
        ShareActivity linkOnly = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // Clicking the name and screenshot boxes unchecks them, leaving only the link. The result
        // is text/plain with the link as text and no stream.
        linkOnly.findViewById(R.id.share_name).performClick();
        linkOnly.findViewById(R.id.share_screenshot).performClick();
        Intent send = send(linkOnly);
        assertEquals("text/plain", send.getType());
        assertEquals(open.getStringExtra("link"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        ShareActivity edited = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        ((TextView) edited.findViewById(R.id.share_et)).setText("Camera ahead");
        edited.findViewById(R.id.share_link).performClick();
        send = send(edited);
        assertEquals("Camera ahead", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(PROVIDER + "1.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Presses the map's share button and returns the intent that opens this screen once the address and snapshot are in. */
    private static Intent pressShare(MapFragment map) throws Exception {
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.share).getVisibility());
        map.getView().findViewById(R.id.share).performClick();
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals. Each pass drains started activities, skipping those without a
        // ShareActivity component, until the share screen's intent turns up.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(map.getActivity()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(ShareActivity.class.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Once the intent has gone out, the progress view "circul" is hidden again.
        assertEquals(View.GONE, map.getView().findViewById(R.id.circul).getVisibility());
        return found[0];
    }

    /** Presses the screen's Share button; returns the intent offered in the chooser. */
    private static Intent send(Activity screen) {
        // The Share button is reached as the last child of the toolbar's parent view.
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.share_toolbar).getParent();
        root.getChildAt(root.getChildCount() - 1).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Sending leaves the screen open, so one screen could share again.
        assertFalse(screen.isFinishing());
        return send;
    }
}
