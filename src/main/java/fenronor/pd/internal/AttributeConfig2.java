package fenronor.pd.internal;

import java.util.Map;

/**
 * The attribute estimates by key, then by attribute name.
 */
public final class AttributeConfig2 {

    private final Map<String, Map<String, AttributeEstimate>> estimates;

    public AttributeConfig2(Map<String, Map<String, AttributeEstimate>> estimates) {
        this.estimates = estimates;
    }

    /**
     * The estimate of the named attribute for the key, or null.
     */
    public AttributeEstimate find(String key, String attributeName) {
        Map<String, AttributeEstimate> byAttribute = estimates.get(key);
        return byAttribute == null ? null : byAttribute.get(attributeName);
    }
}
