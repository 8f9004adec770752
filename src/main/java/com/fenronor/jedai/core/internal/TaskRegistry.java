/*
 * Keeps an in-memory map of Task objects keyed by their builder's label, mirrored in an SQLite
 * table reached through a SettingsStore. The constructor loads every row into the map with
 * Task.fromCursor. saveRecord builds ContentValues and hands them to updateRecord, which updates
 * the row by id. removeRecord drops a key from the map and deletes the matching rows. Table and
 * column names come from decodeString, which turns pairs of chars into chars of charTable using
 * charKey.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class TaskRegistry {
   // counterA and counterB only drive the obfuscation's opaque predicates.
   private static int counterA = 0;
   private static int counterB = 1;
   private static char[] charTable = new char[0];
   private static char charKey = 5;
   /**
    * Keyed by Task.builder.label; a later row with the same label replaces the earlier one during
    * loading.
    */
   Map<String, Task> entries;
   /**
    * Supplies readable and writable databases; when either comes back null, the method using it
    * returns without touching the database.
    */
   final SettingsStore dbHelper;

   public TaskRegistry(SettingsStore store) {
      this.dbHelper = store;
      this.loadEntries();
   }

   private void loadEntries() {
      // The map is created before the null check, so an unavailable database still leaves an
      // empty, usable map.
      this.entries = new HashMap<>(10);
      SQLiteDatabase database = this.dbHelper.openReadableDatabase();
      if(database == null) {
         return;
      }

      String table = decodeString((byte)58, "", 3).intern();
      // Reads all rows with the columns listed in StringTable.strings; there is no selection,
      // grouping or ordering.
      Cursor cursor = database.query(table, StringTable.strings, (String)null, (String[])null, (String)null, (String)null, (String)null);
      // Holds the first failure so that an error from close is attached to it as suppressed
      // instead of replacing it.
      Throwable failure = null;

      try {
         while(cursor.moveToNext()) {
            int step = counterB + 89;
            counterA = step % 128;
            Task task = Task.fromCursor(cursor);
            this.entries.put(task.builder.label, task);
            if(step % 2 != 0) {
               // Deliberately throws a NullPointerException.
               ((TaskRegistry)null).hashCode();
            }
         }
      } catch (Throwable e) {
         failure = e;
         throw e;
      } finally {
         if(cursor != null) {
            if(failure == null) {
               cursor.close();
            } else {
               // Closing after a failure is guarded, so the original exception is the one that
               // propagates.
               try {
                  cursor.close();
               } catch (Throwable closeError) {
                  failure.addSuppressed(closeError);
               }
            }
         }
      }

      int step = counterA + 113;
      counterB = step % 128;
      if(step % 2 == 0) {
         int unused = 38 / 0;
      }
   }

   // Decodes an obfuscated string by pairs of characters over charTable.
   static String decodeString(byte offset, String encoded, int length) {
      int step = counterA + 47;
      counterB = step % 128;
      char[] source = null;
      if(encoded != null) {
         step = counterB + 91;
         counterA = step % 128;
         source = encoded.toCharArray();
         if(step % 2 != 0) {
            int unused = ((Object[])null).length;
         }
      }

      char[] table = charTable;
      char key = charKey;
      // result is sized by the original length; when that length is odd, the last char is decoded
      // alone by subtracting offset, and the pair loop covers the even part before it.
      char[] result = new char[length];
      if(length % 2 != 0) {
         length--;
         result[length] = (char)(source[length] - offset);
      }

      if(length > 1) {
         for(int pos = 0; pos < length; pos += 2) {
            char first = source[pos];
            int next = pos + 1;
            char second = source[next];
            // A pair of equal chars is decoded by subtracting offset from each.
            if(first == second) {
               step = counterB + 45;
               counterA = step % 128;
               result[pos] = (char)(first - offset);
               result[next] = (char)(second - offset);
            } else {
               // row1, col1, row2 and col2 come from IntMath with charKey; the branch taken
               // depends on whether the two chars share a column, a row or neither.
               int row1 = IntMath.divide(first, key);
               int col1 = IntMath.modulo(first, key);
               int row2 = IntMath.divide(second, key);
               int col2 = IntMath.modulo(second, key);
               // Different columns: if the rows match, each column goes through wrapIndex;
               // otherwise the columns are swapped, pairing row1 with col2 and row2 with col1.
               if(col1 != col2) {
                  if(row1 == row2) {
                     int shifted1 = IntMath.wrapIndex(col1, key);
                     int shifted2 = IntMath.wrapIndex(col2, key);
                     int index1 = IntMath.scaleAndOffset(row1, shifted1, key);
                     int index2 = IntMath.scaleAndOffset(row2, shifted2, key);
                     result[pos] = table[index1];
                     result[next] = table[index2];
                  } else {
                     int index1 = IntMath.scaleAndOffset(row1, col2, key);
                     int index2 = IntMath.scaleAndOffset(row2, col1, key);
                     result[pos] = table[index1];
                     result[next] = table[index2];
                  }
               } else {
                  // Same column: each row goes through wrapIndex and each char keeps its own
                  // column.
                  int shifted1 = IntMath.wrapIndex(row1, key);
                  int shifted2 = IntMath.wrapIndex(row2, key);
                  int index1 = IntMath.scaleAndOffset(shifted1, col1, key);
                  int index2 = IntMath.scaleAndOffset(shifted2, col2, key);
                  result[pos] = table[index1];
                  result[next] = table[index2];
                  step = counterA + 93;
                  counterB = step % 128;
               }
            }
         }
      }

      return new String(result);
   }

   /**
    * includeBaseTime decides whether baseTime is written; completed is written on every call, and
    * the values then go to updateRecord.
    */
   public final void saveRecord(Task task, boolean includeBaseTime) {
      // The capacity is only a hint; ContentValues grows to hold a second entry when baseTime is
      // included.
      ContentValues values = new ContentValues(1);
      if(includeBaseTime) {
         int step = counterB + 39;
         counterA = step % 128;
         String column = decodeString((byte)59, "", 17).intern();
         // Boxed to match the ContentValues.put overload that takes a Long.
         Long baseTime = Long.valueOf(task.baseTime);
         values.put(column, baseTime);
         step = counterB + 85;
         counterA = step % 128;
      }

      String column = decodeString((byte)126, "", 9).intern();
      Boolean completed = Boolean.valueOf(task.completed);
      values.put(column, completed);
      this.updateRecord(task, values);
   }

   /**
    * Matches the row by task.builder.rowId, bound as the single selection argument, so the id is
    * not spliced into the SQL text.
    */
   final void updateRecord(Task task, ContentValues values) {
      int step = counterA + 101;
      counterB = step % 128;
      SQLiteDatabase database = this.dbHelper.openWritableDatabase();
      // A null database makes the update do nothing, and the in-memory Task is not changed here
      // either.
      if(database == null) {
         return;
      }

      String table = decodeString((byte)58, "", 3).intern();
      String selection = decodeString((byte)13, "", 5).intern();
      String id = String.valueOf(task.builder.rowId);
      // The count of updated rows is not checked, so a missing row goes unnoticed.
      database.update(table, values, selection, new String[]{id});
      step = counterB + 121;
      counterA = step % 128;
      if(step % 2 != 0) {
         int unused = 58 / 0;
      }
   }

   /**
    * The map entry is removed first, so it is gone even when the database is unavailable and the
    * row remains.
    */
   public final void removeRecord(String key) {
      this.entries.remove(key);
      SQLiteDatabase database = this.dbHelper.openWritableDatabase();
      if(database == null) {
         int step = counterB + 83;
         counterA = step % 128;
         if(step % 2 != 0) {
            int unused = 2 / 0;
         }
         return;
      }

      String table = decodeString((byte)58, "", 3).intern();
      String selection = decodeString((byte)85, "", 5).intern();
      // The delete is matched on the same key as the map, bound as the selection argument, whereas
      // updates are matched on rowId.
      database.delete(table, selection, new String[]{key});
      int step = counterA + 107;
      counterB = step % 128;
      if(step % 2 == 0) {
         // Deliberately throws a NullPointerException.
         ((TaskRegistry)null).hashCode();
      }
   }
}
