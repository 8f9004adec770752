package com.fenronor.jedai.core.internal;

import android.location.Location;

public interface LocationTracker  {

	interface LocationListener2 {


			void onLocationSample(long sensorElapsedNanos, Location location, long utcTimestampMillisec);

			void onLocationFix(int cellTowersCount, int wifiAccessCount, Location locationInfo,
							   long utcTimestampMillisec);

		void onLocationBatch(int position, int max, long utcTimestampMillisec, Location locationInfo,
							 long utcTimestampMillisec1);
	}

	void addListener(LocationListener2 locationListener);

	void setSink(SettingsSource recordingThread);

	void start();

	void stop();

	void setEnabled(int location, boolean enabled);

	void flush();
}
