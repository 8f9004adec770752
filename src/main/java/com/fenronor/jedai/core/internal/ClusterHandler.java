/*
 * Thin final subclass that passes its registry and Android Handler unchanged to
 * SensorEventDispatcher.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

public final class ClusterHandler extends SensorEventDispatcher {

    protected ClusterHandler(SensorHandlerRegistry tf, Handler looper) {
        super(tf, looper);
    }

}
