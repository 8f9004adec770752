// Stand-in for Google Play services Awareness's FenceClient (play-services-awareness is not served
// and needs the Play services app): hands the fences to the stand-in's registry (FenceState), which
// sends each change of a fence's state to its PendingIntent.
package com.google.android.gms.awareness;

import android.content.Context;

import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FenceClient {
    private final Context context;

    FenceClient(Context context) {
        this.context = context;
    }

    public Task<Void> updateFences(FenceUpdateRequest request) {
        FenceState.register(context, request);
        return Tasks.forResult(null);
    }
}
