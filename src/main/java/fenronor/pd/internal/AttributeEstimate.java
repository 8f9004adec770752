package fenronor.pd.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * What a key tells about an attribute: a confidence, the type estimates, and the provider.
 */
public final class AttributeEstimate {

    public float confidence;
    public List<ProviderEstimate> typeEstimates = new ArrayList<ProviderEstimate>();
    public String providerName;
}
