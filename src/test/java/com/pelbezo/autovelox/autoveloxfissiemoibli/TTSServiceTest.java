/*
 * Builds alert intents through RadarManager.startTts, feeds them to TTSService and reads what the
 * shadow speech engine spoke. The engine's init callback is fired by hand, so alerts can be
 * checked both after the engine is ready and while they are queued before it. setUp marks the
 * default language as available, and tearDown clears the shadow's static state. By default each
 * text is spoken twice, joined by a period; the tests that set pref_soundtwice to false hear it
 * once.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The spoken alert: the radar's kind (and limit) as the map and the widget announce it. */
@RunWith(RobolectricTestRunner.class)
public class TTSServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only the language part of the default locale is registered as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale(Locale.getDefault().getLanguage()));
    }

    @After
    public void tearDown() {
        ShadowTextToSpeech.reset();
    }

    /** The intent the alert starts, as RadarManager builds it. */
    private Intent alertFor(RadarPoint radar) {
        // Under Robolectric the start request is only recorded, so the captured intent is returned
        // for the test to start the service itself.
        new RadarManager(app).startTts(radar);
        return shadowOf(app).getNextStartedService();
    }

    private static ShadowTextToSpeech speech() {
        // Idles first so the service's posted work has created or used the engine before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** The speech engine reports it is ready, as it does once after the first alert. */
    private static void engineReady() {
        // Calls the listener the service gave the engine, as a real engine would once it is ready.
        speech().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void aFixedCameraIsAnnouncedWithItsLimitTwice() {
        // startCommand(0, 1) means no flags and start id 1; later calls use increasing ids.
        Robolectric.buildService(TTSService.class, alertFor(new RadarPoint(45.46, 9.19, "50", 1, 50, 0))).create().startCommand(0, 1);
        engineReady();
        // Spoken twice by default, with a period between the copies.
        assertEquals("Fixed speed camera 50. Fixed speed camera 50", speech().getLastSpokenText());
    }

    @Test
    public void eachKindHasItsNameAndReportsWithoutAKindKeepTheirText() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_soundtwice", false).commit();
        ServiceController<TTSService> service = Robolectric.buildService(TTSService.class,
                alertFor(new RadarPoint(45.46, 9.19, "Police-01:01:2026-10:00", 7, 0, 0))).create().startCommand(0, 1);
        engineReady();
        // With kind 7 only the name before the first dash is spoken, not the date after it.
        assertEquals("Police", speech().getLastSpokenText());
        // Later alerts reuse the same service and the already ready engine, so each one is spoken
        // at once.
        service.withIntent(alertFor(new RadarPoint(45.46, 9.19, "Tutor-Start", -1, 0, 0))).startCommand(0, 2);
        assertEquals("Section control start", speech().getLastSpokenText());
        service.withIntent(alertFor(new RadarPoint(45.46, 9.19, "Fixed camera-01:01:2026-10:00", 4, 0, 0))).startCommand(0, 3);
        assertEquals("Fixed speed camera", speech().getLastSpokenText());
        // Kind 13 has no name of its own, so its text is spoken as given.
        service.withIntent(alertFor(new RadarPoint(45.46, 9.19, "Roadworks", 13, 0, 0))).startCommand(0, 4);
        assertEquals("Roadworks", speech().getLastSpokenText());
    }

    @Test
    public void alertsBeforeTheEngineIsReadyAreAllSpokenThenTheServiceStops() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_soundtwice", false).commit();
        ServiceController<TTSService> service = Robolectric.buildService(TTSService.class,
                alertFor(new RadarPoint(45.46, 9.19, "Police-01:01:2026-10:00", 7, 0, 0))).create().startCommand(0, 1);
        // This second alert arrives before onInit, so it waits alongside the first.
        service.withIntent(alertFor(new RadarPoint(45.46, 9.19, "Tutor-Start", -1, 0, 0))).startCommand(0, 2);
        engineReady();
        // Both queued alerts are joined into a single utterance, spoken once.
        assertEquals(Arrays.asList("Police. Section control start"), speech().getSpokenTextList());
        speech().getUtteranceProgressListener().onDone("alert");
        // The stop is scheduled after the utterance ends, so the clock is moved 4 seconds ahead
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
