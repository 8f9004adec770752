package fenronor.pd.internal;

/**
 * Settings of the sleep detection: when the user last interacted with the device (0 if unknown).
 */
public final class SleepSettings {

    public long lastInteractionTime;
}
