package com.fenronor.jedai.core.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A small AsyncTask: doInBackground runs on an executor (by default one serial thread), then
 * onPostExecute gets its result on the main thread unless the task was cancelled.
 */
public abstract class JedAIAsyncTask {
    public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public volatile Status status = Status.PENDING;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final FutureTask future = new JedAIAsyncTask$4(this, () -> doInBackground());

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    public static void execute(Runnable runnable) {
        SERIAL_EXECUTOR.execute(runnable);
    }

    public abstract Object doInBackground();

    public void onPostExecute(Object result) {
    }

    public final JedAIAsyncTask executeWithExecutor(Executor executor, Object... params) {
        status = Status.RUNNING;
        executor.execute(future);
        return this;
    }

    // Hands the background result to the main thread.
    static void access$1200(JedAIAsyncTask task, Object result) {
        MAIN_HANDLER.post(() -> {
            if (!task.cancelled.get()) {
                task.onPostExecute(result);
            }
            task.status = Status.FINISHED;
        });
    }
}
