/*
 * Groups callbacks by polling interval, one TickTask per interval, and starts, stops and flushes
 * those tasks. Each public operation does its work on the looper of the held handler: inline when
 * already on that looper, otherwise posted to it, so the map and the running flag are only touched
 * from that thread. The running flag records whether polling has started, so a task for a new
 * interval added later begins polling at once.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public final class ListenerScheduler implements RequestManager, Runnable {

    private final NoOpCallbacks provider;
    final Handler handler;
    final MetricsStore queue;
    boolean running = false;
    /**
     * Each key is the task for one interval; the set mirrors the task's own listeners, and
     * addListener and removeListener update both together.
     */
    HashMap<TickTask, LinkedHashSet<Callbacks.Callback>> listenersByRequest = new HashMap<>();

    private final HandlerHolder looperHandler;

    public ListenerScheduler(NoOpCallbacks provider, Handler handler, MetricsStore queue, HandlerHolder looperHandler) {
        this.provider = provider;
        this.handler = handler;
        this.queue = queue;
        this.looperHandler = looperHandler;
    }

    @Override
    public final void start() {
        // Looper.myLooper() is null on a thread without a looper, so such callers always take the
        // posting path.
        if (Looper.myLooper() == looperHandler.handler.getLooper()) {
            run();
        } else {
            looperHandler.handler.post(this);
        }
    }

    @Override
    public final void run() {
        // Starts each task's poll once and then marks the scheduler running; tasks added after
        // this start polling as they are added.
        for (TickTask task : listenersByRequest.keySet()) {
            TickTask.LOGGER.info(TickTask.decodeString(new int[]{}, 20).intern());
            task.pollTask.run();
        }
        running = true;
    }

    @Override
    public final void addListener(final Callbacks.Callback callback, final long interval) {
        final ListenerScheduler scheduler = this;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Re-adding a callback at its current interval does nothing; at another interval
                // it is moved, e.g. a callback at 1000 ms re-added at 5000 ms leaves the 1000 ms
                // task and joins or creates the 5000 ms task.
                TickTask requestForListener = findRequest(callback);
                if (requestForListener != null && (requestForListener.intervalMillis == interval)) {
                    return;
                }

                if (findRequest(callback) != null) {
                    // This runs on the looper thread, so removeListener executes inline and the
                    // callback is gone before it is added again.
                    removeListener(callback);
                }

                boolean requestFound = false;
                for (Map.Entry<TickTask, LinkedHashSet<Callbacks.Callback>> entry : scheduler.listenersByRequest.entrySet()) {
                    TickTask request = entry.getKey();
                    final LinkedHashSet<Callbacks.Callback> listeners = entry.getValue();
                    // Intervals must match exactly; the first matching task takes the callback, so
                    // this path never creates a second task for an interval.
                    if (request.intervalMillis == interval) {
                        request.listeners.add(callback);
                        listeners.add(callback);
                        requestFound = true;
                        break;
                    }
                }
                if (requestFound) {
                    return;
                }
                // No task has this interval yet, so a new one is built on the shared handler and
                // metrics store.
                TickTask request = new TickTask(scheduler.handler, scheduler.queue, interval);
                request.listeners.add(callback);
                final LinkedHashSet<Callbacks.Callback> listeners = new LinkedHashSet<>();
                listeners.add(callback);
                scheduler.listenersByRequest.put(request, listeners);
                // A task created before start() waits for it; one created afterwards polls right
                // away.
                if (scheduler.running) {
                    request.pollTask.run();
                }
            }
        };

        if (Looper.myLooper() == looperHandler.handler.getLooper()) {
            runnable.run();
        } else {
            looperHandler.handler.post(runnable);
        }
    }

    @Override
    public final void removeListener(final Callbacks.Callback callback) {
        final ListenerScheduler scheduler = this;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TickTask request = findRequest(callback);
                if (request == null) {
                    return;
                }
                // The task stays in the map after its last callback is removed, so it is still
                // polled on start and ticked on flush.
                request.listeners.remove(callback);
                scheduler.listenersByRequest.get(request).remove(callback);
            }
        };

        if (Looper.myLooper() == looperHandler.handler.getLooper()) {
            runnable.run();
        } else {
            looperHandler.handler.post(runnable);
        }
    }

    @Override
    public final void stopUpdates() {
        final ListenerScheduler scheduler = this;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (TickTask request : scheduler.listenersByRequest.keySet()) {
                    TickTask.LOGGER.info(TickTask.decodeString(new int[]{}, 19).intern());
                    // Only pending poll runnables are cancelled; tasks and their callbacks remain,
                    // so start() can resume them.
                    request.handler.removeCallbacks(request.pollTask);
                }
                scheduler.running = false;
            }
        };

        if (Looper.myLooper() == looperHandler.handler.getLooper()) {
            runnable.run();
        } else {
            looperHandler.handler.post(runnable);
        }
    }

    @Override
    public final void flushRequests() {
        final ListenerScheduler scheduler = this;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Flushing does nothing while stopped; otherwise each task's dispatchTick is
                // called at once.
                if (scheduler.running) {
                    for (TickTask request : scheduler.listenersByRequest.keySet()) {
                        request.dispatchTick();
                    }
                }
            }
        };

        if (Looper.myLooper() == looperHandler.handler.getLooper()) {
            runnable.run();
        } else {
            looperHandler.handler.post(runnable);
        }
    }

    /**
     * Compares by identity rather than equals and returns the first task whose set holds this
     * exact callback object, or null if none does.
     */
    final TickTask findRequest(Callbacks.Callback aListener) {
        for (Map.Entry<TickTask, LinkedHashSet<Callbacks.Callback>> entry : listenersByRequest.entrySet()) {
            TickTask request = entry.getKey();
            for (Callbacks.Callback listener : entry.getValue()) {
                //noinspection ObjectEquality
                if (listener == aListener) {
                    return request;
                }
            }
        }
        return null;
    }

}
