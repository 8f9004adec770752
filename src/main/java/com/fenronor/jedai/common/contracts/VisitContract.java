package com.fenronor.jedai.common.contracts;

/**
 * The visits table.
 * PROJECTION_ALL is null: every column, in the order of the table's own definition (its readers
 * read by that index or by column name).
 * No extra index is created for it.
 */
public class VisitContract {
    public static final String[] PROJECTION_ALL = null;
    public static final String[] CREATE_INDEXES = {};
}
