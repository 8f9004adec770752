// Stand-in for Google Play services Awareness's DetectedActivityResponse (play-services-awareness is
// not served and needs the Play services app): the snapshot of the detected activity.
package com.google.android.gms.awareness.snapshot;

import com.google.android.gms.location.ActivityRecognitionResult;

public class DetectedActivityResponse {
    private final ActivityRecognitionResult result;

    public DetectedActivityResponse(ActivityRecognitionResult result) {
        this.result = result;
    }

    public ActivityRecognitionResult getActivityRecognitionResult() {
        return result;
    }
}
