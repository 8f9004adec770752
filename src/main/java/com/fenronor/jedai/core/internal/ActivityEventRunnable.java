/*
 * Handles one activity transition event as a Runnable. It maps the raw activity type to an event
 * value, and logs and stops if the type is unmapped. Otherwise, unless the mapped value is 4, it
 * reads the owner's clock and last location and lets the owner's transitionStore decide whether to
 * keep the event; on acceptance it forwards the location to the owner's activityHandler. Active
 * events go through onActivityEvent and addTimedLocation, inactive ones through recordEvent and
 * addLocationSample. Every mapped type ends by passing the raw type and status to the owner's
 * registry.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.os.Looper;
import android.util.Pair;

import com.fenronor.jedai.common.activity.ActivityEvent;

public final class ActivityEventRunnable implements Runnable {

    private ActivityTransitionHandler owner;

    private int eventType;
    private boolean active;
    private long timestamp;

    public ActivityEventRunnable() {
    }

    public ActivityEventRunnable(ActivityTransitionHandler handler,
                                 int eventType, boolean status, long timestamp) {
        this.owner = handler;
        this.eventType = eventType;
        this.active = status;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {

        // Example: raw type 1 maps to 8 and raw type 0 maps to 4; any unlisted type gives -1.
        int transitionType = ActivityTransitionHandler.toDetectedActivity(this.eventType);

        if (transitionType == -1) {

            ActivityTransitionHandler.LOG.fine(ActivityTransitionHandler.decode("").intern(),
                    this.eventType);

            return;
        }

        // Mapped value 4, from raw type 0, skips the store and location steps but still reaches
        // setEnabled at the end.
        if (transitionType != 4) {

            ActivityTransitionHandler.LOG.fine(ActivityTransitionHandler.decode("").intern(),
                    ActivityEvent.activityToString(transitionType),
                    this.active);

            long timeout = this.owner.clock.getTimestamp();
            // With no last location, timestamp stays 0 and location stays null, and both are still
            // passed on.
            Pair<Long, Location> locationInfo = this.owner.requestManager.queryLastLocation(null, null);

            Location location = null;
            long timestamp = 0;
            if (locationInfo != null) {
                timestamp = locationInfo.first;
                location = locationInfo.second;
            }

            if (this.active) {

                if (this.owner.transitionStore.onActivityEvent(transitionType,
                        1, 0, timestamp, timeout,
                        this.timestamp)) {

                    this.owner.activityHandler.addTimedLocation(transitionType,
                            timeout, location);
                }

            }
            else {

                if (this.owner.transitionStore.recordEvent(
                        transitionType, timestamp, timeout)) {

                    this.owner.activityHandler.addLocationSample(
                            transitionType, timeout, location);
                }
            }
        }

        // Runs for every mapped type, after any store update above.
        this.owner.registry.setEnabled(this.eventType, this.active);
    }

    public static Looper mainLooper;
}
