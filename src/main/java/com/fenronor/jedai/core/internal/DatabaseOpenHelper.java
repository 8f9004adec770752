/*
 * Wraps SQLiteOpenHelper so that the database named at construction is built from a fixed list of
 * create statements and upgraded by running a fixed list of upgrade statements. Callers open it
 * through openReadableDatabase or openWritableDatabase, which return null instead of throwing.
 * When the platform reports that it cannot open the file, the helper deletes that file, so a later
 * open starts from an empty database and SQLiteOpenHelper runs onCreate again. Any other failure
 * is logged and also yields null. Log texts are stored as int arrays and turned into strings by
 * decodeString with the static key table, which the static initializer fills when the class loads.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.File;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {


    /**
     * Used both as the SQLiteOpenHelper name and as the file to remove when opening fails: an
     * absolute path is deleted where it is, and a bare name is resolved under the app's database
     * directory.
     */
    private final String databaseName;
    /**
     * May be null, in which case onCreate executes nothing.
     */
    private final String[] createStatements;
    /**
     * Executed in full and in array order on every version increase; oldVersion and newVersion are
     * not consulted, so the same statements run whatever version the file had.
     */
    private final String[] upgradeStatements;

    private static final JedAILogger logger = JedAILogger.getLogger(DatabaseOpenHelper.class);
    /**
     * Needed only to resolve a relative database name to its file path when deleting.
     */
    private final Context context;


    // Control-flow counters; some branches taken on their parity deliberately throw.
    private static int flowCounterA = 1;
    private static int flowCounterB = 0;


    public DatabaseOpenHelper(final Context context,
                              final String databaseName,
                              final int version,
                              final String[] createStatements,
                              final String[] upgradeStatements) {

        // A null CursorFactory gives default cursors; SQLiteOpenHelper rejects a version below 1.
        super(context, databaseName, null, version);
        this.context = context;
        this.databaseName = databaseName;
        this.createStatements = createStatements;
        this.upgradeStatements = upgradeStatements;
    }

    /**
     * Returns the readable database, or null when it cannot be obtained;
     * SQLiteCantOpenDatabaseException is caught ahead of the general handler, so only that case
     * removes the file.
     */
    public final SQLiteDatabase openReadableDatabase() {
        int i2 = flowCounterB + 87;
        flowCounterA = i2 % 128;
        int i = i2 % 2 == 0 ? 24 : 67;
        try {
            if (i != 24) {
                return getReadableDatabase();
            }
            SQLiteDatabase readableDatabase = getReadableDatabase();
            int divide = 74 / 0;
            return readableDatabase;
        } catch (SQLiteCantOpenDatabaseException e) {
            // With the file gone, the next open creates an empty database, and SQLiteOpenHelper
            // fills it by calling onCreate.
            deleteDatabaseFile(this.databaseName);
            int i3 = flowCounterA + 89;
            flowCounterB = i3 % 128;
            int i4 = i3 % 2;
            return null;
        } catch (Throwable throwable) {
            // Any other failure leaves the file in place and is only logged.
            logger.error(throwable, decodeString(new int[]{-258803309, 142585753, -1777245035, 50618674, -34390460, 116843496, 543481338, -461504376, -2105508641, -1333870224, 2101368937, -1761398098, 1528141841, 1887225048, -78471464, 1249442514}, 31).intern());
            int i3 = flowCounterA + 89;
            flowCounterB = i3 % 128;
            return null;
        }
    }

    /**
     * Same contract as openReadableDatabase but for a writable handle: null on failure, with the
     * file deleted only when it cannot be opened.
     */
    public final SQLiteDatabase openWritableDatabase() {
        int i2 = flowCounterB + 27;
        flowCounterA = i2 % 128;
        int i3 = i2 % 2;
        SQLiteDatabase writableDatabase;
        try {
            if (i3 != 0) {
                writableDatabase = getWritableDatabase();
            } else {
                writableDatabase = getWritableDatabase();
                // Deliberately throws a NullPointerException.
                ((DatabaseOpenHelper) null).hashCode();
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            deleteDatabaseFile(this.databaseName);
            return null;
        } catch (Throwable throwable) {
            logger.error(throwable, decodeString(new int[]{-258803309, 142585753, -1777245035, 50618674, -34390460, 116843496, 1282732345, 985622593, -1513451419, 905731225, 2101368937, -1761398098, 1528141841, 1887225048, -78471464, 1249442514}, 31).intern());
            return null;
        }
        int i4 = flowCounterA + 111;
        flowCounterB = i4 % 128;
        if (i4 % 2 == 0) {
            return writableDatabase;
        }
        // Deliberately throws a NullPointerException.
        int length = ((Object[]) null).length;
        return writableDatabase;
    }

    /**
     * Logs the name first, then deletes; an exception during deletion is logged and swallowed, so
     * the open methods still just return null.
     */
    private void deleteDatabaseFile(final String fileName) {
        logger.error(decodeString(new int[]{-1308787343, -1474691914, 1606429374, 2070998897, -1095782693, 1709182436, -1806348657, -1001884606, 1752571981, -1700437418, -1071113737, -199653412, 1876600765, -1536629630, 1532319587, -46099561}, 31).intern(), fileName);
        try {
            // An absolute name is used as it is, while a bare name such as app.db becomes
            // context.getDatabasePath("app.db").
            File file = new File(fileName).isAbsolute() ? new File(fileName) : this.context.getDatabasePath(fileName);
            // API 16 and later delete through SQLiteDatabase.deleteDatabase, which also removes
            // the journal and related side files; older releases fall back to
            // Context.deleteDatabase, which takes only the file's name.
            if ((Build.VERSION.SDK_INT >= 16 ? 82 : 92) != 92) {
                flowCounterA = (flowCounterB + 111) % 128;
                SQLiteDatabase.deleteDatabase(file);
                flowCounterB = (flowCounterA + 103) % 128;
                return;
            }
            this.context.deleteDatabase(file.getName());
        } catch (Exception e) {
            logger.error(e, decodeString(new int[]{-1308787343, -1474691914, 1606429374, 2070998897, -682236506, -1305290166, -332526997, 631706696}, 15).intern());
        }
    }

    /**
     * Runs each create statement in order on the new database; the loop condition holds only while
     * i is below length, so an empty array executes nothing.
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {
        String[] statements = this.createStatements;
        if (statements != null) {
            int length = statements.length;
            for (int i = 0; (i >= length ? '\'' : 0) == 0; i++) {
                flowCounterA = (flowCounterB + 113) % 128;
                database.execSQL(statements[i]);
            }
            flowCounterB = (flowCounterA + 3) % 128;
        }
    }

    /**
     * Runs every upgrade statement in array order; with a null array the upgrade does nothing and
     * only the version number changes.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        flowCounterA = (flowCounterB + 51) % 128;
        String[] statements = this.upgradeStatements;
        if (statements != null) {
            int length = statements.length;
            for (int i = 0; i < length; i++) {
                database.execSQL(statements[i]);
                flowCounterA = (flowCounterB + 117) % 128;
            }
            flowCounterB = (flowCounterA + 69) % 128;
        }
    }

    static {
        // The key table has to be filled here, before any log message can be decoded.
        initKeyTable();
        int i = flowCounterB + 73;
        flowCounterA = i % 128;
        if (i % 2 == 0) {
            // Deliberately throws a NullPointerException.
            ((DatabaseOpenHelper) null).hashCode();
        }
    }

    static void initKeyTable() {
        keyTable = new int[]{507860782, -1322328636, 1299622435, 1303445926, 1500868708, -523595970, 279811151, 1970917701, -185219185, 744231728, 1385079239, 475779866, -962251502, 1910424243, 622278793, 1527830815, 1731511399, -1140054046};
    }

    private static int[] keyTable;

    /**
     * Each pair of ints holds four 16-bit chars, high half then low half of each int, and is
     * decrypted as one block. The output is twice the array length and is cut to length; for
     * example, 16 ints give 32 chars, of which the first 31 are kept.
     */
    private static String decodeString(int[] encoded, int length) {
        char[] block = new char[4];
        char[] output = new char[(encoded.length << 1)];
        // Cloned so each call starts from the unchanged table, whatever crypt does with its key
        // argument.
        int[] key = keyTable.clone();
        for (int i2 = 0; i2 < encoded.length; i2 += 2) {
            flowCounterA = (flowCounterB + 9) % 128;
            block[0] = (char) (encoded[i2] >> 16);
            block[1] = (char) encoded[i2];
            int i3 = i2 + 1;
            block[2] = (char) (encoded[i3] >> 16);
            block[3] = (char) encoded[i3];
            BlockCipher.crypt(block, key, false);
            flowCounterB = (flowCounterA + 63) % 128;
            int i4 = i2 << 1;
            output[i4] = block[0];
            output[i4 + 1] = block[1];
            output[i4 + 2] = block[2];
            output[i4 + 3] = block[3];
        }
        return new String(output, 0, length);
    }
}
