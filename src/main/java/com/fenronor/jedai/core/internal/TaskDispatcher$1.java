/*
 * A Runnable that carries a task and its job result to TaskDispatcher.processResult, so the result
 * can be handled on the handler's thread.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

final class TaskDispatcher$1 implements Runnable {
    
    private Task entry;
    private Job.Result result;
    private TaskDispatcher outer;

    TaskDispatcher$1(TaskDispatcher owner, Task entryRef, Job.Result resultRef) {
        outer = owner;
        entry = entryRef;
        result = resultRef;
    }

    @Override
    public final void run() {
        TaskDispatcher.processResult(outer, entry, result);
    }

}
