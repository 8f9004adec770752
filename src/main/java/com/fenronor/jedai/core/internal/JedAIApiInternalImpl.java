/*
 * Acts as the SDK's internal facade: it keeps every collaborator passed to the constructor and
 * forwards most API calls to one of them. The run lifecycle is start, then startServices, then
 * stop. A started flag guards it, and so does a persisted boolean preference that start sets true
 * and stop sets false; startServices returns early unless that preference is true. While running,
 * the object is a config listener, and onConfigUpdated switches the crash handler, report
 * persistence, activity callbacks and four named scheduled reports on or off from config flags.
 * refreshPoiDB, stop, updateActivityWithType and updateAssociatedPoi reach into collaborators'
 * public fields and write directly to their SQLite databases.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.util.JsonWriter;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.api.JedAIApiInternal;
import com.fenronor.jedai.core.config.ConfigListener;
import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.ReportIDCreator;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also registers itself as a ConfigListener with configManager in startServices and removes itself
 * in stop, so config pushes only reach onConfigUpdated between those two calls.
 */
public class JedAIApiInternalImpl implements JedAIApiInternal, ConfigListener {

  private final Context context;
  /**
   * Receives onSession(locationManager) when services start and onSession(null) when they stop.
   */
  private final ResultListener eventHub;
  private final DefaultJobFactory locationManager;
  private final ReportScheduler reportScheduler;
  private final ReportFactoryRegistry reportStore;
  private final DeviceInfoProvider systemInfo;
  private final PoiSource poiStore;
  private final PoiLocationReporter activityTracker;
  private final VisitStore visitStore;
  private final DevTools devTools;
  private final Timestamped sessionManager;
  private final LocationRecorder sensorController;
  private final DatabaseUpgrader triggerController;
  private final PoiUpdateNotifier callbackRegistry;
  private final ConfigManager2 configManager;
  private final ActivityTransitionHandler sessionTracker;
  private final ReportPublisher reportPublisher;
  private final DatabaseProvider databaseProvider;
  /**
   * Holds the constructor's reportSchedulerLifecycle argument; bootstrapper holds the separate
   * bootstrap argument.
   */
  private final Lifecycle lifecycleController;
  private final DeviceInfoWriter reportWriter;
  private final ReportIDCreator reportIdCreator;
  private final StatsLoader statsProvider;
  private final TripStore tripStore;

  public final RequestManager pollingController;
  private final Lifecycle bootstrapper;
  public final PreferencesHolder prefsHolder;
  private final LocationEventSink eventDispatcher;
  public final MetricsStore jobDispatcher;
  private final CrashUncaughtExceptionHandler exceptionHandlers;
  /**
   * Set to true only as the last step of startServices and to false early in stop; refreshPoiDB,
   * stop and startServices all branch on it.
   */
  private boolean started = false;

  /**
   * The table and key read by decode; both are assigned by initStrings from the static
   * initializer.
   */
  private static char[] encodedChars;
  private static long decodeKey;

  static {
    // This static block comes before the logger field in the source, so initStrings has already
    // run when the logger initializer and any constructor call reach decode.
    initStrings();
  }

  public static final JedAILogger logger = JedAILogger.getLogger(JedAIApiInternalImpl.class.getName());

