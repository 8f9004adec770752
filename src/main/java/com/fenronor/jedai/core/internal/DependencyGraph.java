/*
 * Builds the SDK's object graph from hand-wired Dagger providers and hands out shared objects
 * through the ComponentProvider getters. A caller gets a ComponentBuilder from createBuilder, sets
 * a Context, a Handler, an EventConfigHolder and a ConfigListenerHolder, and calls build. build
 * fills in default module objects and runs the private constructor, whose initialize links each
 * provider field to a factory in dependency order. Most fields are wrapped in DoubleCheck, so each
 * object is built on its first get and reused for the life of this graph. Every getter reads a
 * DoubleCheck-wrapped provider, so repeated calls on one graph return the same instance.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.core.reporter.ReportIDCreator;
import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Dagger component that wires the core SDK objects together.
 */
public final class DependencyGraph implements ComponentProvider {
  /**
   * The caller's Handler from the builder. It goes to handlerHolder, listenerScheduler and each of
   * the ten per-sensor dispatchers, while several location and sensor sources are given
   * backgroundHandler instead.
   */
  private Provider<Handler> handler;

  private Provider<HandlerHolder> handlerHolder;

  private Provider<Callbacks> callbacks;

  private Provider<SystemTimeSource> timeSource;

  private Provider<Timestamped> eventProvider;

  private Provider<AndroidDeviceInfo> deviceInfo;

  private Provider<DeviceInfoProvider> deviceInfoProvider;

  private Provider<Context> context;

  private Provider<SettingsStore> contextProvider;

  private Provider<PageCache> pageCache;

  /**
   * Memoized LogUtil handed to seven consumers: preferencesHolder, preferenceStore, metricsStore,
   * locationPrefs2, databaseUpgrader, sharedPrefsProvider and reportsInventoryHolder.
   */
  private Provider<LogUtil> sharedPreferencesProvider2;

  private Provider<PreferencesHolder> preferencesHolder;

  private Provider<TripResolver> tripResolver;

  private Provider<PreferenceStore> preferenceStore;

  private Provider<TaskRegistry> recordStore;

  /**
   * Has no link to getDevTools, which returns devToolsProvider. This field is passed only to
   * taskDispatcher.
   */
  private Provider<DetectorFactory> devTools;

  private Provider<Executor> executor;

  private Provider<TaskDispatcher> taskDispatcher;

  private Provider<NoOpCallbacks> noOpCallbacks;

  private Provider<MetricsStore> metricsStore;

  private Provider<ListenerScheduler> listenerScheduler;

  /**
   * Holds the RequestManager built from listenerScheduler. jobRunner, sensorWatcher,
   * visitLocationDetector, bluetoothSensorMonitor and getListenerRegistry share this one instance
   * with the two location sources.
   */
  private Provider<RequestManager> listenerRegistry;

  private Provider<JobRunner> jobRunner;

  private Provider<ResultListener> resultListener;

  private Provider<ReportSchedulerImpl> reportSchedulerImpl;

  private Provider<ReportScheduler> reportScheduler;

  private Provider<SharedPreferencesProvider> prefsProvider;

  private Provider<ReportIDCreator> reportIdCreator;

  private Provider<Target> crashReportHandler;

  private Provider<HandlerThread> handlerThread;

  /**
   * Built from the memoized handlerThread and memoized itself, so locationRequestManager and every
   * source that takes backgroundHandler receive the same Handler object.
   */
  private Provider<Handler> backgroundHandler;

  private Provider<LocationManager> locationManager;

  /**
   * One registry, passed together with handler to each of the ten dispatchers below and also to
   * serviceCoordinator.
   */
  private Provider<SensorHandlerRegistry> sensorHandlerRegistry;

  private Provider<LocationHandlerImpl> locationHandler;

  private Provider<LocationProvider2> locationProvider2;

  /**
   * Each of the registrations A to J pairs one source with the dispatcher that the same source was
   * built with, for example A with locationProvider2 and locationHandler, and J with sensorWatcher
   * and clusterHandler.
   */
  private Provider<SensorListenerRegistration> sensorRegistrationA;

  private Provider<LoggingComponent> loggingComponent;

  private Provider<LocationSourceProvider> locationSourceProvider;

  private Provider<SensorListenerRegistration> sensorRegistrationB;

  private Provider<LocationDispatcher> locationDispatcher;

  private Provider<LocationSensor> locationSensor;

  private Provider<SensorListenerRegistration> sensorRegistrationC;

  private Provider<GpsStatusDispatcher> gpsStatusDispatcher;

  private Provider<GpsStatusMonitor> gpsStatusMonitor;

  private Provider<SensorListenerRegistration> sensorRegistrationD;

  private Provider<SensorManager> sensorManager;

  private Provider<SensorEventDispatcher2> sensorEventDispatcher2;

  private Provider<AccelerometerSource> accelerometerSource;

  private Provider<SensorListenerRegistration> sensorRegistrationE;

  private Provider<AltitudeSensorListener> altitudeListener;

  private Provider<SensorSampler> sensorSampler;

  private Provider<SensorListenerRegistration> sensorRegistrationF;

  private Provider<LoggedHandler> loggedHandler;

  private Provider<ProviderLocationSource> providerLocationSource;

  private Provider<SensorListenerRegistration> sensorRegistrationG;

