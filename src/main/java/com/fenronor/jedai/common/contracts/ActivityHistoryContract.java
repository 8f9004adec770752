package com.fenronor.jedai.common.contracts;

/**
 * The activity history table (its index statements are in the SDK's ActivityHistoryKeys).
 */
public class ActivityHistoryContract {
}
