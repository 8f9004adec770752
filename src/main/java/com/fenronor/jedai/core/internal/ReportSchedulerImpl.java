package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.Report;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A {@link ReportScheduler} that registers its report job to be run at 24-hour intervals
 */
public class ReportSchedulerImpl implements ReportScheduler {

    private static long decodeKey;
    private static int stateCounter;
    private static char[] encodedChars;
    private static final JedAILogger LOGGER;
    private static int stateIndex;

    /**
     * The factories that should be used to create a report
     */
    private Set<IScheduledReportsInventory> inventories = new HashSet<>();

    /**
     * Resolves the sender used for each pending request
     */
    private TripResolver executorFactory;

    /**
     * The preference store holding the keys of scheduled reports
     */
    private PreferenceStore preferences;

    /**
     * The job scheduler that is used to schedule reports
     */
    private final ResultListener jobScheduler;

    /**
     * The event logger module to use
     */
    private MetricsStore eventLogger;

    /**
     * The module used to get timestamps
     */
    private Timestamped clock;

    /**
     * The queue of requests
     */
    private PageCache requestQueue;

    static {
        stateIndex = 1;
        initDecodeTable();
        LOGGER = JedAILogger.getLogger(ReportSchedulerImpl.class);
        int next = stateCounter + 111;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Construct a {@link ReportSchedulerImpl}
     *
     * @param executorFactory the {@link TripResolver} module
     * @param preferences     the {@link PreferenceStore} module
     * @param jobScheduler    the {@link ResultListener} module
     * @param eventLogger     the {@link MetricsStore} module
     * @param clock           the {@link Timestamped} module
     * @param requestQueue    the {@link PageCache} module
     */
    public ReportSchedulerImpl(TripResolver executorFactory, PreferenceStore preferences, ResultListener jobScheduler, MetricsStore eventLogger, Timestamped clock, PageCache requestQueue) {
        this.executorFactory = executorFactory;
        this.preferences = preferences;
        this.jobScheduler = jobScheduler;
        this.eventLogger = eventLogger;
        this.clock = clock;
        this.requestQueue = requestQueue;
    }

    /**
     * Decodes a string from the encoded character table
     */
    private static String decodeString(int length, int offset, char key) {
        int next = stateIndex + 97;
        stateCounter = next % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
            index++;
            next = stateIndex + 25;
            stateCounter = next % 128;
        }
        return new String(chars);
    }

    static void initDecodeTable() {
        encodedChars = new char[]{};
        decodeKey = -698239958459984653L;
    }

