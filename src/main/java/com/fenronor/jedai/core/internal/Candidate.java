/*
 * Interface that reports a name, validity and activity, and whether a given Combinable is
 * accepted.
 */
package com.fenronor.jedai.core.internal;

public interface Candidate {

    String getName();

    boolean isValid();

    boolean isActive();

    boolean accepts(Combinable newEntry);
}
