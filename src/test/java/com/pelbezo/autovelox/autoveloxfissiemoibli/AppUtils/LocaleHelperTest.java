/*
 * Robolectric test of the language setting. With nothing saved, applySavedLocale keeps the English
 * default. After setLocale(app, "it"), applySavedLocale brings Italian back to both the JVM
 * default locale and the resource configuration, even when both were reset to English. It also
 * leaves the changed-language flag set in the default shared preferences.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainApplication;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language setting: a chosen language is kept and applied again at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {
    /**
     * Captured when the test instance is built, so restore() can put back the JVM default that the
     * test overwrites.
     */
    private final Locale system = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(system);
    }

    @Test
    public void savedLanguageIsAppliedOnlyOnceChosen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);

        Locale.setDefault(Locale.ENGLISH);
        LocaleHelper.applySavedLocale(app);
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("English", LocaleHelper.getLanguage2(app));

        LocaleHelper.setLocale(app, "it");
        // Resetting both locales to English stands for a fresh start, so the asserts below show
        // that the saved choice, not leftover state, brings back Italian.
        Locale.setDefault(Locale.ENGLISH);
        app.getResources().getConfiguration().locale = Locale.ENGLISH;
        LocaleHelper.applySavedLocale(app);
        assertEquals("it", Locale.getDefault().getLanguage());
        assertEquals("it", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("it", LocaleHelper.getLanguage2(app));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Locale.Helper.Changed.Language", false));
    }
}
