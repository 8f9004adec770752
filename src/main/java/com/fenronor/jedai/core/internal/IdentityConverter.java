package com.fenronor.jedai.core.internal;

public final class IdentityConverter {
    public final LocationEventSink convert(ActivityEventDispatcher dispatcher) {
        LocationEventSink sink = dispatcher;
        return sink;
    }
}
