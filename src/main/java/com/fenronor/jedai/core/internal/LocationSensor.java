/*
 * Location updates source that passes its context, location manager, dispatcher, permission
 * checker and handler to LocationUpdatesSource along with a decoded name string. getName returns a
 * second decoded string. Both strings come from decryptString, which reads the static cipherChars
 * table at a given offset and length and advances the shared counters as it goes.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

public final class LocationSensor extends LocationUpdatesSource {
    private static int stateCounter = 0;
    private static int stateSlot = 1;
    private static char[] cipherChars = {};
    private static long cipherKey = 5313597624794869819L;

    public LocationSensor(Context context, LocationManager locationManager, LocationDispatcher locationDispatcher, DeviceInfoProvider permissionChecker, Handler handler) {
        // The decoded name is built inside the super call, so the static table and key must
        // already be set; their static initializers run before any constructor.
        super(context, locationManager, locationDispatcher, decryptString(7, 0, (char) 0).intern(), permissionChecker, handler);
    }

    @Override
    public final String getName() {
        int i = stateCounter + 83;
        stateSlot = i % 128;
        int i1 = i % 2;
        String intern = decryptString(7, 7, '\u6424').intern();
        int i2 = stateCounter + 113;
        stateSlot = i2 % 128;
        if (i2 % 2 != 0) {
            return intern;
        }
        ((LocationSensor) null).superHashCode();
        return intern;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decryptString(int i, int i2, char c) {
        char[] cArr = new char[i];
        int i4 = 0;
        // Which formula applies to a character depends on the parity of the shared counter at that
        // step.
        while (i4 < i) {
            int i5 = stateSlot + 51;
            stateCounter = i5 % 128;
            if (i5 % 2 != 0) {
                cArr[i4] = (char) ((cipherChars[i2 + i4] ^ (i4 & cipherKey)) + c);
                i4 += 82;
            } else {
                // Each character is XORed with its position times cipherKey and with c, and the
                // loop moves one position forward.
                cArr[i4] = (char) (cipherChars[i2 + i4] ^ (i4 * cipherKey) ^ c);
                i4++;
            }
            int i7 = stateCounter + 67;
            stateSlot = i7 % 128;
            int i8 = i7 % 2;
        }
        return new String(cArr);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
