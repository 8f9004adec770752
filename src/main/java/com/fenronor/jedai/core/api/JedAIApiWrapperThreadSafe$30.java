package com.fenronor.jedai.core.api;

/**
 * Posted on the SDK handler by the watchdog job: gives every running polling request a tick now.
 */
public final class JedAIApiWrapperThreadSafe$30 implements Runnable {
    private final JedAIApiWrapperThreadSafe wrapper;

    public JedAIApiWrapperThreadSafe$30(JedAIApiWrapperThreadSafe wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.apiInternal.get().pollingController.flushRequests();
    }
}
