/*
 * Exercises DisclaimerAlert as the main screen opens it and checks what each answer leaves in the
 * default shared preferences and in AlarmManager. The answer helper stores gdprshowed, asks
 * MainActivity for the prompt and builds the prompt from the exact intent it started. It then
 * clicks the given buttons in order and hands the prompt's result back to the main screen, so both
 * the prompt's own writes and the main screen's handling of the result are covered. The last test
 * builds the prompt alone to check how its views react to the consent box.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The find-my-car prompt; its answer switches tracking on or off. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerAlertTest {
    private Application app;
    private SharedPreferences prefs;

    /**
     * As a JUnit rule it wraps every test method around the main screen that answer() starts.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Opens the prompt from the main screen, lets the user press a button and hands the answer back. */
    private Activity answer(boolean gdpr, int... buttons) {
        // commit() writes synchronously, so the flag is stored before the main screen is built.
        prefs.edit().putBoolean("gdprshowed", gdpr).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the main screen posted during setup before the prompt is requested.
        shadowOf(Looper.getMainLooper()).idle();
        main.showFenronorPrompt();
        // Pops the activity the main screen started for a result; the class check fails the test
        // if something other than the prompt was launched first.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DisclaimerAlert.class.getName(), request.intent.getComponent().getClassName());

        // Building from request.intent gives the prompt whatever extras the main screen added.
        Activity prompt = Robolectric.buildActivity(DisclaimerAlert.class, request.intent).setup().get();
        // Buttons are clicked in the order given; the second test relies on this to untick consent
        // before pressing Accept.
        for (int id : buttons) prompt.findViewById(id).performClick();
        // Every answer given through this helper must close the prompt; a press that leaves it
        // open fails here.
        assertTrue(prompt.isFinishing());
        // Delivers the prompt's result code and intent to the main screen as if the prompt had
        // returned, so its handling of the answer runs too.
        shadowOf(main).receiveResult(request.intent, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        return prompt;
    }

    /**
     * Counts alarms now scheduled with AlarmManager; in this class 2 means tracking is armed and 0
     * means it is off.
     */
    public static int scheduledAlarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void acceptingTurnsFindMyCarOn() {
        // Outside GDPR the consent box starts ticked, so Accept alone is a full yes.
        Activity prompt = answer(false, R.id.alert_btn_accept);

        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(prefs.getBoolean("anagogshowed", false));
        assertTrue(prefs.getBoolean("anagogactive", false));
        assertTrue(prefs.getBoolean("anagogcar", false));
        // The default of true makes this fail unless false was actually stored.
        assertFalse(prefs.getBoolean("anagogdriving", true));
        // The driving detector and its 12-hour restart are armed.
        assertEquals(2, scheduledAlarms());
    }

    @Test
    public void rejectingUnderGdprTurnsItOff() {
        // Tracking starts switched on, so the false values below prove Reject switched it off
        // rather than a default showing through.
        prefs.edit().putBoolean("anagogactive", true).commit();
        Activity prompt = answer(true, R.id.alert_btn_reject);

        // RESULT_FIRST_USER marks a decline and RESULT_OK an acceptance.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(prompt).getResultCode());
        assertFalse(shadowOf(prompt).getResultIntent().getBooleanExtra("anagogcar", true));
        assertFalse(prefs.getBoolean("anagogactive", true));
        assertFalse(prefs.getBoolean("anagogcar", true));
        assertEquals(0, scheduledAlarms());

        // Outside GDPR, Accept with the consent unticked declines, though the car box stays ticked.
        prompt = answer(false, R.id.disclaimer_acept, R.id.alert_btn_accept);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(prompt).getResultCode());
        assertTrue(prefs.getBoolean("anagogcar", false));
        assertFalse(prefs.getBoolean("anagogactive", true));
        assertEquals(0, scheduledAlarms());
    }

    @Test
    public void underGdprOnlyRejectRemainsOnceConsentIsWithdrawn() {
        // The prompt is built directly with the gdpr extra, without the main screen, to check its
        // own view states.
        prefs.edit().putBoolean("gdprshowed", true).commit();
        Activity prompt = Robolectric.buildActivity(DisclaimerAlert.class,
                new Intent(app, DisclaimerAlert.class).putExtra("gdpr", true)).setup().get();
        View accept = prompt.findViewById(R.id.alert_btn_accept);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.alert_btn_reject).getVisibility());

        // Each tap toggles consent: the first withdraws it, hiding Accept and disabling the car
        // box, and the second restores both.
        prompt.findViewById(R.id.disclaimer_acept).performClick();
        assertEquals(View.GONE, accept.getVisibility());
        assertFalse(prompt.findViewById(R.id.disclaimer_mycar).isEnabled());
        // Back does not dismiss the prompt.
        prompt.onBackPressed();
        assertFalse(prompt.isFinishing());

        prompt.findViewById(R.id.disclaimer_acept).performClick();
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertTrue(prompt.findViewById(R.id.disclaimer_mycar).isEnabled());
    }
}
