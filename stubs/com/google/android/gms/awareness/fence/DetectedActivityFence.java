// Stand-in for Google Play services Awareness's DetectedActivityFence (play-services-awareness is
// not served and needs the Play services app): true while the detected activity is of a given type.
package com.google.android.gms.awareness.fence;

import com.google.android.gms.location.DetectedActivity;

public final class DetectedActivityFence {
    public static final int IN_VEHICLE = DetectedActivity.IN_VEHICLE;

    private DetectedActivityFence() {
    }

    public static AwarenessFence during(final int... activityTypes) {
        return new AwarenessFence() {
            @Override
            int evaluate(DetectedActivity activity) {
                for (int type : activityTypes) {
                    if (type == activity.getType()) return FenceState.TRUE;
                }
                return FenceState.FALSE;
            }
        };
    }
}
