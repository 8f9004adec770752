package fenronor.pd.internal;

import fenronor.pd.service.api.poi.POI;

/**
 * The key under which a POI's statistics and rules are kept.
 */
public final class PoiKeys {

    private PoiKeys() {
    }

    public static String keyOf(POI poi) {
        return poi.category;
    }
}
