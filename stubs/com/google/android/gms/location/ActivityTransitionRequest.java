// Stand-in for Google Play services Location's ActivityTransitionRequest (play-services-location
// needs the Play services app, which no machine here has): the transitions a caller asks to hear of.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class ActivityTransitionRequest {
    private final List<ActivityTransition> transitions;

    public ActivityTransitionRequest(List<ActivityTransition> transitions) {
        if (transitions == null) throw new NullPointerException("transitions can't be null");
        this.transitions = new ArrayList<>(transitions);
    }

    boolean asks(int activityType, int transitionType) {
        for (ActivityTransition transition : transitions) {
            if (transition.getActivityType() == activityType && transition.getTransitionType() == transitionType) return true;
        }
        return false;
    }
}
