/*
 * Loads location entities from SQLite, clusters them with a NativeClusterer and writes the
 * clusters back through AbstractClusterWriter's overridable hooks. Every SQL text and table or
 * column name comes from decode, which reads slices of a static char table filled by the class
 * initializer, so initTable must complete before any query.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.core.clustering.Cluster;
import com.fenronor.jedai.core.clustering.Clusters;
import com.fenronor.jedai.core.clustering.Entity;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SqliteClusterStore extends AbstractClusterWriter {

	/**
	 * Both fields are set once in initTable and read by every decode call; each string is a slice
	 * given by offset and length.
	 */
	private static char[] table;
	private static long mask;

	static {
	    initTable();
	}

	private static final JedAILogger logger = JedAILogger.getLogger(SqliteClusterStore.class);
	
	private final NativeClusterer clusterer;

	public SqliteClusterStore(NativeClusterer clusterer, DatabaseProvider dbHelper) {
	    super(dbHelper);
	    this.clusterer = clusterer;
	}

	// Decodes a string stored in the packed character table.
	private static String decode(int length, int offset, char key) {
	    char[] chars = new char[length];
	    for (int i = 0; i < length; i++) {
	        // Multiplication binds tighter than XOR, so each char is XORed with index times mask
	        // and with the key, and the cast keeps the low 16 bits; at i = 0 only the key applies.
	        chars[i] = (char) (table[offset + i] ^ i * mask ^ key);
	    }
	    return new String(chars);
	}

	static void initTable() {
	    try {
	        char[] chars = new char[525];
	        ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 525);
	        table = chars;
	        mask = 1106207645354347742L;
	    } catch (UnsupportedEncodingException e) {
	        // Lets the checked exception leave the static initializer unchecked.
	        throw sneakyThrow(e);
	    }
	}

    @Override
    protected final Clusters loadClusters(SQLiteDatabase db) {
        Clusters result = null;
        Cursor cursor = null;
        try {
            // Per row, column 0 is the entity id, 1 and 2 fallback latitude and longitude, and 3
            // the cell id.
            cursor = db.rawQuery(decode(138, 197, '\0').intern(), new String[] {  });
            if(cursor != null) {
    	        List<Entity> entities = new ArrayList<>();
    	        for (; cursor.moveToNext(); ) {
    	            long cellId = cursor.getLong(3);
    	            double latitude = cursor.getDouble(1);
                    double longitude = cursor.getDouble(2);
    	            Cursor coordinateCursor = null;
    	            try {
    		            // Embeds cellId and cellId + 600000 as literals; a first result row
    		            // replaces the fallback coordinates, otherwise the main row's values
    		            // stand.
    		            String query = decode(62, 404, '\0').intern() + cellId + decode(5, 466, '\ucce3').intern() +
    		            decode(12, 471, '\uef4d').intern() + decode(3, 483, '\0').intern() + (cellId + 600000L) +
    		            decode(5, 466, '\ucce3').intern() + decode(8, 486, '\u74ea').intern() +
    		            decode(16, 494, '\0').intern() + decode(3, 510, '\0').intern() +
    		            decode(12, 513, '\0').intern();
    		            coordinateCursor = db.rawQuery(query, null);
    		            if (coordinateCursor != null && coordinateCursor.moveToFirst()) {
    		                latitude = coordinateCursor.getDouble(0);
    		                longitude = coordinateCursor.getDouble(1);
    		            } 
                    } finally {
                        if (coordinateCursor != null) {
                            coordinateCursor.close();
                        }
                    }
    	            Entity entity = new Entity(cursor.getLong(0), latitude, longitude);
    	            entities.add(entity);
    	        }
    	        logger.fine(decode(32, 372, '\0').intern(), entities.size());
    	        // No entities means no clustering and a null result, as for a null cursor; 0.003
    	        // is a fixed clusterer argument.
    	        if(entities.size() != 0) {
    	            result = clusterer.cluster(entities, 0.003);
    	        }
            } else {
                logger.warning(decode(37, 335, '\u5e1b').intern());
                result = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
	}

	@Override
	protected final boolean writeCluster(SQLiteDatabase db, ContentValues clusterValues,
			ContentValues clusterCellValues, Cluster cluster) {
		Set<Long> cellEntities = cluster.getEntities();
		// A cluster with no entities writes nothing and reports false.
		boolean insert = cellEntities.size() > 0;
		if(insert) {
            clusterValues.put(decode(8, 142, '\u282e').intern(), cluster.getCenterLatitude());
            clusterValues.put(decode(9, 150, '\0').intern(), cluster.getCenterLongitude());
            // The cluster row goes in first so its generated id can fill clusterCellValues, which
            // is reused for one link row per cell, overwriting only the cell column each pass.
            long clusterId = db.insert(decode(7, 99, '\uf219').intern(), null, clusterValues);
            clusterCellValues.put(decode(9, 159, '\u0caa').intern(), clusterId);
            for (long cellId : cellEntities) {
                clusterCellValues.put(decode(10, 168, '\u7fec').intern(), cellId);
                db.insert(decode(19, 178, '\u14c3').intern(), null, clusterCellValues);
            }
        }
		return insert;
	}

	@Override
	protected final void clearClusters(SQLiteDatabase db) {
		db.execSQL(decode(99, 0, '\0').intern());
		// Deletes from the table writeCluster inserts cluster rows into, logging the count
		// removed.
		int rowsDeleted = db.delete(decode(7, 99, '\uf219').intern(), decode(16, 106, '\u7d06').intern(), null);
		logger.fine(decode(20, 122, '\u991e').intern(), rowsDeleted);
	}

	@Override
	public final boolean saveClusters(int count) {
		// Overridden only to be final; the behavior is the superclass's.
		return super.saveClusters(count);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
