/*
 * Creates a new ReportPublisher from the given clusterer, store and persister on each newTracker
 * call.
 */
package com.fenronor.jedai.core.internal;

public final class TrackerFactory {

  public final ReportPublisher newTracker(NativeClusterer clusterer,
      SqliteClusterStore clusters, ClusterPersister persister) {
    return new ReportPublisher(clusterer, clusters, persister);
  }
}
