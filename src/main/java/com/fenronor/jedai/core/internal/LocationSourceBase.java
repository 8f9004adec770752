package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.fenronor.jedai.core.logger.JedAILogger;

/**
 * Base for location sources that read from a single {@link LocationManager} provider.
 */
public abstract class LocationSourceBase extends AbstractStateChecker {

    private static char[] table = {};
    private static char key = '\u0006';

    static final JedAILogger logger = JedAILogger.getLogger(LocationSourceBase.class);

    final LocationManager locationManager;

    final ListenerRegistry<LocationListener> listenerRef;
    final String provider;
    private final Context context;

    private final DeviceInfoProvider permissionChecker;

    @SuppressLint("MissingPermission")
    private Callbacks.Callback locationCallback = new LastLocationTask(this);
    private final RequestManager requestManager;

    public LocationSourceBase(Context context, LocationManager locationManager, ListenerRegistry<LocationListener> listenerRef, String provider, RequestManager requestManager, DeviceInfoProvider permissionChecker) {
        this.requestManager = requestManager;
        this.context = context;
        this.locationManager = locationManager;
        this.listenerRef = listenerRef;
        this.provider = provider;
        this.permissionChecker = permissionChecker;
    }

    // Decodes an encoded string literal, two characters at a time.
    private static String decode(byte shift, String text, int length) {
        char[] chars = text != null ? text.toCharArray() : null;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (chars[length] - shift);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = chars[i];
                char second = chars[i + 1];
                if (first == second) {
                    result[i] = (char) (first - shift);
                    result[i + 1] = (char) (second - shift);
                } else {
                    int firstColumn = IntMath.modulo(first, key);
                    int firstRow = IntMath.divide(first, key);
                    int secondColumn = IntMath.modulo(second, key);
                    int secondRow = IntMath.divide(second, key);
                    if (firstRow == secondRow) {
                        int firstShifted = IntMath.wrapIndex(firstColumn, key);
                        int secondShifted = IntMath.wrapIndex(secondColumn, key);
                        int firstCell = IntMath.scaleAndOffset(firstShifted, firstRow, key);
                        int secondCell = IntMath.scaleAndOffset(secondShifted, secondRow, key);
                        result[i] = table[firstCell];
                        result[i + 1] = table[secondCell];
                    } else if (firstColumn == secondColumn) {
                        int firstShifted = IntMath.wrapIndex(firstRow, key);
                        int secondShifted = IntMath.wrapIndex(secondRow, key);
                        int firstCell = IntMath.scaleAndOffset(firstColumn, firstShifted, key);
                        int secondCell = IntMath.scaleAndOffset(secondColumn, secondShifted, key);
                        result[i] = table[firstCell];
                        result[i + 1] = table[secondCell];
                    } else {
                        int firstCell = IntMath.scaleAndOffset(firstColumn, secondRow, key);
                        int secondCell = IntMath.scaleAndOffset(secondColumn, firstRow, key);
                        result[i] = table[firstCell];
                        result[i + 1] = table[secondCell];
                    }
                }
            }
        }
        return new String(result);
    }

    @Override
    public final boolean isActive() {
        if (!(provider.equals(decode((byte) 117, "", 3).intern())
                && permissionChecker.hasPermission(context, decode((byte) 4, "", 39).intern())
                || provider.equals(decode((byte) 41, "", 7).intern())
                && permissionChecker.hasPermission(context, decode((byte) 17, "", 41).intern()))) {
            return false;
        }
        return permissionChecker.isLocationProviderEnabled(context, provider);
    }

    @Override
    public final boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        requestManager.removeListener(locationCallback);
        return true;
    }

    @Override
    public final boolean accepts(Combinable newStateSetter) {
        if (!super.accepts(newStateSetter)) {
            return false;
        }
        if (!(newStateSetter instanceof ScoredValue)) {
            throw new IllegalStateException(decode((byte) 32, "", 26).intern());
        }
        long timestamp = ((ScoredValue) newStateSetter).timestamp;
        if (timestamp <= 0) {
            timestamp = 60 * 1000;
        }
        requestManager.addListener(locationCallback, timestamp);
        return true;
    }

}
