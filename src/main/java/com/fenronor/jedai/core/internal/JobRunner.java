/*
 * Runs scheduled tasks on a timer tick and keeps the task registry in step with incoming events.
 * The constructor registers this object with the RequestManager at a 60000 ms period. run acts at
 * most once per 60 seconds of the Timestamped clock: it pulls due tasks from the TaskDispatcher
 * and turns each into a Job through the factory that onSession installs. onEvent stores enabled
 * tasks whose label is not yet known, and onMessage removes records by label. Until onSession has
 * supplied a factory, run only logs an error and dispatches nothing.
 */
package com.fenronor.jedai.core.internal;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.TextUtils;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.scheduler.Job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JobRunner implements Callbacks.Callback, ResultListener {
    private static int counterC = 1;
    private static int counterD;
    private static final JedAILogger log = JedAILogger.getLogger(JobRunner.class);
    private static int offset;
    /**
     * Supplies the timestamps for the 60-second throttle in run and for the baseTime of inactive
     * tasks in onEvent.
     */
    private final Timestamped clock;
    /**
     * Holds the timestamp of the last run that passed the throttle. It starts at 0, so the first
     * tick proceeds once the clock reads at least 60000.
     */
    private long lastRunTime;
    /**
     * Task records keyed by label and backed by SQLite. onEvent reads and fills its entries map,
     * and onMessage removes records from it.
     */
    private final TaskRegistry store;
    private final TaskDispatcher dispatcher;
    private final RequestManager timer;

    static {
        initOffset();
        int i = counterD + 79;
        counterC = i % 128;
        int i1 = i % 2;
    }

    /**
     * Sets the value that decodeString subtracts from every char. The static initializer calls it
     * before any decode runs.
     */
    static void initOffset() {
        offset = 124;
    }

    /**
     * Registers for 60000 ms ticks right away. If a tick arrives before onSession has set a
     * factory, run logs an error and dispatches nothing.
     */
    public JobRunner(Timestamped clock, TaskRegistry store, TaskDispatcher dispatcher, RequestManager timer) {
        this.clock = clock;
        this.store = store;
        this.dispatcher = dispatcher;
        this.timer = timer;
        this.timer.addListener(this, 60000L);
    }

    @Override
    public final void run() {
        int i = 1;
        int i2 = counterD + 109;
        counterC = i2 % 128;
        int i3 = i2 % 2;
        // The flag stays 1 (skip) unless at least 60000 ms have passed since lastRunTime. For
        // example, with lastRunTime 100000, a clock reading of 159999 skips and 160000 runs.
        if (this.clock.getTimestamp() - this.lastRunTime >= 60000) {
            i = 0;
        }
        if (i == 0) {
            // The stamp is taken before dispatching, so the next 60-second window counts from the
            // start of this run.
            this.lastRunTime = this.clock.getTimestamp();
            TaskDispatcher taskDispatcher = this.dispatcher;
            Collection<Task> collection;
            // With no factory, no task can become a Job, so an empty collection is reported
            // instead.
            if (taskDispatcher.jobFactory == null) {
                TaskDispatcher.logger.error(TaskDispatcher.decodeString(new int[]{}, 49).intern());
                collection = new ArrayList<>();
            } else {
                // Due tasks are selected against the dispatcher's config timestamp, not
                // this.clock.
                List<Task> entries = taskDispatcher.collectDueTasks(taskDispatcher.config.getTimestamp());
                TaskDispatcher.logger.fine(TaskDispatcher.decodeString(new int[]{}, 32).intern(),
                        TextUtils.join(TaskDispatcher.decodeString(new int[]{}, 1).intern(), entries));
                for (Task entry : entries) {
                    int i4 = counterD + 17;
                    counterC = i4 % 128;
                    int i5 = i4 % 2;
                    // now is read again for each task, so each baseTime reflects when that task's
                    // own dispatch began.
                    long now = taskDispatcher.config.getTimestamp();
                    TaskDispatcher.logger.finer(TaskDispatcher.decodeString(new int[]{}, 26).intern(), entry.toString());
                    // Asks the factory for a Job by the task's label; null means the factory has
                    // no Job for that label.
                    Job job = taskDispatcher.jobFactory.createJob(entry.builder.label);
                    // A label with no Job is logged, and its record is deleted from the registry
                    // before moving on to the next task.
                    if (job == null) {
                        int i6 = counterD + 43;
                        counterC = i6 % 128;
                        JedAILogger logger;
                        String message;
                        Object[] args;
                        if (i6 % 2 == 0) {
                            logger = TaskDispatcher.logger;
                            message = TaskDispatcher.decodeString(new int[]{}, 51).intern();
                            args = new Object[1];
                            args[1] = entry.builder.label;
                        } else {
                            logger = TaskDispatcher.logger;
                            message = TaskDispatcher.decodeString(new int[]{}, 29).intern();
                            args = new Object[]{entry.builder.label};
                        }
                        logger.error(message, args);
                        taskDispatcher.registry.removeRecord(entry.builder.label);
                        continue;
                    }
                    // The record is updated and saved before the job runs, so a synchronous job
                    // that throws still leaves the task marked completed with the new baseTime.
                    entry.baseTime = now;
                    entry.completed = true;
                    taskDispatcher.registry.saveRecord(entry, true);
                    // Tasks whose builder is finished run on the dispatcher's executor through
                    // TaskDispatcher$3. All others execute synchronously on the current thread.
                    if (entry.builder.finished) {
                        taskDispatcher.executor.execute(new TaskDispatcher$3(taskDispatcher, job, entry));
                        continue;
                    }
                    // On this path the job runs here, and only the delivery of its Result goes
                    // through the handler.
                    Job.Result result = job.execute();
                    HandlerHolder mainThread = taskDispatcher.handlerHolder;
                    Runnable runnable = new TaskDispatcher$1(taskDispatcher, entry, result);
                    // Deliver the result directly when already on the handler's thread.
                    if (Looper.myLooper() == mainThread.handler.getLooper()) {
                        runnable.run();
                        continue;
                    }
                    // From any other thread the delivery is queued on the handler, so it happens
                    // after run has moved on to later tasks.
                    mainThread.handler.post(runnable);
                }
                // The reported list includes tasks whose Job was missing as well as those
                // dispatched.
                collection = entries;
            }
            // Logs the count and the joined list of handled tasks; the count is zero when no
            // factory was set.
            log.fine(decodeString(216, 27, false, "", 44).intern(), Integer.valueOf(collection.size()), TextUtils.join(decodeString(168, 1, true, "", 1).intern(), collection));
        }
    }

    @Override
    public final void onSession(JobFactory factory) {
        int i = counterD + 65;
        counterC = i % 128;
        int i2 = i % 2;
        this.dispatcher.jobFactory = factory;
        int i3 = counterD + 69;
        counterC = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final void onMessage(String label) {
        int i = counterC + 107;
        counterD = i % 128;
        int i2 = i % 2;
        this.store.removeRecord(label);
        int i3 = counterD + 105;
        counterC = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final void onEvent(Task entry) {
        boolean isNew;
        int i = counterC + 119;
        counterD = i % 128;
        if (i % 2 != 0) {
            Task existing = this.store.entries.get(entry.builder.label);
            ((JobRunner) null).superHashCode();
            if (existing == null) {
                isNew = true;
            } else {
                isNew = false;
            }
        } else if (this.store.entries.get(entry.builder.label) == null) {
            isNew = true;
        } else {
            isNew = false;
        }
        if (isNew) {
            // A new task that is disabled is neither stored nor logged.
            if (entry.builder.enabled) {
                // An active task with a positive interval gets baseTime 0. An active task with an
                // interval of 0 or less gets nextAttempt 0 instead.
                if (entry.builder.active) {
                    boolean hasInterval = false;
                    if (entry.builder.intervalMs > 0) {
                        int i2 = counterC + 69;
                        counterD = i2 % 128;
                        int i3 = i2 % 2;
                        hasInterval = true;
                    }
                    if (hasInterval) {
                        entry.baseTime = 0;
                        int i4 = counterC + 69;
                        counterD = i4 % 128;
                        int i5 = i4 % 2;
                    } else {
                        entry.builder.nextAttempt = 0;
                    }
                } else {
                    // An inactive task is stamped with the current clock time as its baseTime.
                    entry.baseTime = this.clock.getTimestamp();
                }
                TaskRegistry recordStore = this.store;
                // If the helper returns no writable database, the task is neither inserted nor
                // cached, but the info log below still runs.
                SQLiteDatabase writableDatabase = recordStore.dbHelper.openWritableDatabase();
                if (writableDatabase != null) {
                    long insert = writableDatabase.insert(TaskRegistry.decodeString((byte) 58, "", 3).intern(), null, entry.toContentValues());
                    // The insert's return value becomes the rowId, so a failed insert, which
                    // SQLite reports as -1, still caches the task with rowId -1.
                    entry.builder.rowId = insert;
                    // The map is keyed by label, and the duplicate check at the top of this method
                    // reads this same map.
                    recordStore.entries.put(entry.builder.label, entry);
                }
                log.info(decodeString(213, 55, false, "", 64).intern(), entry.builder.label, Long.valueOf(entry.builder.updatedAt), Long.valueOf(entry.builder.intervalMs), Long.valueOf(entry.builder.createdAt));
            }
        } else {
            Task.EntryBuilder.hasNoValue();
        }
    }

    // Decodes an obfuscated string literal: shifts each char, rotates, and optionally reverses.
    private static String decodeString(int shift, int rotation, boolean reverse, String encoded, int length) {
        int i4 = counterC + 73;
        counterD = i4 % 128;
        int i5 = i4 % 2;
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] chars = new char[length];
        for (int i6 = 0; i6 < length; i6++) {
            int i7 = counterD + 121;
            counterC = i7 % 128;
            int i8 = i7 % 2;
            // Each char moves by shift minus offset. For example, shift 216 with offset 124 raises
            // each char by 92. length must not exceed the length of encoded.
            chars[i6] = (char) (source[i6] + shift);
            chars[i6] = (char) (chars[i6] - offset);
        }
        if (rotation > 0) {
            int i9 = counterD + 71;
            counterC = i9 % 128;
            int i10 = i9 % 2;
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            // Moves the first rotation chars to the end. With length 5 and rotation 2, abcde
            // becomes cdeab.
            int i11 = length - rotation;
            System.arraycopy(copy, 0, chars, i11, rotation);
            System.arraycopy(copy, rotation, chars, 0, i11);
        }
        if (reverse) {
            int i12 = counterC + 11;
            counterD = i12 % 128;
            if (i12 % 2 != 0) {
                char[] reversed = new char[length];
                for (int i13 = 1; i13 < length; i13++) {
                    reversed[i13] = chars[(length - i13) - 1];
                }
                chars = reversed;
            } else {
                char[] reversed = new char[length];
                // Position i takes the char from position length-1-i.
                for (int i14 = 0; i14 < length; i14++) {
                    reversed[i14] = chars[(length - i14) - 1];
                }
                chars = reversed;
            }
        }
        return new String(chars);
    }

    /**
     * Calls Object.hashCode through super, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
