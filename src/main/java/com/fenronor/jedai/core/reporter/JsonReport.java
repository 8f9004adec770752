package com.fenronor.jedai.core.reporter;

import com.fenronor.jedai.core.internal.DeviceInfoRecord;
import com.fenronor.jedai.core.internal.StoredRecord;

/**
 * A report whose body is a JSON text: its request is a {@link DeviceInfoRecord}, the queued
 * request that carries its body in {@code tableName}.
 */
public class JsonReport extends Report {

	private String mData;

	public JsonReport(String url) {
		super(url);
	}

	public void setData(String data) {
		mData = data;
	}

	public String getData() {
		return mData;
	}

	@Override
	public StoredRecord createRequest() {
		DeviceInfoRecord record = new DeviceInfoRecord(mUrl);
		record.tableName = mData;
		updateHeaders(record);
		return record;
	}
}
