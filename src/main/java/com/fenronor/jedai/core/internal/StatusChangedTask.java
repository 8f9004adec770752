/*
 * Carries one onStatusChanged call from LocationDispatcher to a single LocationListener so the
 * call can be posted to a Handler. run forwards the captured provider, status and extras
 * unchanged. Every listener's task receives the same extras Bundle object.
 */
package com.fenronor.jedai.core.internal;

import android.location.LocationListener;
import android.os.Bundle;

final class StatusChangedTask implements Runnable {
   private LocationDispatcher dispatcher;
   private LocationListener listener;
   private String provider;
   private int status;
   private Bundle extras;

   StatusChangedTask(LocationDispatcher dispatcher, LocationListener listener, String provider, int status, Bundle extras) {
      this.dispatcher = dispatcher;
      this.listener = listener;
      this.provider = provider;
      this.status = status;
      this.extras = extras;
   }

   @Override
   public final void run() {
      this.listener.onStatusChanged(this.provider, this.status, this.extras);
   }
}
