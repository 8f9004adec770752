package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.core.clustering.Cluster;
import com.fenronor.jedai.core.clustering.Clusters;
import com.fenronor.jedai.core.logger.JedAILogger;

abstract class AbstractClusterWriter {
    private static char[] table;
    private static char gridSize;
    private static final JedAILogger logger;

    static {
        initDecoder();
        logger = JedAILogger.getLogger(AbstractClusterWriter.class);
    }

    private final DatabaseProvider helper;

    /**
     * Constructor of the class
     *
     * @param helper
     *         used to access SQLite database
     */
    protected AbstractClusterWriter(DatabaseProvider helper) {
        this.helper = helper;
    }

    static void initDecoder() {
        table = new char[]{};
        gridSize = '\u0006';
    }

    /**
     * Load persisted clusters
     *
     * @param databaseHelper
     *         used to access SQLite database
     * @return persisted clusters if any, null otherwise
     */
    protected abstract Clusters loadClusters(SQLiteDatabase databaseHelper);

    /**
     * Persist a cluster into the given database
     *
     * @param database
     *         where to store the cluster
     * @param valuesCluster
     *         values for storing cluster
     * @param valuesLocation
     *         values for storing location
     * @param cluster
     *         which has to be saved
     * @return true if the cluster is saved, false otherwise
     */
    protected abstract boolean writeCluster(SQLiteDatabase database, ContentValues valuesCluster, ContentValues valuesLocation, Cluster cluster);

    /**
     * Clear clusters from the given database
     *
     * @param database
     *         where to clear the clusters
     */
    protected abstract void clearClusters(SQLiteDatabase database);

    /**
     * Save clusters passed as an argument
     *
     * @param timestamp
     *         of the cluster list
     * @return true if the clusters are saved, false otherwise
     */
    public boolean saveClusters(int timestamp) {
        logger.fine(decode((byte) 61, "", 33).intern(), timestamp);
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            return writeClusters(database, timestamp);
        }
        return false;
    }

    private boolean writeClusters(SQLiteDatabase database, int timestamp) {
        Clusters clusters = loadClusters(database);

        if (clusters == null) {
            logger.fine(decode((byte) 11, "", 22).intern());
            return false;
        } else {
            logger.fine(decode((byte) 29, "", 22).intern(), clusters.size());
        }
        ContentValues valuesCluster = new ContentValues(3);
        valuesCluster.put(decode((byte) 61, "", 14).intern(), timestamp);

        ContentValues valuesLocation = new ContentValues(2);
        try {
            database.beginTransaction();
            clearClusters(database);
            int count = 0;
            for (Cluster cluster : clusters) {
                if (writeCluster(database, valuesCluster, valuesLocation, cluster))
                    count++;
            }
            logger.fine(decode((byte) 39, "", 33).intern(), count);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return true;
    }

    // Decodes a string pair by pair through a character grid; equal pairs and an odd last character are only shifted
    private static String decode(byte offset, String encoded, int length) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] alphabet = table;
        char size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - offset);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = source[i];
                int next = i + 1;
                char second = source[next];
                if (first != second) {
                    int row1 = IntMath.divide(first, size);
                    int column1 = IntMath.modulo(first, size);
                    int row2 = IntMath.divide(second, size);
                    int column2 = IntMath.modulo(second, size);
                    if (column1 == column2) {
                        int shiftedRow1 = IntMath.wrapIndex(row1, size);
                        int shiftedRow2 = IntMath.wrapIndex(row2, size);
                        result[i] = alphabet[IntMath.scaleAndOffset(shiftedRow1, column1, size)];
                        result[next] = alphabet[IntMath.scaleAndOffset(shiftedRow2, column2, size)];
                    } else if (row1 == row2) {
                        int shiftedColumn1 = IntMath.wrapIndex(column1, size);
                        int shiftedColumn2 = IntMath.wrapIndex(column2, size);
                        result[i] = alphabet[IntMath.scaleAndOffset(row1, shiftedColumn1, size)];
                        result[next] = alphabet[IntMath.scaleAndOffset(row2, shiftedColumn2, size)];
                    } else {
                        result[i] = alphabet[IntMath.scaleAndOffset(row1, column2, size)];
                        result[next] = alphabet[IntMath.scaleAndOffset(row2, column1, size)];
                    }
                } else {
                    result[i] = (char) (first - offset);
                    result[next] = (char) (second - offset);
                }
            }
        }
        return new String(result);
    }
}
