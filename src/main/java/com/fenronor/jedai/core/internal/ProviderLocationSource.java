/*
 * Location source for one LocationManager provider. The provider name passed to the base class and
 * the name returned by getName are both produced by decode. Everything else is inherited from
 * LocationSourceBase.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;

/**
 * A source of positions based on a location sensor provider.
 */
public final class ProviderLocationSource extends LocationSourceBase {

    public ProviderLocationSource(Context context, LocationManager locationManager, LoggedHandler aggregateHandler, RequestManager requestManager, DeviceInfoProvider permissionChecker) {
        super(context, locationManager, aggregateHandler, decode(219, 1, true, "", 3).intern(), requestManager, permissionChecker);
    }

    @Override
    public final String getName() {
        return decode(209, 6, true, "", 20).intern();
    }

    // Decodes an encoded string literal: shifts each character, rotates, then optionally reverses.
    private static String decode(int codeOffset, int rotation, boolean reverse, String val, int len) {
        char[] code = val != null ? val.toCharArray() : null;
        char[] value = new char[len];
        for (int i = 0; i < len; i++) {
            // Each character gets codeOffset added and then token (109) subtracted, so codeOffset
            // 219 raises each char by 110.
            value[i] = (char) (code[i] + codeOffset);
            value[i] -= token;
        }
        if (rotation > 0) {
            char[] buffer = new char[len];
            System.arraycopy(value, 0, buffer, 0, len);
            // Together with the next copy, this rotates left by rotation places. With len 5 and
            // rotation 2, "abcde" becomes "cdeab".
            System.arraycopy(buffer, 0, value, len - rotation, rotation);
            System.arraycopy(buffer, rotation, value, 0, len - rotation);
        }
        // Reversal runs after the rotation, so "cdeab" becomes "baedc".
        if (reverse) {
            char[] reversed = new char[len];
            for (int i = 0; i < len; i++) {
                reversed[i] = value[len - i - 1];
            }
            value = reversed;
        }
        return new String(value);
    }

    /**
     * Read by decode for every character.
     */
    private static int token = 109;

}
