/*
 * Copies a VisitRecord's times, position values and POI details into its own fields, then writes
 * them as one JSON object. The names come from decodeString, which combines a static char table, a
 * key and a per-call salt. write emits a constant first, then the device info, an optional device
 * id, the token, four times, four numbers wrapped in PrecDouble, and three POI fields. copyFrom,
 * either directly or through the constructor, must run before write; otherwise zeros and nulls are
 * written.
 */
package com.fenronor.jedai.core.internal;

import android.util.JsonWriter;

import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.common.PrecDouble;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public final class ResultJsonWriter extends TemplateRenderer {
    private static int nextDecodeIndex;
    private static int decodeIndex = 1;
    private static char[] keyTable = new char[0];
    private static long key = -2807850662838526378L;
    private long startTime = 0L;

    private long count = 0L;

    private long endTime = 0L;

    private long duration = 0L;

    private double distance = 0.0D;

    private double speed = 0.0D;

    private double accuracy = 0.0D;

    private double bearing = 0.0D;

    private String poiKey = null;

    private String poiName = null;

    private String poiType = null;

    public ResultJsonWriter() {
    }

    public ResultJsonWriter(VisitRecord visitRecord) {
        copyFrom(visitRecord);
    }

    /**
     * out[i] = keyTable[offset + i] XOR (i * key) XOR salt. The long product is cut to its low 16
     * bits by the char cast. The same (length, offset, salt) always gives the same string, because
     * keyTable and key are static.
     */
    private static String decodeString(int length, int offset, char salt) {
        char[] out = new char[length];
        int i = 0;
        while (i < length) {
            nextDecodeIndex = (25 + decodeIndex) % 128;
            out[i] = (char) (keyTable[offset + i] ^ i * key ^ salt);
            i++;
            decodeIndex = (37 + nextDecodeIndex) % 128;
        }
        return new String(out);
    }

    /**
     * Fields cross over rather than matching by name: startTime takes arrivalTime, endTime takes
     * startTime, count takes departureTime, duration takes endTime, and bearing takes visitType.
     */
    public final void copyFrom(VisitRecord visitRecord) {
        decodeIndex = (53 + nextDecodeIndex) % 128;
        startTime = visitRecord.arrivalTime;
        endTime = visitRecord.startTime;
        count = visitRecord.departureTime;
        duration = visitRecord.endTime;
        distance = visitRecord.latitude;
        speed = visitRecord.longitude;
        accuracy = visitRecord.accuracy;
        bearing = visitRecord.visitType;
        Poi poi = visitRecord.poi;
        // When the record has no POI, the three POI fields keep whatever they held before. On a
        // fresh instance that is null, but a second copyFrom leaves the earlier POI in place.
        if (poi != null) {
            int algId = poi.getAlgorithmType();
            String poiId = poi.getPoiId();

            // Locale.ENGLISH keeps the formatted algorithm id independent of the device locale.
            poiKey = String.format(Locale.ENGLISH, decodeString(5, 0, (char) '\u429c').intern(), algId, poiId);
            poiName = poi.getName();
            poiType = poi.getType();
            nextDecodeIndex = (69 + decodeIndex) % 128;
        }
    }

    @Override
    public final void write(Writer writer, DeviceInfoWriter deviceInfoWriter, String deviceId, String bleToken) throws IOException {
        JsonWriter jsonWriter = new JsonWriter(writer);
        jsonWriter.beginObject();
        // The first entry's value is the constant 6.
        jsonWriter.name(decodeString(11, 5, '\0').intern()).value(6L);
        deviceInfoWriter.writeTo(jsonWriter);

        // A null deviceId omits the whole entry, unlike the POI fields, which are written as JSON
        // null.
        if (deviceId != null) {
            int i = 47 + nextDecodeIndex;
            decodeIndex = i % 128;
            // The name used here depends on the parity of nextDecodeIndex + 47.
            jsonWriter.name((i % 2 == 0 ? decodeString(112, 114, '\0') : decodeString(7, 16, '\0')).intern()).value(deviceId);
        }
        jsonWriter.name(decodeString(4, 23, '\0').intern()).value(bleToken);
        jsonWriter.name(decodeString(13, 27, (char) '\u8c10').intern()).value(startTime);
        jsonWriter.name(decodeString(18, 40, '\0').intern()).value(endTime);
        jsonWriter.name(decodeString(12, 58, '\0').intern()).value(count);
        jsonWriter.name(decodeString(17, 70, '\0').intern()).value(duration);
        // The second PrecDouble argument is 6 for these three values and 2 for accuracy.
        jsonWriter.name(decodeString(8, 87, (char) '\u3b90').intern()).value(new PrecDouble(distance, 6));
        jsonWriter.name(decodeString(9, 95, (char) '\uf998').intern()).value(new PrecDouble(speed, 6));
        jsonWriter.name(decodeString(8, 104, '\0').intern()).value(new PrecDouble(accuracy, 2));
        jsonWriter.name(decodeString(8, 112, (char) '\udbbd').intern()).value(new PrecDouble(bearing, 6));
        jsonWriter.name(decodeString(5, 120, (char) '\u95b7').intern());
        // Writing nullValue keeps the name present, so the object always has all three POI
        // entries.
        if (poiKey == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(poiKey);
        }
        jsonWriter.name(decodeString(7, 125, (char) '\u8de2').intern());

        if (poiName != null) {
            jsonWriter.value(poiName);
            nextDecodeIndex = (109 + decodeIndex) % 128;
        } else {
            jsonWriter.nullValue();
        }
        jsonWriter.name(decodeString(7, 132, '\0').intern());

        if (poiType != null) {
            jsonWriter.value(poiType);
            decodeIndex = (33 + nextDecodeIndex) % 128;
        } else {
            jsonWriter.nullValue();
        }
        jsonWriter.endObject();
    }
}
