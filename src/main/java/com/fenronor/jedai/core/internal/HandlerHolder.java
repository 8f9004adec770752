/*
 * Wraps an Android Handler in a public final field so it can be injected as its own type.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
