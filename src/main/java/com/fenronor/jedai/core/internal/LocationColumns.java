/*
 * Builds a static COLUMNS array of three strings with Strings.format. Each call combines the same
 * first decoded string with a different second one. decodeColumn takes its length from lengthBase
 * plus counterB, or from byteTable or shortTable when that sum is -1. It starts with a char
 * computed from firstChar plus counterC, then builds each later char by adding a masked table
 * entry to the previous one while walking the table backwards. initKeys must run before any
 * decodeColumn call, because it sets counterB, counterC, counterD and byteTable.
 */
package com.fenronor.jedai.core.internal;

import android.provider.BaseColumns;

public final class LocationColumns implements BaseColumns {
   private static int counterA = 1;
   private static int counterB = 0;
   private static byte[] byteTable;
   private static short[] shortTable;
   private static int counterC = 0;
   public static final String[] COLUMNS;
   private static int counterD;
   private static int counterE = 0;

   static {
      // Must precede the decodeColumn calls below, which read every value initKeys sets.
      initKeys();
      COLUMNS = new String[]{
            Strings.format(decodeColumn(-116, (byte)-15, -1691560746, 852219673, (short)0).intern(),
                  decodeColumn(-116, (byte)39, -1691560746, 852219692, (short)0).intern()),
            Strings.format(decodeColumn(-116, (byte)-15, -1691560746, 852219673, (short)0).intern(),
                  decodeColumn(-116, (byte)-94, -1691560746, 852219712, (short)0).intern()),
            Strings.format(decodeColumn(-116, (byte)-15, -1691560746, 852219673, (short)0).intern(),
                  decodeColumn(-116, (byte)-32, -1691560748, 852219721, (short)0).intern())};
      int step = counterE + 91;
      counterA = step % 128;
      if(step % 2 == 0) {
         // Deliberately throws a NullPointerException.
         ((LocationColumns)null).hashCode();
      }
   }

   /**
    * Sets the values decodeColumn depends on; byteTable becomes non-null, so the shortTable
    * branches are skipped while it stays set.
    */
   static void initKeys() {
      counterC = 1691560813;
      byteTable = new byte[0];
      counterB = 115;
      counterD = -852219673;
   }

   // Decodes an obfuscated string from the byte or short table.
   private static String decodeColumn(int lengthBase, byte mask, int firstChar, int index, short offset) {
      StringBuilder builder = new StringBuilder();
      // With counterB at 115 after initKeys, a lengthBase of -116 gives -1, which selects the
      // length stored in the table.
      int length = lengthBase + counterB;
      boolean lengthFromTable = length == -1;

      if(lengthFromTable) {
         int step = counterA + 3;
         counterE = step % 128;
         if(step % 2 == 0) {
            if(byteTable == null) {
               // counterD is -852219673, so an index of 852219673 reads the length from table slot
               // 0.
               length = (short)(shortTable[counterD + index] + counterB);
            } else {
               length = (byte)(byteTable[counterD + index] + counterB);
            }
         } else {
            byte[] bytes = byteTable;
            // Deliberately throws a NullPointerException.
            ((LocationColumns)null).hashCode();
            if(bytes == null) {
               length = (short)(shortTable[counterD + index] + counterB);
            } else {
               length = (byte)(byteTable[counterD + index] + counterB);
            }
         }
      }

      // A zero or negative length yields an empty string.
      if(length > 0) {
         int step = counterE + 123;
         counterA = step % 128;
         // pos starts at the slot of the last char and counts down; for index 852219673, a table
         // length of 3 and lengthFromTable true, it is 0 + 3 - 2 + 1 = 2, so slots 2 and then 1
         // are read.
         int pos = index + length - 2 + counterD + (lengthFromTable ? 1 : 0);
         // The first char comes from firstChar plus counterC, not from a table.
         char current = (char)(firstChar + counterC);
         builder.append(current);

         for(int count = 1; count < length; count++) {
            if(byteTable != null) {
               step = counterA + 15;
               counterE = step % 128;
               // Chars are stored as differences: each one is the previous char plus (entry +
               // offset) XOR mask, and the compound += casts back to char, wrapping on overflow.
               current += (byte)(byteTable[pos] + offset) ^ mask;
               step = counterE + 59;
               counterA = step % 128;
            } else {
               current += (short)(shortTable[pos] + offset) ^ mask;
            }

            pos--;
            builder.append(current);
         }
      }

      return builder.toString();
   }
}
