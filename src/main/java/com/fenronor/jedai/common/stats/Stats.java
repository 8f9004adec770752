package com.fenronor.jedai.common.stats;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A named counter value (driving time, distance, average speed, events count) computed for a
 * period, stored one row per name.
 */
public class Stats {
    private String mName;
    private long mTimestamp;
    private long mCount;
    private String mText1;
    private String mText2;
    private String mText3;
    private double mDoubleValue;
    private long mLongValue;

    /**
     * Construct an empty Stats to be filled using {@link #restore(Cursor)}.
     */
    public Stats() {
    }

    public Stats(String name, long timestamp, long count, String text1, String text2, String text3, double doubleValue, long longValue) {
        mName = name;
        mTimestamp = timestamp;
        mCount = count;
        mText1 = text1;
        mText2 = text2;
        mText3 = text3;
        mDoubleValue = doubleValue;
        mLongValue = longValue;
    }

    public String getName() {
        return mName;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * The cursor columns come in the order of StatsContract.PROJECTION_ALL.
     */
    public void restore(Cursor cursor) {
        mName = cursor.getString(0);
        mTimestamp = cursor.getLong(1);
        mCount = cursor.getLong(2);
        mText1 = cursor.getString(3);
        mText2 = cursor.getString(4);
        mText3 = cursor.getString(5);
        mDoubleValue = cursor.getDouble(6);
        mLongValue = cursor.getLong(7);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Name", mName);
        values.put("Timestamp", mTimestamp);
        values.put("Count", mCount);
        values.put("Text1", mText1);
        values.put("Text2", mText2);
        values.put("Text3", mText3);
        values.put("DoubleValue", mDoubleValue);
        values.put("LongValue", mLongValue);
        return values;
    }

    /**
     * The periods and counters kept; getValue is the row name.
     */
    public enum Type {
        DRIVING_TIME_TODAY,
        DRIVING_TIME_LAST_7_DAYS,
        DRIVING_TIME_OVERALL,
        DRIVING_DISTANCE_TODAY,
        DRIVING_DISTANCE_LAST_7_DAYS,
        DRIVING_DISTANCE_OVERALL,
        DRIVING_AVG_SPEED_TODAY,
        DRIVING_AVG_SPEED_LAST_7_DAYS,
        DRIVING_AVG_SPEED_OVERALL,
        DRIVING_EVENTS_COUNT_TODAY,
        DRIVING_EVENTS_COUNT_LAST_7_DAYS,
        DRIVING_EVENTS_COUNT_OVERALL;

        public String getValue() {
            return name();
        }
    }
}