  /**
   * Only stores references and logs the version; nothing is started here. Several fields take a
   * different name from their parameter, e.g. jedAIByteArrayReceiver becomes eventHub and
   * jedAIReportPersistence becomes jobDispatcher.
   */
  public JedAIApiInternalImpl(final Context context,
                              final RequestManager pollingHandler,
                              final Lifecycle bootstrap,
                              final PreferencesHolder prefsHolder,
                              final ResultListener jedAIByteArrayReceiver,
                              final DefaultJobFactory locationJobProducer,
                              final ReportScheduler reportScheduler,
                              final ReportFactoryRegistry jedAIReportFactory,
                              final DeviceInfoProvider systemInfoProvider,
                              final MetricsStore jedAIReportPersistence,
                              final CrashUncaughtExceptionHandler crashHandler,
                              final PoiSource poiStore,
                              final PoiLocationReporter activityTracker,
                              final VisitStore visitStore,
                              final LocationEventSink eventPublisher,
                              final Timestamped sessionManager,
                              final DevTools devTools,
                              final LocationRecorder sensorDataPersistence,
                              final DatabaseUpgrader jedAITriggerManager,
                              final PoiUpdateNotifier poiChangeNotifier,
                              final ConfigManager2 configManager,
                              final ActivityTransitionHandler sessionTracker,
                              final ReportPublisher reportPublisher,
                              final DatabaseProvider databaseProvider,
                              final Lifecycle reportSchedulerLifecycle,
                              final DeviceInfoWriter reportWriter,
                              final ReportIDCreator reportIdCreator,
                              final TripStore tripStore,
                              final StatsLoader statsProvider) {
    this.context = context;
    this.eventHub = jedAIByteArrayReceiver;
    this.locationManager = locationJobProducer;
    this.reportScheduler = reportScheduler;
    this.reportStore = jedAIReportFactory;
    this.systemInfo = systemInfoProvider;
    this.poiStore = poiStore;
    this.activityTracker = activityTracker;
    this.visitStore = visitStore;
    this.devTools = devTools;
    this.sessionManager = sessionManager;
    this.sensorController = sensorDataPersistence;
    this.triggerController = jedAITriggerManager;
    this.callbackRegistry = poiChangeNotifier;
    this.configManager = configManager;
    this.sessionTracker = sessionTracker;
    this.reportPublisher = reportPublisher;
    this.databaseProvider = databaseProvider;
    this.lifecycleController = reportSchedulerLifecycle;
    this.reportWriter = reportWriter;
    this.reportIdCreator = reportIdCreator;
    this.statsProvider = statsProvider;
    this.tripStore = tripStore;

    // Logs the same value that getVersion later returns.
    logger.info(decode(38, 0, '\0').intern(), systemInfoProvider.getPlaceholderValue());

    this.pollingController = pollingHandler;
    this.bootstrapper = bootstrap;
    this.prefsHolder = prefsHolder;
    this.jobDispatcher = jedAIReportPersistence;
    this.exceptionHandlers = crashHandler;
    this.eventDispatcher = eventPublisher;
  }

  /**
   * Replaces the process-wide default uncaught exception handler on every call, so the last config
   * applied wins. A null config, or a disabled crash handler flag, installs the crash handler's
   * defaultHandler.
   */
  private void applyExceptionHandler(JedAISDKConfig config) {
    if (config != null && config.getFenronorDefaultConfig().crash.handler.enabled) {
      Thread.setDefaultUncaughtExceptionHandler(this.exceptionHandlers.selfHandler);
    } else {
      Thread.setDefaultUncaughtExceptionHandler(this.exceptionHandlers.defaultHandler);
    }
  }

