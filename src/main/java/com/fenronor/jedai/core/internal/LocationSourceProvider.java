package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

public final class LocationSourceProvider extends LocationUpdatesSource {
    private static int cursor;
    private static char separator;
    private static int state;
    private static long baseKey;
    private static int offset;

    static {
        offset = 1;
        separator = 'ộ';
        baseKey = 0;
    }

    public LocationSourceProvider(Context context, LocationManager locationManager, LoggingComponent loggingComponent, DeviceInfoProvider permissionChecker, Handler handler) {
        super(context, locationManager, loggingComponent, decode("", 1675712200, "\u0000\u0000\u0000\u0000", "", '\u0000').intern(), permissionChecker, handler);
    }

    // Decodes mainStr using the two key strings mixed per character.
    private static String decode(String addStrFather, int mainRand, String addStrMother, String mainStr, char specRand) {
        Object mainSource = mainStr;
        Object motherSource = addStrMother;
        Object fatherSource = addStrFather;
        int nullFlag = 1;

        if ((mainStr != null ? 82 : 34) != 34) {
            int i = offset + 1;
            state = i % 128;
            int parity = i % 2;
            mainSource = mainStr.toCharArray();
        }

        char[] mainChars = (char[]) mainSource;
        int i1 = 0;
        char[] motherChars = (char[]) ((addStrMother != null ? 0 : nullFlag) == 0 ? addStrMother.toCharArray() : motherSource);

        char[] sourcePartsResult = (char[]) ((char[]) (addStrFather != null ? addStrFather.toCharArray() : fatherSource)).clone();
        char[] decodeChars = (char[]) motherChars.clone();

        sourcePartsResult[0] = (char) (sourcePartsResult[0] ^ specRand);
        decodeChars[2] = (char) (decodeChars[2] + mainRand);

        char[] result = new char[mainChars.length];
        while (i1 < result.length) {
            CipherMixer.mixStep(sourcePartsResult, decodeChars, i1);
            result[i1] = (char) (int) (mainChars[i1] ^ sourcePartsResult[(i1 + 3) % 4] ^ baseKey ^ cursor ^ separator);
            i1 = i1 + 1;
        }

        String decoded = new String(result);
        int step = offset + 7;
        state = step % 128;
        int parity = step % 2;
        return decoded;
    }

    @Override
    public final String getName() {
        int i = offset + 103;
        state = i % 128;
        int parity = i % 2;
        return decode("", 0, "\u0000\u0000\u0000\u0000", "", '\ub2f2').intern();
    }
}
