package fenronor.pd.service.userprofile.attributes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fenronor.pd.internal.StatisticCriterion;
import fenronor.pd.internal.StatisticRule;
import fenronor.pd.service.userprofile.config.poi.PoiPeriod;
import org.junit.Test;

/** The rules that turn a place's weekly visit statistics into a user property. */
public class BaseAttributeStatisticsTest {
    private static final long HOUR = 3600000L;
    private static final long WEEK = 7 * 24 * HOUR;

    private static StatisticRule rule(PoiPeriod measure, int threshold, int periodCount, int repeatCount) {
        StatisticCriterion criterion = new StatisticCriterion();
        criterion.period = PoiPeriod.WEEK;
        criterion.measure = measure;
        criterion.threshold = threshold;
        criterion.periodCount = periodCount;
        criterion.repeatCount = repeatCount;
        StatisticRule rule = new StatisticRule();
        rule.criteria.add(criterion);
        return rule;
    }

    @Test
    public void weeklyVisitsAndHoursAreMatchedOverTheLastWeeks() {
        long start = System.currentTimeMillis();
        BaseAttributeStatistics stats = new BaseAttributeStatistics(start);
        // Last week: three short visits on Monday. This week: one visit of two hours on Tuesday.
        for (int i = 0; i < 3; i++) stats.recordEvent(HOUR / 4, stats.weeks.getLast(), 1);
        stats.addWeek(start + WEEK);
        stats.recordEvent(2 * HOUR, stats.weeks.getLast(), 2);

        assertFalse(stats.matchesRule(rule(PoiPeriod.VISITS, 3, 1, 0)));
        assertTrue(stats.matchesRule(rule(PoiPeriod.VISITS, 3, 2, 0)));
        assertTrue(stats.matchesRule(rule(PoiPeriod.HOURS, 2, 1, 0)));
        // Repeated: at least one visit in each of the last two weeks, but not two.
        assertTrue(stats.matchesRule(rule(PoiPeriod.VISITS, 1, 1, 2)));
        assertFalse(stats.matchesRule(rule(PoiPeriod.VISITS, 2, 1, 2)));
        // More weeks than were recorded never match.
        assertFalse(stats.matchesRule(rule(PoiPeriod.VISITS, 1, 1, 3)));
        // A monthly criterion needs four weeks; two are recorded.
        StatisticRule monthly = rule(PoiPeriod.VISITS, 1, 1, 0);
        monthly.criteria.get(0).period = PoiPeriod.MONTH;
        assertFalse(stats.matchesRule(monthly));
        // With four weeks, the three visits of the oldest one still count for the month.
        stats.addWeek(start + 2 * WEEK);
        stats.addWeek(start + 3 * WEEK);
        StatisticRule monthlyThree = rule(PoiPeriod.VISITS, 3, 1, 0);
        monthlyThree.criteria.get(0).period = PoiPeriod.MONTH;
        assertTrue(stats.matchesRule(monthlyThree));
        // A daily criterion sees the seventh day (Saturday, index 6) of the current week.
        StatisticRule daily = rule(PoiPeriod.VISITS, 1, 1, 0);
        daily.criteria.get(0).period = PoiPeriod.DAY;
        assertFalse(stats.matchesRule(daily));
        stats.recordEvent(HOUR, stats.weeks.getLast(), 6);
        assertTrue(stats.matchesRule(daily));

        // Every criterion of a rule must hold.
        StatisticRule both = rule(PoiPeriod.HOURS, 2, 1, 0);
        both.criteria.addAll(rule(PoiPeriod.VISITS, 3, 1, 0).criteria);
        assertFalse(stats.matchesRule(both));
    }
}
