/*
 * Job that reports SUCCESS when its condition is enabled and FAILURE otherwise, reading isEnabled
 * afresh on each execute call.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

public final class ConditionalJob implements Job {
    private final ConfigManager2 condition;

    public ConditionalJob(ConfigManager2 condition) {
        this.condition = condition;
    }

    @Override
    public final Job.Result execute() {
        if (this.condition.isEnabled()) {
            return Job.Result.SUCCESS;
        }
        return Job.Result.FAILURE;
    }
}
