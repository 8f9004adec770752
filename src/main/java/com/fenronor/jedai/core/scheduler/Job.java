package com.fenronor.jedai.core.scheduler;

/**
 * A unit of work the SDK's own scheduler (TaskDispatcher, JobRunner) runs for a Task entry.
 */
public interface Job {

    Result execute();

    /**
     * SUCCESS and ABORTED end a one-shot entry; FAILURE retries it with backoff.
     */
    enum Result {
        SUCCESS,
        FAILURE,
        ABORTED
    }
}
