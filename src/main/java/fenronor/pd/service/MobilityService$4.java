/*
 * Receives broadcasts on behalf of one MobilityService instance and records the time on entry.
 * When the intent action equals a decoded constant, it copies a boolean extra (false when absent)
 * into the shared MobilityService.state.broadcastFlag and then calls access$1100 on the service
 * with 11. Every broadcast, matching or not, ends by passing the start time to access$2000.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MobilityService$4 extends BroadcastReceiver {
   /**
    * Each char gains offset and then loses shift, so the net change is offset minus 144; the call
    * with offset 233 adds 89 to every char.
    */
   private static int shift = 144;
   private MobilityService service;

   // Shifts each char, then optionally rotates left by 'rotation' and reverses the result.
   private static String decode(int rotation, boolean reverse, int length, String source, int offset) {
      char[] chars = source.toCharArray();
      char[] result = new char[length];
      for (int index = 0; index < length; index++) {
         result[index] = (char) (chars[index] + offset);
         result[index] -= shift;
      }

      if (rotation > 0) {
         char[] copy = new char[length];
         System.arraycopy(result, 0, copy, 0, length);
         // Rotation example with length 5 and rotation 2: "ab" lands at positions 3 and 4, then
         // "cde" fills 0 to 2, giving "cdeab".
         System.arraycopy(copy, 0, result, length - rotation, rotation);
         System.arraycopy(copy, rotation, result, 0, length - rotation);
      }

      if (reverse) {
         char[] reversed = new char[length];
         for (int index = 0; index < length; index++) {
            reversed[index] = result[length - index - 1];
         }
         return new String(reversed);
      }

      return new String(result);
   }

   MobilityService$4(MobilityService service) {
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent broadcastIntent) {
      long startTime = System.nanoTime();
      // A broadcast with any other action skips the flag update and goes straight to the timing
      // call.
      if (broadcastIntent.getAction().equals(decode(5, true, 35, "", 233).intern())) {
         boolean enabled = broadcastIntent.getBooleanExtra(decode(4, false, 5, "", 253).intern(), false);
         // The flag is written before access$1100 runs, so that call runs after the update.
         MobilityService.state.broadcastFlag = enabled;
         MobilityService.access$1100(this.service, 11);
      }

      MobilityService.access$2000(startTime);
   }
}
