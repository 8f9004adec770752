package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.location.LocationProvider;

import java.util.List;

public final class GpsStatusMonitor extends AbstractStateChecker {
    private static char[] cipherAlphabet = {};
    private static char cipherGridSize = '\u0006';

    private Context context;
    private LocationManager locationManager;
    private GpsStatusDispatcher listener;

    public GpsStatusMonitor(Context context, LocationManager locationManager, GpsStatusDispatcher listener) {
        this.context = context;
        this.locationManager = locationManager;
        this.listener = listener;
    }

    // Decodes an obfuscated literal by undoing a grid substitution applied to pairs of characters.
    private static String decode(byte offset, String encoded, int length) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] table = cipherAlphabet;
        char size = cipherGridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - offset);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = source[i];
                char second = source[i + 1];
                if (first == second) {
                    result[i] = (char) (first - offset);
                    result[i + 1] = (char) (second - offset);
                    continue;
                }
                int firstRow = IntMath.divide(first, size);
                int firstColumn = IntMath.modulo(first, size);
                int secondRow = IntMath.divide(second, size);
                int secondColumn = IntMath.modulo(second, size);
                if (firstColumn != secondColumn) {
                    if (firstRow != secondRow) {
                        int firstIndex = IntMath.scaleAndOffset(firstRow, secondColumn, size);
                        int secondIndex = IntMath.scaleAndOffset(secondRow, firstColumn, size);
                        result[i] = table[firstIndex];
                        result[i + 1] = table[secondIndex];
                    } else {
                        int shiftedFirstColumn = IntMath.wrapIndex(firstColumn, size);
                        int shiftedSecondColumn = IntMath.wrapIndex(secondColumn, size);
                        int firstIndex = IntMath.scaleAndOffset(firstRow, shiftedFirstColumn, size);
                        int secondIndex = IntMath.scaleAndOffset(secondRow, shiftedSecondColumn, size);
                        result[i] = table[firstIndex];
                        result[i + 1] = table[secondIndex];
                    }
                } else {
                    int shiftedFirstRow = IntMath.wrapIndex(firstRow, size);
                    int shiftedSecondRow = IntMath.wrapIndex(secondRow, size);
                    int firstIndex = IntMath.scaleAndOffset(shiftedFirstRow, firstColumn, size);
                    int secondIndex = IntMath.scaleAndOffset(shiftedSecondRow, secondColumn, size);
                    result[i] = table[firstIndex];
                    result[i + 1] = table[secondIndex];
                }
            }
        }
        return new String(result);
    }

    private boolean hasPermission(String str) {
        try {
            return context.checkCallingOrSelfPermission(str) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final String getName() {
        return decode((byte) 4, "", 9).intern();
    }

    @Override
    public final boolean isActive() {
        if (!hasPermission(decode((byte) 42, "", 39).intern())) {
            return false;
        }
        final String targetProvider = decode((byte) 107, "", 3).intern();
        List<String> providerNames = locationManager.getAllProviders();
        if (providerNames!= null) {
            for(String name : providerNames) {
                if (name.equals(targetProvider)) {
                    LocationProvider provider = locationManager.getProvider(name);
                    if (provider != null && provider.getName().equals(targetProvider)) {
                        return locationManager.isProviderEnabled(targetProvider);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean isValid() {
        if(!super.isValid()) {
            return false;
        }
        locationManager.removeGpsStatusListener(listener.listener);
        return true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final boolean accepts(Combinable combinable) {
        if(!super.accepts(combinable)){
            return false;
        }
        locationManager.addGpsStatusListener(listener.listener);
        return true;
    }
}
