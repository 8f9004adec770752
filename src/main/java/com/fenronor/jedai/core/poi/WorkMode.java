package com.fenronor.jedai.core.poi;

/**
 * The POI download modes; PipelineFactory2 builds one ServiceConfig (store, backoff, entry) per
 * mode. The constants keep the names the callers switch on.
 */
public enum WorkMode {
    ॱ,
    ˎ;

    // The mode PoiLocationListener matches locations against.
    public static final WorkMode DEFAULT = ॱ;
}
