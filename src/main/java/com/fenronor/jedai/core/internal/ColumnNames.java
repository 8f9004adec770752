package com.fenronor.jedai.core.internal;

/**
 * Index statements of one table of the JedAI database, built like the other index lists
 * (ActivityHistoryKeys, DataColumns, LocationColumns); their table and column names are hidden.
 */
final class ColumnNames {
    static final String[] columnNames = {Strings.format("", "")};

    private ColumnNames() {
    }
}
