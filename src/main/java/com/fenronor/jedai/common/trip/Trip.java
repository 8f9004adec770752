package com.fenronor.jedai.common.trip;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * This contains the result of a trip that JedAI detected.
 */
public class Trip {

	private long   mId;
	/**
	 * Every timestamp has a separately stored Local counterpart. Both are persisted, restored and
	 * compared.
	 */
	private long   mStartTimestamp, mStartTimestampLocal;
	private long   mStopTimestamp,  mStopTimestampLocal;
	private long   mDrivingTime;
	private double mDrivingDistance;
	private double mAvgSpeed;
	private double mStartLatitude;
	private double mStartLongitude;
	private double mStopLatitude;
	private double mStopLongitude;
	
	/**
	 * Construct an empty trip to be filled using {@link #restore(android.database.Cursor)}
	 */
	public Trip(){
	}

	/**
	 * Create a trip object.
	 * @param id the trip's unique id.
	 * @param startTimestamp the time of the trip start.
	 * @param stopTimestamp the time of the trip end.
	 * @param drivingTime the total driving time
	 * @param drivingDistance the driving distance
	 * @param avgSpeed the average speed
	 * @param startLatitude the location where the trip started (latitude)
	 * @param startLongitude the location where the trip started (longitude)
	 * @param stopLatitude the location where the trip ended (latitude)
	 * @param stopLongitude the location where the trip ended (longitude)
	 */
	public Trip(long id, long startTimestamp, long startTimestampLocal, long stopTimestamp, long stopTimestampLocal, long drivingTime, double drivingDistance, double avgSpeed,
			double startLatitude, double startLongitude, double stopLatitude, double stopLongitude){
		// The id is kept as given. toContentValues leaves it out when it is 0 or below.
		mId = id;
		mStartTimestamp = startTimestamp;
		mStartTimestampLocal = startTimestampLocal;
		mStopTimestamp  = stopTimestamp;
		mStopTimestampLocal = stopTimestampLocal;
		mDrivingTime = drivingTime;
		mDrivingDistance = drivingDistance;
		mAvgSpeed = avgSpeed;
		mStartLatitude = startLatitude;
		mStartLongitude= startLongitude;
		mStopLatitude  = stopLatitude;
		mStopLongitude = stopLongitude;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		// Because this uses getClass rather than instanceof, a subclass instance never equals a
		// plain Trip.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		Trip trip = (Trip) o;

		// All twelve fields must match for two trips to be equal, including both forms of each
		// timestamp.
		if (mId != trip.getId())
		{
			return false;
		}

		if (mStartTimestamp != trip.getStartTimestamp())
		{
			return false;
		}

		if (mStartTimestampLocal != trip.getStartTimestampLocal())
		{
			return false;
		}

		if (mStopTimestamp != trip.getStopTimestamp())
		{
			return false;
		}

		if (mStopTimestampLocal != trip.getStopTimestampLocal())
		{
			return false;
		}

		if (mDrivingTime != trip.getDrivingTime())
		{
			return false;
		}

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. The
		// comparisons below therefore differ from plain == on doubles.
		if (Double.compare(mDrivingDistance, trip.getDrivingDistance()) != 0)
		{
			return false;
		}

		if (Double.compare(mAvgSpeed, trip.getAvgSpeed()) != 0)
		{
			return false;
		}

		if (Double.compare(mStartLatitude, trip.getStartLatitude()) != 0)
		{
			return false;
		}

		if (Double.compare(mStartLongitude, trip.getStartLongitude()) != 0)
		{
			return false;
		}

		if (Double.compare(mStopLatitude, trip.getStopLatitude()) != 0)
		{
			return false;
		}

		if (Double.compare(mStopLongitude, trip.getStopLongitude()) != 0)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = hashLong(mId);
		result = 31 * result + hashLong(mStartTimestamp);
		result = 31 * result + hashLong(mStartTimestampLocal);
		result = 31 * result + hashLong(mStopTimestamp);
		result = 31 * result + hashLong(mStopTimestampLocal);
		result = 31 * result + hashLong(mDrivingTime);
		result = 31 * result + hashLong(Double.doubleToLongBits(mDrivingDistance));
		result = 31 * result + hashLong(Double.doubleToLongBits(mAvgSpeed));
		result = 31 * result + hashLong(Double.doubleToLongBits(mStartLatitude));
		result = 31 * result + hashLong(Double.doubleToLongBits(mStartLongitude));
		result = 31 * result + hashLong(Double.doubleToLongBits(mStopLatitude));
		result = 31 * result + hashLong(Double.doubleToLongBits(mStopLongitude));
		return result;
	}

