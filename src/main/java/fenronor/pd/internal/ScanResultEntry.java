package fenronor.pd.internal;

/**
 * A Wi-Fi scan result; entries sort strongest signal first.
 */
public final class ScanResultEntry implements Comparable<ScanResultEntry> {

    public final String ssid;
    public final String bssid;
    public final int level;

    public ScanResultEntry(String ssid, String bssid, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
    }

    @Override
    public int compareTo(ScanResultEntry other) {
        return Integer.compare(other.level, this.level);
    }
}
