/*
 * Keeps the most recent location fix in this instance's own field and writes a service log entry
 * for every fix and every provider status change. Provider enable and disable callbacks are
 * ignored. No state is shared with the service.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class MobilityService$7 implements LocationListener {
   private static int shift = 190;
   /**
    * Null until the first fix arrives, then overwritten by each newer fix.
    */
   private Location location;
   private MobilityService service;

   // Shifts each char, then optionally rotates left by 'rotation' and reverses the result.
   private static String decode(int rotation, boolean reverse, int length, String source, int offset) {
      char[] chars = source.toCharArray();
      char[] result = new char[length];
      for (int index = 0; index < length; index++) {
         result[index] = (char) (chars[index] + offset);
         // shift is 190 here, so the calls below add 98 (offset 288) or 99 (offset 289) to each
         // char.
         result[index] -= shift;
      }

      if (rotation > 0) {
         char[] copy = new char[length];
         System.arraycopy(result, 0, copy, 0, length);
         // For rotation 24 with length 35, chars 0 to 23 move to the end and chars 24 to 34 move
         // to the front.
         System.arraycopy(copy, 0, result, length - rotation, rotation);
         System.arraycopy(copy, rotation, result, 0, length - rotation);
      }

      // Reversal runs after the rotation, so swapping the order of these steps would change the
      // output.
      if (reverse) {
         char[] reversed = new char[length];
         for (int index = 0; index < length; index++) {
            reversed[index] = result[length - index - 1];
         }
         return new String(reversed);
      }

      return new String(result);
   }

   MobilityService$7(MobilityService service) {
      this.service = service;
   }

   @Override
   public final void onLocationChanged(Location location) {
      this.location = location;
      Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, decode(24, false, 35, "", 288).intern());
   }

   @Override
   public final void onProviderDisabled(String s) {
   }

   @Override
   public final void onProviderEnabled(String s) {
   }

   @Override
   public final void onStatusChanged(String s, int v, Bundle bundle) {
      // Only a fixed message is logged; the provider name, status code and extras bundle are not
      // included.
      Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, decode(15, true, 33, "", 289).intern());
   }
}
