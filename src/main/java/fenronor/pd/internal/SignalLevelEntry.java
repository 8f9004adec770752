package fenronor.pd.internal;

/**
 * A Wi-Fi network seen in a scan (its SSID and BSSID joined in one name) and its signal level in dBm.
 */
public final class SignalLevelEntry {

    public final String name;
    public final int level;

    public SignalLevelEntry(String name, int level) {
        this.name = name;
        this.level = level;
    }
}
