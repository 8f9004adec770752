/*
 * Dagger factory that builds a new ReportFetcher on each get from a TripResolver and a
 * JsonReportFactory drawn from the stored providers.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory4 implements Factory {

   private final Provider<TripResolver> primary;
   private final Provider<JsonReportFactory> secondary;


   public static ServiceFactory4 create(Provider<TripResolver> tripResolver, Provider<JsonReportFactory> reportFactory) {
      return new ServiceFactory4(tripResolver, reportFactory);
   }

   @Override
   public final Object get() {
      // Both providers are read again on every call, so each fetcher gets whatever instances they
      // supply at that moment.
      return new ReportFetcher(this.primary.get(), this.secondary.get());
   }

   private ServiceFactory4(Provider<TripResolver> tripResolver, Provider<JsonReportFactory> reportFactory) {
      this.primary = tripResolver;
      this.secondary = reportFactory;
   }
}
