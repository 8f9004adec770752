package com.fenronor.jedai.common.contracts;

/**
 * The POI table: the columns Poi.toContentValues writes, in the order Poi.restore reads them
 * (AlgorithmType third). PROJECTION_ALL_22 is the table as of database version 22 (the same
 * columns). No extra index is created for it.
 */
public class PoiContract {
    public static final String[] PROJECTION_ALL = {"_id", "PoiId", "AlgorithmType", "Name", "Type",
            "Subtype", "Extra", "Latitude", "Longitude", "Polygon"};
    public static final String[] PROJECTION_ALL_22 = PROJECTION_ALL;
    public static final String[] CREATE_INDEXES = {};
}
