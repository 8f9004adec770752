// Stand-in for Google Play services Awareness's SnapshotClient (play-services-awareness is not
// served and needs the Play services app): reports the activity a run or test set on Awareness.
package com.google.android.gms.awareness;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SnapshotClient {
    SnapshotClient(Context context) {
    }

    public Task<DetectedActivityResponse> getDetectedActivity() {
        return Tasks.forResult(new DetectedActivityResponse(new ActivityRecognitionResult(
                Awareness.getDetectedActivity(), System.currentTimeMillis(), SystemClock.elapsedRealtime())));
    }
}
