/*
 * Decides whether a new location fix differs enough from the previous one to act on, and remembers
 * the last fix passed in across calls.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;

public final class LocationChangeFilter {
    private Location previousLocation = null;

    /**
     * Returns true for the first fix, when more than 10,000 ms have passed since the prior fix, or
     * when the two fixes are more than 3 m apart. For example, a fix 5 s and 2 m after the last
     * one returns false, but it still becomes the new reference.
     */
    public final boolean isSignificantMove(Location updated) {
        try {
            if (previousLocation == null) return true;

            long timeDelta = updated.getTime() - previousLocation.getTime();
            if (timeDelta > 10_000) return true;

            float distance = previousLocation.distanceTo(updated);
            boolean significant = distance > 3.0f;

            return significant;
        } finally {
            // Always update the reference, whether true or false
            previousLocation = updated;
        }
    }
}
