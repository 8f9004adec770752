/*
 * Wires the API wrapper's internal implementation from a ComponentProvider. The constructor turns
 * component getters into Providers with method references, builds the alarm, watchdog and report
 * providers locally, and passes everything to AppComponentFactory. register then injects into the
 * wrapper a lazy handle to that implementation, plus three objects taken from the component. The
 * Builder requires context, handler and component before build.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import javax.inject.Provider;

/**
 * Dagger component of the API wrapper: builds JedAIApiInternalImpl from the core component's
 * objects and the API-only factories (jobs, report factories, POI update notifier, watchdog), and
 * injects the wrapper.
 */
public final class DaggerApiWrapperRegistry implements ApiWrapperRegistry {
  private final Provider<JedAIApiInternalImpl> jedAIApiInternalImpl;
  private final ComponentProvider component;

  private DaggerApiWrapperRegistry(Context contextParam, ComponentProvider component) {
    this.component = component;
    // This provider returns the same context object on every get.
    Provider<Context> context = InstanceFactory.create(contextParam);
    // Method references defer each lookup: the component is asked on every get of the provider,
    // not here.
    Provider<ReportScheduler> reportScheduler = component::getReportScheduler;
    Provider<ConfigManager2> configManager = component::getConfigManager;
    Provider<ReportPublisher> reportPublisher = component::getReportPublisher;
    Provider<MetricsStore> metricsStore = component::getMetricsStore;
    Provider<Timestamped> timestamped = component::getTimestamped;
    Provider<ReportIDCreator> reportIdCreator = component::getReportIdCreator;
    Provider<DeviceInfoProvider> deviceInfoProvider = component::getDeviceInfoProvider;
    Provider<DeviceInfoWriter> deviceInfoWriter = component::getDeviceInfoWriter;
    Provider<PoiSource> poiSource = component::getPoiSource;
    // One AlarmManagerProvider instance is shared by the alarm-manager provider and by
    // ModuleProviderFactory2 below.
    AlarmManagerProvider alarmManagerProvider = new AlarmManagerProvider();
    Provider<AlarmManager> alarmManager = AlarmManagerProvider2.create(alarmManagerProvider, context);
    Provider<AlarmScheduler> alarmScheduler = ClientFactory.create(context, alarmManager);
    // DoubleCheck.provider caches the first WatchdogScheduler built, so every consumer of this
    // provider gets that one instance.
    Provider<WatchdogScheduler> watchdogScheduler = DoubleCheck.provider(HandlerFactory.create(alarmScheduler, context, metricsStore));
    // Arguments must follow AppComponentFactory.create's parameter order. Apart from the context
    // and the four factories created inline here, each argument reads from the component.
    this.jedAIApiInternalImpl = AppComponentFactory.create(context, component::getListenerRegistry,
        component::getLifecycle, component::getPreferencesHolder, component::getResultListener,
        CombinedFactory.create(reportScheduler, configManager, reportPublisher), reportScheduler,
        ServiceFactory2.create(context, metricsStore, timestamped, reportIdCreator, deviceInfoProvider,
            deviceInfoWriter, configManager, component::getReportExporter),
        deviceInfoProvider, metricsStore, component::getCrashUncaughtExceptionHandler, poiSource,
        component::getPoiLocationReporter, component::getVisitStore, component::getLocationEventSink,
        timestamped, component::getDevTools, component::getLocationRecorder,
        component::getDatabaseUpgrader, ModuleFactory.create(poiSource), configManager,
        component::getActivityTransitionHandler, reportPublisher, component::getDatabaseHelper,
        ModuleProviderFactory2.create(alarmManagerProvider, watchdogScheduler), deviceInfoWriter,
        reportIdCreator, component::getTripStore, component::getStatsLoader);
  }

  public static ApiWrapperRegistry.Builder builder() {
    return new Builder();
  }

  @Override
  public void register(JedAIApiWrapperThreadSafe apiWrapper) {
    // DoubleCheck.lazy defers building the implementation until the wrapper first calls get, then
    // keeps that instance within this Lazy.
    JedAIApiWrapperMembersInjector.injectApiInternal(apiWrapper, DoubleCheck.lazy(jedAIApiInternalImpl));
    // These three are taken from the component immediately, at register time, unlike the lazily
    // built implementation.
    JedAIApiWrapperMembersInjector.injectTextDecoder(apiWrapper, component.getTextDecoder());
    JedAIApiWrapperMembersInjector.injectStringHolder(apiWrapper, component.getStringHolder());
    JedAIApiWrapperMembersInjector.injectHandlerHolder(apiWrapper, component.getHandlerHolder());
  }

  private static final class Builder implements ApiWrapperRegistry.Builder {
    private Context context;
    private Handler handler;
    private ComponentProvider component;

    @Override
    public ApiWrapperRegistry.Builder withContext(Context applicationContext) {
      // checkNotNull throws on null, so a missing value is rejected when it is set rather than at
      // build.
      this.context = Preconditions.checkNotNull(applicationContext);
      return this;
    }

    @Override
    public ApiWrapperRegistry.Builder withHandler(Handler jedaiHandler) {
      this.handler = Preconditions.checkNotNull(jedaiHandler);
      return this;
    }

    @Override
    public ApiWrapperRegistry.Builder withConfig(ComponentProvider harvesterConfigProvider) {
      this.component = Preconditions.checkNotNull(harvesterConfigProvider);
      return this;
    }

    @Override
    public ApiWrapperRegistry build() {
      // Each check makes build throw if its setter was never called; the exception names the
      // missing type.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(handler, Handler.class);
      Preconditions.checkBuilderRequirement(component, ComponentProvider.class);
      // The handler is checked above but is not passed to the constructor.
      return new DaggerApiWrapperRegistry(context, component);
    }
  }
}
