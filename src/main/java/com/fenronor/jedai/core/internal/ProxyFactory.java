/*
 * Wraps a Target in a new CrashUncaughtExceptionHandler on each call.
 */
package com.fenronor.jedai.core.internal;

public final class ProxyFactory {
    public final CrashUncaughtExceptionHandler createProxy(Target target) {
        return new CrashUncaughtExceptionHandler(target);
    }
}
