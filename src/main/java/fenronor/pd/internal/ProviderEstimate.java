package fenronor.pd.internal;

/**
 * The confidence that a key gives a property type, and the provider behind it.
 */
public final class ProviderEstimate {

    public String typeName;
    public String providerName;
    public float confidence;
}
