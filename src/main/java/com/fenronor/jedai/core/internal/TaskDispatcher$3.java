/*
 * A Runnable that runs a job through TaskDispatcher.onJobFinished, which executes it and then
 * hands the result to the handler thread.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

final class TaskDispatcher$3 implements Runnable {
    
    private Task entry;
    private Job job;
    private TaskDispatcher outer;

    TaskDispatcher$3(TaskDispatcher dispatcher, Job jobRef, Task entryRef) {
        outer = dispatcher;
        job = jobRef;
        entry = entryRef;
    }

    @Override
    public final void run() {
        TaskDispatcher.onJobFinished(outer, job, entry);
    }

}