  private Provider<SensorEventHandler> sensorEventHandler;

  private Provider<GpsLocationSource> gpsLocationSource;

  private Provider<SensorListenerRegistration> sensorRegistrationH;

  private Provider<SensorEventDispatcher> sensorEventDispatcher;

  private Provider<PressureSensor> pressureSensor;

  private Provider<SensorListenerRegistration> sensorRegistrationI;

  private Provider<ClusterHandler> clusterHandler;

  private Provider<SensorWatcher> sensorWatcher;

  private Provider<SensorListenerRegistration> sensorRegistrationJ;

  /**
   * Not memoized. Its only consumer is the memoized locationListenerRegistry, so it is requested
   * once, when that registry is first built.
   */
  private Provider<LocationRequestManager> locationRequestManager;

  /**
   * Memoized wrapper over locationRequestManager, built through systemServiceModule and shared by
   * locationRecorder, poiSource, visitLocationDetector and bluetoothSensorMonitor.
   */
  private Provider<LocationListenerRegistry> locationListenerRegistry;

  private Provider<StringHolderImpl> stringHolderImpl;

  private Provider<StringHolder> stringHolder;

  private Provider<DeviceInfoWriter> deviceInfoWriter;

  private Provider<FileLocator> fileLocator;

  private Provider<TextDecoder> textDecoder;

  private Provider<SdkComponent> sdkComponent;

  private Provider<JsonReportFactory> serviceCoordinator;

  /**
   * Unmemoized ReportFetcher built from tripResolver and serviceCoordinator; configManager is its
   * only consumer.
   */
  private Provider<ReportFetcher> serviceFactory4;

  private Provider<ConfigListenerHolder> configListenerHolder;

  /**
   * Reached from outside only through configManager2, which wraps it and is what getConfigManager
   * returns.
   */
  private Provider<ConfigManager> configManager;

  /**
   * Built from requestWrapper and configManager. stringCipher, configUrlBuilder, locationTracker2,
   * poiLocationReporter, activityRecordStore and getConfigManager all use this one instance.
   */
  private Provider<ConfigManager2> configManager2;

  private Provider<DatabaseProvider> databaseHelper;

  private Provider<LocationRecorder> locationRecorder;

  private Provider<VisitStore> visitStore;

  private Provider<MessageResolver> messageResolver;

  private Provider<ReportExporter> reportExporter;

  private Provider<StringCipher> stringCipher;

  private Provider<ConfigUrlBuilder> configUrlBuilder;

  private Provider<ReportUploader> reportUploader;

  private Provider<CrashUncaughtExceptionHandler> crashUncaughtHandler;

  private Provider<PoiParser> poiParser;

  private Provider<LocationTracker2> locationTracker2;

  private Provider<PoiWeights> poiWeights;

  private Provider<LocationChangeFilter> locationChangeFilter;

  private Provider<PoiStateStore> poiStateStore;

  private Provider<PoiSource> poiSource;

  private Provider<EventConfigHolder> eventConfigHolder;

  private Provider<ActivityEventDispatcher> activityEventDispatcher;

  private Provider<LocationEventSink> locationEventSink;

  private Provider<LocationPrefs2> locationPrefs2;

  private Provider<VisitLocationDetector> visitLocationDetector;

  private Provider<PoiVisitSimulator> poiVisitSimulator;

  private Provider<NativeClusterer> nativeClusterer;

  private Provider<SqliteClusterStore> sqliteClusterStore;

  private Provider<ClusterPersister> clusterPersister;

  private Provider<ReportPublisher> reportPublisher;

  private Provider<PoiLocationReporter> poiLocationReporter;

  private Provider<DevTools> devToolsProvider;

  private Provider<DatabaseUpgrader> databaseUpgrader;

  private Provider<PreferenceHelper> sharedPrefsProvider;

  private Provider<LocationFixProvider> locationFixProvider;

  private Provider<ProviderRegistry> providerRegistry;

  private Provider<BluetoothSensorMonitor> bluetoothSensorMonitor;

  private Provider<LocationTracker> locationTracker;

  private Provider<ReportsInventoryHolder> reportsInventoryHolder;

  private Provider<DrivingStatsStore> drivingStatsStore;

  private Provider<StatsLoader> statsLoader;

  private Provider<TripRepository> tripRepository;

  private Provider<TripStore> tripStore;

  private Provider<ActivityRecordStore> activityRecordStore;

  /**
   * Read by both getActivityTransitionHandler and registerTransitionReceiver, so every receiver
   * registered on this graph gets the same handler object that the getter returns.
   */
  private Provider<ActivityTransitionHandler> receiverProvider;

  private Provider<ServiceLifecycleHandler> lifecycleHandler;

  private Provider<Lifecycle> lifecycle;

