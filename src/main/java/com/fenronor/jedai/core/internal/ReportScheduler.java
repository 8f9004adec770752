/*
 * Contract for a report scheduler: it takes an inventory and a report factory, schedules or
 * cancels reports per activity id, and can be paused, started or stopped.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;

import java.io.IOException;

public interface ReportScheduler {

    public void setInventory(IScheduledReportsInventory inventory);

    public void setReportFactory(IReportFactory reportFactory) throws IOException;

    public void scheduleReport(String activityId);

    public void cancelReport(String activityId);

    public void setPaused(boolean paused);

    public void cancelAll();

    public boolean isRunning();

    public void start();

    public void stop();

}
