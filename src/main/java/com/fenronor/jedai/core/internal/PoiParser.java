/*
 * Parses a JSON document into a list of Poi objects. parsePois reads one array from the root
 * object and, for each element, reads a long, several strings, a point object, a coordinate array
 * and an int, each under a key built by decodeString from the shared keyChars table. parsePoint
 * turns an object into a Point from two doubles, and parsePolygon turns an array of such objects
 * into a closed Polygon. Blank input gives null, and any JSON error gives an empty list with the
 * error logged.
 */
package com.fenronor.jedai.core.internal;

import android.text.TextUtils;

import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;
import com.fenronor.jedai.common.poi.Polygon;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiParser {
    private static int guardIndexA = 1;
    private static int guardIndexB = 0;
    private static char[] keyChars;
    private static long decodeKey;
    
    /**
     * Fills the table and key that decodeString reads; the static block calls it before the logger
     * is created and before any parsing.
     */
    static void initKeys() {
        keyChars = new char[] {

        };
        decodeKey = -8515470349118853125L;
    }

    private static final JedAILogger logger;

    static {
        initKeys();
        logger = JedAILogger.getLogger(PoiParser.class);
        int seed = guardIndexA + 59;
        int parity = (seed % 2 == 0 ? 0 : 1);
        guardIndexB = seed % 128;
        int offset = parity == 1 ? 54 : 8;
        if (offset == 8) {
        } else {
            try {
                int z = 98 / 0;
            } catch (Throwable t) {
                throw t;
            }

        }
    }

    /**
     * Each call reads len characters starting at index k of keyChars, so callers use consecutive,
     * non-overlapping ranges: (9, 0) covers 0–8, (2, 9) covers 9–10, (4, 11) covers 11–14.
     */
    private static String decodeString(int len, int k, char salt) {
        int seed = guardIndexA + 89;
        guardIndexB = seed % 128;

        char[] buf = null;
        boolean parity = (seed % 2 == 0);
        buf = new char[len];
        int i = 0;
        while (i < len) {
            // The cast keeps only the low 32 bits of decodeKey, and the product wraps on overflow;
            // the salt then changes every character of the call by the same XOR.
            int key1 = i * (int) decodeKey;
            int key2 = key1 ^ (int) salt;
            buf[i] = (char) (keyChars[k + i] ^ (char) key2);

            i++;
        }

        String result = new String(buf);
        int next = guardIndexA + 39;
        guardIndexB = next % 128;
        boolean stop = (next % 2 != 0);

        return result;
    }

    private static Polygon parsePolygon(JSONArray coordinates) throws JSONException {
        final List<Point> points = new ArrayList<>();
        int i = 0;
        int seed = guardIndexA + 81;
        guardIndexB = seed % 128;
        boolean mod = seed % 2 != 0;
        while ((i < coordinates.length() ? 47 : 58) != 58) {

            int tick = guardIndexA + 31;
            guardIndexB = tick % 128;
            boolean flag = tick % 2 != 0;

            if (flag == true) {
                points.add(parsePoint(coordinates.getJSONObject(i)));
                int __add_junk = 90;

                i += __add_junk;
            } else {
                points.add(parsePoint(coordinates.getJSONObject(i)));
                i++;
            }
        }

        // The builder receives the vertices in array order, and close() runs before build().
        return Polygon.Builder()
                .addVerticesArray(points)
                .close()
                .build();
    }

    /**
     * Null or empty input returns null, not an empty list, so callers must handle both results.
     */
    public static List<Poi> parsePois(String input) {
        List<Poi> result;
        int check = guardIndexB + 15;
        guardIndexA = check % 128;
        boolean stop = (check % 2 != 0);
        boolean isEmpty = (TextUtils.isEmpty(input) ? true : false);

        if (isEmpty == true) {
            return null;
        }

        // Any JSONException, whether a missing key, a wrong type or a bad point, discards all
        // entries parsed so far and returns Collections.emptyList().
        try {
            result = new ArrayList<>();
            JSONObject json = new JSONObject(input);
            JSONArray poiArray = json.getJSONArray(decodeString(9, 0, (char) 0).intern());

            int i = 0;
            while (true) {
                int max = poiArray.length();
                if (i >= max) {

                    int skip = guardIndexB + 115;
                    guardIndexA = skip % 128;
                    boolean done = (skip % 2 != 0);

                    return result;
                }

                int jump = guardIndexA + 17;
                guardIndexB = jump % 128;
                boolean probe = (jump % 2 != 0);

                long pid = poiArray.getJSONObject(i).getLong(decodeString(2, 9, (char) 0).intern());
                String pname = poiArray.getJSONObject(i).getString(decodeString(4, 11, (char) 5266).intern());
                String ptype = poiArray.getJSONObject(i).getString(decodeString(4, 15, (char) 18093).intern());
                String pcode = poiArray.getJSONObject(i).getString(decodeString(4, 19, (char) 0).intern());
                Point ppoint = parsePoint(poiArray.getJSONObject(i).getJSONObject(decodeString(6, 23, (char) 47440).intern()));
                Polygon ppolygon = parsePolygon(poiArray.getJSONObject(i).getJSONArray(decodeString(4, 29, (char) 60353).intern()));
                // Any non-zero value maps to order 2 and zero maps to 1; for example, 5 gives 2.
                int pOrder = poiArray.getJSONObject(i).getInt(decodeString(7, 33, (char) 0).intern()) != 0 ? 2 : 1;
                String pinfo = poiArray.getJSONObject(i).getString(decodeString(5, 40, (char) 0).intern());

                // The long id becomes a String, and the info text goes before the code in the
                // constructor's argument order.
                result.add(new Poi(String.valueOf(pid), pname, ptype, pinfo, pcode,
                        ppoint.getLatitude(), ppoint.getLongitude(), ppolygon, pOrder));

                i++;

                check = guardIndexA + 11;
                guardIndexB = check % 128;
                int shaky = check % 2;
            }

        } catch (JSONException json) {
            logger.error(json, decodeString(53, 45, (char) 16380).intern());
            return Collections.emptyList();
        }
    }

    /**
     * Reads two doubles under two keys and passes the first as Point's first constructor argument;
     * a missing key throws JSONException to the caller.
     */
    private static Point parsePoint(JSONObject coordinates) throws JSONException {
        Point point;
        try {
            point = new Point(coordinates.getDouble(decodeString(3, 98, (char) 25961)
                    .intern()), coordinates.getDouble(decodeString(4, 101, (char) 0).intern()));
            int nudge = guardIndexB + 85;
            guardIndexA = nudge % 128;

            boolean shift = (nudge % 2 != 0);
            int bulk = shift ? shift == false ? 73 : 67 : 45;
            if (bulk == 45) {
                try {
                    int divisor = 45;
                    int zero = 0;

                    if (!shift
                            ? divisor / zero == 2
                            : divisor / zero == -1) {

                    }

                } catch (Throwable t) {
                    throw t;
                }

            }

        } catch (Throwable t) {
            throw t;
        }

        return point;
    }

}
