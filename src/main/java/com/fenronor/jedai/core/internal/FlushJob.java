/*
 * A scheduled job that restarts the report scheduler: execute cancels all pending work on it,
 * starts it again and reports success.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

public final class FlushJob implements Job {

   private ReportScheduler target;

   public FlushJob(ReportScheduler scheduler) {
      this.target = scheduler;
   }

   @Override
   public final Result execute() {
      this.target.cancelAll();
      this.target.start();
      return Result.SUCCESS;
   }
}
