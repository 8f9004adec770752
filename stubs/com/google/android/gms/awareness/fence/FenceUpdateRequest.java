// Stand-in for Google Play services Awareness's FenceUpdateRequest (play-services-awareness is not
// served and needs the Play services app): fences to add, each with its key and PendingIntent.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

public final class FenceUpdateRequest {
    final List<String> keys;
    final List<AwarenessFence> fences;
    final List<PendingIntent> pendingIntents;

    private FenceUpdateRequest(Builder builder) {
        keys = new ArrayList<>(builder.keys);
        fences = new ArrayList<>(builder.fences);
        pendingIntents = new ArrayList<>(builder.pendingIntents);
    }

    public static class Builder {
        private final List<String> keys = new ArrayList<>();
        private final List<AwarenessFence> fences = new ArrayList<>();
        private final List<PendingIntent> pendingIntents = new ArrayList<>();

        public Builder() {
        }

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            keys.add(fenceKey);
            fences.add(fence);
            pendingIntents.add(pendingIntent);
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(this);
        }
    }
}
