/*
 * Keeps stored records in a SQLite table reached through the SettingsStore, with insert, load-all
 * and delete-by-id, each synchronized on the instance so they never overlap. A record is written
 * from its toContentValues() output and read back into a subclass chosen by the row's type column,
 * which then fills itself through fromCursor. When the store gives no database, insert and delete
 * do nothing and loadAll returns null, not an empty collection.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

public class PageCache {

    private static char[] encodedChars = new char[]{};
    private static long cipherKey = -7442728495783065051L;
    private static final JedAILogger LOG = JedAILogger.getLogger(PageCache.class);
    /**
     * Supplies the database for each call; every method asks it again rather than holding a
     * connection.
     */
    private final SettingsStore database;

    public PageCache(SettingsStore database) {
        this.database = database;
    }

    // Decodes an obfuscated string from the packed character table.
    private static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int n = 0; n < length; n++) {
            chars[n] = (char) (int) (encodedChars[offset + n] ^ n * cipherKey ^ key);
        }
        return new String(chars);
    }

    synchronized public final void insert(final StoredRecord record) {
        // Logged before the database is opened, so it appears even when the write is then skipped.
        LOG.finest(decode(39, 76, '\u6ac9').intern(), record);
        final SQLiteDatabase db = database.openWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that
            // value becomes the record's id. If toContentValues throws JSONException nothing is
            // written and recordId keeps its old value.
            record.recordId = db.insert(decode(11, 0, '\0').intern(), null, record.toContentValues());
            LOG.finest(decode(28, 115, '\0').intern(), record);
        } catch (JSONException e) {
            LOG.warning(decode(40, 143, '\0').intern(), e);
        }
    }

    synchronized public final Collection<StoredRecord> loadAll() {
        final SQLiteDatabase db =database.openReadableDatabase();
        if (db == null) {
            return null;
        }
        // Stays empty when the table has no rows, which is how "no records" differs from the null
        // returned for a missing database.
        final AbstractCollection<StoredRecord> result = new ArrayList<>(4);
        // The try-with-resources closes the cursor on normal exit and also when an unknown type
        // aborts the loop.
        try (Cursor cursor = db.query(decode(11, 0, '\0').intern(), DbColumns.columnNames, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                final String type = cursor.getString(cursor.getColumnIndex(decode(6, 11, '\0').intern()));
                final StoredRecord record;
                if (type.equals(decode(4, 17, '\u9bde').intern())) {
                    record = new FileBackedRecord();
                } else if (type.equals(decode(3, 21, '\0').intern())) {
                    record = new StringDecoder2();
                } else if (type.equals(decode(6, 24, '\0').intern())) {
                    record = new DeviceInfoRecord();
                } else {
                    // One unrecognised type fails the whole load, discarding records already built
                    // in this call.
                    throw new IllegalStateException(decode(46, 30, '\u9dd9').intern() + type);
                }
                record.fromCursor(cursor);
                result.add(record);
            }
        }
        return result;
    }

    synchronized public final void delete(final long id) {
        LOG.finest(decode(43, 183, '\0').intern(), id);
        final SQLiteDatabase db = database.openWritableDatabase();
        if (db == null) {
            return;
        }
        // Deletes by id, passed as a bound argument in its string form.
        db.delete(decode(11, 0, '\0').intern(), decode(5, 226, '\u86b5').intern(), new String[]{String.valueOf(id)});
    }
}
