/*
 * Contract for sources that report readiness and load Stats by type.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.stats.Stats;

public interface StatsLoader {

    boolean isReady();

    Stats loadStats(Stats.Type statType);

}
