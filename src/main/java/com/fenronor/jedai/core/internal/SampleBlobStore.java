package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class SampleBlobStore {
    private static long stringKey;
    private static char[] stringTable;
    private static int guardState;
    private static final JedAILogger logger;
    private static int guardCounter;

    static {
        guardCounter = 1;
        initStringTable();
        logger = JedAILogger.getLogger(SampleBlobStore.class);
        int nextCounter = guardState + 117;
        guardCounter = nextCounter % 128;
    }

    private static ArrayList<Double> loadValues(long sampleId, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<Double> sampleValues = new ArrayList<>();
        try {
            cursor = db.query(decodeString(5, 119, '\u0000').intern(),
                new String[] { decodeString(8, 240, '\u0000').intern(),
                        decodeString(9, 248, '\ufe48').intern() },
                decodeString(12, 257, '\u0000').intern(),
                new String[] { String.valueOf(sampleId) },
                null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int nextCounter = guardCounter + 95;
                    guardState = nextCounter % 128;
                    sampleValues.add(cursor.getDouble(cursor.getColumnIndexOrThrow(decodeString(8, 240, '\u0000').intern())));
                    sampleValues.add(cursor.getDouble(cursor.getColumnIndexOrThrow(decodeString(9, 248, '\ufe48').intern())));
                }
                int nextCounter = guardState + 29;
                guardCounter = nextCounter % 128;
                return sampleValues;
            }
        } catch (Exception e) {
            logger.error(e, decodeString(44, 196, '\u0000').intern());
            return sampleValues;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        int nextCounter = guardCounter + 117;
        guardState = nextCounter % 128;
        if (nextCounter % 2 != 0) {
            // parity-dependent trap: throws NullPointerException
            int length = ((Object[]) null).length;
        }
        return null;
    }

    public static void storeValues(SQLiteDatabase db) {
        int nextCounter = guardState + 69;
        guardCounter = nextCounter % 128;
        ArrayList<Long> sampleIds = loadIds(db);
        if (nextCounter % 2 == 0) {
            // parity-dependent trap: throws ArithmeticException
            int trap = 95 / 0;
        }
        if (sampleIds != null) {
            if (sampleIds.isEmpty()) {
                logger.warning(decodeString(42, 0, '\u0000').intern());
            } else {
                Iterator<Long> idIterator = sampleIds.iterator();
                while (idIterator.hasNext()) {
                    int loopCounter = guardState + 13;
                    guardCounter = loopCounter % 128;
                    long sampleId = idIterator.next();
                    ArrayList<Double> values_list = loadValues(sampleId, db);
                    if (values_list == null || values_list.isEmpty()) {
                        logger.error(decodeString(51, 42, '\uc2b4').intern(), sampleId);
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    ByteBuffer buffer = ByteBuffer.allocate(values_list.size() << 3);
                    for (Double value : values_list) {
                        buffer.putDouble(value);
                    }
                    values.put(decodeString(7, 269, '\u0000').intern(), buffer.array());
                    int rowsAffected = db.update(
                            decodeString(11, 276, '\u0000').intern(),
                            values,
                            decodeString(5, 287, '\u0000').intern(),
                            new String[]{String.valueOf(sampleId)}
                    );
                    if (rowsAffected == 0) {
                        logger.error(decodeString(51, 292, '\u6e29').intern(), sampleId);
                    }
                    values.clear();
                }
            }
        } else {
            logger.warning(decodeString(42, 0, '\u0000').intern());
        }
        db.execSQL(decodeString(26, 93, '\u9676').intern());
        int secondCounter = guardCounter + 53;
        guardState = secondCounter % 128;
    }

    private static ArrayList<Long> loadIds(SQLiteDatabase db) {
        ArrayList<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(true,
                    decodeString(5, 119, '\u0000').intern(),
                    null,
                    null,
                    null,
                    decodeString(10, 124, '\u0000').intern(),
                    null,
                    null,
                    null
            );
            if (cursor == null) {
                int testCounter = guardState + 9;
                guardCounter = testCounter % 128;
                if (testCounter % 2 == 0) {
                    logger.error(decodeString(74, 12121, '\u0000').intern(), new Object[1]);
                } else {
                    logger.error(decodeString(62, 134, '\u0000').intern());
                }
                return null;
            }
            while (cursor.moveToNext()) {
                int nextCounter = guardState + 99;
                guardCounter = nextCounter % 128;
                ids.add(cursor.getLong(cursor.getColumnIndex(decodeString(10, 124, '\u0000').intern())));
            }
            int nextCounter = guardCounter + 49;
            guardState = nextCounter % 128;
            return ids;
        } catch (Exception e) {
            logger.error(e, decodeString(44, 196, '\u0000').intern());
            return ids;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static void initStringTable() {
        stringTable = new char[]{};
        stringKey = -3389253189783739673L;
    }

    // Decodes an XOR-obfuscated slice of the string table.
    private static String decodeString(int length, int offset, char keyChar) {
        int nextCounter = guardState + 13;
        guardCounter = nextCounter % 128;
        char[] tempResult = new char[length];
        nextCounter = guardState + 67;
        guardCounter = nextCounter % 128;
        for (int i = 0; i < length; i++) {
            tempResult[i] = (char) (stringTable[offset + i] ^ i * stringKey ^ keyChar);
        }
        return new String(tempResult);
    }
}
