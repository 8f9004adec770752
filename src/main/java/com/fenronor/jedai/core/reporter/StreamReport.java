package com.fenronor.jedai.core.reporter;

import com.fenronor.jedai.core.internal.FileBackedRecord;
import com.fenronor.jedai.core.internal.StoredRecord;

/**
 * A report whose body is a file (an exported table, ReportExporter.exportReport): its request is a
 * {@link FileBackedRecord}, sent from the file and deleting it once sent.
 */
public class StreamReport extends Report {

	private final String mFilePath;

	public StreamReport(String url, String filePath) {
		super(url);
		mFilePath = filePath;
	}

	@Override
	public StoredRecord createRequest() {
		FileBackedRecord record = new FileBackedRecord(mUrl, mFilePath);
		updateHeaders(record);
		return record;
	}
}
