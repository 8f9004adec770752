/*
 * Holds detection settings with fixed defaults, such as fields named for speed set to 3.0 and 7.0
 * and for confidence set to 0.65 and 0.9. Only verbose comes from the constructor; active is
 * always true.
 */
package com.fenronor.jedai.core.internal;

public final class SettingsSource {
    private final boolean active;
    private float maxConfidence = 0.9f;
    private float maxDistance = 150.0f;
    private float maxSpeed = 7.0f;
    private float minConfidence = 0.65f;
    private float minSpeed = 3.0f;
    final boolean verbose;
    private int windowSize = 30;
    private long minDurationMs = 500;
    private long idleTimeoutMs = 1500000;
    private float highSpeed = 40.0f;
    private long pollIntervalMs = 60000;
    private long sampleIntervalMs = 30000;
    private boolean startEnabled = true;
    private boolean stopEnabled = true;

    public SettingsSource(boolean z) {
        this.verbose = z;
        this.active = true;
    }
}