  /**
   * Private, so instances come only from ComponentBuilder.build. By then the four instance
   * arguments are null-checked and all 21 module arguments have defaults.
   */
  private DependencyGraph(ProviderFactory7 providerFactory7, AppModule appModule,
      ComponentFactory2 componentFactory2, StorageFactory storageFactory,
      SystemServiceModule systemServiceModule, ServiceModule serviceModule,
      ExecutorModule executorModule, ServiceFactory8 serviceFactory8, SourceFactory sourceFactory,
      RequestWrapper requestWrapper, TypeAdapter typeAdapter, ProxyFactory proxyFactory,
      PipelineFactory pipelineFactory, IdentityConverter identityConverter,
      IdentityAdapter identityAdapter, TrackerFactory trackerFactory, IdentityProvider identityProvider,
      ComponentProvider2 componentProvider2, TripModule tripModule, ProviderModule providerModule,
      BaseConverter baseConverter, Context contextParam, Handler handlerParam,
      EventConfigHolder listenerParam, ConfigListenerHolder configParam) {
    initialize(providerFactory7, appModule, componentFactory2, storageFactory, systemServiceModule, serviceModule, executorModule, serviceFactory8, sourceFactory, requestWrapper, typeAdapter, proxyFactory, pipelineFactory, identityConverter, identityAdapter, trackerFactory, identityProvider, componentProvider2, tripModule, providerModule, baseConverter, contextParam, handlerParam, listenerParam, configParam);
  }

  /**
   * Returns a new, empty builder on each call. Context, handler, event configs and config
   * listeners must all be set on it before build, or build throws IllegalStateException.
   */
  public static Builder createBuilder() {
    return new ComponentBuilder();
  }

