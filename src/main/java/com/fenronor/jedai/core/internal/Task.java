/*
 * Task pairs an EntryBuilder, which holds an entry's settings, with run state: a completion flag,
 * a base time and an attempt count. fromCursor rebuilds both parts from a database row, and
 * toContentValues writes them back, using the same column keys for base time, completion and
 * attempts. scheduleRetry moves the builder's nextAttempt forward with exponential backoff from
 * baseTime. Equality and hashing depend only on the class and the builder's row id.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;

public final class Task {

    /**
     * The builder is held by reference, so scheduleRetry's changes and any later edits to its
     * public fields show up in this task and in toContentValues.
     */
    final EntryBuilder builder;

    boolean completed;
    /**
     * Reference point for retry backoff; scheduleRetry refuses to run while this is 0.
     */
    long baseTime;
    /**
     * Retries scheduled so far; it sets the backoff exponent and is stored with the row.
     */
    int attempts;

    protected Task(EntryBuilder builder) {
        this.builder = builder;
    }

    /**
     * Reads the cursor's current row; the builder takes the row id and settings first, then the
     * task reads its own three columns, with completion true only when the stored value is 1.
     */
    static Task fromCursor(Cursor c) {
        EntryBuilder builder = new EntryBuilder(c);
        Task task = new Task(builder);
        task.baseTime = c.getLong(
                c.getColumnIndex(decode(17, 42, '\u55bd').intern()));
        task.completed = c.getLong(c.getColumnIndex(decode(9, 66, '\u0c38')
                .intern())) == 1;
        task.attempts = c.getInt(c.getColumnIndex(decode(8, 75, '\u933e')
                .intern()));
        return task;
    }

    @Override
    public final boolean equals(Object other) {
        // Tasks are equal whenever their hash codes match, so any two unsaved tasks, both with row
        // id -1, compare equal.
        return other instanceof Task && hashCode() == other.hashCode();
    }

    @Override
    public final int hashCode() {
        // For example, row 42 gives the class hash plus 42, and an unsaved task gives the class
        // hash minus 1.
        int adj = getClass().hashCode() + (int) builder.rowId;
        return adj;
    }

    @Override
    public final String toString() {
        int sep = '\u2e66';
        return decode(6, 0, (char) sep).intern() + builder.label
                + decode(7, 6, (char) '\0').intern() + builder.rowId;
    }

    public final void scheduleRetry() {
        // Backoff is only for one-shot entries; a positive interval makes the call fail.
        if (builder.intervalMs > 0) {
            throw new IllegalStateException(decode(29, 91, '\u18bb').intern());
        }
        if (baseTime == 0) {
            throw new IllegalStateException(
                    decode(39, 120, '\uae33').intern());
        }
        // The count rises before the delay is computed, so the first retry lands at baseTime + 2
        // min (2^1 × 60000 ms), and the third at baseTime + 8 min.
        attempts++;
        // Exponential backoff in minutes: 2^attempts
        builder.nextAttempt = baseTime + (long) Math.pow(2.0, attempts) * 60000L;
    }

    final ContentValues toContentValues() {
        // Neither the row id nor nextAttempt is written; booleans go in as 1 or 0, the form
        // fromCursor and the cursor constructor test for.
        ContentValues values = new ContentValues();
        values.put(decode(3, 13, '\0').intern(), builder.label);
        values.put(decode(10, 16, '\0').intern(), builder.createdAt);
        values.put(decode(8, 26, '\0').intern(), builder.updatedAt);
        values.put(decode(8, 34, '\0').intern(), builder.intervalMs);
        values.put(decode(17, 42, '\u55bd').intern(), baseTime);
        char c = (char) '\0';
        values.put(decode(7, 59, c).intern(), builder.finished ? 1 : 0);
        values.put(decode(9, 66, '\u0c38').intern(), completed ? 1 : 0);
        values.put(decode(8, 75, '\u933e').intern(), attempts);
        values.put(decode(8, 83, '\uc1e6').intern(), builder.maxAttempts);
        return values;
    }

    private static char[] encodedChars = {};
    private static long xorKey = -6441535495993500327L;

    // Decodes an obfuscated string from the encoded character table.
    private static String decode(int count, int offset, char salt) {
        char[] out = new char[count];
        for (int i = 0; i < count; i++) {
            out[i] = (char) (int) (encodedChars[offset + i]
                    ^ i * xorKey ^ salt);
        }
        return new String(out);
    }

    /**
     * Filled either through the public constructor and public fields or from a cursor, then
     * checked and wrapped by build.
     */
    public static final class EntryBuilder {

        private static long decodeKey = 6956863060674239361L;

        /**
         * Stays -1 unless the cursor constructor reads a row id.
         */
        long rowId = -1;
        public boolean active = true;
        public long createdAt;
        public boolean enabled;
        public boolean pending;
        public long updatedAt;
        public long intervalMs;
        long nextAttempt;
        String label;
        public boolean finished;
        int maxAttempts = 5;

        static boolean hasNoValue() {
            return false;
        }

        public EntryBuilder(String label) {
            this.label = label;
        }

        // Repeat period; 0 or less marks a one-shot entry.
        final long interval() {
            return intervalMs;
        }

        final int maxAttempts() {
            return maxAttempts;
        }

        // The registry keys its entries and rows by label.
        final String idKey() {
            return label;
        }

        // A one-shot entry is not due before this time.
        final long startTime() {
            return nextAttempt;
        }

        // Past this window after the due time an entry runs whatever its conditions say.
        final long flexWindow() {
            // The window lives in updatedAt, so it is stored and restored under that field's
            // column.
            return updatedAt;
        }

        // Condition.DEFAULT_IDS bits the entry waits for.
        final long conditionMask() {
            // The mask lives in createdAt and is stored and restored under that field's column.
            return createdAt;
        }

        private EntryBuilder(Cursor c) {
            // nextAttempt is not read here, so an entry loaded from a row starts with 0.
            rowId = c.getLong(c.getColumnIndex(
                    decode("").intern()));
            createdAt = c.getLong(c.getColumnIndex(
                    decode("").intern()));
            updatedAt = c.getLong(c.getColumnIndex(
                    decode("").intern()));
            intervalMs = c.getLong(c.getColumnIndex(
                    decode("").intern()));
            label = c.getString(c.getColumnIndex(
                    decode("").intern()));
            finished = c.getInt(c.getColumnIndex(
                    decode("").intern())) == 1;
            maxAttempts = c.getInt(c.getColumnIndex(
                    decode("").intern()));
        }

        public final Task build() {
            // A nonzero interval together with a start time is refused; for example, intervalMs
            // 60000 with nextAttempt 0 passes. The check runs only here, so a nextAttempt that
            // scheduleRetry sets later is not tested.
            if (intervalMs != 0 && nextAttempt != 0) {
                throw new IllegalStateException(
                        decode("").intern());
            }
            return new Task(this);
        }

        // Decodes an obfuscated string; the first char is the seed.
        private static String decode(String input) {
            // The output is one char shorter than the input, and each input char after the seed at
            // index i is XORed with i times the seed and with the key.
            char[] chars = input.toCharArray();
            char seed = chars[0];
            char[] out = new char[chars.length - 1];
            for (int i = 1; i < chars.length; i++) {
                out[i - 1] = (char) (int) (chars[i] ^ i * seed
                        ^ decodeKey);
            }
            return new String(out);
        }
    }
}
