package com.fenronor.jedai.core.sensors;

/**
 * Keys of the last-sample slots kept in SensorHandlerRegistry.handlers.
 */
public enum SensorType {
    LOCATION,
    PRESSURE,
    FUNCTIONING_ACCELEROMETER,
    CONFIG_HOLDER,
    CONFIG_HOLDER_ALT,
    CACHE_STORE,
    MARKER,
    EMPTY_MODULE,
    SENSOR_COMPONENT,
    REPORT_JOB_A,
    REPORT_JOB_B,
    REPORT_JOB_C
}
