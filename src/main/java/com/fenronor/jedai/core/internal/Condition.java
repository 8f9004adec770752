/*
 * Declares a single availability check plus a shared constant array of two identifiers.
 */
package com.fenronor.jedai.core.internal;

public interface Condition {
	boolean isAvailable();

	long[] DEFAULT_IDS = new long[] { 1, 2 };
}
