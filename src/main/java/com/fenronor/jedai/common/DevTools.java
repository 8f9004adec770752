package com.fenronor.jedai.common;

/**
 * Development tools: visit table, log level and simulated visits.
 */
public interface DevTools {
    void clearVisitsTable();

    void setLogLevel(JedAILogLevel logLevel);

    void simulateEvent(SimulatedVisitConfig.Builder config);
}
