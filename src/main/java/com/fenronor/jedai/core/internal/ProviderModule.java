/*
 * Hands a DrivingStatsStore back unchanged, typed as a StatsLoader.
 */
package com.fenronor.jedai.core.internal;

public final class ProviderModule {
    public final StatsLoader wrapTask(DrivingStatsStore driving_stats) {
        return driving_stats;
    }
}
