/*
 * Maps each sensor type to one component instance, filled as the registry is built, so each
 * registry owns its own set of components.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.sensors.SensorType;

import java.util.HashMap;

public final class SensorHandlerRegistry {
    /**
     * Only the types entered below have a component; get returns null for any other type.
     */
    public final HashMap<SensorType, BaseComponent> handlers = new HashMap<>();

    {
        // The instance initializer runs before the constructor body, so the map is full once the
        // registry is built; twelve types are entered, each with a fresh component.
        handlers.put(SensorType.FUNCTIONING_ACCELEROMETER, new SensorSample());
        handlers.put(SensorType.LOCATION, new LocationSnapshot2());
        handlers.put(SensorType.PRESSURE, new Vector2D());
        handlers.put(SensorType.CONFIG_HOLDER_ALT, new ConfigHolderAlt());
        handlers.put(SensorType.REPORT_JOB_C, new ReportJobC());
        handlers.put(SensorType.SENSOR_COMPONENT, new SensorComponent());
        handlers.put(SensorType.REPORT_JOB_A, new ReportJobA());
        handlers.put(SensorType.MARKER, new Marker());
        handlers.put(SensorType.EMPTY_MODULE, new EmptyModule());
        handlers.put(SensorType.CONFIG_HOLDER, new ConfigHolder());
        handlers.put(SensorType.CACHE_STORE, new CacheStore());
        handlers.put(SensorType.REPORT_JOB_B, new ReportJobB());
    }
}
