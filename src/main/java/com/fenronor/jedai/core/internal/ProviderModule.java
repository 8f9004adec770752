package com.fenronor.jedai.core.internal;

public final class ProviderModule {
    public final Candidate wrapTask(DrivingStatsStore driving_stats) {
        return driving_stats;
    }
}
