package com.fenronor.jedai.core.api;

/**
 * Posted on the SDK handler when the process is woken (watchdog job, activity transition): starts
 * the SDK's services again if it was started before (JedAIApiInternalImpl.startServices checks
 * the saved "enabled" preference).
 */
public final class JedAIApiWrapperThreadSafe$26 implements Runnable {
    private final JedAIApiWrapperThreadSafe wrapper;

    public JedAIApiWrapperThreadSafe$26(JedAIApiWrapperThreadSafe wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.apiInternal.get().startServices();
    }
}
