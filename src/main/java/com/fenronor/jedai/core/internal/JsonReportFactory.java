package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.util.JsonWriter;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.JsonReport;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.sensors.SensorType;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

public class JsonReportFactory implements IReportFactory {

    private static long keyMultiplier;
    private static final JedAILogger logger;
    private final Timestamped deviceInfo;
    private final DeviceInfoWriter locationSource;
    private final SensorHandlerRegistry sensorRegistry;
    private final SdkComponent sdkState;
    private final TextDecoder reportInfo;
    private static int flowStep;
    private static int flowState;
    private static char[] keyChars;

    static {
        flowStep = 1;
        initKeys();
        logger = JedAILogger.getLogger(JsonReportFactory.class);
        int step = flowState + 67;
        flowStep = step % 128;
        if ((step % 2 == 0 ? 32 : 26) == 32) {
            try {
                int failure = 84 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public JsonReportFactory(Timestamped deviceInfo, DeviceInfoWriter locationSource, SensorHandlerRegistry sensorRegistry, SdkComponent sdkState, TextDecoder reportInfo) {
        this.deviceInfo = deviceInfo;
        this.locationSource = locationSource;
        this.sensorRegistry = sensorRegistry;
        this.sdkState = sdkState;
        this.reportInfo = reportInfo;
    }

    private static String decodeKey(int length, int offset, char key) {
        int step = flowState + 105;
        flowStep = step % 128;
        if (step % 2 == 0) {}
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int branch = flowStep + 81;
            flowState = branch % 128;
            if ((branch % 2 != 0 ? 30 : 29) != 29) {
                chars[index] = (char) ((int) ((keyChars[offset << index] + index % keyMultiplier) / key));
                index += 81;
            } else {
                chars[index] = (char) ((int) (keyChars[offset + index] ^ index * keyMultiplier ^ key));
                index++;
            }
        }
        String decoded = new String(chars);
        int next = flowStep + 111;
        flowState = next % 128;
        int parity = next % 2;
        return decoded;
    }

    @Override
    public Report generate() {
        StringWriter stringWriter = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(stringWriter);
        int configValue = sdkState.sdkConfig.getFenronorDefaultConfig().settings.value;
        try {
            jsonWriter.beginObject();
            jsonWriter.name(decodeKey(8, 19, '\u0000').intern());
            jsonWriter.beginObject();
            jsonWriter.name(decodeKey(7, 27, '\u58ff').intern()).value(decodeKey(16, 34, '\uad5c').intern());
            jsonWriter.name(decodeKey(5, 50, '\u0000').intern()).value(configValue);
            jsonWriter.endObject();
            locationSource.writeTo(jsonWriter);
            jsonWriter.name(decodeKey(14, 55, '\ufb58').intern()).value(deviceInfo.getCount());
            jsonWriter.name(decodeKey(15, 69, '\ubf6e').intern()).value(deviceInfo.getTimestamp());
            LocationSnapshot2 snapshot = (LocationSnapshot2) sensorRegistry.handlers.get(SensorType.LOCATION);
            // The coordinates are written only when a location is available
            do {
                if ((snapshot == null ? 1 : 0) == 1) {
                    break;
                } else {
                    int step = flowState + 65;
                    flowStep = step % 128;
                    int parity = step % 2;
                    Location location = snapshot.location;
                    if ((location == null ? 1 : 0) != 0) {
                        break;
                    } else {
                        int next = flowStep + 33;
                        flowState = next % 128;
                        int nextParity = next % 2;
                        jsonWriter.name(decodeKey(8, 84, '\u0000').intern()).value(location.getLatitude());
                        jsonWriter.name(decodeKey(9, 92, '\uc68f').intern()).value(location.getLongitude());
                    }
                }
            } while (false);
            jsonWriter.endObject();
        } catch (IOException e) {
            logger.error(e, decodeKey(32, 101, '\u0000').intern());
            return null;
        }
        int step = flowStep + 83;
        flowState = step % 128;
        int parity = step % 2;
        String s = String.format(Locale.ENGLISH, decodeKey(20, 133, '\u0000').intern(), reportInfo.text);
        JsonReport report = new JsonReport(s);
        report.setData(stringWriter.toString());
        return report;
    }

    @Override
    public String getId() {
        int step = flowState + 3;
        flowStep = step % 128;
        return ((step % 2 == 0 ? 1 : 0) != 0 ? decodeKey(27, 1, '\ufcd4') : decodeKey(19, 0, '\ufcd4')).intern();
    }

    static void initKeys() {
        keyChars = new char[]{};
        keyMultiplier = -1880419239918797444L;
    }
}
