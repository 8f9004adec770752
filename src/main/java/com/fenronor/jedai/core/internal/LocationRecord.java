/*
 * Turns one database row into a JSON object. readFromCursor copies every column of the cursor's
 * current row into an ordered map, keyed by column name and typed by the cursor. write then emits
 * the device data first, followed by those columns in cursor order. readFromCursor must run before
 * write, and each call replaces the previous row.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of the location table in an exported report (ReportExporter): the device data, then
 * every column of the row under the table's own column name.
 */
final class LocationRecord extends TemplateRenderer {

    /**
     * A LinkedHashMap keeps the columns in the cursor's order, so the JSON fields come out in that
     * order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    void readFromCursor(Cursor cursor, LocationRecorder recorder) {
        // Cleared first so columns from the previous row do not carry over.
        values.clear();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(column, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(column, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    values.put(column, cursor.getString(i));
                    break;
                // Covers null and blob cells; both are written as JSON null.
                default:
                    values.put(column, null);
                    break;
            }
        }
    }

    @Override
    public void write(Writer out, DeviceInfoWriter writer, String field, String template) throws IOException {
        JsonWriter jsonWriter = new JsonWriter(out);
        jsonWriter.beginObject();
        writer.writeTo(jsonWriter);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            jsonWriter.name(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                jsonWriter.nullValue();
            } else if (value instanceof String) {
                jsonWriter.value((String) value);
            } else {
                // Anything else is a Long or Double put by readFromCursor, so the cast to Number
                // holds.
                jsonWriter.value((Number) value);
            }
        }
        jsonWriter.endObject();
    }
}
