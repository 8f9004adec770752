package com.fenronor.jedai.core.internal;

import dagger.Lazy;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.fenronor.jedai.core.logger.JedAILogger;

public class DatabaseUpgrader {

    private static int cycle = 1;
    private static int cycleMod = 0;

    private static final JedAILogger logger = JedAILogger.getLogger(DatabaseUpgrader.class);
    static String decodeString(String key, int delta, String note, String data, char xor) {
        char[] payload = data != null ? data.toCharArray() : null;
        char[] noteChars = note != null ? note.toCharArray() : null;
        char[] keyStream = (char[]) key.toCharArray().clone();
        char[] cursor = (char[]) noteChars.clone();
        keyStream[0] ^= xor;
        cursor[2] += (char) delta;
        char[] result = new char[payload.length];
        int idx = 0;
        while (idx < payload.length) {
            CipherMixer.mixStep(keyStream, cursor, idx);
            long val = (payload[idx] ^ keyStream[(idx + 3) % 4]) ^ seed ^ modulus ^ mask;
            result[idx] = (char) val;
            idx++;
        }
        String out = new String(result);
        return out;
    }

    private static long seed;
    private static int modulus;
    private static char mask;

    static void initFields() {
        seed = 0;
        modulus = 0;
        mask = '\u759d';
    }

    static {
        initFields();
        int i = cycle + 67;
        cycleMod = i % 128;
        if (i % 2 != 0) {
            // crash deliberately on odd cycle
            Object o = null;
            o.hashCode();
        }
    }


    Context context;
    DeviceInfoProvider versionProvider;

    Lazy<PoiSource> flushProvider;
    LogUtil logUtil;

    Lazy<Timestamped> sessionProvider;
    Lazy<DatabaseProvider> databaseProvider;
    public final void upgradeIfNeeded() {
        String prefsName = decodeString("", 2053253813, "", "", '\u0000').intern();
        LogUtil.LOGGER.finest(LogUtil.decode("").intern(), prefsName);
        int storedVer = context.getSharedPreferences(prefsName, 0).getInt(decodeString("", 0, "", "", '\u0000').intern(), 0);

        if (storedVer >= 4005007) return;

        if (storedVer < 4000005) {
            flushPending();

        }

        if (storedVer < 4005007) {
            insertRecord();
        }
    }

    private void flushPending() {
        int i = cycle + 49;
        cycleMod = i % 128;
        int i2 = i % 2;
        logger.info(decodeString("", -1494478562, "", "", '\u0000').intern());
        flushProvider.get().stop();
        int i3 = cycle + 81;
        cycleMod = i3 % 128;
        int i4 = i3 % 2;
    }

    private void insertRecord() {
        ContentValues cv = new ContentValues();
        cv.put(decodeString("", 823911434, "", "", '\u8374').intern(), 4005007);
        cv.put(decodeString("", -1664134394, "", "", '\u0000').intern(), versionProvider.getPlaceholderValue());
        cv.put(decodeString("", 1753358149, "", "", '\u0000').intern(), sessionProvider.get().getTimestamp());

        try {
            SQLiteDatabase db = databaseProvider.get().getWritableDatabase();
            db.insert(decodeString("", 0, "", "", '\u0000').intern(), null, cv);
        } catch (SQLiteException e) {
            logger.error(e, decodeString("", -848001277, "", "", '\u4890').intern());
            return;
        }
        int i = cycleMod + 35;
        cycle = i % 128;
        int i2 = i % 2;
    }

    public final void saveVersion() {
        int i = cycle + 23;
        cycleMod = i % 128;
        int i1 = i % 2;
        String prefsName = decodeString("", 2053253813, "", "", '\u0000').intern();
        LogUtil.LOGGER.finest(LogUtil.decode("").intern(), prefsName);
        context.getSharedPreferences(prefsName, 0).edit().putInt(decodeString("", 0, "", "", '\u0000').intern(), 4005007).apply();
        int i2 = cycle + 35;
        cycleMod = i2 % 128;
        int i3 = i2 % 2;
    }
}
