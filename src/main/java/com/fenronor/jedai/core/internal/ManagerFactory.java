/*
 * Dagger factory that builds a new ActivityEventDispatcher on each get() from six injected
 * providers. create() is the only way to make an instance and just stores the providers. Each
 * get() resolves every provider again and passes the values to the dispatcher constructor in a
 * fixed order.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ManagerFactory implements Factory<ActivityEventDispatcher> {
  private final Provider<PlaceholderHolder> cacheProvider;

  private final Provider<EventConfigHolder> settingsProvider;

  private final Provider<EmptyHolder> clockProvider;

  private final Provider<PoiSource> storeProvider;

  private final Provider<Timestamped> netProvider;

  private final Provider<ActivityEventFactory> timerProvider;

  private ManagerFactory(Provider<PlaceholderHolder> cacheProvider, Provider<EventConfigHolder> settingsProvider, Provider<EmptyHolder> clockProvider, Provider<PoiSource> storeProvider, Provider<Timestamped> netProvider, Provider<ActivityEventFactory> timerProvider) {
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
    this.clockProvider = clockProvider;
    this.storeProvider = storeProvider;
    this.netProvider = netProvider;
    this.timerProvider = timerProvider;
  }

  public static ManagerFactory create(Provider<PlaceholderHolder> cacheProvider, Provider<EventConfigHolder> settingsProvider, Provider<EmptyHolder> clockProvider, Provider<PoiSource> storeProvider, Provider<Timestamped> netProvider, Provider<ActivityEventFactory> timerProvider) {
    return new ManagerFactory(cacheProvider, settingsProvider, clockProvider, storeProvider, netProvider, timerProvider);
  }

  @Override
  public ActivityEventDispatcher get() {
    // The argument order must follow the ActivityEventDispatcher constructor. The field names do
    // not match the types they provide, so rely on the generic types when reordering or adding
    // dependencies.
    return new ActivityEventDispatcher(cacheProvider.get(), settingsProvider.get(), clockProvider.get(), storeProvider.get(), netProvider.get(), timerProvider.get());
  }
}
