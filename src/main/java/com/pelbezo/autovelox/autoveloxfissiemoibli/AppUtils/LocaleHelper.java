/*
 * Keeps a user-chosen language code in the default SharedPreferences and applies it to the JVM
 * default locale and the given context's resources. setLocale stores the code together with a flag
 * marking that a choice was made. applySavedLocale reapplies the stored code only when that flag
 * is set. getLanguage2 reports the stored value, or, without the flag, the default locale's
 * display name.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {
    public static void applySavedLocale(Context context) {
        if (isLanguageChanged(context)) {
            setLocale(context, loadSavedLanguage(context, Locale.getDefault().getLanguage()));
        }
    }

    public static void setLocale(Context context, String lang) {
        saveLanguage(context, lang);
        updateResources(context, lang);
    }

    public static String getLanguage2(Context context) {
        String systemLanguage = Locale.getDefault().getDisplayLanguage();
        // With no saved choice on an English device this returns "English", a display name rather
        // than a code.
        return isLanguageChanged(context) ? loadSavedLanguage(context, Locale.getDefault().getDisplayLanguage()) : systemLanguage;
    }

    private static String loadSavedLanguage(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    private static void saveLanguage(Context context, String lang) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Locale.Helper.Selected.Language", lang);
        editor.putBoolean("Locale.Helper.Changed.Language", true);
        // commit writes synchronously, so the choice is stored before updateResources runs.
        editor.commit();
    }

    private static boolean isLanguageChanged(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Locale.Helper.Changed.Language", false);
    }

    private static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the default for the whole process, while the resource
        // configuration is updated only on this context's Resources.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
