/*
 * Checks the rate prompt. MainActivity starts are counted in the "RateThisApp" preferences, along
 * with the install date. Those two values decide whether a start opens VoteActivity. The vote
 * result is handed back to the map, which opens the store for four stars or shows a thank-you
 * toast for three. setUp gives each test a backend server and a position fix through MapJobsTest.
 * tearDown stops the server, empties the session and the counters, then reloads RateManager's
 * static counters. launchAsksVote and rate drive the two activities the way the launcher and the
 * user would.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Rate the app: the map's starts are counted, the seventh (or the third day) asks for a vote once. */
@RunWith(RobolectricTestRunner.class)
public class RateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences the rate logic reads and writes; the tests set and check its keys
     * rta_install_date, rta_launch_times and rta_opt_out directly. Mode 0 is private.
     */
    private final SharedPreferences counters = app.getSharedPreferences("RateThisApp", 0);
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server must be stopped in tearDown, because each test prepares a new one.
        server = MapJobsTest.prepare(app);
        // Gives the map a location fix before any MainActivity is built.
        MapJobsTest.fix(app, 45.46, 9.18, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        // Empties the session, so a user saved by one test does not reach the next.
        UserSession.save("", "", "", app);
        // RateManager keeps its counters in statics: load them back from empty prefs.
        counters.edit().clear().commit();
        RateManager.trackLaunch(app);
    }

    /** Starts the map as the launcher does; returns the vote screen's intent if it asked for one. */
    private Intent launchAsksVote(MainActivity[] main) {
        // The activity goes out through a one-element array, so callers get both it and the
        // returned intent; setup() runs create, start and resume.
        main[0] = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Runs the main thread's pending work, so a start the rate check posted shows up among the
        // started activities.
        ShowMainScreen.idle();
        // Drains every recorded start in order. Implicit intents with no component are skipped, as
        // are other screens, until VoteActivity turns up.
        for (Intent i; (i = shadowOf(main[0]).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && VoteActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        // Null means this start did not ask for a vote.
        return null;
    }

    /** Rates in the vote screen and hands its result back to the map. */
    private void rate(MainActivity main, Intent ask, float stars) {
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, ask).setup().get();
        View confirm = vote.findViewById(R.id.alert_btn);
        // Confirm stays hidden until the bar holds a rating, and setting one shows it.
        assertEquals(View.GONE, confirm.getVisibility());
        ((RatingBar) vote.findViewById(R.id.ratingBar2)).setRating(stars);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        assertTrue(vote.isFinishing());
        // Robolectric does not pass results back by itself, so the vote's result code and intent
        // go to the map's onActivityResult here.
        shadowOf(main).receiveResult(ask, shadowOf(vote).getResultCode(), shadowOf(vote).getResultIntent());
        ShowMainScreen.idle();
    }

    @Test
    public void theSeventhStartAsksOnceAndFourStarsOpenTheStore() {
        // Five starts counted already: the sixth is counted and does not ask.
        counters.edit().putLong("rta_install_date", System.currentTimeMillis()).putInt("rta_launch_times", 5).commit();
        MainActivity[] main = new MainActivity[1];
        // Start six is counted (5 becomes 6) but is below the threshold, so no vote screen.
        assertNull(launchAsksVote(main));
        assertEquals(6, counters.getInt("rta_launch_times", 0));

        // Start seven reaches the threshold and asks.
        Intent ask = launchAsksVote(main);
        assertNotNull(ask);
        // Asking sets the opt-out and drops the launch count, which is why the prompt comes only
        // once.
        assertTrue(counters.getBoolean("rta_opt_out", false));
        assertFalse(counters.contains("rta_launch_times"));
        rate(main[0], ask, 4);
        Intent store = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Four stars open the store page for this package's own id.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // A later start finds the opt-out set and does not ask, whatever the count.
        assertNull(launchAsksVote(main));
    }

    @Test
    public void threeDaysAfterInstallItAsksAfterTheTutorialAndALowRatingThanks() {
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms, plus one minute. This puts the install just past
        // three days with no launches counted, so only the day rule can trigger the prompt.
        counters.edit().putLong("rta_install_date", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tutorialfinished", false).commit();
        MainActivity[] main = new MainActivity[1];
        // While the tutorial is unfinished, the start shows the tutorial layout and holds the
        // prompt back.
        assertNull(launchAsksVote(main));
        assertNotNull(main[0].findViewById(R.id.layfirst));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tutorialfinished", true).commit();
        Intent ask = launchAsksVote(main);
        assertNotNull(ask);
        rate(main[0], ask, 3);
        assertEquals(app.getString(R.string.thankYou), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main[0]).getNextStartedActivity());
    }

    @Test
    public void theVoteScreensMenuSharesTheInviteAndCloses() {
        // With a logged-in user whose id is "7", the shared invite link carries ref=7.
        UserSession.save("Ada", "ada@example.com", "7", app);
        Activity vote = Robolectric.buildActivity(VoteActivity.class, new Intent(app, VoteActivity.class)).setup().get();
        shadowOf(vote).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(vote).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("invites.php?ref=7"));

        // With an empty session, the link ends at invites.php with no ref parameter.
        UserSession.save("", "", "", app);
        shadowOf(vote).clickMenuItem(R.id.action_share);
        assertTrue(shadowOf(vote).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("invites.php"));

        shadowOf(vote).clickMenuItem(R.id.action_close);
        // Close finishes the screen with RESULT_CANCELED, so the map receives no rating.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vote).getResultCode());
        assertTrue(vote.isFinishing());
    }
}
