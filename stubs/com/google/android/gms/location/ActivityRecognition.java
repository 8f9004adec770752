// Stand-in for Google Play services Location's ActivityRecognition (play-services-location needs
// the Play services app, which no machine here has). Nothing detects activities here: the stand-in
// keeps the activity that a run or test sets with setDetectedActivity (a stand-in member, not the
// real API's) and, when its type changes, sends the EXIT of the old type and the ENTER of the new
// one to each PendingIntent registered through ActivityRecognitionClient for those transitions.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecognition {
    private static final Map<PendingIntent, ActivityTransitionRequest> transitionRequests = new LinkedHashMap<>();
    private static DetectedActivity detectedActivity;

    private ActivityRecognition() {
    }

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }

    /** Stand-in only: the activity the device is now doing, as a run or test says. */
    public static void setDetectedActivity(Context context, DetectedActivity activity) {
        DetectedActivity previous;
        Map<PendingIntent, ActivityTransitionRequest> requests;
        synchronized (transitionRequests) {
            previous = detectedActivity;
            detectedActivity = activity;
            requests = new LinkedHashMap<>(transitionRequests);
        }
        if (previous != null && previous.getType() == activity.getType()) return;
        long now = SystemClock.elapsedRealtimeNanos();
        List<ActivityTransitionEvent> events = new ArrayList<>();
        if (previous != null) {
            events.add(new ActivityTransitionEvent(previous.getType(), ActivityTransition.ACTIVITY_TRANSITION_EXIT, now));
        }
        events.add(new ActivityTransitionEvent(activity.getType(), ActivityTransition.ACTIVITY_TRANSITION_ENTER, now));
        for (Map.Entry<PendingIntent, ActivityTransitionRequest> entry : requests.entrySet()) {
            List<ActivityTransitionEvent> wanted = new ArrayList<>();
            for (ActivityTransitionEvent event : events) {
                if (entry.getValue().asks(event.getActivityType(), event.getTransitionType())) wanted.add(event);
            }
            if (wanted.isEmpty()) continue;
            Intent fillIn = new Intent();
            new ActivityTransitionResult(wanted).writeTo(fillIn);
            try {
                entry.getKey().send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                unregister(entry.getKey());
            }
        }
    }

    static void register(PendingIntent pendingIntent, ActivityTransitionRequest request) {
        synchronized (transitionRequests) {
            transitionRequests.put(pendingIntent, request);
        }
    }

    static void unregister(PendingIntent pendingIntent) {
        synchronized (transitionRequests) {
            transitionRequests.remove(pendingIntent);
        }
    }
}