  /**
   * Assigns every provider field in dependency order. Each field is read at the moment it is
   * passed to a factory, so a provider must be assigned above every line that passes it; moving a
   * line above one of its inputs would hand that factory null instead of a provider. DoubleCheck
   * defers building to the first get, so for memoized objects this method only links providers and
   * builds nothing.
   */
  private void initialize(final ProviderFactory7 providerFactory7, final AppModule appModule,
      final ComponentFactory2 componentFactory2, final StorageFactory storageFactory,
      final SystemServiceModule systemServiceModule, final ServiceModule serviceModule,
      final ExecutorModule executorModule, final ServiceFactory8 serviceFactory8,
      final SourceFactory sourceFactory, final RequestWrapper requestWrapper,
      final TypeAdapter typeAdapter, final ProxyFactory proxyFactory,
      final PipelineFactory pipelineFactory, final IdentityConverter identityConverter,
      final IdentityAdapter identityAdapter, final TrackerFactory trackerFactory,
      final IdentityProvider identityProvider, final ComponentProvider2 componentProvider2,
      final TripModule tripModule, final ProviderModule providerModule,
      final BaseConverter baseConverter, final Context contextParam, final Handler handlerParam,
      final EventConfigHolder listenerParam, final ConfigListenerHolder configParam) {
    // Wraps the caller's objects so they can be passed like any other provider. The builder has
    // already ensured they are non-null.
    this.handler = InstanceFactory.create(handlerParam);
    // Memoized holder over the caller's handler. It is shared by taskDispatcher,
    // listenerScheduler, configManager, bluetoothSensorMonitor, receiverProvider and
    // getHandlerHolder.
    this.handlerHolder = DoubleCheck.provider(HandlerServiceFactory.create(handler));
    this.callbacks = DoubleCheck.provider(TrackerFactory2.create(providerFactory7));
    this.timeSource = DoubleCheck.provider(EntryFactory.getInstance());
    // eventProvider is one memoized Timestamped used by most of the graph and returned by
    // getTimestamped.
    this.eventProvider = DoubleCheck.provider(ConfigServiceProvider.create(appModule, timeSource));
    this.deviceInfo = DoubleCheck.provider(SharedProvider.getInstance());
    // This is the only DeviceInfoProvider in the graph. Every later factory that takes one gets
    // this memoized instance, and so does getDeviceInfoProvider.
    this.deviceInfoProvider = DoubleCheck.provider(ConfigFactory.create(appModule, deviceInfo));
    this.context = InstanceFactory.create(contextParam);
    // contextProvider feeds both pageCache and recordStore, so those two share one SettingsStore.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(storageFactory, context));
    this.pageCache = DoubleCheck.provider(ProvidedObjectFactory.create(componentFactory2, contextProvider));
    this.sharedPreferencesProvider2 = DoubleCheck.provider(InstanceFactory2.create());
    this.preferencesHolder = DoubleCheck.provider(DatabaseHelperFactory.create(storageFactory, context, sharedPreferencesProvider2));
    this.tripResolver = DoubleCheck.provider(ProvidesFactory.create(componentFactory2));
    this.preferenceStore = DoubleCheck.provider(ContextServiceFactory.create(context, sharedPreferencesProvider2));
    this.recordStore = DoubleCheck.provider(ObjectFactory.create(contextProvider));
    // Not memoized: every TaskDispatcher built below gets its own DetectorFactory.
    this.devTools = ContextServiceFactory3.create(context, deviceInfoProvider);
    // Not memoized, and used only by taskDispatcher. A new executor is requested from
    // executorModule whenever a TaskDispatcher is built.
    this.executor = DecodingExecutorFactory.create(executorModule);
    // Also unmemoized. Its only consumer is the memoized jobRunner, so in practice it is built
    // once, when jobRunner is first requested.
    this.taskDispatcher = TaskDispatcherFactory.create(eventProvider, recordStore, devTools, executor, handlerHolder);
    this.noOpCallbacks = DoubleCheck.provider(DefaultInstanceFactory2.getInstance());
    this.metricsStore = DoubleCheck.provider(ServiceProvider5.create(serviceFactory8, context, sharedPreferencesProvider2, eventProvider));
    // Scheduling chain: listenerScheduler feeds listenerRegistry. listenerRegistry and
    // taskDispatcher feed jobRunner, resultListener wraps jobRunner, and both reportSchedulerImpl
    // and configManager consume resultListener.
    this.listenerScheduler = DoubleCheck.provider(ReportSchedulerFactory.create(noOpCallbacks, handler, metricsStore, handlerHolder));
    this.listenerRegistry = DoubleCheck.provider(ProviderFactory.create(providerFactory7, listenerScheduler));
    this.jobRunner = DoubleCheck.provider(ServiceFactory9.create(eventProvider, recordStore, taskDispatcher, listenerRegistry));
    this.resultListener = DoubleCheck.provider(ProviderFactory6.create(executorModule, jobRunner));
    this.reportSchedulerImpl = DoubleCheck.provider(ComponentFactory3.create(tripResolver, preferenceStore, resultListener, metricsStore, eventProvider, pageCache));
    // Inside the graph, crashReportHandler is the only consumer of reportScheduler; outside it,
    // getReportScheduler returns the same instance.
    this.reportScheduler = DoubleCheck.provider(DataServiceProvider.create(serviceModule, reportSchedulerImpl));
    this.prefsProvider = DoubleCheck.provider(ScheduleConfigProvider.create(sourceFactory));
    // prefsProvider is shared with messageResolver, and this reportIdCreator is also handed to
    // reportExporter.
    this.reportIdCreator = DoubleCheck.provider(ReportIdFactory.create(serviceModule, context, prefsProvider, deviceInfoProvider));
    // One Target is shared by locationRequestManager, crashUncaughtHandler,
    // bluetoothSensorMonitor and getCrashReportHandler.
    this.crashReportHandler = DoubleCheck.provider(ReporterFactory.create(reportScheduler, context, reportIdCreator, deviceInfoProvider));
    this.handlerThread = DoubleCheck.provider(HandlerThreadProvider.create(systemServiceModule));
    this.backgroundHandler = DoubleCheck.provider(HandlerFactory2.create(systemServiceModule, handlerThread));
    this.locationManager = DoubleCheck.provider(LocationManagerFactory.create(systemServiceModule, context));
    this.sensorHandlerRegistry = DoubleCheck.provider(DispatcherFactory.getInstance());
    // The ten sensor blocks below repeat one pattern. A memoized dispatcher is built from
    // sensorHandlerRegistry and handler, a source is given that dispatcher, and a registration
    // combines source, dispatcher and a third argument. Several sources are unmemoized, but each
    // has only its own registration as a consumer.
    this.locationHandler = DoubleCheck.provider(HandlerBoundFactory3.of(sensorHandlerRegistry, handler));
    this.locationProvider2 = LocationProviderFactory.create(context, locationManager, locationHandler, deviceInfoProvider, backgroundHandler);
    this.sensorRegistrationA = DoubleCheck.provider(ComponentFactory4.create(locationProvider2, locationHandler, MinMaxSampleSelectorFactory.getInstance()));
    this.loggingComponent = DoubleCheck.provider(HandlerBoundServiceFactory.create(systemServiceModule, sensorHandlerRegistry, handler));
    this.locationSourceProvider = LocationSourceProviderFactory.create(context, locationManager, loggingComponent, deviceInfoProvider, backgroundHandler);
    this.sensorRegistrationB = DoubleCheck.provider(AggregatorFactory.create(locationSourceProvider, loggingComponent, MinMaxSampleSelectorFactory.getInstance()));
    this.locationDispatcher = DoubleCheck.provider(LocationDispatcherFactory.create(sensorHandlerRegistry, handler));
    this.locationSensor = LocationFactory.create(context, locationManager, locationDispatcher, deviceInfoProvider, backgroundHandler);
    this.sensorRegistrationC = DoubleCheck.provider(CompositeServiceFactory.create(locationSensor, locationDispatcher, MinMaxSampleSelectorFactory.getInstance()));
    this.gpsStatusDispatcher = DoubleCheck.provider(GpsMonitorFactory.create(sensorHandlerRegistry, handler));
    this.gpsStatusMonitor = LocationCoreFactory.create(context, locationManager, gpsStatusDispatcher);
    this.sensorRegistrationD = DoubleCheck.provider(SessionFactory2.create(gpsStatusMonitor, gpsStatusDispatcher, SingletonProvider.create()));
    this.sensorManager = DoubleCheck.provider(SensorManagerProvider.create(systemServiceModule, context));
    this.sensorEventDispatcher2 = DoubleCheck.provider(SensorWatcherFactory.create(sensorHandlerRegistry, handler));
    this.accelerometerSource = SensorComponentFactory.create(sensorManager, sensorEventDispatcher2);
    // accelerometerSource gets no backgroundHandler, unlike sensorSampler, pressureSensor and
    // sensorWatcher, which also read sensorManager.
    this.sensorRegistrationE = DoubleCheck.provider(SensorListenerRegistrationFactory.create(accelerometerSource, sensorEventDispatcher2, ExtremaReducerFactory.getInstance()));
    this.altitudeListener = DoubleCheck.provider(HandlerBoundFactory2.create(sensorHandlerRegistry, handler));
    this.sensorSampler = SensorListenerFactory.create(sensorManager, altitudeListener, backgroundHandler);
    this.sensorRegistrationF = DoubleCheck.provider(SensorControllerFactory.create(sensorSampler, altitudeListener, SingletonProvider.create()));
    this.loggedHandler = DoubleCheck.provider(DispatcherFactory2.create(sensorHandlerRegistry, handler));
    // These two sources also take listenerRegistry, the same RequestManager that
    // getListenerRegistry returns.
    this.providerLocationSource = LocationTrackerFactory.create(context, locationManager, loggedHandler, listenerRegistry, deviceInfoProvider);
    // G and H are not memoized. They reach the graph only through the unmemoized
    // locationRequestManager, which is itself requested once by the memoized
    // locationListenerRegistry.
    this.sensorRegistrationG = ProcessorFactory.create(providerLocationSource, loggedHandler, MinMaxSampleSelectorFactory.getInstance());
    this.sensorEventHandler = DoubleCheck.provider(DependencyFactory.create(sensorHandlerRegistry, handler));
    this.gpsLocationSource = LocationProviderFactory2.create(context, locationManager, sensorEventHandler, listenerRegistry, deviceInfoProvider);
    // The only registration that also takes systemServiceModule.
    this.sensorRegistrationH = SensorListenerProvider.create(systemServiceModule, gpsLocationSource, sensorEventHandler, MinMaxSampleSelectorFactory.getInstance());
    this.sensorEventDispatcher = DoubleCheck.provider(SensorEventDispatcherFactory.create(sensorHandlerRegistry, handler));
    this.pressureSensor = DoubleCheck.provider(PressureSensorFactory.of(sensorManager, sensorEventDispatcher, backgroundHandler));
    this.sensorRegistrationI = DoubleCheck.provider(ProviderFactory4.create(pressureSensor, sensorEventDispatcher, SingletonProvider.create()));
    this.clusterHandler = DoubleCheck.provider(HandlerBoundFactory.create(sensorHandlerRegistry, handler));
    this.sensorWatcher = DoubleCheck.provider(SensorProviderFactory.create(sensorManager, clusterHandler, backgroundHandler, listenerRegistry));
    this.sensorRegistrationJ = DoubleCheck.provider(ClusterWriterFactory.create(sensorWatcher, clusterHandler, SingletonProvider.create()));
    // Receives crashReportHandler, backgroundHandler and then registrations A to J in that order.
    // All ten share one type, so the compiler would not catch two of them being swapped.
    this.locationRequestManager = ReportComponentFactory2.create(crashReportHandler, backgroundHandler, sensorRegistrationA, sensorRegistrationB, sensorRegistrationC, sensorRegistrationD, sensorRegistrationE, sensorRegistrationF, sensorRegistrationG, sensorRegistrationH, sensorRegistrationI, sensorRegistrationJ);
    this.locationListenerRegistry = DoubleCheck.provider(ConfiguredProviderFactory.create(systemServiceModule, locationRequestManager));
    // Written with the full name because the dagger.internal.InstanceFactory import already claims
    // the simple name in this file.
    this.stringHolderImpl = DoubleCheck.provider(com.fenronor.jedai.core.internal.InstanceFactory.create());
    // stringHolder wraps stringHolderImpl through typeAdapter. deviceInfoWriter and
    // getStringHolder both use this memoized instance.
    this.stringHolder = DoubleCheck.provider(DataSourceProvider.create(typeAdapter, stringHolderImpl));
    this.deviceInfoWriter = DoubleCheck.provider(ServiceFactory7.create(context, deviceInfoProvider, stringHolder, eventProvider));
    this.fileLocator = DoubleCheck.provider(FileHelperFactory.getInstance());
    // One TextDecoder is used by sdkComponent, serviceCoordinator and configManager, and returned
    // by getTextDecoder.
    this.textDecoder = DoubleCheck.provider(LookupProvider.create(appModule));
    this.sdkComponent = DoubleCheck.provider(SessionFactory.create(context, fileLocator, DefaultObjectFactory.getInstance(), textDecoder));
    this.serviceCoordinator = DoubleCheck.provider(ServiceCoordinatorFactory.create(eventProvider, deviceInfoWriter, sensorHandlerRegistry, sdkComponent, textDecoder));
    this.serviceFactory4 = ServiceFactory4.create(tripResolver, serviceCoordinator);
    // The caller's ConfigListenerHolder enters the graph here, and only configManager reads it.
    this.configListenerHolder = InstanceFactory.create(configParam);
    this.configManager = DoubleCheck.provider(AppStateProvider.create(serviceFactory4, resultListener, sdkComponent, handlerHolder, configListenerHolder, textDecoder));
    this.configManager2 = DoubleCheck.provider(ServiceProvider4.create(requestWrapper, configManager));
    // One DatabaseProvider backs recording, visits, cluster stores, stats, trips and
    // getDatabaseHelper.
    this.databaseHelper = DoubleCheck.provider(ServiceFactory3.create(context));
    // locationRecorder is shared by reportExporter, visitLocationDetector, sharedPrefsProvider,
    // locationFixProvider, activityRecordStore, receiverProvider and getLocationRecorder.
    this.locationRecorder = DoubleCheck.provider(ComponentFactory.create(context, databaseHelper, locationListenerRegistry, deviceInfoProvider, metricsStore, eventProvider));
    this.visitStore = DoubleCheck.provider(ProviderWrapper.create(databaseHelper));
    this.messageResolver = DoubleCheck.provider(ConfigProviderFactory.create(serviceModule, context, prefsProvider));
    this.reportExporter = DoubleCheck.provider(AnalyticsFactory.create(serviceModule, context, deviceInfoProvider, deviceInfoWriter, eventProvider, reportIdCreator, locationRecorder, databaseHelper, visitStore, messageResolver));
    // reportExporter feeds both stringCipher and configUrlBuilder, which join tripResolver in
    // reportUploader. That single reportUploader is then shared by poiLocationReporter and
    // activityRecordStore.
    this.stringCipher = DoubleCheck.provider(ModuleProviderFactory.create(serviceModule, configManager2, reportExporter));
    this.configUrlBuilder = DoubleCheck.provider(SessionFactory3.create(serviceModule, reportExporter, configManager2));
    this.reportUploader = DoubleCheck.provider(CompositeProviderFactory.create(serviceModule, tripResolver, stringCipher, configUrlBuilder));
    // Wraps the shared crashReportHandler through proxyFactory. getCrashUncaughtExceptionHandler
    // returns this instance.
    this.crashUncaughtHandler = DoubleCheck.provider(ServiceProvider.create(proxyFactory, crashReportHandler));
    this.poiParser = DoubleCheck.provider(SingletonFactory.getInstance());
    this.locationTracker2 = DoubleCheck.provider(ServiceBindingFactory.create(context, deviceInfoProvider, poiParser, sdkComponent, configManager2));
    this.poiWeights = DoubleCheck.provider(DefaultInstanceFactory.getInstance());
    this.locationChangeFilter = DoubleCheck.provider(LocationFilterFactory.getInstance());
    this.poiStateStore = DoubleCheck.provider(ContextBasedFactory.create(context));
    // poiSource is shared by activityEventDispatcher, visitLocationDetector, databaseUpgrader and
    // getPoiSource.
    this.poiSource = DoubleCheck.provider(ApiClientFactory.create(pipelineFactory, locationTracker2, poiWeights, locationChangeFilter, poiStateStore, locationListenerRegistry, eventProvider));
    // The caller's EventConfigHolder enters the graph here, and only activityEventDispatcher reads
    // it.
    this.eventConfigHolder = InstanceFactory.create(listenerParam);
    // Apart from eventConfigHolder, poiSource and eventProvider, the inputs here come from
    // parameterless getInstance factories rather than from fields.
    this.activityEventDispatcher = DoubleCheck.provider(ManagerFactory.create(NoArgFactory.getInstance(), eventConfigHolder, InstanceFactory3.getInstance(), poiSource, eventProvider, SingletonProvider2.getInstance()));
    this.locationEventSink = DoubleCheck.provider(ServiceFactory6.create(identityConverter, activityEventDispatcher));
    this.locationPrefs2 = DoubleCheck.provider(ContextServiceFactory2.create(context, sharedPreferencesProvider2));
    this.visitLocationDetector = DoubleCheck.provider(CoreServiceFactory.create(context, eventProvider, listenerRegistry, locationListenerRegistry, locationRecorder, locationPrefs2, poiSource, deviceInfoProvider));
    this.poiVisitSimulator = DoubleCheck.provider(ModuleProvider.create(identityAdapter, visitLocationDetector));
    // sqliteClusterStore and clusterPersister are each built on this memoized nativeClusterer, and
    // reportPublisher takes all three, so they share one clusterer.
    this.nativeClusterer = DoubleCheck.provider(SessionStateFactory.getInstance());
    this.sqliteClusterStore = DoubleCheck.provider(SettingsStoreFactory.create(nativeClusterer, databaseHelper));
    this.clusterPersister = DoubleCheck.provider(ServiceFactory.create(nativeClusterer, databaseHelper));
    // reportPublisher is shared by poiLocationReporter, receiverProvider and getReportPublisher.
    this.reportPublisher = DoubleCheck.provider(LocationConfigFactory.create(trackerFactory, nativeClusterer, sqliteClusterStore, clusterPersister));
    this.poiLocationReporter = DoubleCheck.provider(AggregatorFactory2.create(context, reportUploader, locationEventSink, visitStore, locationPrefs2, poiVisitSimulator, configManager2, deviceInfoProvider, reportPublisher));
    this.devToolsProvider = DoubleCheck.provider(DevToolsFactory.create(appModule, poiVisitSimulator, visitStore));
    this.databaseUpgrader = DoubleCheck.provider(StoreFactory.create(sharedPreferencesProvider2, deviceInfoProvider, context, poiSource, databaseHelper, eventProvider));
    // Chain built on componentProvider2: sharedPrefsProvider feeds locationFixProvider, and
    // providerRegistry wraps locationFixProvider. bluetoothSensorMonitor then takes
    // locationFixProvider both directly and through providerRegistry, and receives the same
    // instance either way.
    this.sharedPrefsProvider = DoubleCheck.provider(ProviderFactory3.create(componentProvider2, context, sharedPreferencesProvider2, locationRecorder));
    this.locationFixProvider = DoubleCheck.provider(ServiceProvider3.create(componentProvider2, locationRecorder, eventProvider, sharedPrefsProvider));
    this.providerRegistry = DoubleCheck.provider(ProviderFactory5.create(locationFixProvider));
    this.bluetoothSensorMonitor = DoubleCheck.provider(CoreComponentFactory.create(context, locationListenerRegistry, deviceInfoProvider, listenerRegistry, providerRegistry, locationFixProvider, crashReportHandler, handlerHolder));
    // ServiceFactory5 is given identityProvider, whose provide returns its BluetoothSensorMonitor
    // argument unchanged.
    this.locationTracker = DoubleCheck.provider(ServiceFactory5.create(identityProvider, bluetoothSensorMonitor));
    this.reportsInventoryHolder = DoubleCheck.provider(PreferenceStoreFactory.create(context, sharedPreferencesProvider2));
    // Stats chain: drivingStatsStore feeds statsLoader, then tripRepository, then tripStore.
    // getStatsLoader and getTripStore return links from the middle of this chain, and
    // activityRecordStore consumes tripStore.
    this.drivingStatsStore = DoubleCheck.provider(StatsStoreFactory.create(databaseHelper, eventProvider));
    this.statsLoader = DoubleCheck.provider(ServiceProvider2.create(providerModule, drivingStatsStore));
    this.tripRepository = DoubleCheck.provider(PairedServiceProvider.of(databaseHelper, statsLoader));
    this.tripStore = DoubleCheck.provider(ContextualProviderFactory.create(tripModule, tripRepository));
    this.activityRecordStore = DoubleCheck.provider(EventCollectorFactory.create(databaseHelper, eventProvider, reportsInventoryHolder, reportUploader, locationRecorder, configManager2, tripStore));
    // Pulls together the tracker, record, event and publishing chains. The first get of
    // receiverProvider therefore builds most of the graph.
    this.receiverProvider = DoubleCheck.provider(ReportComponentFactory.create(context, locationTracker, activityRecordStore, deviceInfoProvider, locationEventSink, handlerHolder, eventProvider, locationRecorder, reportPublisher));
    this.lifecycleHandler = DoubleCheck.provider(ContextProviderFactory.of(context));
    // lifecycle wraps the context-based lifecycleHandler through baseConverter, and getLifecycle
    // is its only reader.
    this.lifecycle = DoubleCheck.provider(TokenProvider.create(baseConverter, lifecycleHandler));
  }

