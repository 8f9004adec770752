package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.common.contracts.PoiContract;
import com.fenronor.jedai.common.contracts.VisitContract;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Stores and loads visits and the {@link Poi}s they belong to.
 */
public final class VisitStore {

    public static final JedAILogger logger;
    public final DatabaseProvider dbHelper;

    /**
     * Constructor.
     *
     * @param db the helper instance to retrieve the database from.
     */
    public VisitStore(final DatabaseProvider db) {
        dbHelper = db;
    }

    /**
     * Inserts the {@link Poi} if it is not stored yet, otherwise reuses the id of its stored row
     * and, if asked to, overwrites that row's data.
     *
     * @param db             the database where the data is written.
     * @param poi            the {@link Poi} to be stored or updated in the database.
     * @param rewriteAllData tells us whether the stored {@link Poi} data should be re-written or just its id reused.
     * @return true if the {@link Poi} has been saved or there is no {@link Poi} to save.
     */
    public static boolean savePoi(final SQLiteDatabase db, final Poi poi,
                                  final boolean rewriteAllData) {
        // Without a POI there is nothing to store, which counts as success.
        boolean res = poi == null;
        if (poi != null) {
            Cursor c = db.query(
                    decodeString(11, 310, '\u3a10').intern(),
                    new String[] {decodeString(3, 407, '\0').intern()},
                    decodeString(27, 410, '\u14b4').intern(),
                    new String[] {String.valueOf(poi.getPoiId()), String.valueOf(poi.getAlgorithmType())},
                    null, null,
                    null);
            try {
                if (c == null) {
                    logger.warning(decodeString(43, 437, '\0').intern());
                    return false;
                }
                if (c.getCount() == 0) {
                    long id = db.insert(
                            decodeString(11, 310, '\u3a10').intern(),
                            null,
                            poi.toContentValues());
                    if (id < 1) {
                        logger.warning(decodeString(32, 480, '\0').intern());
                        return false;
                    } else {
                        poi.setId(id);
                        res = true;
                    }
                } else {
                    c.moveToFirst();
                    long id = c.getLong(0);
                    if (rewriteAllData) {
                        int rows = db.update(
                                decodeString(11, 310, '\u3a10').intern(),
                                poi.toContentValues(),
                                decodeString(25, 512, '\ud727').intern(),
                                new String[] {String.valueOf(id), String.valueOf(poi.getAlgorithmType())});
                        if (rows > 0) {
                            poi.setId(id);
                            res = true;
                        } else {
                            logger.warning(decodeString(45, 537, '\u78d1').intern(), id);
                            return false;
                        }
                    } else {
                        poi.setId(id);
                        res = true;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return res;
    }

    /**
     * Loads the {@link Poi} of the visit with the passed ID from the database.
     *
     * @param db    the database to read from.
     * @param visitId the ID of the visit whose {@link Poi} is loaded.
     * @return the {@link Poi} or null if it could not be found.
     */
    public static Poi loadPoi(final SQLiteDatabase db, final long visitId) {
        Cursor c = null;

        try {
            c = db.query(
                    decodeString(5, 32, '\u6a17').intern(),
                    new String[] {decodeString(5, 193, '\0').intern(),
                            decodeString(16, 198, '\ua918').intern()},
                    decodeString(4, 306, '\0').intern() + visitId,
                    null, null, null,
                    null);
            if (!c.moveToFirst()) {
                return null;
            }
            long poiType = c.getLong(0);
            int algoType = c.getInt(1);
            c.close();
            c = null;

            c = db.query(
                    decodeString(11, 310, '\u3a10').intern(),
                    PoiContract.PROJECTION_ALL,
                    decodeString(4, 306, '\0').intern() + poiType
                            + decodeString(5, 321, '\u62c0').intern()
                            + decodeString(13, 326, '\0').intern()
                            + decodeString(1, 339, '\0').intern() + algoType,
                    null, null, null, null);

            if (c.moveToFirst()) {
                Poi p = new Poi();
                p.restore(c);
                return p;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * @param visitId the id of the visit to be returned.
     * @return a visit with the given ID, or null if there is none.
     */
    public final VisitRecord loadVisit(final long visitId) {

        if (visitId < 1) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            logger.warning(decodeString(32, 0, '\0').intern());
            return null;
        }
        Cursor c = db.query(
                decodeString(5, 32, '\u6a17').intern(),
                VisitContract.PROJECTION_ALL,
                decodeString(5, 214, '\0').intern(),
                new String[] {String.valueOf(visitId)},
                null, null,
                null);
        try {
            if (c.moveToFirst()) {
                Poi p = loadPoi(db, visitId);
                VisitRecord v = new VisitRecord();
                v.readFromCursor(c);
                v.poi = p;
                return v;
            } else {
                logger.error(decodeString(20, 582, '\u27eb').intern(), visitId);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Tries to persist the passed visit to the database.
     *
     * @param v the visit to persist.
     * @return the ID of the newly persisted record or -1 if the visit was not successfully
     * persisted.
     */
    public final long saveVisit(final VisitRecord v) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            logger.warning(decodeString(32, 0, '\0').intern());
            return -1;
        }
        long res = -1;
        try {
            db.beginTransaction();
            boolean poiSaved = savePoi(db, v.poi, false);
            if (poiSaved) {
                v.updatePoiId();
                ContentValues cv = new ContentValues();
                if (v.poi != null) {
                    cv.put(VisitRecord.decodeString(5, 0, '\0').intern(), v.poi.getId());
                    cv.put(VisitRecord.decodeString(16, 5, '\ubabf').intern(), v.poi.getAlgorithmType());
                }
                cv.put(VisitRecord.decodeString(14, 21, '\u23ee').intern(), v.arrivalTime);
                cv.put(VisitRecord.decodeString(13, 35, '\u3ad5').intern(), v.departureTime);
                cv.put(VisitRecord.decodeString(19, 48, '\0').intern(), v.startTime);
                cv.put(VisitRecord.decodeString(18, 67, '\0').intern(), v.endTime);
                cv.put(VisitRecord.decodeString(8, 85, '\u59de').intern(), v.latitude);
                cv.put(VisitRecord.decodeString(9, 93, '\ufa43').intern(), v.longitude);
                cv.put(VisitRecord.decodeString(8, 102, '\0').intern(), v.accuracy);
                cv.put(VisitRecord.decodeString(8, 110, '\0').intern(), v.visitType);
                cv.put(VisitRecord.decodeString(10, 118, '\ucdcd').intern(), v.label);
                cv.put(VisitRecord.decodeString(10, 128, '\0').intern(), v.source);
                long visitId = db.insert(decodeString(5, 32, '\u6a17').intern(), null, cv);
                if (visitId == -1) {
                    logger.error(decodeString(50, 37, '\ud705').intern());
                } else {
                    res = visitId;
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            logger.error(e, decodeString(34, 87, '\0').intern());
        } finally {
            db.endTransaction();
        }
        return res;
    }


    private static char[] charTable;
    private static long tableKey;
    private static int slotIndex;
    private static int slotCounter;

    static {
        initCharTable();
        logger = JedAILogger.getLogger(JedAILogger.class);
        slotCounter = 1;
        int k = slotCounter + 57;
        slotIndex = k % 128;
        int i = k % 2;
    }

    static void initCharTable() {
        char[] data = new char[602];
        try {
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(data, 0, data.length);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        charTable = data;
        tableKey = 6663537352875471624L;
    }

    public static String decodeString(int i, int offset, char key) {
        char[] chars = new char[i];
        int idx1 = 0;
        int j = slotIndex + 49;
        slotCounter = j % 128;
        while (idx1 < i) {
            int l = slotCounter + 65;
            slotIndex = l % 128;
            // slotCounter stays odd, so this branch is not taken.
            if (l % 2 != 0) {
                chars[idx1] = (char) (charTable[offset << idx1] % (idx1 + tableKey) + key);
                idx1 += 113;
                continue;
            }
            chars[idx1] = (char) (charTable[idx1 + offset] ^ (idx1 * tableKey) ^ key);
            idx1++;
        }
        return String.valueOf(chars);
    }
}
