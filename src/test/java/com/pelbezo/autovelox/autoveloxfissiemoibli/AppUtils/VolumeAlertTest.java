/*
 * Robolectric test of the low-volume warning. When the drive-mode button is pressed with the music
 * volume below ceil(max × 0.4), MainActivity starts VolumeAlert for a result, with request code
 * 199. The warning's SeekBar mirrors the stream volume and sets it when dragged. Its OK returns
 * RESULT_OK, after which drive mode and its radar alerts go on.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/** The low-volume warning: drive mode starts with it when the media volume is under 40 %; its bar sets the volume. */
@RunWith(RobolectricTestRunner.class)
public class VolumeAlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = MapJobsTest.prepare(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_again_sp2", false).commit();
        fix(app, 45.46, 9.18, 0, 0);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Idling runs the posted startup work, and the loop below then removes every activity
        // started for a result, so toggleDriveMode sees only its own.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
    }

    @After
    public void tearDown() {
        server.stop();
        // isMapMode is static, so it is reset for the next test.
        MainActivity.isMapMode = false;
    }

    /** Presses the map's drive-mode button and returns the screen it opens for a result, if any. */
    private ShadowActivity.IntentForResult toggleDriveMode() {
        main.findViewById(R.id.nav_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the press started nothing for a result, which the loud-enough case
        // asserts.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void lowVolumeAtDriveModeOpensTheWarningWhoseBarSetsTheVolume() {
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a max of 15, ceil(15 × 0.4) = 6 is the lowest volume that skips the warning, and 5
        // opens it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.ceil(max * 0.4), 0); // 40 %: loud enough
        assertNull(toggleDriveMode());
        assertTrue(MainActivity.isMapMode);
        toggleDriveMode(); // leave
        // Leaving drive mode first makes the next press enter it again and repeat the volume
        // check, this time one step below the threshold.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.ceil(max * 0.4) - 1, 0);
        ShadowActivity.IntentForResult warning = toggleDriveMode();
        assertEquals(VolumeAlert.class.getName(), warning.intent.getComponent().getClassName());
        assertEquals(199, warning.requestCode);

        ActivityController<VolumeAlert> controller = Robolectric.buildActivity(VolumeAlert.class, warning.intent).setup();
        VolumeAlert alert = controller.get();
        SeekBar bar = alert.findViewById(R.id.alert_bar);
        assertEquals(max, bar.getMax());
        assertEquals((int) Math.ceil(max * 0.4) - 1, bar.getProgress());
        assertEquals(app.getString(R.string.volumeLow), alert.getSupportActionBar().getTitle().toString());

        bar.setProgress(max - 2); // the user drags the bar up
        assertEquals(max - 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0); // a volume key elsewhere; the system notes it
        // The test raises the change on Settings.System.CONTENT_URI itself and idles the looper so
        // the bar receives it.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(max, bar.getProgress());

        ((ViewGroup) bar.getParent()).getChildAt(2).performClick(); // OK
        // Relies on the OK button being the third child of the bar's parent.
        assertTrue(alert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        controller.pause().stop().destroy();
        // An empty observer list shows that destroying the warning unregistered its observer on
        // the settings URI.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        // Hands MainActivity the result VolumeAlert set, matched to the intent that started it.
        shadowOf(main).receiveResult(warning.intent, Activity.RESULT_OK, shadowOf(alert).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.isMapMode);
        // Drive mode's alerts go on: a fix brings the 50 km/h camera into view, the next is 67 m before it.
        fix(app, 45.4630, 9.19, 15, 0);
        // 0.0006 degrees of latitude is about 67 m; with a camera ahead, the distance view becomes
        // visible.
        fix(app, 45.4636, 9.19, 15, 0);
        View map = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(View.VISIBLE, map.findViewById(R.id.distanceToRadar).getVisibility());
    }
}
