package com.fenronor.jedai.common.contracts;

/**
 * The location history table.
 * PROJECTION_ALL is null: every column, in the order of the table's own definition (its readers
 * read by that index or by column name).
 */
public class LocationHistoryContract {
    public static final String[] PROJECTION_ALL = null;
}
