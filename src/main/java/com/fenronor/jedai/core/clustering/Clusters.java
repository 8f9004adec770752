/*
 * Wraps a list of clusters for size and for-each iteration. The list is kept as passed, with no
 * copy, so later changes to it show through.
 */
package com.fenronor.jedai.core.clustering;

import java.util.Iterator;
import java.util.List;

/**
 * The clusters the native clusterer returns for one run.
 */
public final class Clusters implements Iterable<Cluster> {
    private final List<Cluster> clusters;

    public Clusters(List<Cluster> clusters) {
        this.clusters = clusters;
    }

    public int size() {
        return clusters.size();
    }

    @Override
    public Iterator<Cluster> iterator() {
        return clusters.iterator();
    }
}
