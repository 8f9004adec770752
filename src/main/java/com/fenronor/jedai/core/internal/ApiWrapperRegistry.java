/*
 * Declares a registry that accepts thread-safe API wrappers, and a nested builder that collects an
 * application context, a handler and a component provider before building one.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.os.Handler;

import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;

public interface ApiWrapperRegistry {

    void register(JedAIApiWrapperThreadSafe apiWrapper);

    interface Builder {

        Builder withContext(Context applicationContext);

        ApiWrapperRegistry build();

        Builder withHandler(Handler jedaiHandler);

        Builder withConfig(ComponentProvider harvesterConfigProvider);
    }
}
