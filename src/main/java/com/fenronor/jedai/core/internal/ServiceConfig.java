/*
 * Bundles a RetryBackoff, a PoiStorage, an AbstractEntry and a WorkMode that are fixed at
 * construction, plus a ReverseGeocodeTask field that stays assignable.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.poi.WorkMode;

/**
 * Holds collaborators together with the POI {@link WorkMode}.
 */
public final class ServiceConfig {
  final RetryBackoff repository;
  final PoiStorage settings;
  final AbstractEntry logger;
  final WorkMode mode;
  /**
   * The constructor does not set this field, so it is null until package code assigns it.
   */
  ReverseGeocodeTask handler;

  public ServiceConfig(RetryBackoff repository,
      PoiStorage settings,
      AbstractEntry logger,
      WorkMode mode) {
    this.repository = repository;
    this.settings = settings;
    this.logger = logger;
    this.mode = mode;
  }
}
