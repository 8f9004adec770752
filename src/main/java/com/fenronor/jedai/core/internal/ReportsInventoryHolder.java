package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;

/**
 * Class used as holder for reports inventory.
 */
public final class ReportsInventoryHolder {
    Context context;
    private LogUtil config;

    public ReportsInventoryHolder() {
    }

    public ReportsInventoryHolder(Context context, LogUtil config) {
        this.context = context;
        this.config = config;
    }

    public final IScheduledReportsInventory getReportsInventory(
            ReportFactoryRegistry registry) {
        return registry;
    }
}
