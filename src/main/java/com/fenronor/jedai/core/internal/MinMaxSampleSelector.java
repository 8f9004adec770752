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
    public final Candidate pickPrimary(Collection<Candidate> candidates, Candidate minimumRequirement) {
        long minMillis = Long.MAX_VALUE;
        float minAngle = Float.MAX_VALUE;
        float angle;
        long millis;
        for (Candidate candidate : candidates) {
            final TimedRequest timedRequest = (TimedRequest) candidate;
            millis = timedRequest.timestamp;
            angle = timedRequest.score;
            if (minMillis > millis) {
                minMillis = millis;
            }
            if (minAngle > angle) {
                minAngle = angle;
            }
        }
        TimedRequest timedRequest = (TimedRequest) minimumRequirement;
        long minReqMillis = timedRequest.timestamp;
        float minReqAngle = timedRequest.score;
        // The requirement caps both fields, so an empty collection returns its values unchanged.
        minReqMillis = minMillis > minReqMillis ? minReqMillis : minMillis;
        minReqAngle = minAngle > minReqAngle ? minReqAngle : minAngle;
        TimedRequest req = new TimedRequest(minReqAngle, minReqMillis);
        return req;
    }

    @Override
    public final Candidate pickSecondary(Collection<Candidate> candidates, Candidate selected) {
        long minMillis = Long.MAX_VALUE;
        float minAngle = Float.MAX_VALUE;
        float angle;
        long millis;
        for (Candidate candidate : candidates) {
            // Skips selected by identity only, so an equal but distinct candidate still counts.
            if (candidate != selected) {
                final TimedRequest timedRequest = (TimedRequest) candidate;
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
        return new TimedRequest(minAngle, minMillis);
    }


}
