package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

public final class LogUploadStep extends SettingsModel {

   private static int cursor = 1;
   private static int offset;
   private static char[] charTable = {};
   private static char pad = '\u0007';


   public LogUploadStep(ProviderRegistry wrapper, LocationFixProvider config) {
      this.sensors = wrapper;
      this.config = config;
   }

   private static String decode(String source, int length, byte delta) {
      char[] chars;
      if(source != null) {
         chars = source.toCharArray();
      } else {
         chars = null;
      }

      char[] table = charTable;
      char gridSize = pad;
      char[] result = new char[length];
      if(length % 2 != 0) {
         length += -1;
         result[length] = (char)(chars[length] - delta);
      }

      boolean paired;
      if(length > 1) {
         paired = true;
      } else {
         paired = false;
      }

      if(paired) {
         int step = cursor + 95;
         offset = step % 128;
         int parity = step % 2;

         for(int i = 0; i < length; i += 2) {
            char first = chars[i];
            int next = i + 1;
            char second = chars[next];
            if(first == second) {
               int sameStep = offset + 19;
               cursor = sameStep % 128;
               int sameParity = sameStep % 2;
               if(sameParity != 0) {
                  result[i] = (char)(first - delta);
                  result[next] = (char)(second - delta);
               } else {
                  result[i] = (char)(first << delta);
                  result[i >>> 0] = (char)(second << delta);
               }

               int afterStep = offset + 97;
               cursor = afterStep % 128;
               int afterParity = afterStep % 2;
            } else {
               int firstRow = IntMath.divide(first, gridSize);
               int firstColumn = IntMath.modulo(first, gridSize);
               int secondRow = IntMath.divide(second, gridSize);
               int secondColumn = IntMath.modulo(second, gridSize);
               boolean sameColumn;
               if(firstColumn == secondColumn) {
                  sameColumn = true;
               } else {
                  sameColumn = false;
               }

               if(sameColumn) {
                  int firstWrapped = IntMath.wrapIndex(firstRow, gridSize);
                  int secondWrapped = IntMath.wrapIndex(secondRow, gridSize);
                  int firstIndex = IntMath.scaleAndOffset(firstWrapped, firstColumn, gridSize);
                  int secondIndex = IntMath.scaleAndOffset(secondWrapped, secondColumn, gridSize);
                  result[i] = table[firstIndex];
                  result[next] = table[secondIndex];
               } else {
                  boolean differentRow;
                  if(firstRow == secondRow) {
                     differentRow = false;
                  } else {
                     differentRow = true;
                  }

                  if(differentRow) {
                     int firstIndex = IntMath.scaleAndOffset(firstRow, secondColumn, gridSize);
                     int secondIndex = IntMath.scaleAndOffset(secondRow, firstColumn, gridSize);
                     result[i] = table[firstIndex];
                     result[next] = table[secondIndex];
                  } else {
                     int firstWrapped = IntMath.wrapIndex(firstColumn, gridSize);
                     int secondWrapped = IntMath.wrapIndex(secondColumn, gridSize);
                     int firstIndex = IntMath.scaleAndOffset(firstRow, firstWrapped, gridSize);
                     int secondIndex = IntMath.scaleAndOffset(secondRow, secondWrapped, gridSize);
                     result[i] = table[firstIndex];
                     result[next] = table[secondIndex];
                  }
               }
            }
         }
      }

      return new String(result);
   }

   @Override
   public final SettingsModel copy() {
      String prefix = decode("", 49, (byte)77).intern();
      int rate = this.getRate();
      JedAILogger logger = LOGGER;
      String format = decode("", 104, (byte)86).intern();
      Object[] args = new Object[3];
      args[0] = Integer.valueOf(rate);
      args[1] = Integer.valueOf(30);
      args[2] = Boolean.valueOf(this.isPaused());
      logger.fine(format, args);
      if(rate >= 30) {
         this.markStopped();
         this.setStartTime(this.config.clock.getTimestamp());
         int step = offset + 125;
         cursor = step % 128;
         int parity = step % 2;
      }

      boolean skip;
      if(!this.isPaused() && this.isStopped()) {
         skip = false;
      } else {
         skip = true;
      }

      if(!skip) {
         if(!this.isFresh()) {
            String message = (new StringBuilder()).append(prefix).append(decode("", 53, (byte)111).intern()).append(this.getLastUpdateTime()).append(decode("", 6, (byte)55).intern()).append(this.config.clock.getTimestamp()).append(decode("", 12, (byte)93).intern()).append(1500000L).toString();
            LOGGER.fine(message);
            return this.createTracker(0);
         } else if(this.isActiveFlag()) {
            int step = cursor + 115;
            offset = step % 128;
            int parity = step % 2;
            return this.derive(prefix);
         } else {
            String message = (new StringBuilder()).append(prefix).append(decode("", 10, (byte)94).intern()).toString();
            LOGGER.fine(message);
            return this;
         }
      } else {
         String message = (new StringBuilder()).append(prefix).append(decode("", 59, (byte)88).intern()).toString();
         LOGGER.fine(message);
         return this.createTracker(0);
      }
   }

   @Override
   public final int getPriority() {
      int step = cursor + 1;
      offset = step % 128;
      int parity = step % 2;
      int exitStep = offset + 83;
      cursor = exitStep % 128;
      int exitParity = exitStep % 2;
      return 2;
   }

   @Override
   protected final SettingsModel createTracker(int mode) {
      int step = offset + 119;
      cursor = step % 128;
      int parity = step % 2;
      int flag;
      if(mode == 0) {
         flag = 1;
      } else {
         flag = 0;
      }

      if(flag != 1) {
         if(mode == 2) {
            flag = 1;
         } else {
            flag = 0;
         }

         if(flag == 1 && this.isReady() && this.isEnabled()) {
            int dispatchStep = offset + 49;
            cursor = dispatchStep % 128;
            int dispatchParity = dispatchStep % 2;
            this.config.dispatchEvent(2, mode);
         }
      } else {
         this.resetState();
         this.config.dispatchEvent(2, mode);
         int resetStep = offset + 75;
         cursor = resetStep % 128;
         int resetParity = resetStep % 2;
      }

      ProviderRegistry wrapper = this.sensors;
      return wrapper.getProvider(mode);
   }
}
