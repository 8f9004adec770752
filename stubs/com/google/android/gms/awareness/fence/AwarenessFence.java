// Stand-in for Google Play services Awareness's AwarenessFence (play-services-awareness is not
// served and needs the Play services app): a condition on the detected activity.
package com.google.android.gms.awareness.fence;

import com.google.android.gms.location.DetectedActivity;

public abstract class AwarenessFence {
    AwarenessFence() {
    }

    /** FenceState.TRUE or FenceState.FALSE for this activity. */
    abstract int evaluate(DetectedActivity activity);
}
