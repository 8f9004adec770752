/*
 * Looks up the IReportFactory registered under a given report id.
 */
package com.fenronor.jedai.core.reporter;

public interface IScheduledReportsInventory {
	public IReportFactory get(String reportID);
}
