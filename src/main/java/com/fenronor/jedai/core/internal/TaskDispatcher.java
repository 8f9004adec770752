/*
 * Keeps a registry of scheduled tasks in step with job outcomes and decides which tasks are due. A
 * job runs through onJobFinished, which executes it on the calling thread and sends its Job.Result
 * to processResult on the handler's looper thread. processResult then saves, updates or removes
 * the task's record. collectDueTasks checks each registered task against its start time or
 * interval and its flex window, and inside that window against the conditions named by its
 * condition mask. Log messages are stored as packed ints and decrypted with a key set up in the
 * static initializer.
 */
package com.fenronor.jedai.core.internal;

import android.os.Looper;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.scheduler.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskDispatcher {
    static int cursorNext;
    private static int[] stringKey;
    static final JedAILogger logger;
    static int cursor;

    static {
        cursor = 1;
        // initKey has to run before any decodeString call, including the ones inside log calls,
        // because decodeString clones stringKey.
        initKey();
        logger = JedAILogger.getLogger(TaskDispatcher.class);
        int step = cursorNext + 69;
        cursor = step % 128;
        int parity = step % 2;
    }

    JobFactory jobFactory;

    final TaskRegistry registry;
    Timestamped config;
    Executor executor;
    final HandlerHolder handlerHolder;

    private DetectorFactory detectorFactory;

    public TaskDispatcher(Timestamped config, TaskRegistry registry,
                   DetectorFactory detectorFactory, Executor executor,
                   HandlerHolder handlerHolder) {
        this.config = config;
        this.registry = registry;
        this.detectorFactory = detectorFactory;
        this.executor = executor;
        this.handlerHolder = handlerHolder;
        // Calling rescheduleAll during construction means entries marked completed are reset and
        // written back before the dispatcher is used.
        rescheduleAll();
    }

    /**
     * A repeating task, one whose interval is above 0, is only saved again. For a one-shot task,
     * SUCCESS and ABORTED remove the record, and any other result counts as a failed attempt.
     */
    static void processResult(TaskDispatcher dispatcher, Task entry, Job.Result result) {
        int step = cursor + 123;
        cursorNext = step % 128;
        boolean repeating;
        check: {
            if (step % 2 == 0) {
                logger.fine(decodeString(new int[]{-1213179174, 1847868477, -1131974665, 2075623384, -1699957407, 921834842,
                        -1971429399, 1681096239, -1114525299, -1970393641, 436657277, -11374807, 58769558, -1310890569,
                        1576372864, 1692198632}, 32).intern(), entry.toString(), result);
                entry.completed = false;
                // An interval() of 0 or less marks a one-shot task.
                if (entry.builder.interval() <= 0L) {
                    repeating = false;
                    break check;
                }
            } else {
                logger.fine(decodeString(new int[]{-1213179174, 1847868477, -1131974665, 2075623384, -1699957407, 921834842,
                        -1971429399, 1681096239, -1114525299, -1970393641, 436657277, -11374807, 58769558, -1310890569,
                        1576372864, 1692198632}, 116).intern(), entry.toString(), result);
                entry.completed = true;
                if (entry.builder.interval() <= 0L) {
                    repeating = false;
                    break check;
                }
            }
            int next = cursorNext + 63;
            cursor = next % 128;
            int parity = next % 2;
            repeating = true;
        }
        if (repeating) {
            // A repeating task keeps its record whatever the result was.
            dispatcher.registry.saveRecord(entry, false);
            return;
        }
        if (result != Job.Result.SUCCESS) {
            int next = cursorNext + 77;
            cursor = next % 128;
            int parity = next % 2;
            if (result != Job.Result.ABORTED) {
                // The limit check reads attempts after scheduleRetry has run; once attempts
                // reaches maxAttempts, the record is removed instead of updated.
                entry.scheduleRetry();
                if (entry.attempts >= entry.builder.maxAttempts()) {
                    logger.fine(decodeString(new int[]{-1213179174, 1847868477, -1131974665, 2075623384, 1084823251, -1776379228,
                            458650742, -1923620987, -346496787, -967980039, -1434746698, -912575906, 728578562,
                            -293940054, -953397691, 1613254699, 681812707, -670477423, -1252047628, 31107453}, 39)
                            .intern(), entry.toString(), entry.attempts);
                    dispatcher.registry.removeRecord(entry.builder.idKey());
                    return;
                }
                logger.fine(decodeString(new int[]{-1213179174, 1847868477, -1131974665, 2075623384, -688358952, -720603406,
                        -1734302247, -1367432611, 228874347, 1326792368, 485712738, -1563057964, -1945967623,
                        1265587980, -1490506742, -14661834, -727109764, 478719128, 721059731, 601106603, -543072143,
                        1978229131, -1840486944, -793876494, 247933416, 452000850, 1265097126, 1905316436, 1640827413,
                        -60986594, -836949347, 1182292075}, 61).intern(), entry.toString(), entry.attempts,
                        entry.builder.maxAttempts(), entry.builder.startTime());
                // The entry's current state, as built by toContentValues, replaces its stored
                // record.
                dispatcher.registry.updateRecord(entry, entry.toContentValues());
                int after = cursor + 9;
                cursorNext = after % 128;
                int afterParity = after % 2;
                return;
            }
        }
        // Reached only for one-shot tasks whose result is SUCCESS or ABORTED.
        dispatcher.registry.removeRecord(entry.builder.idKey());
    }

    static void onJobFinished(TaskDispatcher dispatcher, Job job, Task entry) {
        // job.execute() runs on the caller's thread; only the handling of its result moves to the
        // handler.
        Job.Result result = job.execute();
        HandlerHolder holder = dispatcher.handlerHolder;
        Runnable runnable = new TaskDispatcher$1(dispatcher, entry, result);
        // Handle the result on the handler's thread
        if (Looper.myLooper() != holder.handler.getLooper()) {
            holder.handler.post(runnable);
            return;
        }
        int step = cursor + 39;
        cursorNext = step % 128;
        int parity = step % 2;
        // The caller is already on the handler's looper, so the result is handled inline and
        // finishes before this method returns.
        runnable.run();
        int next = cursorNext + 77;
        cursor = next % 128;
        if (next % 2 == 0) {
            ((TaskDispatcher) null).super$hashCode();
        }
    }

    /**
     * Touches only entries whose completed flag is true. Each is reset to not completed, one-shot
     * entries get scheduleRetry, and every touched entry's record is rewritten.
     */
    private void rescheduleAll() {
        int step = cursor + 71;
        cursorNext = step % 128;
        int parity = step % 2;
        for (Task entry : registry.entries.values()) {
            if (!entry.completed) {
                continue;
            }
            int next = cursor + 43;
            cursorNext = next % 128;
            int nextParity = next % 2;
            boolean repeating = false;
            entry.completed = false;
            if (entry.builder.interval() > 0L) {
                int after = cursorNext + 83;
                cursor = after % 128;
                repeating = true;
            }
            if (!repeating) {
                int after = cursor + 11;
                cursorNext = after % 128;
                if (after % 2 != 0) {
                    entry.scheduleRetry();
                    ((TaskDispatcher) null).super$hashCode();
                } else {
                    entry.scheduleRetry();
                }
            }
            registry.updateRecord(entry, entry.toContentValues());
        }
    }

    // Decodes an obfuscated string of the given length
    static String decodeString(int[] data, int length) {
        int step = cursorNext + 103;
        cursor = step % 128;
        int parity = step % 2;
        char[] block = new char[4];
        // Each int holds two chars, high 16 bits first, and each pair of ints forms one 4-char
        // block. data must have an even length, and length must not exceed twice data.length, or
        // new String throws.
        char[] out = new char[data.length << 1];
        // Cloning keeps any change BlockCipher.crypt makes to the key out of stringKey.
        int[] key = (int[]) stringKey.clone();
        for (int index = 0; index < data.length; index += 2) {
            int next = cursor + 59;
            cursorNext = next % 128;
            int nextParity = next % 2;
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            int second = index + 1;
            block[2] = (char) (data[second] >> 16);
            block[3] = (char) data[second];
            BlockCipher.crypt(block, key, false);
            // position is index times two because each int yields two chars, so ints 2 and 3 fill
            // chars 4 to 7.
            int position = index << 1;
            out[position] = block[0];
            out[position + 1] = block[1];
            out[position + 2] = block[2];
            out[position + 3] = block[3];
        }
        return new String(out, 0, length);
    }

    static void initKey() {
        // Replaces the key outright; decodeString reads it through a clone, so a later call
        // affects only future decoding.
        stringKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Repeating and one-shot tasks are tested by different rules, and the returned list follows
     * the registry's iteration order.
     */
    final List<Task> collectDueTasks(long now) {
        List<Task> list = new ArrayList<>();
        for (Task entry : registry.entries.values()) {
            boolean repeating = (entry.builder.interval() > 0L);
            if (repeating) {
                if (collectingRepeats(now, entry)) {
                    list.add(entry);
                }
            }

            repeating = (entry.builder.interval() > 0L);
            if (repeating) {
                int step = cursorNext + 107;
                cursor = step % 128;
                int parity = step % 2;
            } else {
                int step = cursor + 71;
                cursorNext = step % 128;
                int parity = step % 2;
            }
            if (!repeating) {
                if (collectingTemporary(now, entry)) {
                    int step = cursorNext + 15;
                    cursor = step % 128;
                    if (step % 2 == 0) {
                        list.add(entry);
                        int length = ((Object[]) null).length;
                    } else {
                        list.add(entry);
                    }
                    int after = cursorNext + 9;
                    cursor = after % 128;
                    int afterParity = after % 2;
                }
            }
            int step = cursorNext + 33;
            cursor = step % 128;
            int parity = step % 2;
        }
        return list;
    }

    /**
     * One-shot rule: the task is not due up to startTime, is due during the flex window after it
     * only when its conditions hold, and is due regardless once the window has passed. For
     * example, with start 1000 and flex 500, now 1000 is not due, 1200 depends on conditions, and
     * 1600 is due.
     */
    private boolean collectingTemporary(long now, Task entry) {
        boolean due = true;
        long start = entry.builder.startTime();
        if (now <= start) {
            due = false;
        } else if (now <= start + entry.builder.flexWindow()) {
            due = areConditionsMet(entry.builder.conditionMask());
        }
        return due;
    }

    /**
     * The repeating rule is measured from baseTime. With interval 60000 and flex 10000, elapsed
     * 50000 is not due, 65000 is due only if conditions hold, and 75000 is due regardless.
     */
    private boolean collectingRepeats(long now, Task entry) {
        long elapsed = now - entry.baseTime;
        boolean isBeforeWindow = (elapsed <= entry.builder.interval());
        if (isBeforeWindow) {
            int step = cursor + 25;
            cursorNext = step % 128;
            int parity = step % 2;
            return false;
        }

        boolean isWithinFailureDeadline = elapsed <= (entry.builder.interval() + entry.builder.flexWindow());
        if (!isWithinFailureDeadline) {
            return true;
        }

        return areConditionsMet(entry.builder.conditionMask());
    }

    /**
     * A zero mask needs no conditions. Otherwise only the first two Condition.DEFAULT_IDS entries
     * are checked: each matching bit is added to validMask, and an ID of 1 or 2 adds a provider
     * that is created once and cached on the DetectorFactory.
     */
    private boolean areConditionsMet(long mask) {
        if (mask == 0L) {
            return true;
        } else {
            DetectorFactory dependencies = detectorFactory;
            List<Condition> conditions = new ArrayList<>();
            long[] ids = Condition.DEFAULT_IDS;
            long validMask = 0L;
            for (int index = 0; index < 2; index++) {
                int step = cursor + 35;
                cursorNext = step % 128;
                int parity = step % 2;
                long flag = ids[index];
                if ((mask & flag) != 0L) {
                    int next = cursorNext + 69;
                    cursor = next % 128;
                    validMask |= flag;
                    if (flag == 1L) {
                        if (dependencies.secondaryProvider == null) {
                            dependencies.secondaryProvider =
                                    new NetworkAvailability(dependencies.context, dependencies.config);
                        }
                        conditions.add(dependencies.secondaryProvider);
                    }
                    if (flag == 2L) {
                        if (dependencies.primaryProvider == null) {
                            dependencies.primaryProvider =
                                    new ProviderStatusChecker(dependencies.context, dependencies.config);
                        }
                        conditions.add(dependencies.primaryProvider);
                        int after = cursorNext + 55;
                        cursor = after % 128;
                    }
                }
            }

            // Any mask bit outside those two IDs makes validMask differ from mask, so the call
            // throws; for example, if the IDs are 1 and 2, mask 5 leaves validMask at 1.
            if (validMask != mask) {
                throw new IllegalStateException(DetectorFactory.decodeString(47, 0, '\0').intern());
            }

            // Every collected condition must report available, and the first unavailable one ends
            // the check with false.
            for (Condition condition : conditions) {
                if (!condition.isAvailable()) {
                    return false;
                }
            }

            return true;
        }
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
