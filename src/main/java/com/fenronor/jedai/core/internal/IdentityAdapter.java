/*
 * adapt returns the given VisitLocationDetector unchanged, typed as the PoiVisitSimulator it is
 * assignable to.
 */
package com.fenronor.jedai.core.internal;

public final class IdentityAdapter {
    public IdentityAdapter() {
    }

    public final PoiVisitSimulator adapt(VisitLocationDetector visitLocationDetector) {
        return visitLocationDetector;
    }
}
