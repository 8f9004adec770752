package fenronor.pd.internal;

import fenronor.pd.service.userprofile.config.poi.PoiPeriod;

/**
 * One criterion of a {@link StatisticRule}: the measure (VISITS or HOURS) reaches the threshold
 * within periodCount periods (WEEK, MONTH or DAY), repeatCount times in a row.
 */
public final class StatisticCriterion {

    public int repeatCount;
    public PoiPeriod period;
    public int periodCount;
    public PoiPeriod measure;
    public int threshold;
}
