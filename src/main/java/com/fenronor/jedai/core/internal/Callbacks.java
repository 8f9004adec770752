package com.fenronor.jedai.core.internal;

public interface Callbacks {

    public interface Callback {
        void run();
    }
}
