package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class ComponentProvider2 {
    public final LocationFixProvider createSession(LocationRecorder locationRecorder, Timestamped timestamped, SharedPrefsProvider sharedPrefsProvider) {
        return new LocationFixProvider(locationRecorder, timestamped, sharedPrefsProvider);
    }

    public final SharedPrefsProvider createReceiver(Context context, LogUtil logUtil, LocationRecorder locationRecorder) {
        return new SharedPrefsProvider(context, logUtil, locationRecorder);
    }
}
