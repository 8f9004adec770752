package fenronor.pd.service.userprofile.attributes;

import java.io.Serializable;

/**
 * Hours spent and visits made at a POI on one day of a {@link Week}.
 */
public class Day implements Serializable {
    private static final long serialVersionUID = 1L;

    double hours = 0.0d;
    int eventCount = 0;
}
