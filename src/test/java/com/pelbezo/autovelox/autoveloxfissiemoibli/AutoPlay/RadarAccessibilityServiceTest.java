/*
 * Drives RadarAccessibilityService directly with synthetic AccessibilityEvents, then reads from
 * ShadowApplication which services were started or stopped. A test first saves the chosen
 * navigators as labels plus a bracketed package list. Window-state events then act as switching
 * apps, and view-click events with text act as pressing Google Maps buttons. The static flags
 * BgService.running and RadarAccessibilityService.paused are shared by every test, so setUp and
 * tearDown reset them to keep state from leaking from one case into the next.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ScreenStateReceiverTest.isBgService;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import standin.backend.BackendServer;

/** The accessibility service starts the widget with a chosen navigator and stops it after. */
@RunWith(RobolectricTestRunner.class)
public class RadarAccessibilityServiceTest {
    /**
     * Package name of Google Maps, used both as the chosen package and as the source of the click
     * events.
     */
    private static final String MAPS = "com.google.android.apps.maps";

    private Application app;
    private ShadowApplication shadowApp;
    private RadarAccessibilityService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Location and draw-over-apps permission are granted for every case, so permission state
        // plays no part in the start and stop assertions.
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // BgService.running is static and outlives a test, so it is cleared before the service
        // under test is created.
        BgService.running = false;
        // setupService creates the service and runs its onCreate, so onAccessibilityEvent can be
        // called on it directly.
        service = Robolectric.setupService(RadarAccessibilityService.class);
    }

    @After
    public void tearDown() {
        BgService.running = false;
        RadarAccessibilityService.paused = false;
    }

    /**
     * Writes the labels and the packages in one commit, so the service never reads one preference
     * without the other.
     */
    private void choose(String labels, String packages) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_widget_autoplay_key), labels)
                .putString(app.getString(R.string.pref_widget_autoplay_key_packages), packages).commit();
    }

    /**
     * Adds a MainActivity component for the package to the shadow package manager, then delivers a
     * TYPE_WINDOW_STATE_CHANGED event naming that package and class synchronously.
     */
    private void windowOf(String packageName) {
        ComponentName activity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(activity.getClassName());
        service.onAccessibilityEvent(event);
    }

    /**
     * A TYPE_VIEW_CLICKED event from Maps whose text list carries the button label; no class name
     * is set.
     */
    private void clickInMaps(String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        event.setPackageName(MAPS);
        event.getText().add(text);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void chosenNavigatorStartsTheWidgetAndLeavingItStopsIt() {
        choose("Waze", "[com.waze]");

        // Before any navigator started it, other apps leave the widget alone.
        windowOf("com.android.launcher");
        // The launcher window arrives while nothing has been started yet, so no stop is recorded.
        assertNull(shadowApp.getNextStoppedService());

        windowOf("com.waze");
        // isBgService, from ScreenStateReceiverTest, checks that the recorded intent targets
        // BgService.
        assertTrue(isBgService(shadowApp.getNextStartedService()));
        // Another screen of the same navigator does not start it again.
        windowOf("com.waze");
        assertNull(shadowApp.getNextStartedService());
        // A navigator that was not chosen counts as leaving.
        windowOf("com.sygic.aura");
        // Sygic is installed but not in the saved package list, so its window counts as leaving
        // Waze: BgService is stopped and not started again.
        assertTrue(isBgService(shadowApp.getNextStoppedService()));
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void widgetStartedByTheUserIsNotStoppedOnLeaving() {
        choose("Waze", "[com.waze]");
        windowOf("com.waze");
        // Consumes the start recorded for the Waze window, so it is not left in the queue when the
        // later assertions run.
        shadowApp.getNextStartedService();
        // The user opened the widget himself (BgService.startWidget(Activity) pauses the service).
        RadarAccessibilityService.paused = true;
        windowOf("com.android.launcher");
        assertNull(shadowApp.getNextStoppedService());
    }

    @Test
    public void googleMapsStartsAndStopsOnItsNavigationButtons() {
        choose("Google Maps Navigator", "[" + MAPS + "]");

        clickInMaps("Search here");
        assertNull(shadowApp.getNextStartedService());
        clickInMaps("Start navigation");
        // Only "Start navigation" starts the widget; the earlier "Search here" click from the same
        // package started nothing.
        assertTrue(isBgService(shadowApp.getNextStartedService()));

        // Robolectric only records the start intent and does not run BgService, so the running
        // flag is set by hand to act as if the widget were up.
        BgService.running = true;
        // Window changes in other apps do not stop a widget that Google Maps started.
        windowOf("com.android.launcher");
        assertNull(shadowApp.getNextStoppedService());
        // While the widget runs, start texts do nothing and an exit text stops it.
        clickInMaps("Start");
        assertNull(shadowApp.getNextStartedService());
        clickInMaps("Exit navigation");
        assertTrue(isBgService(shadowApp.getNextStoppedService()));
    }

    @Test
    public void serverTextsReplaceTheBuiltInOnes() throws Exception {
        // Starts the backend server; the finally block stops it even when an assertion fails, so
        // the next test does not inherit it.
        BackendServer server = StandInBackend.start(app);
        try {
            choose("Google Maps Navigator", "[" + MAPS + "]");
            // Calling onServiceConnected starts the fetch of texts from the server. waitFor then
            // polls until the "kycconl" preference is not empty, which shows that the fetch has
            // stored its result.
            service.onServiceConnected();
            ShowMainScreen.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(app).getString("kycconl", "").isEmpty());
            // The server's list (Italian "Avvia") starts the widget.
            clickInMaps("Avvia");
            assertTrue(isBgService(shadowApp.getNextStartedService()));
        } finally {
            server.stop();
        }
    }
}
