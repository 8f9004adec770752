/*
 * Registers the default Bootstrap icon sets once, when the application process starts.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.Application;

import com.beardedhen.androidbootstrap.TypefaceProvider;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceProvider.registerDefaultIconSets();
    }
}