  // Decodes an obfuscated string constant from the packed character table.
  public static String decode(int length, int offset, char key) {
    // Precondition: offset + length must not exceed the table size, or the loop throws
    // ArrayIndexOutOfBoundsException.
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      // The XOR is computed in long because decodeKey is long; the (int) then (char) casts keep
      // only the low 16 bits. For i = 0 the middle term is 0, so the first output char is simply
      // table[offset] XOR key.
      chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
    }
    return new String(chars);
  }

  /**
   * Runs from the static initializer; calling it again reassigns both statics.
   */
  static void initStrings() {
    encodedChars = new char[]{};
    decodeKey = 1729877754291414389L;
  }

  @Override
  public void addConfigListener(final ConfigListener configListener) {
    this.configManager.addConfigListener(configListener);
  }

  @Override
  public void addReportsInventory(final IScheduledReportsInventory scheduledReports) {
    // startServices overwrites the inventory with reportStore, so an inventory set here before
    // startServices does not survive it.
    reportScheduler.setInventory(scheduledReports);
  }

  @Override
  public void cancelReport(final String type) {
    reportScheduler.cancelReport(type);
  }

  @Override
  public void forceConfigUpdate() {
    this.configManager.refresh();
  }

  @Override
  public void forceReportSend() {
    // After a fine-level log, the only effect is setPaused(true) on the scheduler; no report is
    // built in this method.
    logger.fine(decode(29, 330, '\0').intern());
    reportScheduler.setPaused(true);
  }

  @Override
  public String getCountry() {
    // Uses the stored Context to read the network country.
    return systemInfo.getNetworkCountry(context);
  }

  @Override
  public JedAISDKConfig getCurrentConfig() {
    return configManager.getConfig();
  }

  @Override
  public DevTools getDevTools() {
    return this.devTools;
  }

  @Override
  public String getVersion() {
    return systemInfo.getPlaceholderValue();
  }

  @Override
  public List<Poi> getPoiList() {
    // The new ArrayList lets callers add or remove entries without touching the collection
    // returned by getPois; the Poi objects themselves are shared.
    return new ArrayList<>(this.poiStore.getPois());
  }

  @Override
  public ReportIDCreator getReportIDCreator() {
    return reportIdCreator;
  }

  @Override
  public boolean refreshPoiDB(JedAIApi.Callback refreshCallback) {
    // Before startServices completes, returns false and registers nothing.
    if (!this.started) {
      return false;
    }
    PoiUpdateNotifier notifier = this.callbackRegistry;
    PoiUpdateNotifier.LOG.fine(PoiUpdateNotifier.decrypt("").intern());
    // The callback is held weakly, so a caller that keeps no other reference to it may lose the
    // notification to garbage collection. Adding the same callback twice stores two entries.
    notifier.callbacks.add(new WeakReference<>(refreshCallback));
    // Registers with the update source only for the first pending callback.
    if (notifier.callbacks.size() == 1) {
      // The size check ties one database listener registration to the transition from an empty to
      // a non-empty callback list.
      notifier.database.addListener(notifier.privacyPoiListener);
    }
    // The result reports poiStore.isActive(), not whether the callback was stored.
    return poiStore.isActive();
  }

  @Override
  public void onConfigUpdated(JedAISDKConfig jedAISDKConfig) {
    // Precondition: the config is non-null, since the lines below dereference it directly, unlike
    // applyExceptionHandler.
    this.applyExceptionHandler(jedAISDKConfig);
    // Reporting enabled flushes pending persisted reports; disabled calls clear3 on the same store
    // instead.
    if (jedAISDKConfig.getFenronorDefaultConfig().getOperational().reporting.enabled) {
      this.jobDispatcher.flush();
    } else {
      this.jobDispatcher.clear3();
    }
    // The first named report is scheduled only when reporting is enabled and its schedule is
    // active; for example, enabled true with active false cancels it. The four decode argument
    // tuples here must stay identical to the ones stop cancels.
    if(!jedAISDKConfig.getFenronorDefaultConfig().getOperational().reporting.enabled || !jedAISDKConfig.getFenronorDefaultConfig().getOperational().reporting.schedule.active) {
      this.reportScheduler.cancelReport(decode(22, 63, '\u405e').intern());
    } else {
      this.reportScheduler.scheduleReport(decode(22, 63, '\u405e').intern());
    }
    // Sensing active adds the tracker callback and sets an interval of 60000. Inactive runs
    // bridge.start() then removeCallback, the same pair stop uses.
    if (jedAISDKConfig.getFenronorDefaultConfig().getOperational().sensing.active){
      this.activityTracker.bridge.addCallback(this.activityTracker);
      this.activityTracker.bridge.setInterval(60000L);
    } else {
      this.activityTracker.bridge.start();
      this.activityTracker.bridge.removeCallback(this.activityTracker);
    }
    // The second report needs both sensing active and its detail window enabled; either false
    // cancels it.
    if (jedAISDKConfig.getFenronorDefaultConfig().getOperational().sensing.active && jedAISDKConfig.getFenronorDefaultConfig().getOperational().sensing.detail.window.enabled){
      this.reportScheduler.scheduleReport(decode(28, 85, '\u8b6e').intern());
    } else {
      this.reportScheduler.cancelReport(decode(28, 85, '\u8b6e').intern());
    }
    // The third report is cancelled when either the gate or its rules window flag is off.
    if (!jedAISDKConfig.getFenronorDefaultConfig().getOperational().gate.enabled || !jedAISDKConfig.getFenronorDefaultConfig().getOperational().gate.rules.window.flag){
      this.reportScheduler.cancelReport(decode(31, 113, '\0').intern());
    } else {
      this.reportScheduler.scheduleReport(decode(31, 113, '\0').intern());
    }
    // The fourth report depends on a single sampling window flag.
    if (jedAISDKConfig.getFenronorDefaultConfig().getOperational().extras.sampling.window.enabled) {
      this.reportScheduler.scheduleReport(decode(31, 144, '\u3512').intern());
    } else {
      this.reportScheduler.cancelReport(decode(31, 144, '\u3512').intern());
    }
  }

  @Override
  public void registerEvents(JedAIEventListener listener, EventConfig config) {
    this.eventDispatcher.addEventListener(listener, config);
  }

  @Override
  public void removeConfigListener(final ConfigListener configListener) {
    this.configManager.removeConfigListener(configListener);
  }

  @Override
  public void scheduleReport(final String type) {
    reportScheduler.scheduleReport(type);
  }

  @Override
  public void setInVehicleLocationRate(int millis, boolean enabled) {
  }

  @Override
  public void setInternal(Map<String, Object> internalProperties) {
  }

  /**
   * Persists the run preference as true before startServices reads the same key. With Android
   * SharedPreferences, apply updates the in-memory value at once, so that getBoolean already sees
   * true even though the disk write is asynchronous.
   */
  @Override
  public void start() {
    logger.info(decode(13, 38, '\ua1b9').intern());
    this.prefsHolder.preferences.edit()
        .putBoolean(PreferencesHolder.decodeString(new int[]{}, 10).intern(), true).apply();
    this.startServices();
  }

  /**
   * Does nothing unless started. Otherwise it writes the preference false, so a later
   * startServices call without start returns early. It clears the flag before teardown begins.
   */
  @Override
  public void stop() {
    if (!this.started) {
      return;
    }

    logger.info(decode(12, 51, '\0').intern());
    this.prefsHolder.preferences.edit()
        .putBoolean(PreferencesHolder.decodeString(new int[]{}, 10).intern(), false).apply();
    this.started = false;
    // The three lifecycle collaborators stop in the reverse of their start order in startServices.
    this.bootstrapper.stop();
    this.pollingController.stopUpdates();
    this.lifecycleController.stop();
    ActivityTransitionHandler transitionHandler = this.sessionTracker;
    ActivityTransitionHandler.LOG.info(ActivityTransitionHandler.decode("").intern());
    // Transition updates are removed only while a registration is active.
    if (transitionHandler.isAvailable()) {
      if (!transitionHandler.isAvailable()) {
        ActivityTransitionHandler.LOG.info(ActivityTransitionHandler.decode("").intern());
      } else {
        // Removal is asynchronous through a Play services Task; the success and failure listeners
        // receive the handler to act on the outcome.
        Task<Void> removeTask = transitionHandler.locationClient.removeActivityTransitionUpdates(transitionHandler.transitionIntent);
        removeTask.addOnSuccessListener(new RemoveSuccessListener(transitionHandler));
        removeTask.addOnFailureListener(new UpdateFailureListener(transitionHandler));
      }
    }
    // Runs registry.stop() followed by registry.start(), in that order.
    transitionHandler.registry.stop();
    transitionHandler.registry.start();
    // Removed before the reports are cancelled, so a config update arriving after this point
    // cannot reschedule them through onConfigUpdated.
    this.configManager.removeConfigListener(this);
    // Passing null pairs with onSession(locationManager) in startServices.
    this.eventHub.onSession(null);
    // cancelAll runs first, then the four config-driven report types are cancelled by name, using
    // the same strings onConfigUpdated schedules.
    this.reportScheduler.cancelAll();
    this.reportScheduler.cancelReport(decode(22, 63, '\u405e').intern());
    this.reportScheduler.cancelReport(decode(28, 85, '\u8b6e').intern());
    this.reportScheduler.cancelReport(decode(31, 113, '\0').intern());
    this.reportScheduler.cancelReport(decode(31, 144, '\u3512').intern());
    this.eventDispatcher.stopTracking();
    this.poiStore.start();
    this.activityTracker.bridge.start();
    this.activityTracker.bridge.removeCallback(this.activityTracker);
    // Restores the default handler whatever the current config says.
    Thread.setDefaultUncaughtExceptionHandler(this.exceptionHandlers.defaultHandler);
    LocationRecorder sensorController = this.sensorController;
    // registerSensorListener is called with the recorder cast to SensorEventListener, then
    // unregisterListeners runs, in that order.
    sensorController.locationUpdater.registerSensorListener((SensorEventListener) sensorController);
    sensorController.unregisterListeners();
  }

  @Override
  public void unregisterEvents(JedAIEventListener listener) {
    this.eventDispatcher.removeEventListener(listener);
  }

  @Override
  public void updateActivityWithType(long jedAIActivityId, int activityType, int significantTransitions,
                                     int requestType) {
    // Ids below 1 are ignored without logging; for example 0 or -5 returns immediately.
    if (jedAIActivityId < 1) {
      return;
    }

    // A null database or a missing activity record is logged as a warning and ends the method
    // without writing.
    SQLiteDatabase db = this.sessionTracker.transitionStore.dbHelper.openWritableDatabase();
    if (db == null) {
      ActivityRecordStore.logger.warning(ActivityRecordStore.decode('\0', 32, 279).intern());
      return;
    }
    DeviceStatsKey deviceStatsKey = ActivityRecordStore.loadRecord(db, jedAIActivityId);
    if (deviceStatsKey == null) {
      ActivityRecordStore.logger.warning(ActivityRecordStore.decode('\uc0a4', 49, 311).intern(), jedAIActivityId);
      return;
    }
    ActivityRecordStore.logger.fine(ActivityRecordStore.decode('\u8218', 107, 360).intern(), jedAIActivityId, deviceStatsKey.startedNetworkScan, activityType, deviceStatsKey.gpsInactive, 1);
    try {
      // The row is updated with the three arguments plus a constant 1, matched by the id bound as
      // a string argument.
      ContentValues values = new ContentValues(2);
      values.put(ActivityRecordStore.decode('\u78e4', 12, 467).intern(), activityType);
      values.put(ActivityRecordStore.decode('\u10d3', 11, 479).intern(), significantTransitions);
      values.put(ActivityRecordStore.decode('\u69f8', 4, 490).intern(), requestType);
      values.put(ActivityRecordStore.decode('\udbb1', 7, 494).intern(), 1);
      int rowsUpdated = db.update(ActivityRecordStore.decode('\0', 8, 501).intern(), values,
          ActivityRecordStore.decode('\0', 5, 509).intern(), new String[]{ String.valueOf(jedAIActivityId) });
      // Zero updated rows is logged as an error and stops here. A nonzero gpsInactive on the
      // loaded record also stops here, after the update succeeded.
      if (rowsUpdated == 0) {
        ActivityRecordStore.logger.error(ActivityRecordStore.decode('\u43c4', 55, 514).intern(), jedAIActivityId);
        return;
      }
      else if (deviceStatsKey.gpsInactive != 0) {
        return;
      }

      if (deviceStatsKey == null){
        return;
      } else
      {
        ContentValues args = new ContentValues();
        // noGps is written only when positive; otherwise the column is left out of the insert, so
        // SQLite fills it with the column default or null.
        if(deviceStatsKey.noGps > 0L) {
          args.put(DeviceStatsKey.buildString(3, '\0', 7).intern(), Long.valueOf(deviceStatsKey.noGps));
        }
        args.put(DeviceStatsKey.buildString(14, '\0', 10).intern(), Long.valueOf(deviceStatsKey.cellChange));
        args.put(DeviceStatsKey.buildString(19, '\uf6d7', 24).intern(), Long.valueOf(deviceStatsKey.wifi));
        args.put(DeviceStatsKey.buildString(13, '\0', 43).intern(), Long.valueOf(deviceStatsKey.sleep));
        args.put(DeviceStatsKey.buildString(18, '\u8035', 56).intern(), Long.valueOf(deviceStatsKey.mobile));
        args.put(DeviceStatsKey.buildString(12, '\u0e51', 74).intern(), Integer.valueOf(deviceStatsKey.startedNetworkScan));
        args.put(DeviceStatsKey.buildString(15, '\0', 86).intern(), Long.valueOf(deviceStatsKey.time));
        args.put(DeviceStatsKey.buildString(14, '\0', 101).intern(), Long.valueOf(deviceStatsKey.bgScan));
        args.put(DeviceStatsKey.buildString(10, '\ub08b', 115).intern(), Integer.valueOf(deviceStatsKey.eval));
        args.put(DeviceStatsKey.buildString(11, '\0', 125).intern(), Integer.valueOf(deviceStatsKey.acquireWakeLock));
        args.put(DeviceStatsKey.buildString(4, '\0', 136).intern(), Integer.valueOf(deviceStatsKey.gpsActive));
        args.put(DeviceStatsKey.buildString(12, '\u91c4', 140).intern(), Integer.valueOf(deviceStatsKey.gpsSkypped));
        args.put(DeviceStatsKey.buildString(7, '\0', 0).intern(), Integer.valueOf(deviceStatsKey.gpsInactive));
        // Drops any entry under the same column name used for the constant 1 in the update above,
        // so the insert never carries it.
        args.remove(ActivityRecordStore.decode('\udbb1', 7, 494).intern());
        // On success the new row id is stored in the in-memory record's noGps field only; ids
        // below 1 are treated as failure and logged.
        long newId = db.insert(ActivityRecordStore.decode('\u7714', 17, 610).intern(), (String) null, args);
        if(newId < 1) {
          ActivityRecordStore.logger.warning(ActivityRecordStore.decode('\u5038', 44, 627).intern());
        } else
          {
            deviceStatsKey.noGps = newId;
          }
      }
    } catch (Exception e) {
      // Any exception from the update or insert is logged and swallowed, so callers get no signal
      // of failure.
      ActivityRecordStore.logger.error(e, ActivityRecordStore.decode('\u7d3e', 41, 569).intern());
    }
  }

  @Override
  public void updateAssociatedPoi(long jedAIVisitId, Poi poi, boolean confirmed) {
    // Visit ids below 1 are ignored. A null poi skips the database write but still loads and may
    // report the visit.
    if (jedAIVisitId < 1) {
      return;
    }
    PoiLocationReporter reporter = this.activityTracker;
    if (poi != null) {
      SQLiteDatabase db = reporter.poiRepository.dbHelper.openWritableDatabase();
      if (db == null) {
        VisitStore.logger.warning(VisitStore.decodeString(32, 0, '\0').intern());
      } else {
        // The previous poi is loaded only for the log line.
        Poi previousPoi = VisitStore.loadPoi(db, jedAIVisitId);
        VisitStore.logger.fine(VisitStore.decodeString(72, 121, '\0').intern(), jedAIVisitId, previousPoi, poi);
        try {
          // The transaction commits only if savePoi returns true and the visit update touches at
          // least one row. Otherwise endTransaction in the finally block rolls back, including the
          // savePoi write.
          db.beginTransaction();
          if (VisitStore.savePoi(db, poi, confirmed)) {
            ContentValues values = new ContentValues(1);
            values.put(VisitStore.decodeString(5, 193, '\0').intern(), Long.valueOf(poi.getId()));
            values.put(VisitStore.decodeString(16, 198, '\ua918').intern(), Integer.valueOf(poi.getAlgorithmType()));
            if (db.update(VisitStore.decodeString(5, 32, '\u6a17').intern(), values,
                    VisitStore.decodeString(5, 214, '\0').intern(), new String[]{String.valueOf(jedAIVisitId)}) == 0) {
              VisitStore.logger.error(VisitStore.decodeString(49, 219, '\u117d').intern(), jedAIVisitId);
            } else {
              db.setTransactionSuccessful();
            }
          }
        } catch (Exception e) {
          VisitStore.logger.error(e, VisitStore.decodeString(38, 268, '\u13bf').intern());
        } finally {
          db.endTransaction();
        }
      }
    }
    // Reloads the visit after the write, so the report reflects the new poi when the transaction
    // committed.
    VisitRecord visitRecord = reporter.poiRepository.loadVisit(jedAIVisitId);
    if (visitRecord == null) {
      PoiLocationReporter.logger.fine(PoiLocationReporter.decode("", 0, "", "", '\0').intern(), jedAIVisitId);
      return;
    }
    // The visit is sent only when the visitUpdates config flag is on; otherwise the skip is just
    // logged.
    if (reporter.configProvider.getConfig().getFenronorDefaultConfig().getOperational().sensing.detail.visitUpdates.enabled) {
      reporter.reportSink.sendReport(visitRecord);
      PoiLocationReporter.logger.fine(PoiLocationReporter.decode("", 0, "", "", '\0').intern(), jedAIVisitId,
              visitRecord.poiId);
    } else {
      PoiLocationReporter.logger.fine(PoiLocationReporter.decode("", 0, "", "", '\ud55a').intern(),
              jedAIVisitId, visitRecord.poiId);
    }
  }

  @Override
  public SQLiteDatabase getJedAIDb() {
    // Opens the database provider for reading on each call.
    return databaseProvider.openReadableDatabase();
  }

  @Override
  public void writeReportMetaData(final JsonWriter jsonWriter) {
    // The writer is given the caller's JsonWriter; this method writes nothing itself.
    this.reportWriter.writeTo(jsonWriter);
  }

  @Override
  public Trip getTripById(long tripId) {
    return tripStore.getTrip(tripId);
  }

  @Override
  public List<Trip> getTripsByRange(long startTime, long endTime) {
    return tripStore.getTrips(startTime, endTime);
  }

  @Override
  public Stats getStats(Stats.Type statsType) {
    return this.statsProvider.loadStats(statsType);
  }

  public final void startServices() {
    // Repeated calls while started return at once, so services are never started twice.
    if (started) {
      return;
    }

    logger.info(decode(17, 175, '\ue497').intern());
    // Proceeds only when the run preference written by start is true. Otherwise it logs a warning
    // and returns, leaving started false.
    if (this.prefsHolder.preferences.getBoolean(PreferencesHolder.decodeString(new int[]{}, 10).intern(), false)) {
      this.configManager.stop();
    } else {
      logger.warning(decode(44, 192, '\u278b').intern());
      return;
    }

    // The listener is added before configManager.start() further down, so updates produced by that
    // start reach onConfigUpdated. The handler is applied once here from the current config, which
    // may be null.
    this.configManager.addConfigListener(this);
    this.applyExceptionHandler(this.configManager.getConfig());
    this.sensorController.registerListeners();
    this.eventHub.onSession(this.locationManager);
    this.reportScheduler.setInventory(this.reportStore);
    this.poiStore.clear2();
    this.eventDispatcher.startTracking();
    // upgradeIfNeeded runs before saveVersion.
    this.triggerController.upgradeIfNeeded();
    this.triggerController.saveVersion();
    this.sessionTracker.start();
    this.lifecycleController.start();
    this.configManager.start();
    this.bootstrapper.start();
    this.pollingController.start();
    // Set only after every step succeeded; an exception midway leaves started false, so a retry
    // repeats all steps.
    started = true;
  }
}
