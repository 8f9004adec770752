package fenronor.pd.service.userprofile.config.poi;

/**
 * Periods (WEEK, MONTH, DAY) and measures (VISITS, HOURS) of a POI statistic criterion.
 */
public enum PoiPeriod {
    WEEK, MONTH, DAY, VISITS, HOURS
}
