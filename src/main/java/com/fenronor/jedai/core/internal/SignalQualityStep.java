/*
 * A SettingsModel step that judges location accuracy and distance. If the active flag is set, copy
 * defers to derive. Otherwise it checks the pause state, accuracy and distance, and when one
 * qualifies it logs why and moves on through createTracker(1); if none qualifies it logs and stays
 * on this step. createTracker resets tracking for modes 1 and 2, reports the mode to config and
 * returns the registry's model for that mode.
 */
package com.fenronor.jedai.core.internal;

public final class SignalQualityStep extends SettingsModel {

   private static int cursor = 1;
   private static long xorKey2 = -5143827082021377932L;
   private static int offset;


   public SignalQualityStep(ProviderRegistry wrapper, LocationFixProvider config) {
      this.sensors = wrapper;
      this.config = config;
   }

   private static String decode(String source) {
      Object data = source;
      int step = offset + 115;
      cursor = step % 128;
      int parity = step % 2;
      if(source != null) {
         int nullStep = offset + 9;
         cursor = nullStep % 128;
         char marker;
         if(nullStep % 2 == 0) {
            marker = 'd';
         } else {
            marker = '2';
         }

         if(marker == 100) {
            data = source.toCharArray();
            int trap = ((Object[])null).length;
         } else {
            data = source.toCharArray();
         }
      }

      // After permute, the first four chars form a key block that the loop never changes. Each
      // later char is XORed with chars[i % 4] and with (i - 4) times xorKey2, cut to 16 bits; for
      // example, position 5 uses chars[1] and one times the key. The block is dropped from the
      // result, so the input needs at least four chars.
      char[] chars = CharDecoder.permute(xorKey2, (char[])data);

      for(int i = 4; i < chars.length; ++i) {
         int loopStep = cursor + 21;
         offset = loopStep % 128;
         int loopParity = loopStep % 2;
         chars[i] = (char)(int)(chars[i] ^ chars[i % 4] ^ (i - 4) * xorKey2);
      }

      String result = new String(chars, 4, chars.length - 4);
      int exitStep = cursor + 95;
      offset = exitStep % 128;
      int exitParity = exitStep % 2;
      return result;
   }

   @Override
   public final SettingsModel copy() {
      int step = offset + 51;
      cursor = step % 128;
      int parity = step % 2;
      String message = decode("").intern();
      // The active flag bypasses every quality check and passes the decoded message to derive.
      boolean pending = this.isActiveFlag();
      byte marker;
      if(pending) {
         marker = 57;
      } else {
         marker = 56;
      }

      if(marker != 56) {
         return this.derive(message);
      } else {
         float accuracy = this.getAccuracy();
         float distance = this.getDistance();
         boolean triggered = false;
         check: {
            // The checks run in order of precedence. Paused wins outright. An accuracy in (7, 40]
            // triggers and, through break check, skips the distance test. Otherwise a distance in
            // (3, 40] triggers. For example, accuracy 50 with distance 10 triggers on distance,
            // while 50 and 50 trigger nothing.
            if(this.isPaused()) {
               message = (new StringBuilder()).append(message).append(decode("").intern()).toString();
               int pausedStep = offset + 25;
               cursor = pausedStep % 128;
               triggered = true;
            } else {
               if(accuracy > 7.0F) {
                  int accuracyStep = offset + 103;
                  cursor = accuracyStep % 128;
                  int accuracyParity = accuracyStep % 2;
                  if(accuracy <= 40.0F) {
                     message = (new StringBuilder()).append(message).append(decode("").intern()).append(accuracy).append(decode("").intern()).append(7.0F).toString();
                     triggered = true;
                     break check;
                  }
               }

               if(distance > 3.0F && distance <= 40.0F) {
                  message = (new StringBuilder()).append(message).append(decode("").intern()).append(distance).append(decode("").intern()).append(3.0F).toString();
                  triggered = true;
               }
            }
         }

         // If nothing triggered, the step logs and returns itself so that it runs again; if
         // something did, it logs the reason and moves to mode 1.
         if(!triggered) {
            String result = (new StringBuilder()).append(message).append(decode("").intern()).toString();
            LOGGER.fine(result);
            return this;
         } else {
            int logStep = cursor + 121;
            offset = logStep % 128;
            int logParity = logStep % 2;
            LOGGER.fine(message);
            return this.createTracker(1);
         }
      }
   }

   @Override
   public final int getPriority() {
      int step = offset + 25;
      cursor = step % 128;
      int parity = step % 2;
      int exitStep = cursor + 105;
      offset = exitStep % 128;
      int exitParity = exitStep % 2;
      return 0;
   }

   @Override
   protected final SettingsModel createTracker(int mode) {
      byte flag = 1;
      // Modes 1 and 2 clear tracking; any other mode skips the reset but still dispatches the
      // event.
      if(mode != 1) {
         if(mode == 2) {
            int step = cursor + 111;
            offset = step % 128;
            int parity = step % 2;
            if(parity != 0) {
               this.resetTracking();
               int trap = 48 / 0;
            } else {
               this.resetTracking();
            }
         }
      } else {
         this.resetTracking();
      }

      // Event 0 carries the mode, and the next model is whatever the registry holds for that mode.
      this.config.dispatchEvent(0, mode);
      ProviderRegistry wrapper = this.sensors;
      SettingsModel next = wrapper.getProvider(mode);
      int exitStep = cursor + 23;
      offset = exitStep % 128;
      int exitParity = exitStep % 2;
      if(exitParity == 0) {
         flag = 0;
      }

      if(flag != 1) {
         return next;
      } else {
         ((SignalQualityStep)null).hashCode();
         return next;
      }
   }
}
