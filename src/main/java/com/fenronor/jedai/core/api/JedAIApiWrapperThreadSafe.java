/*
 * Serves as the process-wide JedAIApi. setup creates a handler on its own thread, builds the
 * dependency component for it and registers the wrapper, then stores the URL and any key set
 * earlier. The wrapper is registered before textDecoder and stringHolder are read, and this class
 * never assigns those fields itself. Each API method forwards to the lazily built
 * JedAIApiInternalImpl on that handler. Void calls are posted and return at once, while value
 * calls block on a FutureTask. getInstance returns null until setup has run.
 */
package com.fenronor.jedai.core.api;

import android.app.Notification;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.core.internal.ComponentProvider;
import com.fenronor.jedai.core.internal.ConfigListenerHolder;
import com.fenronor.jedai.core.internal.DaggerApiWrapperRegistry;
import com.fenronor.jedai.core.internal.DependencyGraph;
import com.fenronor.jedai.core.internal.EventConfigHolder;
import com.fenronor.jedai.core.internal.HandlerHolder;
import com.fenronor.jedai.core.internal.JedAIApiInternalImpl;
import com.fenronor.jedai.core.internal.StringHolder;
import com.fenronor.jedai.core.internal.SystemServiceModule;
import com.fenronor.jedai.core.internal.TextDecoder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import dagger.Lazy;

/**
 * The one API instance: setup builds the SDK's two components on a background handler thread and
 * is given the config URL; every API call then runs on that handler (calls that return a value
 * wait for it).
 */
public final class JedAIApiWrapperThreadSafe implements JedAIApi {
    /**
     * Assigned only at the end of setup, under the same class lock as getInstance, so getInstance
     * never hands out a wrapper whose fields are still being filled.
     */
    private static JedAIApiWrapperThreadSafe sInstance;
    /**
     * Keeps the key across setup. A key set before setup is applied by setup, and a key set
     * afterwards goes straight to the holder.
     */
    private static String sApiKey;
    /**
     * volatile because its setter and getter run without the class lock and may be called from any
     * thread.
     */
    private static volatile Notification sForegroundNotification;

    public Handler handler;
    public ComponentProvider component;
    public Lazy<JedAIApiInternalImpl> apiInternal;
    public TextDecoder textDecoder;
    public StringHolder stringHolder;
    public HandlerHolder handlerHolder;

    private JedAIApiWrapperThreadSafe() {
    }

    public static synchronized JedAIApiWrapperThreadSafe getInstance() {
        return sInstance;
    }

    /**
     * Builds the SDK once per process; the URL is where the configuration is downloaded from.
     */
    public static synchronized void setup(Context context, String url) {
        // A second setup is ignored, including its context and URL, so the URL from the first
        // setup stays in force.
        if (sInstance != null) {
            return;
        }
        JedAIApiWrapperThreadSafe wrapper = new JedAIApiWrapperThreadSafe();
        SystemServiceModule module = new SystemServiceModule();
        wrapper.handler = module.createHandler(module.createHandlerThread());
        wrapper.component = DependencyGraph.createBuilder().withContext(context).withHandler(wrapper.handler)
                .withEventConfigs(new EventConfigHolder()).withConfigListeners(new ConfigListenerHolder()).build();
        DaggerApiWrapperRegistry.builder().withContext(context).withHandler(wrapper.handler)
                .withConfig(wrapper.component).build().register(wrapper);
        wrapper.textDecoder.text = url;
        // Without this step a key given before setup would be lost, because setApiKey only
        // forwards to an instance that already exists.
        if (sApiKey != null) {
            wrapper.stringHolder.setValue(sApiKey);
        }
        // Published last, so if any step above throws, sInstance stays null and a later setup
        // starts over.
        sInstance = wrapper;
    }

    /**
     * The key is kept for a later setup and sent with the device data of the reports.
     */
    public static synchronized void setApiKey(String apiKey) {
        sApiKey = apiKey;
        if (sInstance != null) {
            sInstance.stringHolder.setValue(apiKey);
        }
    }

    public static void setForegroundNotification(Notification notification) {
        sForegroundNotification = notification;
    }

    public static Notification getForegroundNotification() {
        return sForegroundNotification;
    }

    // Runs directly when already on the handler's thread, otherwise posts to it.
    private void post(Runnable runnable) {
        // Running inline on the handler thread matters for call. If a task were posted and then
        // waited on from that same thread, it would wait forever, because the queued task could
        // never run.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Runs the callable on the handler thread and blocks the caller until the value is ready. An
     * interrupt, or any exception thrown by the callable, is rethrown wrapped in
     * IllegalStateException.
     */
    private <T> T call(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        post(task);
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setInternal(Map<String, Object> fields) {
        // Posted calls return before their work runs. They run in posting order on the single
        // handler thread, so start followed by stop from one thread keeps that order.
        post(() -> apiInternal.get().setInternal(fields));
    }

    @Override
    public void setInVehicleLocationRate(int location, boolean inVehicle) {
        post(() -> apiInternal.get().setInVehicleLocationRate(location, inVehicle));
    }

    @Override
    public DevTools getDevTools() {
        // apiInternal.get() builds the internal API on first use, and calling it inside the task
        // keeps that construction on the handler thread.
        return call(() -> apiInternal.get().getDevTools());
    }

    @Override
    public void start() {
        post(() -> apiInternal.get().start());
    }

    @Override
    public void stop() {
        post(() -> apiInternal.get().stop());
    }

    @Override
    public String getVersion() {
        return call(() -> apiInternal.get().getVersion());
    }

    @Override
    public Stats getStats(Stats.Type periodType) {
        return call(() -> apiInternal.get().getStats(periodType));
    }

    @Override
    public void registerEvents(JedAIEventListener jedAIEventListener, EventConfig eventConfig) {
        post(() -> apiInternal.get().registerEvents(jedAIEventListener, eventConfig));
    }

    @Override
    public void unregisterEvents(JedAIEventListener jedAIEventListener) {
        post(() -> apiInternal.get().unregisterEvents(jedAIEventListener));
    }

    @Override
    public List<Poi> getPoiList() {
        return call(() -> apiInternal.get().getPoiList());
    }

    @Override
    public SQLiteDatabase getJedAIDb() {
        // Only obtaining the database runs on the handler; the returned object is then used on the
        // caller's thread.
        return call(() -> apiInternal.get().getJedAIDb());
    }

    @Override
    public void updateAssociatedPoi(long tripId, Poi poi, boolean isAssociated) {
        post(() -> apiInternal.get().updateAssociatedPoi(tripId, poi, isAssociated));
    }

    @Override
    public boolean refreshPoiDB(Callback callback) {
        // Blocks for the boolean result, while the callback is passed through unchanged to the
        // internal API.
        return call(() -> apiInternal.get().refreshPoiDB(callback));
    }

    @Override
    public void updateActivityWithType(long timestamp, int type, int state, int stillDurationInSec) {
        post(() -> apiInternal.get().updateActivityWithType(timestamp, type, state, stillDurationInSec));
    }

    @Override
    public String getCountry() {
        return call(() -> apiInternal.get().getCountry());
    }
}
