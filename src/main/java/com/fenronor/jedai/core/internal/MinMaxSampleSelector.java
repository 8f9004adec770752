package com.fenronor.jedai.core.internal;

import java.util.Collection;

/**
 * Builds a request from the smallest value of each field across the candidates.
 *
 */
public final class MinMaxSampleSelector implements CandidateSelector {

    public MinMaxSampleSelector() {
    }

    @Override
    public final Combinable pickPrimary(Collection<Combinable> candidates, Combinable minimumRequirement) {
        long minMillis = Long.MAX_VALUE;
        float minAngle = Float.MAX_VALUE;
        float angle;
        long millis;
        for (Combinable candidate : candidates) {
            final ScoredValue timedRequest = (ScoredValue) candidate;
            millis = timedRequest.timestamp;
            angle = timedRequest.score;
            if (minMillis > millis) {
                minMillis = millis;
            }
            if (minAngle > angle) {
                minAngle = angle;
            }
        }
        ScoredValue timedRequest = (ScoredValue) minimumRequirement;
        long minReqMillis = timedRequest.timestamp;
        float minReqAngle = timedRequest.score;
        // The requirement caps both fields, so an empty collection returns its values unchanged.
        minReqMillis = minMillis > minReqMillis ? minReqMillis : minMillis;
        minReqAngle = minAngle > minReqAngle ? minReqAngle : minAngle;
        ScoredValue req = new ScoredValue(minReqAngle, minReqMillis);
        return req;
    }

    @Override
    public final Combinable pickSecondary(Collection<Combinable> candidates, Combinable selected) {
        long minMillis = Long.MAX_VALUE;
        float minAngle = Float.MAX_VALUE;
        float angle;
        long millis;
        for (Combinable candidate : candidates) {
            // Skips selected by identity only, so an equal but distinct candidate still counts.
            if (candidate != selected) {
                final ScoredValue timedRequest = (ScoredValue) candidate;
                millis = timedRequest.timestamp;
                angle = timedRequest.score;
                if (minMillis > millis) {
                    minMillis = millis;
                }
                if (minAngle > angle) {
                    minAngle = angle;
                }
            }
        }
        // With no other candidates both fields stay at MAX_VALUE. Score goes first in the
        // constructor.
        return new ScoredValue(minAngle, minMillis);
    }


}
