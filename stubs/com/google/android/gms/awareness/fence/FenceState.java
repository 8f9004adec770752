// Stand-in for Google Play services Awareness's FenceState (play-services-awareness is not served and
// needs the Play services app): a fence's state as sent in the intent's extras. The class also keeps
// the stand-in's registered fences (register and onDetectedActivity are stand-in members, not the
// real API's): each is checked against the activity set on Awareness, and a change of its state is
// sent to its PendingIntent.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FenceState {
    public static final int UNKNOWN = 0;
    public static final int FALSE = 1;
    public static final int TRUE = 2;

    private static final String EXTRA_KEY = "com.google.android.contextmanager.extra.FENCE_KEY";
    private static final String EXTRA_CURRENT = "com.google.android.contextmanager.extra.CURRENT_STATE";
    private static final String EXTRA_PREVIOUS = "com.google.android.contextmanager.extra.PREVIOUS_STATE";
    private static final String EXTRA_TIME = "com.google.android.contextmanager.extra.LAST_UPDATE_TIME";

    private static final Map<String, Registered> registered = new LinkedHashMap<>();
    private static DetectedActivity detectedActivity;

    private final String fenceKey;
    private final int currentState;

    private FenceState(String fenceKey, int currentState) {
        this.fenceKey = fenceKey;
        this.currentState = currentState;
    }

    public static FenceState extract(Intent intent) {
        return new FenceState(intent.getStringExtra(EXTRA_KEY), intent.getIntExtra(EXTRA_CURRENT, UNKNOWN));
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getFenceKey() {
        return fenceKey;
    }

    /** Stand-in only: FenceClient.updateFences adds the request's fences (a key added again is replaced). */
    public static void register(Context context, FenceUpdateRequest request) {
        List<Registered> added = new ArrayList<>();
        synchronized (registered) {
            for (int i = 0; i < request.keys.size(); i++) {
                Registered fence = new Registered(request.keys.get(i), request.fences.get(i), request.pendingIntents.get(i));
                registered.put(fence.key, fence);
                added.add(fence);
            }
        }
        update(context, added);
    }

    /** Stand-in only: Awareness.setDetectedActivity tells the fences of the new activity. */
    public static void onDetectedActivity(Context context, DetectedActivity activity) {
        List<Registered> all;
        synchronized (registered) {
            detectedActivity = activity;
            all = new ArrayList<>(registered.values());
        }
        update(context, all);
    }

    private static void update(Context context, List<Registered> fences) {
        DetectedActivity activity;
        synchronized (registered) {
            activity = detectedActivity;
        }
        if (activity == null) return;
        for (Registered fence : fences) {
            int previous = fence.state;
            int current = fence.fence.evaluate(activity);
            if (current == previous) continue;
            fence.state = current;
            Intent fillIn = new Intent();
            fillIn.putExtra(EXTRA_KEY, fence.key);
            fillIn.putExtra(EXTRA_CURRENT, current);
            fillIn.putExtra(EXTRA_PREVIOUS, previous);
            fillIn.putExtra(EXTRA_TIME, System.currentTimeMillis());
            try {
                fence.pendingIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                synchronized (registered) {
                    registered.remove(fence.key);
                }
            }
        }
    }

    private static final class Registered {
        final String key;
        final AwarenessFence fence;
        final PendingIntent pendingIntent;
        int state = UNKNOWN;

        Registered(String key, AwarenessFence fence, PendingIntent pendingIntent) {
            this.key = key;
            this.fence = fence;
            this.pendingIntent = pendingIntent;
        }
    }
}
