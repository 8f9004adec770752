/*
 * Implements the developer tools. It wipes the visits table inside one database transaction, sets
 * the SDK log level on the shared keyed registry, and hands simulated visit settings to the POI
 * visit simulator. Log tags and SQL text come from the private decoder here and from the visit
 * store's decoder.
 */
package com.fenronor.jedai.core.internal;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.common.JedAILogLevel;
import com.fenronor.jedai.common.SimulatedVisitConfig;

public final class DevToolsImpl implements DevTools {
    private static short[] shortTable;
    private static int charBase = -1024118434;
    private static byte[] byteTable = {};
    private static int lengthBase = 83;
    private static int indexBase = -170147562;
    private final PoiVisitSimulator simulator;
    private final VisitStore visitStore;

    public DevToolsImpl(PoiVisitSimulator simulator, VisitStore visitStore) {
        this.simulator = simulator;
        this.visitStore = visitStore;
    }

    // Builds the string char by char, each step adding a table delta to the previous char.
    private static String decodeString(int lengthSeed, byte mask, int charSeed, int index, short delta) {
        StringBuilder builder = new StringBuilder();
        int length = lengthSeed + lengthBase;
        // A derived length of -1 means the real length is read from the table at indexBase +
        // index, plus lengthBase.
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            if (byteTable == null) {
                length = (short) (shortTable[indexBase + index] + lengthBase);
            } else {
                length = (byte) (byteTable[indexBase + index] + lengthBase);
            }
        }
        if (length > 0) {
            // Deltas are read backwards from the last slot of this string; the extra 1 skips the
            // slot that held the length, so the reads stop just above it.
            int position = index + length - 2 + indexBase + (lengthFromTable ? 1 : 0);
            char c = (char) (charSeed + charBase);
            builder.append(c);
            for (int i = 1; i < length; i++) {
                short step;
                // The short table is read only when the byte table is null.
                if (byteTable == null) {
                    step = (short) (shortTable[position] + delta);
                } else {
                    step = (byte) (byteTable[position] + delta);
                }
                position--;
                // The delta is XORed with the mask and added to the previous char, so each char
                // depends on every char before it.
                c += step ^ mask;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public final void clearVisitsTable() {
        SQLiteDatabase sqLiteDatabase = visitStore.dbHelper.openWritableDatabase();
        // On a null database only a warning is logged and no statement runs.
        if (sqLiteDatabase == null) {
            VisitStore.logger.warning(VisitStore.decodeString(32, 0, '\0').intern());
            return;
        }

        try {
            // Both statements run in one transaction: if either throws, setTransactionSuccessful
            // is skipped and endTransaction in finally rolls both back.
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL(VisitStore.decodeString(17, 340, '\u08d1').intern());
            sqLiteDatabase.execSQL(VisitStore.decodeString(23, 357, '\u1134').intern());
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are logged, not rethrown, so the caller gets no sign that the wipe failed.
            VisitStore.logger.error(e, VisitStore.decodeString(27, 380, '\0').intern());
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public final void setLogLevel(JedAILogLevel aLogLevel) {
        // Logs the new level's name to the platform log before storing it.
        Log.i(decodeString(-75, (byte) -100, 1024118502, 170147562, (short) -114).intern(), decodeString(-62, (byte) 108, 1024118510, 170147569, (short) 36).intern() + aLogLevel.name());
        // The shared registry is created here if nothing has made it yet, so the level always has
        // somewhere to be stored.
        if (KeyedValueRegistry.instance == null) {
            KeyedValueRegistry.instance = new KeyedValueRegistry();
        }
        KeyedValueRegistry.instance.monitor.logLevel = aLogLevel;
    }

    @Override
    public final void simulateEvent(SimulatedVisitConfig.Builder config) {
        // Hands the builder straight to the simulator; nothing is run here.
        simulator.configure(config);
    }
}
