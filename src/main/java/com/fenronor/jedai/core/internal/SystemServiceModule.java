/*
 * Plain module whose methods build the Android objects the factories need: a SensorManager and a
 * LocationManager from a Context, a named HandlerThread, a Handler on a started thread, a
 * LoggingComponent, a SensorListenerRegistration, and a LocationListenerRegistry view of a
 * LocationRequestManager. The service names and the thread name are rebuilt at run time by
 * decryptString from byteTable, or from shortTable when byteTable is null. The static counters
 * stateA and stateB are written by every public method, shared across instances and not
 * synchronized.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

public final class SystemServiceModule {
    private static int stateA;
    private static int stateB = 1;
    private static byte[] byteTable = {};
    private static int offsetA = -1193749014;
    private static int offsetB = 97;
    private static short[] shortTable;
    private static int offsetC = -244567133;

    // Decodes an obfuscated string constant by walking the byte or short table backwards.
    private static String decryptString(int param, byte key, int offset, int length, short shortDelta) {
        StringBuilder sb = new StringBuilder();
        int count = param + offsetB;
        int extra = 0;
        int i4 = 1;
        boolean z = count == -1;
        if ((z ? 7 : 39) == 7) {
            byte[] bArr = byteTable;
            if (bArr != null) {
                count = (byte) (bArr[offsetA + length] + offsetB);
                int i = stateA + 25;
                stateB = i % 128;
                int i2 = i % 2;
            } else {
                count = (short) (shortTable[offsetA + length] + offsetB);
            }
        }
        if ((count > 0 ? 83 : 47) != 47) {
            // The read position starts near the end of the slice, is one higher when count came
            // from the table, and moves down by one for each char.
            int start = length + count - 2 + offsetA;
            if ((z ? 58 : 74) != 74) {
                int i = stateB + 11;
                stateA = i % 128;
                int i2 = i % 2;
                extra = 1;
            }
            int i3 = start + extra;
            char c = (char) (offset + offsetC);
            sb.append(c);
            for (; (i4 < count ? 44 : 34) != 34; i4++) {
                byte[] bArr = byteTable;
                int next;
                short s;
                if (bArr != null) {
                    next = i3 - 1;
                    s = (byte) (bArr[i3] + shortDelta);
                } else {
                    short[] sArr = shortTable;
                    next = i3 - 1;
                    s = (short) (sArr[i3] + shortDelta);
                }
                // Char arithmetic wraps modulo 65536, so large or negative terms still produce a
                // char.
                c += s ^ key;
                i3 = next;
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public final SensorManager getSensorManager(Context context) {
        int i = stateB + 69;
        stateA = i % 128;
        // getSystemService returns Object, hence the cast. The two branches pass different
        // arguments to decryptString, and the counter parity picks which one is used.
        SensorManager sensorManager = (SensorManager) context.getSystemService(((i % 2 != 0 ? 1 : 0) != 1 ? decryptString(-98, (byte) -10, 244567248, 1193749022, (short) -42) : decryptString(44, (byte) 44, 244567248, 1193749022, (short) 117)).intern());
        int i3 = stateB + 3;
        stateA = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 1) {
            try {
                Object[] objArr = null;
                int length = objArr.length;
                return sensorManager;
            } catch (Throwable th) {
                throw th;
            }
        }
        return sensorManager;
    }

    public final Handler createHandler(HandlerThread handlerThread) {
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started. Because start throws on a second call, each HandlerThread can pass
        // through here only once.
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        int i = stateB + 77;
        stateA = i % 128;
        int i2 = i % 2;
        return handler;
    }

    public final LocationListenerRegistry provideLocationRegistry(LocationRequestManager requestManager) {
        int i = stateA + 57;
        stateB = i % 128;
        if ((i % 2 == 0 ? 56 : 46) == 56) {
            try {
                int i2 = 69 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        // Returning the manager as the interface type requires LocationRequestManager to implement
        // LocationListenerRegistry.
        return requestManager;
    }

    public final HandlerThread createHandlerThread() {
        // The thread is created unstarted; createHandler is what starts it.
        HandlerThread handlerThread = new HandlerThread(decryptString(-98, (byte) -84, 244567216, 1193749028, (short) 17).intern());
        int i = stateB + 45;
        stateA = i % 128;
        int i2 = i % 2;
        return handlerThread;
    }

    public final SensorListenerRegistration createSensorController(GpsLocationSource gpsLocationSource, SensorEventHandler sensorEventHandler, MinMaxSampleSelector minMaxSampleSelector) {
        // Uses the three-argument constructor with GpsLocationSource, SensorEventHandler and
        // MinMaxSampleSelector, and returns a new registration on each call.
        SensorListenerRegistration sensorListenerRegistration = new SensorListenerRegistration(gpsLocationSource, sensorEventHandler, minMaxSampleSelector);
        int i = stateA + 51;
        stateB = i % 128;
        int i2 = i % 2;
        return sensorListenerRegistration;
    }

    public final LocationManager getLocationManager(Context context) {
        int i = stateA + 23;
        stateB = i % 128;
        int i2 = i % 2;
        // The LocationManager is looked up by a name rebuilt on every call and then interned.
        LocationManager locationManager = (LocationManager) context.getSystemService(decryptString(-98, (byte) -126, 244567241, 1193749014, (short) -15).intern());
        int i3 = stateA + 99;
        stateB = i3 % 128;
        if ((i3 % 2 == 0 ? 29 : 21) != 29) {
            return locationManager;
        }
        try {
            ((SystemServiceModule) null).superHashCode();
            return locationManager;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final LoggingComponent createDispatchQueue(SensorHandlerRegistry registry, Handler handler) {
        // Pairs the registry with the handler, whose looper thread was started in createHandler.
        LoggingComponent loggingComponent = new LoggingComponent(registry, handler);
        int i = stateB + 35;
        stateA = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            try {
                int i2 = 53 / 0;
                return loggingComponent;
            } catch (Throwable th) {
                throw th;
            }
        }
        return loggingComponent;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
