/*
 * Checks the tutorial overlay on MainActivity: with tutorialfinished false and a fix in place, a
 * launch shows the welcome text, and each tap on the overlay moves to the next page. The test
 * reads each page's text and the visibility of five arrows as a 0/1 array. After the last page it
 * checks the stored flags and what the next tap does, which depends on whether anagogactive is on.
 * Each test starts a server through MapJobsTest.prepare and tearDown stops it.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Help;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.DisclaimerAlert;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/** The tutorial: shown over the map at the first fix until it has been paged through once. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity launch() {
        // Idling after setup lets work posted during launch run before the overlay is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void tap(MainActivity main) {
        // Each tap goes to the overlay's root view, followed by an idle so the page change is
        // applied.
        main.findViewById(R.id.layfirst).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity main) {
        return ((TextView) main.findViewById(R.id.firstText)).getText().toString();
    }

    private static int[] arrows(MainActivity main) {
        // The order of these ids matches the columns of the expected rows.
        int[] ids = {R.id.arrow1, R.id.arrow2, R.id.arrow3, R.id.arrow4, R.id.arrow5};
        int[] shown = new int[ids.length];
        // 1 stands for VISIBLE; INVISIBLE and GONE both count as 0.
        for (int i = 0; i < ids.length; i++) shown[i] = main.findViewById(ids[i]).getVisibility() == View.VISIBLE ? 1 : 0;
        return shown;
    }

    @Test
    public void firstRunTutorialPagesThroughTheButtonsThenOffersFindMyCarAndIsNotShownAgain() throws Exception {
        server = MapJobsTest.prepare(app);
        prefs.edit().putBoolean("tutorialfinished", false).commit();
        // The tutorial appears at the first fix, so a position is placed before launch.
        fix(app, 45.46, 9.18, 0, 0);
        MainActivity main = launch();
        assertEquals(app.getString(R.string.welcome), text(main));

        String[] pages = {app.getString(R.string.usebottons), app.getString(R.string.displaybar), app.getString(R.string.map),
                app.getString(R.string.track), app.getString(R.string.search)};
        // Row i gives the arrows after tap i + 1: all five on the first page, then arrow1 to
        // arrow3 alone in turn, and arrow4 with arrow5 on the search page.
        int[][] shown = {{1, 1, 1, 1, 1}, {1, 0, 0, 0, 0}, {0, 1, 0, 0, 0}, {0, 0, 1, 0, 0}, {0, 0, 0, 1, 1}};
        for (int i = 0; i < pages.length; i++) {
            tap(main);
            assertEquals(pages[i], text(main));
            assertEquals(java.util.Arrays.toString(shown[i]), java.util.Arrays.toString(arrows(main)));
        }
        tap(main); // the last page: seen
        assertEquals(app.getString(R.string.welcome), text(main));
        // After the last page the arrow row is removed and both completion flags are stored.
        assertEquals(View.GONE, main.findViewById(R.id.arrow_ll).getVisibility());
        assertTrue(prefs.getBoolean("tutorialfinished", false));
        assertTrue(prefs.getBoolean("previousStarted2", false));

        tap(main); // the server offers find my car, not switched on yet: the prompt
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DisclaimerAlert.class.getName(), prompt.intent.getComponent().getClassName());
        // Opening the prompt leaves the overlay in place until one more tap removes it.
        assertNotNull(main.findViewById(R.id.layfirst));
        tap(main);
        assertNull(main.findViewById(R.id.layfirst));

        prefs.edit().putBoolean("firstuserhelp", false).commit(); // My radars' own help seen meanwhile
        // A fresh launch with the flags stored shows no overlay at all.
        assertNull(launch().findViewById(R.id.layfirst));
    }

    @Test
    public void withFindMyCarOnTheTutorialClosesAfterItsLastPage() throws Exception {
        server = MapJobsTest.prepare(app);
        prefs.edit().putBoolean("tutorialfinished", false).putBoolean("anagogactive", true).commit();
        fix(app, 45.46, 9.18, 0, 0);
        MainActivity main = launch();
        // Seven taps: five pages, the tap after the last page and one more; with anagogactive true
        // that last tap starts no prompt and the overlay is gone.
        for (int i = 0; i < 7; i++) tap(main);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(main.findViewById(R.id.layfirst));
    }
}
