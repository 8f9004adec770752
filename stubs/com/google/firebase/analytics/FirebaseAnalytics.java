// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics is served only for
// AndroidX). Nothing is sent anywhere: events go to the log only. The instance id is a random id
// made on first request and kept in the app's SharedPreferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String PREFERENCES = "com.google.firebase.analytics";

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: " + name + " " + params);
    }

    public String getFirebaseInstanceId() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        synchronized (FirebaseAnalytics.class) {
            String id = preferences.getString("instance_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("instance_id", id).commit();
            }
            return id;
        }
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(getFirebaseInstanceId());
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";

        protected Event() {
        }
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";

        protected Param() {
        }
    }
}
