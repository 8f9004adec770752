package com.fenronor.jedai.core.internal;

public final class SourceFactory {
    public PreferencesProvider createSource() {
        return new LogUtil();
    }
}
