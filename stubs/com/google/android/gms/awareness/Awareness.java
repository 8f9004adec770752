// Stand-in for Google Play services Awareness's Awareness (play-services-awareness is not served and
// needs the Play services app). Nothing detects activities here: the stand-in keeps the activity that
// a run or test sets with setDetectedActivity (a stand-in member, not the real API's). The snapshot
// client reports it (UNKNOWN with confidence 0 until one is set); fences registered through the fence
// client hear of each change of their state; ActivityRecognition's transitions are told too.
package com.google.android.gms.awareness;

import android.content.Context;

import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;

public final class Awareness {
    private static DetectedActivity detectedActivity;

    private Awareness() {
    }

    public static FenceClient getFenceClient(Context context) {
        return new FenceClient(context);
    }

    public static SnapshotClient getSnapshotClient(Context context) {
        return new SnapshotClient(context);
    }

    /** Stand-in only: the activity the device is now doing, as a run or test says. */
    public static void setDetectedActivity(Context context, DetectedActivity activity) {
        synchronized (Awareness.class) {
            detectedActivity = activity;
        }
        ActivityRecognition.setDetectedActivity(context, activity);
        FenceState.onDetectedActivity(context, activity);
    }

    static synchronized DetectedActivity getDetectedActivity() {
        return detectedActivity != null ? detectedActivity : new DetectedActivity(DetectedActivity.UNKNOWN, 0);
    }
}
