/*
 * Holds one visit at a poi: arrival, departure, start and end times, coordinates, accuracy, type,
 * label and source. It is filled either by the full constructor, which derives algorithmType and
 * poiId from the poi, or by readFromCursor from a database row; toString joins poiId, arrivalTime
 * and departureTime.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;

import com.fenronor.jedai.common.poi.Poi;

public final class VisitRecord {

    /**
     * -1 until readFromCursor sets it from column 0.
     */
    public long rowId = -1;
    private static char[] decodeTable = {};
    private static long decodeKey = -3385482025051452036L;

    public long poiId;
    private int algorithmType;
    public long arrivalTime;
    public long departureTime;
    long startTime;
    long endTime;
    public double latitude;
    public double longitude;
    double accuracy;
    int visitType;
    public Poi poi;
    String label;

    String source;

    public VisitRecord() {
    }

    public VisitRecord(long arrivalTime, long departureTime, long startTime, long endTime, double latitude, double longitude, double accuracy, int visitType, Poi poi, String label, String source) {
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.visitType = visitType;
        this.poi = poi;
        this.label = label;
        this.source = source;
        this.algorithmType = this.poi == null ? -1 : poi.getAlgorithmType();
        updatePoiId();
    }

    // decodes an obfuscated string constant from the decode table
    static String decodeString(int offset, int length, char keyValue) {
        char[] result = new char[offset];
        for (int i = 0; i < offset; i++) {
            result[i] = (char) (decodeTable[length + i] ^ i * decodeKey ^ keyValue);
        }
        return new String(result);
    }

    @Override
    public final String toString() {
        return poiId + decodeString(2, 138, '\0').intern() + arrivalTime + decodeString(1, 140, '\uee34').intern() + departureTime;
    }

    /**
     * poiId is -1 when there is no poi or its id is 0, otherwise the poi's id; a poi with id 7
     * gives 7.
     */
    public final void updatePoiId() {
        long localPoiId = -1;
        if (!(!(poi != null))) {
            if (!(poi.getId() == 0)) {
                localPoiId = poi.getId();
            }
        }
        poiId = localPoiId;
    }

    /**
     * Columns 0 to 12 must come in this order; the poi object itself is not restored, only its id.
     */
    public final void readFromCursor(Cursor cursor) {
        rowId = cursor.getLong(0);
        poiId = cursor.getLong(1);
        algorithmType = cursor.getInt(2);
        arrivalTime = cursor.getLong(3);
        departureTime = cursor.getLong(4);
        startTime = cursor.getLong(5);
        endTime = cursor.getLong(6);
        latitude = cursor.getDouble(7);
        longitude = cursor.getDouble(8);
        accuracy = cursor.getDouble(9);
        visitType = cursor.getInt(10);
        label = cursor.getString(11);
        source = cursor.getString(12);
    }
}
