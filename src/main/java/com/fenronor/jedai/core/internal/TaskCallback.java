/*
 * Receives a task's outcome: either a failure with its cause, or completion.
 */
package com.fenronor.jedai.core.internal;

public interface TaskCallback {
    void onError(Throwable exception);

    void onDone();
}
