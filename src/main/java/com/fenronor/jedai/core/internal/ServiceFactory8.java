/*
 * Builds a MetricsStore by passing the context, prefs provider and clock straight into a new
 * PrefsCounterStore.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class ServiceFactory8 {

  public final MetricsStore create(Context context,
                                   LogUtil prefsProvider,
                                   Timestamped clock) {
    return new PrefsCounterStore(context, prefsProvider, clock);
  }

}