	private static int hashLong(long value)
	{
		return (int) (value ^ (value >>> 32));
	}

	/**
	 * @return the average driving speed
	 */
	public double getAvgSpeed() {
		return mAvgSpeed;
	}

	/**
	 * @return the driving distance
	 */
	public double getDrivingDistance() {
		return mDrivingDistance;
	}

	/**
	 * @return the total driving time
	 */
	public long getDrivingTime() {
		return mDrivingTime;
	}

	/**
	 * @return the trip's unique id.
	 */
	public long getId() {
		return mId;
	}

	/**
	 * @return the latitude where the trip started
	 */
	public double getStartLatitude() {
		return mStartLatitude;
	}

	/**
	 * @return the longitude where the trip started
	 */
	public double getStartLongitude() {
		return mStartLongitude;
	}

	/**
	 * @return the time of the trip start
	 */
	public long getStartTimestamp() {
		return mStartTimestamp;
	}

	public long getStartTimestampLocal()
	{
		return mStartTimestampLocal;
	}

	/**
	 * @return the latitude where the trip ended
	 */
	public double getStopLatitude() {
		return mStopLatitude;
	}

	/**
	 * @return the longitude where the trip ended
	 */
	public double getStopLongitude() {
		return mStopLongitude;
	}

	/**
	 * @return the time of the trip end
	 */
	public long getStopTimestamp() {
		return mStopTimestamp;
	}

	public long getStopTimestampLocal()
	{
		return mStopTimestampLocal;
	}

	public void restore(final Cursor cursor) {
		// The column indexes 0 to 11 must follow this order, which is the same as the
		// constructor's parameter order. A query projection in any other order silently fills the
		// wrong fields, because every column is read by position.
		mId = cursor.getLong(0);
		mStartTimestamp = cursor.getLong(1);
		mStartTimestampLocal = cursor.getLong(2);
		mStopTimestamp = cursor.getLong(3);
		mStopTimestampLocal = cursor.getLong(4);
		mDrivingTime = cursor.getLong(5);
		mDrivingDistance = cursor.getDouble(6);
		mAvgSpeed = cursor.getDouble(7);
		mStartLatitude = cursor.getDouble(8);
		mStartLongitude = cursor.getDouble(9);
		mStopLatitude = cursor.getDouble(10);
		mStopLongitude = cursor.getDouble(11);
	}

	public void setId(long id) {
		mId = id;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		
		// An unsaved trip (id 0 or below) produces values without _id. The other eleven columns
		// are always written.
		if (mId > 0) {
			values.put("_id", mId);
		}
		
		values.put("StartTimestamp", mStartTimestamp);
		values.put("StartTimestampLocal", mStartTimestampLocal);
		values.put("StopTimestamp", mStopTimestamp);
		values.put("StopTimestampLocal", mStopTimestampLocal);
		values.put("DrivingTime", mDrivingTime);
		values.put("DrivingDistance", mDrivingDistance);
		values.put("AvgSpeed", mAvgSpeed);
		values.put("StartLatitude", mStartLatitude);
		values.put("StartLongitude", mStartLongitude);
		values.put("StopLatitude", mStopLatitude);
		values.put("StopLongitude", mStopLongitude);
		return values;
	}

	@Override
	public String toString()
	{
		return "Trip{" +
				"mId=" + mId +
				", mStartTimestamp=" + mStartTimestamp +
				", mStartTimestampLocal=" + mStartTimestampLocal +
				", mStopTimestamp=" + mStopTimestamp +
				", mStopTimestampLocal=" + mStopTimestampLocal +
				", mDrivingTime=" + mDrivingTime +
				", mDrivingDistance=" + mDrivingDistance +
				", mAvgSpeed=" + mAvgSpeed +
				", mStartLatitude=" + mStartLatitude +
				", mStartLongitude=" + mStartLongitude +
				", mStopLatitude=" + mStopLatitude +
				", mStopLongitude=" + mStopLongitude +
				'}';
	}
}