  /**
   * The first call builds reportExporter together with its memoized inputs, including
   * locationRecorder, visitStore and messageResolver. Later calls return the cached object.
   */
  @Override
  public ReportExporter getReportExporter() {
    return reportExporter.get();
  }

  /**
   * Returns the ConfigManager2 wrapper, not the inner configManager field.
   */
  @Override
  public ConfigManager2 getConfigManager() {
    return configManager2.get();
  }

  @Override
  public ReportIDCreator getReportIdCreator() {
    return reportIdCreator.get();
  }

  /**
   * Returns the same instance that registerTransitionReceiver injects.
   */
  @Override
  public ActivityTransitionHandler getActivityTransitionHandler() {
    return receiverProvider.get();
  }

  @Override
  public Target getCrashReportHandler() {
    return crashReportHandler.get();
  }

  @Override
  public RequestManager getListenerRegistry() {
    return listenerRegistry.get();
  }

  @Override
  public ReportPublisher getReportPublisher() {
    return reportPublisher.get();
  }

  @Override
  public TextDecoder getTextDecoder() {
    return textDecoder.get();
  }

  @Override
  public DatabaseProvider getDatabaseHelper() {
    return databaseHelper.get();
  }

  @Override
  public StringHolder getStringHolder() {
    return stringHolder.get();
  }

