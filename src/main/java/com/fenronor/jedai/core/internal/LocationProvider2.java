/*
 * A location updates source whose provider name comes from a private string decoder; the same
 * decoded name is given to the superclass and returned by getName. The decoder reads its input
 * backwards and maps each code through a lookup table, then subtracts a fixed shift.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

public final class LocationProvider2 extends LocationUpdatesSource {
    private static boolean decodeFromBytes = true;
    private static boolean decodeFromChars = true;
    private static int shift = 297;
    private static char[] table = {};

    public LocationProvider2(Context context, LocationManager locationManager, LocationHandlerImpl scheduler, DeviceInfoProvider configHolder, Handler handler) {
        // The name is interned, so the constructor and getName share one String instance.
        super(context, locationManager, scheduler, decodeString(127, null, null, "").intern(), configHolder, handler);
    }

    // Reads the input backwards and maps each code through the lookup table.
    private static String decodeString(int offset, int[] codes, String chars, String bytes) {
        try {
            // ISO-8859-1 maps each char below 256 to exactly one byte, so each input char yields
            // one byte.
            byte[] byteData = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            // The flags pick the input: bytes when decodeFromBytes is set, else chars when
            // decodeFromChars is set, else the int codes; with both set, as here, the byte path
            // runs.
            if (!decodeFromBytes) {
                if (decodeFromChars) {
                    int length = charData.length;
                    char[] result = new char[length];
                    for (int i = 0; i < length; i++) {
                        // The i-th result takes the i-th code from the end, subtracts the offset
                        // to index the table, and subtracts shift from that entry.
                        result[i] = (char) (table[charData[length - 1 - i] - offset] - shift);
                    }
                    return new String(result);
                }
                int length = codes.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = (char) (table[codes[length - 1 - i] - offset] - shift);
                }
                return new String(result);
            }
            int length = byteData.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                // Here the offset is added rather than subtracted; bytes are signed, so values
                // above 127 arrive negative before the offset is applied.
                result[i] = (char) (table[byteData[length - 1 - i] + offset] - shift);
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Any failure, such as an unsupported charset or an index outside the table, is
            // rethrown unchanged without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String getName() {
        return decodeString(127, null, null, "").intern();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
