/*
 * Supplies a fixed pool of two threads, and hands a JobRunner back unchanged as its
 * ResultListener.
 */
package com.fenronor.jedai.core.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorModule {
	public final ResultListener wrapUnit(JobRunner worker) {
		return worker;
	}

	public final Executor provideExecutor() {
		return Executors.newFixedThreadPool(2);
	}
}
