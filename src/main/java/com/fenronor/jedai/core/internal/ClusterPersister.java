/*
 * Reads stored entity points from SQLite, groups them with the injected NativeClusterer, and
 * writes each cluster's center and member ids back, through the load, write and clear hooks of
 * AbstractClusterWriter. Table names, column names, SQL and log text all come from decodeString at
 * run time; equal arguments give equal strings, so the cluster table filled in writeCluster is the
 * one emptied in clearClusters.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.core.clustering.Cluster;
import com.fenronor.jedai.core.clustering.Clusters;
import com.fenronor.jedai.core.clustering.Entity;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ClusterPersister extends AbstractClusterWriter {

    private static int counter;
    private static char[] keyChars;
    private static long xorKey;
    private static final JedAILogger LOGGER;
    private static int state;

    private final NativeClusterer clusterer;

    static {
        state = 1;
        // Runs first so keyChars and xorKey are set before any decodeString call.
        initKeys();
        LOGGER = JedAILogger.getLogger(ClusterPersister.class);
        state = (counter + 67) % 128;
    }

    public ClusterPersister(NativeClusterer clusterer, DatabaseProvider databaseProvider) {
        super(databaseProvider);
        this.clusterer = clusterer;
    }

    // Decodes an obfuscated string from the key table
    private static String decodeString(int length, int offset, char key) {
        // Each output char is the table char at offset plus i, XORed with i times xorKey and with
        // key, then narrowed to a char.
        counter = (state + 119) % 128;
        char[] chars = new char[length];
        state = (counter + 79) % 128;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (keyChars[offset + i] ^ i * xorKey ^ key);
        }
        return new String(chars);
    }

    static void initKeys() {
        keyChars = new char[]{};
        xorKey = 8524754676603341085L;
    }

    @Override
    protected final Clusters loadClusters(final SQLiteDatabase database) {
        // Declared before the try so the catch block can close it on failure.
        Cursor entitiesCursor = null;
        Clusters clusters;
        try {
            // Load all entity points from the database
            entitiesCursor = database.query(
                    decodeString(5, 186, '\u4d52').intern(),
                    new String[]{decodeString(3, 191, '\ue121').intern(), decodeString(8, 138, '\0').intern(), decodeString(9, 146, '\u7a24').intern()},
                    null, null, null, null, null);

            if (entitiesCursor == null) {
                LOGGER.warning(decodeString(31, 194, '\ue561').intern());
                return null;
            }

            List<Entity> entities = new ArrayList<>();
            state = (counter + 25) % 128;
            // Columns are read by position, in projection order: timestamp, latitude, longitude.
            while (entitiesCursor.moveToNext()) {
                long timestamp = entitiesCursor.getLong(0);
                double latitude = entitiesCursor.getDouble(1);
                double longitude = entitiesCursor.getDouble(2);
                Entity entity = new Entity(timestamp, latitude, longitude);
                entities.add(entity);
            }

            LOGGER.fine(decodeString(32, 225, '\u8a90').intern(), entities.size());

            // No rows gives null instead of an empty result, and the clusterer is not called.
            if (entities.size() == 0) {
                state = (counter + 37) % 128;
                clusters = null;
            } else {
                clusters = clusterer.cluster(entities, 0.001);
            }
        } catch (Throwable e) {
            if (entitiesCursor != null) {
                entitiesCursor.close();
                counter = (state + 11) % 128;
            }
            throw e;
        }
        entitiesCursor.close();
        return clusters;
    }

    @Override
    protected final boolean writeCluster(SQLiteDatabase database, ContentValues clusterValues, ContentValues entityValues, Cluster cluster) {
        state = (counter + 53) % 128;
        Set<Long> entityIds = cluster.getEntities();
        clusterValues.put(decodeString(8, 138, '\0').intern(), cluster.getCenterLatitude());
        clusterValues.put(decodeString(9, 146, '\u7a24').intern(), cluster.getCenterLongitude());
        // insert returns the new row id, or -1 on failure; it becomes the cluster key of every
        // link row below.
        long clusterId = database.insert(decodeString(7, 95, '\u47a8').intern(), null, clusterValues);
        entityValues.put(decodeString(9, 155, '\0').intern(), clusterId);
        // The cluster id stays fixed while the entity id is overwritten before each insert, giving
        // one link row per member.
        for (Long entityId : entityIds) {
            entityValues.put(decodeString(7, 164, '\u72cb').intern(), entityId);
            database.insert(decodeString(15, 171, '\0').intern(), null, entityValues);
            state = (counter + 21) % 128;
        }
        return true;
    }

    @Override
    protected final void clearClusters(SQLiteDatabase database) {
        state = (counter + 49) % 128;
        // The count logged afterwards is the number of rows the delete removed from the cluster
        // table.
        database.execSQL(decodeString(95, 0, '\ud631').intern());
        int numberOfRemovedEntities = database.delete(decodeString(7, 95, '\u47a8').intern(), decodeString(16, 102, '\0').intern(), null);
        LOGGER.fine(decodeString(20, 118, '\uc9a0').intern(), numberOfRemovedEntities);
        state = (counter + 87) % 128;
    }

    @Override
    public final boolean saveClusters(int value) {
        counter = (state + 21) % 128;
        // Delegates the save to AbstractClusterWriter and returns its result.
        boolean result = super.saveClusters(value);
        counter = (state + 57) % 128;
        if (counter % 2 != 0) {
            // Throws ArithmeticException when the counter is odd
            int zero = 52 / 0;
            return result;
        }
        return result;
    }
}
