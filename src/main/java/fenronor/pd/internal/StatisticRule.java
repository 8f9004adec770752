package fenronor.pd.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule over the visit statistics of a POI: an attribute rule holds its type rules; a type rule
 * holds the criteria that must all match.
 */
public final class StatisticRule {

    public long minMinutes;
    public List<StatisticRule> rules = new ArrayList<StatisticRule>();
    public String name;
    public float confidence;
    public List<StatisticCriterion> criteria = new ArrayList<StatisticCriterion>();
}