  @Override
  public Timestamped getTimestamped() {
    return eventProvider.get();
  }

  @Override
  public TripStore getTripStore() {
    return tripStore.get();
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle.get();
  }

  /**
   * The first call builds reportUploader, locationEventSink, poiVisitSimulator and reportPublisher
   * if they do not already exist.
   */
  @Override
  public PoiLocationReporter getPoiLocationReporter() {
    return poiLocationReporter.get();
  }

  @Override
  public StatsLoader getStatsLoader() {
    return statsLoader.get();
  }

  @Override
  public HandlerHolder getHandlerHolder() {
    return handlerHolder.get();
  }

  @Override
  public CrashUncaughtExceptionHandler getCrashUncaughtExceptionHandler() {
    return crashUncaughtHandler.get();
  }

  @Override
  public PreferencesHolder getPreferencesHolder() {
    return preferencesHolder.get();
  }

  @Override
  public DeviceInfoProvider getDeviceInfoProvider() {
    return deviceInfoProvider.get();
  }

  /**
   * Injects the memoized handler into the given receiver. Calling this for several receivers hands
   * all of them the one handler.
   */
  @Override
  public void registerTransitionReceiver(TransitionBroadcastReceiver transitionBroadcastReceiver) {
    TransitionReceiverInjector.injectTransitionHandler(transitionBroadcastReceiver, receiverProvider.get());
  }

