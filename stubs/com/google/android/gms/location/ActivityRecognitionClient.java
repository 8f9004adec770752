// Stand-in for Google Play services Location's ActivityRecognitionClient (play-services-location
// needs the Play services app, which no machine here has): keeps the transitions asked for and their
// PendingIntent with ActivityRecognition, which sends them when the activity a run or test sets
// changes.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ActivityRecognitionClient {
    ActivityRecognitionClient(Context context) {
    }

    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent pendingIntent) {
        ActivityRecognition.register(pendingIntent, request);
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityTransitionUpdates(PendingIntent pendingIntent) {
        ActivityRecognition.unregister(pendingIntent);
        return Tasks.forResult(null);
    }
}
