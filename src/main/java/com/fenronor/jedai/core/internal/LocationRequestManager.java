package com.fenronor.jedai.core.internal;

import dagger.Lazy;

import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.os.Build;
import android.os.Handler;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class LocationRequestManager implements LocationListenerRegistry {
    private static int offset;
    Lazy<SensorListenerRegistration> fusedProvider;
    Lazy<SensorListenerRegistration> gpsProvider;
    Handler handler;
    private static int index = 1;
    private static final JedAILogger LOGGER;
    Lazy<SensorListenerRegistration> passiveProvider;
    private static int counter;
    Lazy<SensorListenerRegistration> networkProvider;
    Lazy<SensorListenerRegistration> locationProvider;
    Lazy<SensorListenerRegistration> sensorProvider;
    Lazy<SensorListenerRegistration> removeProvider;
    Lazy<SensorListenerRegistration> sensorRemoveProvider;
    Lazy<SensorListenerRegistration> passiveRemoveProvider;
    Lazy<SensorListenerRegistration> networkRemoveProvider;
    private final Target crashReporter;

    static {
        initOffset();
        LOGGER = JedAILogger.getLogger(LocationRequestManager.class.getName());
        int i = index + 71;
        counter = i % 128;
        int i2 = i % 2;
    }

    public LocationRequestManager(Target crashReportHandler) {
        this.crashReporter = crashReportHandler;
    }

    private static String decodeString(int i, int i2, boolean z, String s, int i3) {
        Object o = s;
        int i4 = counter + 103;
        index = i4 % 128;
        if ((i4 % 2 == 0 ? 'V' : '&') != 'V') {
            if ((s != null ? 0 : 1) != 1) {
                o = s.toCharArray();
            }
        } else {
            int i5;
            try {
                int length = ((Object[]) null).length;
                i5 = s != null ? 1 : 0;
            } catch (Throwable th) {
                throw th;
            }
            if (i5 == 1) {
                o = s.toCharArray();
            }
        }
        char[] cs = (char[]) o;
        char[] cs2 = new char[i3];
        for (int i5 = 0; i5 < i3; i5++) {
            cs2[i5] = (char) (cs[i5] + i);
            cs2[i5] = (char) (cs2[i5] - offset);
        }
        if (i2 > 0) {
            int i6 = index + 113;
            counter = i6 % 128;
            int i7 = i6 % 2;
            char[] cs3 = new char[i3];
            System.arraycopy(cs2, 0, cs3, 0, i3);
            int i8 = i3 - i2;
            System.arraycopy(cs3, 0, cs2, i8, i2);
            System.arraycopy(cs3, i2, cs2, 0, i8);
            int i9 = index + 19;
            counter = i9 % 128;
            int i10 = i9 % 2;
        }
        char[] cs4;
        if (z) {
            cs4 = new char[i3];
            int i11 = counter + 93;
            index = i11 % 128;
            int i12 = i11 % 2;
            int i13 = 0;
            while ((i13 < i3 ? 0 : 1) == 0) {
                cs4[i13] = cs2[(i3 - i13) - 1];
                i13++;
                int i14 = counter + 85;
                index = i14 % 128;
                int i15 = i14 % 2;
            }
        } else {
            cs4 = cs2;
        }
        return new String(cs4);
    }

    static void initOffset() {
        offset = 152;
    }

    // Runs the task on the handler's thread and waits for its result
    private boolean runOnHandler(final FutureTask<Boolean> futureTask) {
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                futureTask.run();
            }
        });
        try {
            boolean booleanValue = futureTask.get().booleanValue();
            int i = index + 53;
            counter = i % 128;
            int i2 = i % 2;
            return booleanValue;
        } catch (Exception e) {
            LOGGER.error(decodeString(248, 19, true, "", 25).intern());
            this.crashReporter.reportCrash(e, CrashReportFactory.Severity.ERROR);
            return false;
        }
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean requestLocationUpdates(final LocationListener locationListener, final long j) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            private float bias = 0.0f;

            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.removeProvider.get().add(locationListener, new ScoredValue(0.0f, j));
            }
        }));
        int i = index + 125;
        counter = i % 128;
        int i2 = i % 2;
        return runOnHandler;
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean removeLocationUpdates(final LocationListener locationListener) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.gpsProvider.get().remove(locationListener);
            }
        }));
        int i = counter + 11;
        index = i % 128;
        int i2 = i % 2;
        return runOnHandler;
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean requestPassiveUpdates(final LocationListener locationListener, final long j) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.passiveProvider.get().add(locationListener, new ScoredValue(0.0f, j));
            }
        }));
        int i = counter + 97;
        index = i % 128;
        if ((i % 2 == 0 ? 4 : 23) != 23) {
            try {
                int length = ((Object[]) null).length;
                return runOnHandler;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            return runOnHandler;
        }
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean removePassiveUpdates(final LocationListener locationListener) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.locationProvider.get().remove(locationListener);
            }
        }));
        int i = counter + 125;
        index = i % 128;
        int i2 = i % 2;
        return runOnHandler;
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean requestGpsUpdates(final LocationListener locationListener, final long j) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.locationProvider.get().add(locationListener, new ScoredValue(0.0f, j));
            }
        }));
        int i = counter + 15;
        index = i % 128;
        if ((i % 2 == 0 ? 'C' : 'b') != 'b') {
            try {
                int length = ((Object[]) null).length;
                return runOnHandler;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            return runOnHandler;
        }
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean unregisterSensorListener(final SensorEventListener sensorEventListener) {
        int i = index + 91;
        counter = i % 128;
        if (i % 2 != 0 ? Build.VERSION.SDK_INT < 14 : Build.VERSION.SDK_INT < 19) {
            int i2 = index + 113;
            counter = i2 % 128;
            if (i2 % 2 == 0) {
                return false;
            }
            try {
                int i3 = 31 / 0;
                return false;
            } catch (Throwable th) {
                throw th;
            }
        }
        return runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.sensorRemoveProvider.get().add(sensorEventListener, new NoOpCombinable());
            }
        }));
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean removeGpsUpdates(final LocationListener locationListener) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.passiveProvider.get().remove(locationListener);
            }
        }));
        int i = index + 87;
        counter = i % 128;
        int i2 = i % 2;
        return runOnHandler;
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean requestNetworkUpdates(final LocationListener locationListener, final long j) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            private float bias = 0.0f;

            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.gpsProvider.get().add(locationListener, new ScoredValue(0.0f, j));
            }
        }));
        int i = index + 117;
        counter = i % 128;
        if ((i % 2 != 0 ? 1 : 0) == 0) {
            return runOnHandler;
        }
        try {
            ((LocationRequestManager) null).superHashCode();
            return runOnHandler;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean registerSensorListener(final SensorEventListener sensorEventListener) {
        if (Build.VERSION.SDK_INT >= 19) {
            return runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override // java.util.concurrent.Callable
                public final Boolean call() {
                    return LocationRequestManager.this.sensorRemoveProvider.get().remove(sensorEventListener);
                }
            }));
        }
        int i = counter + 49;
        index = i % 128;
        int i2 = i % 2;
        int i3 = counter + 63;
        index = i3 % 128;
        if ((i3 % 2 == 0 ? 64 : 31) == 31) {
            return false;
        }
        try {
            ((LocationRequestManager) null).superHashCode();
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override // com.fenronor.jedai.core.internal.LocationListenerRegistry
    public final boolean removeNetworkUpdates(final LocationListener locationListener) {
        boolean runOnHandler = runOnHandler(new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public final Boolean call() {
                return LocationRequestManager.this.removeProvider.get().remove(locationListener);
            }
        }));
        int i = index + 73;
        counter = i % 128;
        if ((i % 2 == 0 ? '=' : 1) != 1) {
            return runOnHandler;
        }
        try {
            int i2 = 36 / 0;
            return runOnHandler;
        } catch (Throwable th) {
            throw th;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
