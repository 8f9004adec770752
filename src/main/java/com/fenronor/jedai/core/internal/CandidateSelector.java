/*
 * Chooses a primary or a secondary Combinable from candidates, each call given the current one.
 */
package com.fenronor.jedai.core.internal;

import java.util.Collection;

public interface CandidateSelector {
    Combinable pickPrimary(Collection<Combinable> candidates, Combinable primary);

    Combinable pickSecondary(Collection<Combinable> candidates, Combinable secondary);
}
