/*
 * Returns a ServiceLifecycleHandler unchanged as a Lifecycle, since it is a subtype.
 */
package com.fenronor.jedai.core.internal;

public final class BaseConverter {

    public final Lifecycle asBase(ServiceLifecycleHandler from) {
        return from;
    }
}
