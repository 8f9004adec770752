package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.util.JsonWriter;

public final class DeviceInfoWriter {
    private static int index = 1;
    private static int counter;
    private final Context context;
    private static char[] table = new char[0];
    private final DeviceInfoProvider deviceInfo;
    private final StringHolder settings;
    private final Timestamped clock;

    private static String decodeString(int i, int i1, char c) {
        int i2 = counter + 109;
        index = i2 % 128;
        int i3 = i2 % 2;
        char[] cs = new char[i];
        int i4 = 0;
        int i5 = index + 3;
        counter = i5 % 128;
        int i6 = i5 % 2;
        while (true) {
            int i7 = 67;
            if ((i4 < i ? '=' : 'C') != '=') {
                return new String(cs);
            }
            int i8 = index + 73;
            counter = i8 % 128;
            if (i8 % 2 == 0) {
                i7 = 3;
            }
            if (i7 != 3) {
                cs[i4] = (char) (int) ((table[i1 * i4] & (i4 + seed)) + c);
                i4 += 63;
            } else {
                cs[i4] = (char) (int) (table[i1 + i4] ^ (i4 * seed) ^ c);
                i4++;
            }
        }
    }

    private static long seed = 944163791818850653L;

    public DeviceInfoWriter(Context context, DeviceInfoProvider deviceInfoProvider, StringHolder stringHolder, Timestamped timestamped) {
        this.context = context;
        this.deviceInfo = deviceInfoProvider;
        this.settings = stringHolder;
        this.clock = timestamped;
    }

    public final void writeTo(JsonWriter jsonWriter) {
        try {
            int i = counter + 9;
            index = i % 128;
            int i2 = i % 2;
            jsonWriter.name(decodeString(10, 0, (char) 0).intern()).value(this.clock.getTimestamp());
            jsonWriter.name(decodeString(10, 10, (char) 21412).intern()).value(this.deviceInfo.getModel());
            jsonWriter.name(decodeString(11, 20, (char) 17689).intern()).value(this.deviceInfo.getCarrier(this.context));
            jsonWriter.name(decodeString(11, 31, (char) 0).intern()).value(this.deviceInfo.getManufacturer());
            jsonWriter.name(decodeString(18, 42, (char) 33097).intern()).value(this.deviceInfo.getLocale());
            jsonWriter.name(decodeString(15, 60, (char) 0).intern()).value(this.deviceInfo.getDensity());
            jsonWriter.name(decodeString(13, 75, (char) 0).intern()).value(this.deviceInfo.getScreenSize());
            jsonWriter.name(decodeString(6, 88, (char) 0).intern()).value(decodeString(7, 94, (char) 0).intern());
            jsonWriter.name(decodeString(6, 101, (char) 0).intern()).value(this.settings.getValue());
            jsonWriter.name(decodeString(10, 107, (char) 12734).intern()).value(this.deviceInfo.getAppVersionName(this.context));
            jsonWriter.name(decodeString(10, 117, (char) 43161).intern()).value(this.deviceInfo.getSdkVersion());
            int i3 = index + 71;
            counter = i3 % 128;
            if (!(i3 % 2 != 0)) {
                return;
            }
            try {
                ((DeviceInfoWriter) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } catch (Throwable undeclaredThrowable) {
            throw rethrowUnchecked(undeclaredThrowable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
