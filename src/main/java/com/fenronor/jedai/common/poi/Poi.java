package com.fenronor.jedai.common.poi;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The POI object as JedAI requires.
 */
public class Poi implements Serializable{

    /**
     * Changing this value makes previously serialized Poi instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5L;
    public static final int ALGORITHM_1 = 1, ALGORITHM_2 = 2, ALGORITHM_3 = 3, ALGORITHM_4 = 4,
            ALGORITHM_5 = 5, ALGORITHM_6 = 6, ALGORITHM_7 = 7;
    /**
     * This is the width ByteBuffer.getDouble and putDouble use, so byte offsets are value index
     * times 8.
     */
    public static final int BYTES_IN_JAVA_DOUBLE = 8;
    private long mId;
    private String mPoiId;
    private String mName;
    private String mType;
    private String mSubtype;
    private String mExtra;
    private double mLatitude;
    private double mLongitude;
    private Polygon mPolygon;
    private int mAlgorithmType;

    public Poi(){
    }

    public Poi(final String poiId,
               final String name,
               final String type,
               final String subtype,
               final String extra,
               final double latitude,
               final double longitude,
               final Polygon polygon,
               final int algoType){
        mPoiId = poiId;
        mName = name;
        mType = type;
        mSubtype = subtype;
        mExtra = extra;
        mPolygon = polygon;
        mLatitude = latitude;
        mLongitude = longitude;
        mAlgorithmType = algoType;
    }

    /**
     * The blob is a run of big-endian doubles (the ByteBuffer default) in latitude, longitude
     * pairs. For example, 32 bytes give 4 doubles, or 2 points. Bytes past a multiple of 8 are
     * ignored. The double count must be even: with 24 bytes, the read at offset 24 throws
     * IndexOutOfBoundsException. A null blob gives null, and an empty one gives an empty list.
     */
    public static List<Double> convertPolygonByteArrayToLocationsList(final byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
        final List<Double> locations = new ArrayList<Double>();
        final int locationsSize = byteArray.length / BYTES_IN_JAVA_DOUBLE;

        for (int i = 0; i < locationsSize; i += 2) {
            locations.add(byteBuffer.getDouble(i * BYTES_IN_JAVA_DOUBLE));
            locations.add(byteBuffer.getDouble((i + 1) * BYTES_IN_JAVA_DOUBLE));
        }

        return locations;
    }

    /**
     * Each latitude, longitude pair becomes one vertex, in blob order. A null blob gives a null
     * polygon rather than an empty one.
     */
    public static Polygon convertPolygonByteArrayToPolygon(final byte[] byteArray) {
        final List<Double> locations = convertPolygonByteArrayToLocationsList(byteArray);

        if (locations == null) {
            return null;
        }

        final Polygon.Builder builder = new Polygon.Builder();

        for (int i = 0; i < locations.size(); i += 2) {
            final double latitude = locations.get(i);
            final double longitude = locations.get(i + 1);
            builder.addVertex(new Point(latitude, longitude));
        }

        builder.close();
        return builder.build();
    }

    /**
     * Only the start point of each side is written, in getSides order, as latitude then longitude.
     * Three sides give 6 doubles, or 48 bytes.
     */
    public static byte[] convertPolygonToByteArray(final Polygon polygon) {
        if (polygon == null) {
            return null;
        }

        final List<Double> locations = new ArrayList<Double>();

        for (final Line side : polygon.getSides()) {
            locations.add(side.getStart().getLatitude());
            locations.add(side.getStart().getLongitude());
        }

        final ByteBuffer byteBuffer = ByteBuffer.allocate(BYTES_IN_JAVA_DOUBLE * locations.size());

        for (final double latLon : locations) {
            byteBuffer.putDouble(latLon);
        }

        return byteBuffer.array();
    }

    private void restorePolygon(final Cursor cursor) {
        // restore must set mId from column 0 before this runs. A row whose _id is 0 also fails
        // here.
        if (mId == 0) {
            throw new IllegalStateException("Poi wasn't loaded before restoring the polygon");
        }

        // Unlike the other fields, the polygon is found by column name, so its position in the
        // projection does not matter.
        final int columnIndex = cursor.getColumnIndexOrThrow("Polygon");
        mPolygon = convertPolygonByteArrayToPolygon(cursor.getBlob(columnIndex));
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality uses the database id only, and hashCode keeps to the same rule. Two unsaved
        // Pois, both with id 0, compare equal whatever their content.
        return obj != null && mId == ((Poi) obj).mId;
    }

    public int getAlgorithmType() {
        return mAlgorithmType;
    }

    public String getExtra() {
        return mExtra;
    }

    public long getId() {
        return mId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public Polygon getPolygon() {
        return mPolygon;
    }

    public String getSubtype() {
        return mSubtype;
    }

    public String getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    public void restore(final Cursor cursor) {
        // The cursor columns must come in exactly this order. AlgorithmType is at index 2 here,
        // which differs from the order toContentValues writes, so projections must be built to
        // match this method.
        mId = cursor.getLong(0);
        mPoiId = cursor.getString(1);
        mAlgorithmType = cursor.getInt(2);
        mName = cursor.getString(3);
        mType = cursor.getString(4);
        mSubtype = cursor.getString(5);
        mExtra = cursor.getString(6);
        mLatitude = cursor.getDouble(7);
        mLongitude = cursor.getDouble(8);
        restorePolygon(cursor);
    }

    public void setId(final long id) {
        mId = id;
    }

    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();

        // An unsaved Poi (id 0 or below) produces values without _id.
        if (mId > 0) {
            values.put("_id", mId);
        }

        values.put("PoiId", mPoiId);
        values.put("Name", mName);
        values.put("Type", mType);
        values.put("Subtype", mSubtype);
        values.put("Extra", mExtra);
        values.put("Latitude", mLatitude);
        values.put("Longitude", mLongitude);
        values.put("AlgorithmType", mAlgorithmType);
        // A null polygon is stored as a null blob.
        values.put("Polygon", convertPolygonToByteArray(mPolygon));
        return values;
    }

    @Override
    public String toString() {
        return mId + "; Type=" + mType + "; Name=" + mName;
    }
}
