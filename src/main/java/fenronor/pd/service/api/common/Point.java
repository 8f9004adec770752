/*
 * Holds a latitude and longitude in degrees as final fields, set once by the constructor and never
 * changed afterwards.
 */
package fenronor.pd.service.api.common;

import java.io.Serializable;

/**
 * A geographic point in degrees.
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    public final double latitude;
    public final double longitude;

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
