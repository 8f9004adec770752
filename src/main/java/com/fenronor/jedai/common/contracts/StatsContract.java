package com.fenronor.jedai.common.contracts;

/**
 * The stats table: the columns Stats.toContentValues writes, in the order Stats.restore reads them.
 */
public class StatsContract {
    public static final String[] PROJECTION_ALL = {"Name", "Timestamp", "Count", "Text1", "Text2",
            "Text3", "DoubleValue", "LongValue"};
}
