/*
 * Manages an Android SQLite database whose name, SQL text, log messages and column names are all
 * built at class load from one char table, and hands the schema to DatabaseOpenHelper. The static
 * block fills that table before the static arrays run decode, since static initializers run in
 * source order. The constructor passes version 32 plus the create and index statements. onUpgrade
 * runs, in ascending order, every block whose threshold exceeds oldVersion, so a version-7
 * database passes through all of them and a version-31 one only the last.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenronor.jedai.common.contracts.PoiContract;
import com.fenronor.jedai.common.contracts.VisitContract;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseProvider extends DatabaseOpenHelper {

	// Character table and key used to decode the encoded strings below
	private static char[] encodedChars;
	private static long decodeKey;

	static {
		initDecoder();
	}

	private static final JedAILogger logger2 = JedAILogger.getLogger(
		DatabaseProvider.class);
	/**
	 * Each entry is interned, so equal decoded strings share one instance; createStatements2 makes
	 * the same decode calls and so holds equal strings.
	 */
	private static final String[] createStatements = {
			decode(295, 44, '\u3447').intern(),
			decode(255, 3266, '\u9e47').intern(),
			decode(122, 576, '\0').intern(),
			decode(372, 698, '\uad99').intern(),
			decode(339, 3521, '\ua451').intern(),
			decode(115, 1487, '\u6025').intern(),
			decode(112, 1602, '\0').intern(),
			decode(105, 1714, '\0').intern(),
			decode(124, 1916, '\uecca').intern(),
			decode(322, 3860, '\u9e55').intern(),
			decode(299, 2376, '\ue633').intern(),
			decode(193, 2996, '\ud554').intern()
	};

	static final String[][] indexStatements = {
			ActivityHistoryKeys.keys,
			DataColumns.projection,
			LocationColumns.COLUMNS,
			ColumnNames.columnNames,
			LocationHistoryKeys.keys,
			VisitContract.CREATE_INDEXES,
			PoiContract.CREATE_INDEXES};
	static final String[] createStatements2 = {
			decode(295, 44, '\u3447').intern(),
			decode(255, 3266, '\u9e47').intern(),
			decode(122, 576, '\0').intern(),
			decode(372, 698, '\uad99').intern(),
			decode(339, 3521, '\ua451').intern(),
			decode(115, 1487, '\u6025').intern(),
			decode(112, 1602, '\0').intern(),
			decode(105, 1714, '\0').intern(),
			decode(124, 1916, '\uecca').intern(),
			decode(322, 3860, '\u9e55').intern(),
			decode(299, 2376, '\ue633').intern(),
			decode(193, 2996, '\ud554').intern()
	};

	public DatabaseProvider(Context context) {
		// Version 32 matches the highest threshold in onUpgrade.
		super(context, decode(8, 0, '\u11bd').intern(), 32, Strings.concat(createStatements, Strings.concatAll(indexStatements)), createStatements2);
	}

	// Decodes a string of the given length starting at the given offset in the character table
	private static String decode(int length, int offset, char key) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// The term i * decodeKey is zero at i = 0, so the first char is just
			// encodedChars[offset] ^ key. Any offset + length past the table's 4182 chars throws
			// ArrayIndexOutOfBoundsException.
			chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
		}
		return new String(chars);
	}

	static void initDecoder() {
		try {
			// 4182 is exactly the end of the furthest slice used, decode(322, 3860, ...), since
			// 3860 + 322 = 4182.
			char[] chars = new char[4182];
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 4182);
			encodedChars = chars;
			decodeKey = -5663939824504570063L;
		} catch (Throwable e) {
			// A failure here escapes the static initializer, so the class fails to initialize and
			// cannot be used.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		logger2.info(decode(36, 8, '\u4513').intern(), oldVersion, newVersion);

		if (oldVersion < 8) {
			// All rows are read and the cursor is closed before any statement runs, so execution
			// never overlaps the open query.
			List<String> rebuildStatements = new ArrayList<>();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(decode(77, 3189, '\u0dba').intern(), null);
				while (cursor.moveToNext()) {
					rebuildStatements.add(cursor.getString(0));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			for (String sql : rebuildStatements) {
				db.execSQL(sql);
			}

			// The arguments match createStatements[0], so this runs the same SQL as the
			// fresh-install path.
			db.execSQL(decode(295, 44, '\u3447').intern());
			db.execSQL(decode(237, 339, '\u8875').intern());
			db.execSQL(decode(122, 576, '\0').intern());
			db.execSQL(decode(372, 698, '\uad99').intern());
			db.execSQL(decode(313, 1070, '\u5c1e').intern());
		}

		if (oldVersion < 14) {
			db.execSQL(decode(28, 1383, '\0').intern());
			db.execSQL(decode(40, 1411, '\0').intern());
			db.execSQL(decode(36, 1451, '\u162b').intern());
			db.execSQL(decode(115, 1487, '\u6025').intern());
			db.execSQL(decode(112, 1602, '\0').intern());
			db.execSQL(decode(105, 1714, '\0').intern());
		}

		if (oldVersion < 15) {
			db.delete(decode(5, 1819, '\u9715').intern(), decode(15, 1824, '\u8878').intern(), null);
		}

		if (oldVersion < 16) {
			// A failure here is logged at fine level and swallowed, so the remaining upgrade steps
			// still run.
			try {
				db.execSQL(decode(37, 1839, '\u6ce1').intern());
			} catch (Exception e) {
				logger2.fine(decode(40, 1876, '\0').intern());
			}
		}

		if (oldVersion < 17) {
			db.execSQL(decode(124, 1916, '\uecca').intern());
		}

		// This applies only to databases already at version 8 through 19.
		if (oldVersion < 20 && oldVersion >= 8) {
			try {
				db.execSQL(decode(40, 2040, '\uca00').intern());
				db.execSQL(decode(237, 339, '\u8875').intern());

				ArrayList<String> list = new ArrayList<>(Arrays.asList(PoiContract.PROJECTION_ALL_22));
				// The column list is copied into an ArrayList because the list from Arrays.asList
				// cannot shrink. Removing one name leaves the rest in projection order.
				list.remove(decode(13, 2080, '\0').intern());
				String collectStatement = TextUtils.join(decode(1, 2093, '\0').intern(), list);
				// The same joined column list is placed twice in one statement, and the order of
				// the two lists must match.
				String newtableSQL = decode(24, 2094, '\u96f6').intern() + collectStatement + decode(9, 2118, '\udb81').intern() + collectStatement + decode(12, 2127, '\u7011').intern();
				db.execSQL(newtableSQL);
				db.execSQL(decode(17, 2139, '\0').intern());
			} catch (Exception e) {
				logger2.error(e, decode(42, 2156, '\u28a8').intern());
			}
		}

		if (oldVersion < 22) {
			try {
				db.execSQL(decode(53, 2198, '\0').intern());
				ContentValues cv = new ContentValues(1);
				cv.put(decode(16, 2251, '\0').intern(), 1);
				db.update(decode(5, 1819, '\u9715').intern(), cv, null, null);
				// The ContentValues is cleared so that the second update sets only its own column.
				// The null where-clauses make each update touch every row.
				cv.clear();
				cv.put(decode(13, 2080, '\0').intern(), 1);
				db.update(decode(11, 2267, '\u4f30').intern(), cv, null, null);
			} catch (Exception e) {
				logger2.error(e, decode(44, 2278, '\0').intern());
			}
		}

		if (oldVersion < 23) {
			SampleBlobStore.storeValues(db);
		}

		if (oldVersion < 24) {
			DatabaseSchema.createTables(db);
		}

		if (oldVersion < 27) {
			// Only SQLException is caught here and in the next block; any other exception ends
			// onUpgrade.
			try {
				SqlScriptRunner.executeStatements(db);
			} catch (SQLException e) {
				logger2.error(e, decode(24, 2322, '\0').intern());
			}
		}

		if (oldVersion < 28) {
			try {
				DatabaseSetup.createTables(db);
			} catch (SQLException e) {
				logger2.error(e, decode(30, 2346, '\u3ba6').intern());
			}
		}

		if (oldVersion < 29) {
			db.execSQL(decode(299, 2376, '\ue633').intern());
		}


		if (oldVersion < 31) {
			db.execSQL(decode(25, 2675, '\0').intern());
			db.execSQL(decode(296, 2700, '\0').intern());
		}

		if (oldVersion < 32) {
			db.execSQL(decode(193, 2996, '\ud554').intern());
		}


	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