    @Override
    public final void start() {
        Task.EntryBuilder policy = new Task.EntryBuilder(decodeString(10, 316, '\u7f39').intern());
        policy.enabled = true;
        policy.pending = false;
        policy.active = true;
        policy.finished = true;
        jobScheduler.onEvent(policy.build());
        int next = stateCounter + 61;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            ((ReportSchedulerImpl) null).superHashCode();
        }
    }

    @Override
    public final void setReportFactory(IReportFactory reportFactory) {
        Report generate = reportFactory.generate();
        if (generate != null) {
            int next = stateIndex + 17;
            stateCounter = next % 128;
            StoredRecord request = generate.createRequest();
            requestQueue.insert(request);
            next = stateIndex + 57;
            stateCounter = next % 128;
        }
    }

    @Override
    public final void setInventory(IScheduledReportsInventory inventory) {
        int next = stateCounter + 43;
        stateIndex = next % 128;
        inventories.add(inventory);
        setPaused(false);
        next = stateIndex + 21;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public final void scheduleReport(String str) {
        int next;
        PreferenceStore store = preferences;
        boolean removed;
        if (store.preferences.contains(str)) {
            store.preferences.edit().remove(str).apply();
            removed = true;
        } else {
            next = stateIndex + 75;
            stateCounter = next % 128;
            removed = false;
        }
        if (removed) {
            next = stateIndex + 121;
            stateCounter = next % 128;
            String message;
            Object[] args;
            if (next % 2 != 0) {
                message = decodeString(92, 87, '\u3326').intern();
                args = new Object[0];
                args[1] = str;
            } else {
                message = decodeString(29, 40, '\u3326').intern();
                args = new Object[]{str};
            }
            LOGGER.finest(message, args);
        }
        next = stateCounter + 81;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public final void stop() {
        int next = stateCounter + 85;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            inventories.clear();
            int ignored = 39 / 0;
        } else
            inventories.clear();
    }

    @Override
    public final boolean isRunning() {
        int next;
        Collection<StoredRecord> pending = requestQueue.loadAll();
        Map<Future<?>, StoredRecord> map = new HashMap<>();
        if (pending == null) {
            next = stateIndex + 115;
            stateCounter = next % 128;
            return false;
        }
        for (StoredRecord taskLoggedEvent : pending) {
            LOGGER.finest(decodeString(25, 139, '\u2fe9').intern(), taskLoggedEvent);
            HttpSender resolve = executorFactory.resolve(taskLoggedEvent);
            resolve.future = resolve.executor.submit(new SendTask(resolve, null));
            map.put(resolve.future, taskLoggedEvent);
        }
        for (Map.Entry<Future<?>, StoredRecord> entry : map.entrySet()) {
            try {
                StreamStringReader response = (StreamStringReader) entry.getKey().get();
                requestQueue.delete(response.time.longValue());
                StoredRecord sent = entry.getValue();
                sent.touch();
                LOGGER.finest(decodeString(25, 164, '\0').intern(), sent);
            } catch (InterruptedException e) {
                LOGGER.error(e, decodeString(48, 189, '\0').intern(), entry.getValue());
            } catch (ExecutionException e2) {
                LOGGER.error(e2, decodeString(37, 237, '\u9cdc').intern(), entry.getValue());
            }
        }
        Collection<StoredRecord> pending2 = requestQueue.loadAll();
        int size;
        if (pending2 == null) {
            size = -1;
        } else {
            size = pending2.size();
            next = stateCounter + 103;
            stateIndex = next % 128;
        }
        LOGGER.fine(decodeString(42, 274, '\u357c').intern(), Integer.valueOf(size));
        if (requestQueue.loadAll().size() <= 0) {
            next = stateCounter + 99;
            stateIndex = next % 128;
            next = stateCounter + 89;
            stateIndex = next % 128;
            if (next % 2 == 0) {
                int ignored = 45 / 0;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void cancelAll() {
        Set<String> keySet = preferences.preferences.getAll().keySet();
        Iterator<IScheduledReportsInventory> it = inventories.iterator();
        int next = stateCounter + 5;
        stateIndex = next % 128;
        while (it.hasNext()) {
            next = stateIndex + 81;
            stateCounter = next % 128;
            IScheduledReportsInventory inventory = it.next();
            Iterator<String> it2 = keySet.iterator();
            while (it2.hasNext()) {
                next = stateCounter + 19;
                stateIndex = next % 128;
                String key = it2.next();
                IReportFactory iReportFactory = inventory.get(key);
                if (iReportFactory != null) {
                    Report report = null;
                    try {
                        // generate() declares no checked exception; this keeps the IOException handler valid
                        if (false) {
                            throw (IOException) null;
                        }
                        report = iReportFactory.generate();
                    } catch (IOException e) {
                        LOGGER.error(e, decodeString(29, 69, '\0').intern(), iReportFactory.getId());
                    }
                    if (report != null) {
                        if (key.equals(decodeString(22, 98, '\0').intern())) {
                            next = stateCounter + 87;
                            stateIndex = next % 128;
                            String metricKey;
                            if (next % 2 != 0) {
                                eventLogger.reset();
                                metricKey = decodeString(19, 120, '\0');
                            } else {
                                eventLogger.reset();
                                metricKey = decodeString(74, 98, '\0');
                            }
                            eventLogger.putLong2(metricKey.intern(), clock.getTimestamp());
                        }
                        requestQueue.insert(report.createRequest());
                    }
                }
            }
        }
    }

    @Override
    public final void cancelReport(String str) {
        int next = stateCounter + 59;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            boolean contains = preferences.preferences.contains(str);
            int ignored = 39 / 0;
            if (contains) {
                next = stateCounter + 59;
                stateIndex = next % 128;
                return;
            }
        } else if (preferences.preferences.contains(str)) {
            next = stateCounter + 59;
            stateIndex = next % 128;
            return;
        }
        PreferenceStore store = preferences;
        if (!store.preferences.contains(str)) {
            next = stateIndex + 51;
            stateCounter = next % 128;
            store.preferences.edit().putBoolean(str, PreferenceStore.enabled).apply();
        }
        LOGGER.finest(decodeString(27, 13, '\u2f0f').intern(), str);
        next = stateCounter + 59;
        stateIndex = next % 128;
    }

    @Override
    public final void setPaused(boolean paused) {
        int next = stateIndex + 81;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            ((ReportSchedulerImpl) null).superHashCode();
        }
        if (paused) {
            next = stateCounter + 103;
            stateIndex = next % 128;
            jobScheduler.onMessage(decodeString(13, 0, '\u7e4f').intern());
        }
        Task.EntryBuilder policy = new Task.EntryBuilder(decodeString(13, 0, '\u7e4f').intern());
        policy.intervalMs = 86400000L;
        policy.active = true;
        policy.pending = false;
        policy.enabled = true;
        policy.createdAt = 3L;
        policy.updatedAt = 3600000L;
        jobScheduler.onEvent(policy.build());
        next = stateCounter + 117;
        stateIndex = next % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
