package com.fenronor.jedai.core.internal;

public final class NoOpCallbacks implements Callbacks {
}
