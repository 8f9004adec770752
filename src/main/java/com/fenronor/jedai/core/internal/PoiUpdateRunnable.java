/*
 * Posted by PoiUpdateListener after it notifies callbacks. When run, it uses the notifier's static
 * accessors to remove the notifier's POI listener from the notifier's PoiSource.
 */
package com.fenronor.jedai.core.internal;

final class PoiUpdateRunnable implements Runnable {
   private PoiUpdateListener outer;

   PoiUpdateRunnable(PoiUpdateListener o) {
      outer = o;
   }

   @Override
   public final void run() {
      PoiUpdateNotifier.getDatabase(this.outer.outer).removeListener(PoiUpdateNotifier.getPoiListener(this.outer.outer));
   }
}
