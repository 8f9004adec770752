package com.fenronor.jedai.core.internal;

/**
 * Base of the sensor and location sources: a source starts or stops its updates only while it is
 * available.
 */
public abstract class AbstractStateChecker implements Candidate {

    @Override
    public boolean isValid() {
        return isActive();
    }

    @Override
    public boolean accepts(Combinable request) {
        return isActive();
    }
}
