/*
 * Static helpers that insert Trip rows into an SQLiteDatabase, query them by range and look one up
 * by id. The table name, selection clauses and log messages come from decodeString. Each method
 * treats a null database as a logged no-op: insert returns -1 and the queries return null. The
 * static initializer calls initStatics to set seedA before LOGGER is created, and decodeString
 * subtracts seedA from every char, so decoding depends on that initializer having run.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.common.contracts.TripContract;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.logger.JedAILogger;

public class TripDao {
	private static final JedAILogger LOGGER;
	private static int seedA;
	private static int seedB;
	private static int seedC;

	static {
		seedC = 1;
		TripDao.initStatics();
		LOGGER = JedAILogger.getLogger(TripDao.class);
		seedC = (seedB + 103) % 128;
	}

	public static long insert(SQLiteDatabase database, Trip trip) {
		seedB = (seedC + 15) % 128;
		if(seedB % 2 != 0) {
			((TripDao) null).superHashCode();
		}

		if(database == null) {
			TripDao.LOGGER.warning(TripDao.decodeString(289, 4, false, "", 37).intern());
			return -1L;
		}

		// Row values come from Trip.toContentValues. SQLiteDatabase.insert returns -1 on failure,
		// which the check below catches along with 0.
		long rowId = database.insert(TripDao.decodeString(299, 4, false, "", 4).intern(), null, trip.toContentValues());
		if(rowId < 1) {
			TripDao.LOGGER.warning(TripDao.decodeString(290, 29, false, "", 33).intern());
		}

		seedC = (seedB + 99) % 128;
		if(seedC % 2 == 0) {
			((TripDao) null).superHashCode();
		}

		return rowId;
	}

	public static Cursor queryTrips(SQLiteDatabase database, long from, long to) {
		if(database == null) {
			seedB = (seedC + 45) % 128;
			JedAILogger logger = TripDao.LOGGER;
			String message = seedB % 2 == 0 ? TripDao.decodeString(287, 21, false, "", 27) : TripDao.decodeString(26193, 110, true, "", 27);
			logger.warning(message.intern());
			seedC = (seedB + 49) % 128;
			return null;
		}

		// The selection takes two bind arguments, from then to, as strings. The caller owns the
		// returned cursor and must close it.
		Cursor cursor = database.query(TripDao.decodeString(299, 4, false, "", 4).intern(), TripContract.PROJECTION_ALL, TripDao.decodeString(286, 17, true, "", 39).intern(), new String[]{String.valueOf(from), String.valueOf(to)}, null, null, null);
		seedB = (seedC + 73) % 128;
		return cursor;
	}

	public static Trip findTrip(SQLiteDatabase database, long tripId) {
		if(database == null) {
			TripDao.LOGGER.warning(TripDao.decodeString(287, 21, false, "", 27).intern());
			return null;
		}

		// The lookup uses a single bind argument, the trip id.
		Cursor cursor = database.query(TripDao.decodeString(299, 4, false, "", 4).intern(), TripContract.PROJECTION_ALL, TripDao.decodeString(280, 1, false, "", 5).intern(), new String[]{String.valueOf(tripId)}, null, null, null);
		Trip trip = null;
		try {
			// Only the first row is restored. A null or empty cursor logs a warning with the id
			// and leads to a null result.
			if(cursor != null && cursor.moveToFirst()) {
				trip = new Trip();
				trip.restore(cursor);
			}
			else {
				TripDao.LOGGER.warning(TripDao.decodeString(281, 13, false, "", 19).intern(), Long.valueOf(tripId));
			}
		}
		catch(Throwable error) {
			// On failure the cursor is closed before the error is rethrown, and any error from
			// closing is attached to the original as suppressed.
			if(cursor != null) {
				seedB = (seedC + 95) % 128;
				try {
					cursor.close();
				}
				catch(Throwable closeError) {
					error.addSuppressed(closeError);
					throw error;
				}

				if(seedB % 2 == 0) {
					seedC = (seedB + 21) % 128;
				}
				else {
					try {
						int length = ((Object[]) null).length;
					}
					catch(Throwable trapError) {
						error.addSuppressed(trapError);
					}
				}
			}

			throw error;
		}

		// On both the found and not-found paths the cursor is closed here before returning.
		if(trip != null) {
			seedB = (seedC + 121) % 128;
			cursor.close();
			return trip;
		}

		if(cursor != null) {
			seedC = (seedB + 63) % 128;
			cursor.close();
			if(seedC % 2 == 0) {
				int length = ((Object[]) null).length;
			}
		}

		return null;
	}

	static void initStatics() {
		TripDao.seedA = 0xC4;
	}

	// Shifts each char by the offset, rotates the result and optionally reverses it.
	private static String decodeString(int offset, int rotation, boolean reverse, String source, int length) {
		char[] chars = null;
		if(source != null) {
			seedC = (seedB + 109) % 128;
			chars = source.toCharArray();
			if(seedC % 2 == 0) {
				((TripDao) null).superHashCode();
			}
		}

		char[] array = new char[length];
		for(int i = 0; i < length; i++) {
			seedB = (seedC + 33) % 128;
			// Each char is shifted up by offset and down by seedA, which is 0xC4 after
			// initStatics.
			array[i] = (char) (chars[i] + offset);
			array[i] -= TripDao.seedA;
		}

		if(rotation > 0) {
			char[] copy = new char[length];
			System.arraycopy(array, 0, copy, 0, length);
			// This rotates left by rotation, which must not exceed length: with length 5 and
			// rotation 2, abcde becomes cdeab.
			int split = length - rotation;
			System.arraycopy(copy, 0, array, split, rotation);
			System.arraycopy(copy, rotation, array, 0, split);
		}

		char[] result;
		// Reversal runs after rotation, so cdeab would become baedc.
		if(reverse) {
			result = new char[length];
			for(int i = 0; i < length; i++) {
				result[i] = array[length - i - 1];
			}
		}
		else {
			result = array;
		}

		String decoded = new String(result);
		seedC = (seedB + 65) % 128;
		return decoded;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
