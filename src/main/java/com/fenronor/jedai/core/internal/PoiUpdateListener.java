/*
 * Reacts to the end of a POI database update for its PoiUpdateNotifier. onExited notifies every
 * registered JedAIApi.Callback that is still alive, empties the callback set, and posts a
 * PoiUpdateRunnable that unregisters this listener from the notifier's PoiSource. onEntered and
 * onChanged only update the shared static counters. Log messages are built by decryptString from
 * packed int arrays run through BlockCipher.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.os.Handler;

import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.poi.Poi;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;

final class PoiUpdateListener implements PoiLocationListener.PoiListener {
   private static int counter;
   private static int state = 1;
   private static int[] keys = new int[]{};
   final PoiUpdateNotifier outer;

   PoiUpdateListener(PoiUpdateNotifier notifier) {
      this.outer = notifier;
   }

   /**
    * Each pair of ints carries four 16-bit characters, taken from the high and low halves of each
    * int. Each group is processed as one block with a clone of keys, so the shared key array is
    * left unchanged. The output holds two characters per int and is cut to length; for example,
    * four ints give eight characters, and a length of 5 keeps the first five.
    */
   private static String decryptString(int[] data, int length) {
      char[] block = new char[4];
      char[] output = new char[data.length << 1];
      int[] key = (int[])keys.clone();

      for(int pos = 0; pos < data.length; pos += 2) {
         int next = counter + 9;
         state = next % 128;
         int parity = next % 2;
         block[0] = (char)(data[pos] >> 16);
         block[1] = (char)data[pos];
         int second = pos + 1;
         block[2] = (char)(data[second] >> 16);
         block[3] = (char)data[second];
         BlockCipher.crypt(block, key, false);
         int outPos = pos << 1;
         output[outPos] = block[0];
         output[outPos + 1] = block[1];
         output[outPos + 2] = block[2];
         output[outPos + 3] = block[3];
      }

      String result = new String(output, 0, length);
      int next = counter + 43;
      state = next % 128;
      int parity = next % 2;
      return result;
   }

   @Override
   public final void onExited() {
      int next = state + 123;
      counter = next % 128;
      boolean hasCallbacks;
      if (next % 2 != 0) {
         PoiUpdateNotifier.getLog().fine(decryptString(new int[]{}, 24).intern());
         hasCallbacks = PoiUpdateNotifier.getCallbacks(this.outer).size() != 0;
      } else {
         PoiUpdateNotifier.getLog().fine(decryptString(new int[]{}, 35).intern());
         hasCallbacks = PoiUpdateNotifier.getCallbacks(this.outer).size() != 0;
      }

      // With no callbacks registered the method returns before the clear and before the unregister
      // is posted, so this listener stays attached for later updates.
      if (!hasCallbacks) {
         PoiUpdateNotifier.getLog().fine(decryptString(new int[]{}, 49).intern());
         return;
      }

      Iterator iterator = PoiUpdateNotifier.getCallbacks(this.outer).iterator();

      while(iterator.hasNext()) {
         int step = state + 7;
         counter = step % 128;
         int parity = step % 2;
         // Callbacks are held weakly. An entry whose callback has been collected is skipped here
         // but stays in the set until the clear below.
         Reference reference = (WeakReference)iterator.next();
         if (reference.get() == null) {
            continue;
         }

         int found = state + 17;
         counter = found % 128;
         int foundParity = found % 2;
         ((JedAIApi.Callback)reference.get()).onPoiDatabaseUpdated();
      }

      // Clearing makes each registration a one-shot notification. The new Handler binds to the
      // calling thread's Looper, so onExited must run on a thread that has one.
      PoiUpdateNotifier.getCallbacks(this.outer).clear();
      (new Handler()).post(new PoiUpdateRunnable(this));
   }

   @Override
   public final void onEntered(Location location, Poi poi) {
      int next = counter + 61;
      state = next % 128;
      int parity = next % 2;
   }

   @Override
   public final void onChanged(Location location, Poi poi) {
      int next = state + 13;
      counter = next % 128;
      int parity = next % 2;
   }
}
