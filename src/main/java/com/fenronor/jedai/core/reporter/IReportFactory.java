package com.fenronor.jedai.core.reporter;

public interface IReportFactory {

	/**
	 * The report's id
	 */
	public String getId();

	/**
	 * Generates the report
	 */
	public Report generate();
}
