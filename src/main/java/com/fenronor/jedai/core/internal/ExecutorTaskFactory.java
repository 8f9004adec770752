package com.fenronor.jedai.core.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementation of interface {@link TripResolver}, which wraps the provided record in an {@link HttpSender}
 * running on a fixed thread pool.
 *
 */
public final class ExecutorTaskFactory implements TripResolver {

    public ExecutorService executor;
    private static int poolSize = 4;


    public ExecutorTaskFactory() {
        // Each factory owns one pool of poolSize threads, shared by every HttpSender it resolves.
        executor = Executors.newFixedThreadPool(poolSize);
    }


    @Override
    public final HttpSender resolve(StoredRecord record) {
        return new HttpSender(record, executor);
    }
}
