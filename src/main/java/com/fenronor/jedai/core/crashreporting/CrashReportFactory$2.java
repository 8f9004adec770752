/*
 * Builds a JSONArray with one entry: the JSON that the factory's access$900 object produces from
 * its access$800 value.
 */
package com.fenronor.jedai.core.crashreporting;

import org.json.JSONArray;

final class CrashReportFactory$2 extends JSONArray {
    private CrashReportFactory factory;

    CrashReportFactory$2(CrashReportFactory factory) {
        this.factory = factory;
        put(CrashReportFactory.access$900(factory).toJson(CrashReportFactory.access$800(factory)));
    }
}
