package com.fenronor.jedai.core.internal;

import java.util.Collection;

/**
 * Chooses one candidate from a collection, given the current primary or secondary choice.
 */
public interface CandidateSelector {
    Candidate pickPrimary(Collection<Candidate> candidates, Candidate primary);

    Candidate pickSecondary(Collection<Candidate> candidates, Candidate secondary);
}
