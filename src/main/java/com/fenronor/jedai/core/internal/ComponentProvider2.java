package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class ComponentProvider2 {
    public final LocationFixProvider createSession(LocationRecorder locationRecorder, Timestamped timestamped, PreferenceHelper sharedPrefsProvider) {
        return new LocationFixProvider(locationRecorder, timestamped, sharedPrefsProvider);
    }

    public final PreferenceHelper createReceiver(Context context, LogUtil logUtil, LocationRecorder locationRecorder) {
        return new PreferenceHelper(context, logUtil, locationRecorder);
    }
}
