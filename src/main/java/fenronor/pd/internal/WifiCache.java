package fenronor.pd.internal;

import java.util.HashMap;
import java.util.List;

/**
 * The known places by their Wi-Fi fingerprint: place id to the networks seen there.
 */
public final class WifiCache {

    /**
     * A place and the networks seen there; placeId is empty when no place matched.
     */
    public static final class Place {
        public final String placeId;
        public final List<SignalLevelEntry> signals;

        public Place(String placeId, List<SignalLevelEntry> signals) {
            this.placeId = placeId;
            this.signals = signals;
        }
    }

    private static final WifiCache INSTANCE = new WifiCache();

    public HashMap<String, Place> places = new HashMap<>();

    private WifiCache() {
    }

    public static WifiCache getInstance() {
        return INSTANCE;
    }

    /**
     * The known place that shares the most networks with the scan, or a place with an empty id
     * when none shares any.
     */
    public Place match(List<SignalLevelEntry> scan) {
        Place best = null;
        int bestShared = 0;
        for (Place place : places.values()) {
            int shared = 0;
            for (SignalLevelEntry seen : scan) {
                for (SignalLevelEntry known : place.signals) {
                    if (known.name.equals(seen.name)) {
                        shared++;
                        break;
                    }
                }
            }
            if (shared > bestShared) {
                bestShared = shared;
                best = place;
            }
        }
        return best != null ? best : new Place("", scan);
    }
}