  @Override
  public LocationEventSink getLocationEventSink() {
    return locationEventSink.get();
  }

  @Override
  public DeviceInfoWriter getDeviceInfoWriter() {
    return deviceInfoWriter.get();
  }

  @Override
  public ResultListener getResultListener() {
    return resultListener.get();
  }

  @Override
  public PoiSource getPoiSource() {
    return poiSource.get();
  }

  @Override
  public LocationRecorder getLocationRecorder() {
    return locationRecorder.get();
  }

  @Override
  public DatabaseUpgrader getDatabaseUpgrader() {
    return databaseUpgrader.get();
  }

  @Override
  public ReportScheduler getReportScheduler() {
    return reportScheduler.get();
  }

  /**
   * Returns devToolsProvider, built from appModule, poiVisitSimulator and visitStore, and not the
   * devTools field.
   */
  @Override
  public DevTools getDevTools() {
    return devToolsProvider.get();
  }

  @Override
  public MetricsStore getMetricsStore() {
    return metricsStore.get();
  }

  @Override
  public VisitStore getVisitStore() {
    return visitStore.get();
  }

  /**
   * Collects the four caller-supplied instances through null-checking setters, then combines them
   * with defaulted modules into a DependencyGraph. Each setter returns this for chaining, and
   * calling a setter again overwrites the earlier value.
   */
  static final class ComponentBuilder implements Builder {
    private ProviderFactory7 providerFactory7;

