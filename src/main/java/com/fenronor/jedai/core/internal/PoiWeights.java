package com.fenronor.jedai.core.internal;

import android.location.Location;

import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes spatial weights of POIs around a location. The weight reflects how much of the
 * location's accuracy circle is covered by the POI's polygon: 16 points on the circle count once,
 * the center counts four times, out of 20. A POI covering the whole circle gets weight 1.0.
 */
public final class PoiWeights {

  /**
   * Computes spatial weight for each POI from specified list.
   *
   * @param location current location
   * @param pois     list of POIS around current location
   * @return weights by POI; POIs without a polygon or with zero weight are left out
   */
  public static Map<Poi, Float> computePoiWeights(Location location, List<Poi> pois) {
    Map<Poi, Float> poiWeights = new HashMap<>();
    // accuracy in km converted to degrees of latitude (1 / 110.574 km)
    double circleR =
        location.getAccuracy() / 1000.0f * 0.0090437173295711;

    double currLatitude = location.getLatitude();
    double currLongitude = location.getLongitude();

    for (Poi poi : pois) {
      if (poi.getPolygon() == null) {
        continue;
      }
      int insidePoints = 0;
      for (int i = 0; i < 16; ++i) {
        double angle = 2 * Math.PI * i / 16;

        double lat = currLatitude + circleR * Math.cos(angle);
        double lon = currLongitude + circleR * Math.sin(angle);
        if (poi.getPolygon().contains(new Point(lat, lon))) {
          insidePoints++;
        }
      }
      if (poi.getPolygon().contains(new Point(location.getLatitude(), location.getLongitude()))) {
        insidePoints += 4;
      }

      if (insidePoints != 0) {
        poiWeights.put(poi, insidePoints / 20.0f);
      }
    }
    return poiWeights;
  }
}
