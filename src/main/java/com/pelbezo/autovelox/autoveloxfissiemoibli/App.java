/*
 * Runs once when the application process starts: turns on vector drawables from resources,
 * reapplies the saved locale, then passes this application to the imported SDK's setup.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.fenronor.jedai.core.api.JedAI;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.LocaleHelper;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LocaleHelper.applySavedLocale(this);

        JedAI.setup(this);
    }
}
