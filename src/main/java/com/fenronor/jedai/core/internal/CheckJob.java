/*
 * Scheduler job whose outcome mirrors the ReportScheduler: SUCCESS while that scheduler is
 * running, FAILURE otherwise, without starting it.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

public final class CheckJob implements Job {
    private final ReportScheduler checker;

    public CheckJob(ReportScheduler reportScheduler) {
        this.checker = reportScheduler;
    }

    @Override
    public final Result execute() {
        if (checker.isRunning()) {
            return Result.SUCCESS;
        }
        return Result.FAILURE;
    }
}
