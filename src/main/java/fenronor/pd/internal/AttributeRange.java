package fenronor.pd.internal;

import java.util.Map;

/**
 * The statistic rules by POI key, then by attribute name.
 */
public final class AttributeRange {

    private final Map<String, Map<String, StatisticRule>> rules;

    public AttributeRange(Map<String, Map<String, StatisticRule>> rules) {
        this.rules = rules;
    }

    /**
     * The rule of the named attribute for the key, or null.
     */
    public StatisticRule find(String key, String attributeName) {
        Map<String, StatisticRule> byAttribute = rules.get(key);
        return byAttribute == null ? null : byAttribute.get(attributeName);
    }
}
