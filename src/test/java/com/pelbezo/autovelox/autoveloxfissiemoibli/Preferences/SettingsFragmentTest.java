package com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountryDbLoaderTest.pick;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivityTest.select;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountrycodeActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J11: the settings section: the chosen country, changing it, clearing the search history. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private MainActivity main;
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        prefs.edit().putString("country", "2").putBoolean("gdprshowed", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.nav_setting);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment && f.isAdded()) settings = (SettingsFragment) f;
        }
    }

    @Test
    public void countryIsShownAndChangedThroughTheCountryList() throws Exception {
        assertEquals("Italy", settings.findPreference("country").getSummary().toString());

        settings.findPreference("country").performClick();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(choose.intent.getBooleanExtra("bundle_update", false));
        final CountrycodeActivity countries = pick(choose.intent, "France");
        waitFor(countries::isFinishing);
        shadowOf(main).receiveResult(choose.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3", prefs.getString("country", ""));
        assertEquals("France", settings.findPreference("country").getSummary().toString());
        assertTrue(app.getFileStreamPath("db_file3").length() > 0);
    }

    @Test
    public void clearingHistoryForgetsBothAddressLists() {
        prefs.edit().putString("addresses", "[]").putString("addresses_search", "[]").commit();
        settings.findPreference(main.getString(R.string.pref_clear)).performClick();
        assertFalse(prefs.contains("addresses"));
        assertFalse(prefs.contains("addresses_search"));
        assertEquals(main.getString(R.string.pref_deleteHistoryToast), ShadowToast.getTextOfLatestToast());
    }
}
