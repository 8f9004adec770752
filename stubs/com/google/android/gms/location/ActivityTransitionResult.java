// Stand-in for Google Play services Location's ActivityTransitionResult (play-services-location needs
// the Play services app, which no machine here has): the transitions ActivityRecognition sends,
// carried in the intent's extras as three arrays.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library class, this stub is not Parcelable. The stub-only writeTo stores the events
 * as three parallel arrays in a Bundle, and extractResult reads back only that layout.
 */
public class ActivityTransitionResult {
    private static final String EXTRA = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";

    private final List<ActivityTransitionEvent> transitionEvents;

    public ActivityTransitionResult(List<ActivityTransitionEvent> transitionEvents) {
        this.transitionEvents = new ArrayList<>(transitionEvents);
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA);
    }

    public static ActivityTransitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        Bundle extra = intent.getBundleExtra(EXTRA);
        int[] types = extra.getIntArray("activityTypes");
        int[] transitions = extra.getIntArray("transitionTypes");
        long[] times = extra.getLongArray("elapsedRealTimeNanos");
        List<ActivityTransitionEvent> events = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            events.add(new ActivityTransitionEvent(types[i], transitions[i], times[i]));
        }
        return new ActivityTransitionResult(events);
    }

    public List<ActivityTransitionEvent> getTransitionEvents() {
        return transitionEvents;
    }

    void writeTo(Intent intent) {
        int n = transitionEvents.size();
        int[] types = new int[n];
        int[] transitions = new int[n];
        long[] times = new long[n];
        for (int i = 0; i < n; i++) {
            types[i] = transitionEvents.get(i).getActivityType();
            transitions[i] = transitionEvents.get(i).getTransitionType();
            times[i] = transitionEvents.get(i).getElapsedRealTimeNanos();
        }
        Bundle extra = new Bundle();
        extra.putIntArray("activityTypes", types);
        extra.putIntArray("transitionTypes", transitions);
        extra.putLongArray("elapsedRealTimeNanos", times);
        intent.putExtra(EXTRA, extra);
    }
}
