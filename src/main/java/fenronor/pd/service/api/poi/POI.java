package fenronor.pd.service.api.poi;

import java.io.Serializable;

/**
 * A point of interest the user visited; its category keys the user-profile statistics
 * (see {@link fenronor.pd.internal.PoiKeys}).
 */
public class POI implements Serializable {
    private static final long serialVersionUID = 1L;

    public String category;
}
