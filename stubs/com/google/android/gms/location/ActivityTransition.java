// Stand-in for Google Play services Location's ActivityTransition (play-services-location needs the
// Play services app, which no machine here has): entering or leaving one activity type.
package com.google.android.gms.location;

/**
 * Unlike the library class, this stub is not Parcelable, so a transition cannot be written to a
 * Parcel or an intent extra as the real one can.
 */
public class ActivityTransition {
    public static final int ACTIVITY_TRANSITION_ENTER = 0;
    public static final int ACTIVITY_TRANSITION_EXIT = 1;

    private final int activityType;
    private final int transitionType;

    ActivityTransition(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public static class Builder {
        private int activityType = -1;
        private int transitionType = -1;

        public Builder() {
        }

        public Builder setActivityType(int activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder setActivityTransition(int transitionType) {
            if (transitionType != ACTIVITY_TRANSITION_ENTER && transitionType != ACTIVITY_TRANSITION_EXIT) {
                throw new IllegalArgumentException("Transition type " + transitionType + " is not valid.");
            }
            this.transitionType = transitionType;
            return this;
        }

        public ActivityTransition build() {
            if (activityType == -1) throw new IllegalStateException("Activity type not set.");
            if (transitionType == -1) throw new IllegalStateException("Activity transition type not set.");
            return new ActivityTransition(activityType, transitionType);
        }
    }
}
