/*
 * A CandidateSelector that ignores the existing entries and returns the incoming entry for both
 * the primary and the secondary pick.
 */
package com.fenronor.jedai.core.internal;

import java.util.Collection;

public final class KeepIncomingResolver implements  CandidateSelector {

    @Override
    public final Combinable pickPrimary(Collection<Combinable> existents, Combinable newEntry) {
        return newEntry;
    }

    @Override
    public final Combinable pickSecondary(Collection<Combinable> existents, Combinable newEntry) {
        return newEntry;
    }
}
