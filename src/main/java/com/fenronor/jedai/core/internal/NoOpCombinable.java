package com.fenronor.jedai.core.internal;

public final class NoOpCombinable implements Combinable {
    @Override
    public final boolean accepts(Combinable other) {
        return false;
    }
}
