/*
 * Base for outgoing reports: holds a target URL and header map, and subclasses build the
 * StoredRecord request.
 */
package com.fenronor.jedai.core.reporter;

import com.fenronor.jedai.core.internal.StoredRecord;

import java.util.HashMap;
import java.util.Map;

public abstract class Report {

	public final String mUrl;

	protected Map<String, String> mHeaders;

	public Report(String url) {
		this(url, new HashMap<String, String>());
	}

	public Report(String url, Map<String, String> headers) {
		mUrl = url;
		mHeaders = headers;
	}

	abstract public StoredRecord createRequest();

	/**
	 * Copies every header into record.extras; a null map passed to the two-argument constructor is
	 * skipped.
	 */
	protected  void updateHeaders(StoredRecord record) {
		if (mHeaders != null) {
			for (String key : mHeaders.keySet()) {
				String headerValue = mHeaders.get(key);
				record.extras.put(key, headerValue);
			}
		}
	}
}