    private AppModule appModule;

    private ComponentFactory2 componentFactory2;

    private StorageFactory storageFactory;

    private SystemServiceModule systemServiceModule;

    private ServiceModule serviceModule;

    private ExecutorModule executorModule;

    private ServiceFactory8 serviceFactory8;

    private SourceFactory sourceFactory;

    private RequestWrapper requestWrapper;

    private TypeAdapter typeAdapter;

    private ProxyFactory proxyFactory;

    private PipelineFactory pipelineFactory;

    private IdentityConverter identityConverter;

    private IdentityAdapter identityAdapter;

    private TrackerFactory trackerFactory;

    private IdentityProvider identityProvider;

    private ComponentProvider2 componentProvider2;

    private TripModule tripModule;

    private ProviderModule providerModule;

    private BaseConverter baseConverter;

    private Context context;

    private Handler handler;

    private EventConfigHolder eventConfigHolder;

    private ConfigListenerHolder configListenerHolder;

    private ComponentBuilder() {
    }

    /**
     * Preconditions.checkNotNull rejects null at once, so a bad value fails at the setter rather
     * than at build. The other three setters follow the same rule.
     */
    @Override
    public Builder withContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder withHandler(Handler handler) {
      this.handler = Preconditions.checkNotNull(handler);
      return this;
    }

    @Override
    public Builder withEventConfigs(EventConfigHolder listener) {
      this.eventConfigHolder = Preconditions.checkNotNull(listener);
      return this;
    }

    @Override
    public Builder withConfigListeners(ConfigListenerHolder config) {
      this.configListenerHolder = Preconditions.checkNotNull(config);
      return this;
    }

    @Override
    public ComponentProvider build() {
      // Nothing in this builder assigns the module fields, so on the first build each one is null
      // and gets a new default instance. A second build from the same builder reuses the instances
      // created the first time.
      if (providerFactory7 == null) {
        this.providerFactory7 = new ProviderFactory7();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (componentFactory2 == null) {
        this.componentFactory2 = new ComponentFactory2();
      }
      if (storageFactory == null) {
        this.storageFactory = new StorageFactory();
      }
      if (systemServiceModule == null) {
        this.systemServiceModule = new SystemServiceModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (executorModule == null) {
        this.executorModule = new ExecutorModule();
      }
      if (serviceFactory8 == null) {
        this.serviceFactory8 = new ServiceFactory8();
      }
      if (sourceFactory == null) {
        this.sourceFactory = new SourceFactory();
      }
      if (requestWrapper == null) {
        this.requestWrapper = new RequestWrapper();
      }
      if (typeAdapter == null) {
        this.typeAdapter = new TypeAdapter();
      }
      if (proxyFactory == null) {
        this.proxyFactory = new ProxyFactory();
      }
      if (pipelineFactory == null) {
        this.pipelineFactory = new PipelineFactory();
      }
      if (identityConverter == null) {
        this.identityConverter = new IdentityConverter();
      }
      if (identityAdapter == null) {
        this.identityAdapter = new IdentityAdapter();
      }
      if (trackerFactory == null) {
        this.trackerFactory = new TrackerFactory();
      }
      if (identityProvider == null) {
        this.identityProvider = new IdentityProvider();
      }
      if (componentProvider2 == null) {
        this.componentProvider2 = new ComponentProvider2();
      }
      if (tripModule == null) {
        this.tripModule = new TripModule();
      }
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      if (baseConverter == null) {
        this.baseConverter = new BaseConverter();
      }
      // Modules are defaulted before these checks, so a failed check still leaves them assigned.
      // The first unset value throws IllegalStateException naming its class; for example, if
      // withHandler was never called, the check on Handler.class fails after the Context check
      // passes.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(handler, Handler.class);
      Preconditions.checkBuilderRequirement(eventConfigHolder, EventConfigHolder.class);
      Preconditions.checkBuilderRequirement(configListenerHolder, ConfigListenerHolder.class);
      // Each call returns a separate graph with its own DoubleCheck providers. Two builds
      // therefore give two sets of memoized objects, even when they share the same context and
      // module instances.
      return new DependencyGraph(providerFactory7, appModule, componentFactory2, storageFactory, systemServiceModule, serviceModule, executorModule, serviceFactory8, sourceFactory, requestWrapper, typeAdapter, proxyFactory, pipelineFactory, identityConverter, identityAdapter, trackerFactory, identityProvider, componentProvider2, tripModule, providerModule, baseConverter, context, handler, eventConfigHolder, configListenerHolder);
    }
  }
}
