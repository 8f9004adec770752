/*
 * Routes each location fix by its provider name, compared without regard to case against decoded
 * names. A fix from the first named provider is logged and passed to
 * locationTracker.primaryListener. A fix from the second is logged and passed to
 * secondaryListener. Fixes from any other provider are dropped. Provider enable, disable and
 * status callbacks do nothing.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;
import com.fenronor.jedai.core.internal.CharDecoder;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class MobilityService$6 implements LocationListener {
   /**
    * The same key drives both the char permutation and the per-position XOR mask in decode.
    */
   private static long cipherKey = 4718213736304735922L;
   private MobilityService service;

   // The first four chars seed the XOR mask for the rest of the string.
   private static String decode(String source) {
      char[] chars = CharDecoder.permute(cipherKey, source.toCharArray());
      // The loop starts at 4 because the first four chars only seed the mask. The long product is
      // cut to its low 16 bits by the char cast; index 9, for example, uses chars[1] and 5 times
      // cipherKey.
      for (int index = 4; index < chars.length; index++) {
         chars[index] = (char) (chars[index] ^ chars[index % 4] ^ (index - 4) * cipherKey);
      }
      // The four seed chars are dropped, so the result is four chars shorter than the input.
      return new String(chars, 4, chars.length - 4);
   }

   MobilityService$6(MobilityService service) {
      this.service = service;
   }

   @Override
   public final void onLocationChanged(Location location) {
      if (location.getProvider().equalsIgnoreCase(decode("").intern())) {
         Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, decode("").intern(), decode("").intern());
         MobilityService.locationTracker.primaryListener.onLocationChanged(location);
         // Returning here means a fix reaches at most one of the two listeners.
         return;
      }

      if (!location.getProvider().equalsIgnoreCase(decode("").intern())) {
         return;
      }

      Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, decode("").intern(), decode("").intern());
      MobilityService.locationTracker.secondaryListener.onLocationChanged(location);
   }

   @Override
   public final void onProviderDisabled(String s) {
   }

   @Override
   public final void onProviderEnabled(String s) {
   }

   @Override
   public final void onStatusChanged(String s, int v, Bundle bundle) {
   }
}
