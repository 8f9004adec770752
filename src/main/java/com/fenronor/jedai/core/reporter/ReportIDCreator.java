package com.fenronor.jedai.core.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronor.jedai.core.internal.DeviceInfoProvider;
import com.fenronor.jedai.core.internal.IntMath;
import com.fenronor.jedai.core.internal.SharedPreferencesProvider;

import java.util.UUID;

public class ReportIDCreator {

    private static final String PREFS_NAME = "ReportIDs";
    private static final String UNIQUE_USER_ID_SP_KEY = "UniqueUserId";
    private static int counterA;
    private static int counterB = 1;
    private static char[] charTable = {};
    private static char charKey = '\u0004';

    private static String decodeString(byte shift, String input, int length) {
        char[] chars;
        if (input != null) {
            ReportIDCreator.counterA = (ReportIDCreator.counterB + 123) % 128;
            chars = input.toCharArray();
        } else {
            chars = null;
        }
        char[] table = ReportIDCreator.charTable;
        char key = ReportIDCreator.charKey;
        char[] resultChars = new char[length];
        boolean oddLength = length % 2 != 0;
        if (oddLength) {
            length--;
            resultChars[length] = (char) (chars[length] - shift);
        }
        boolean multiple = length > 1;
        if (multiple) {
            ReportIDCreator.counterA = (ReportIDCreator.counterB + 69) % 128;
            for (int index = 0; index < length; index += 2) {
                char first = chars[index];
                int secondIndex = index + 1;
                char second = chars[secondIndex];
                boolean equal = first == second;
                if (equal) {
                    resultChars[index] = (char) (first - shift);
                    resultChars[secondIndex] = (char) (second - shift);
                    continue;
                }
                int firstRow = IntMath.divide(first, key);
                int firstCol = IntMath.modulo(first, key);
                int secondRow = IntMath.divide(second, key);
                int secondCol = IntMath.modulo(second, key);
                if (firstCol == secondCol) {
                    firstRow = IntMath.wrapIndex(firstRow, key);
                    secondRow = IntMath.wrapIndex(secondRow, key);
                    int firstIndex = IntMath.scaleAndOffset(firstRow, firstCol, key);
                    int secondIndex2 = IntMath.scaleAndOffset(secondRow, secondCol, key);
                    resultChars[index] = table[firstIndex];
                    resultChars[secondIndex] = table[secondIndex2];
                    ReportIDCreator.counterA = (ReportIDCreator.counterB + 101) % 128;
                } else if (firstRow == secondRow) {
                    firstCol = IntMath.wrapIndex(firstCol, key);
                    secondCol = IntMath.wrapIndex(secondCol, key);
                    int firstIndex = IntMath.scaleAndOffset(firstRow, firstCol, key);
                    int secondIndex2 = IntMath.scaleAndOffset(secondRow, secondCol, key);
                    resultChars[index] = table[firstIndex];
                    resultChars[secondIndex] = table[secondIndex2];
                } else {
                    int firstIndex = IntMath.scaleAndOffset(firstRow, secondCol, key);
                    int secondIndex2 = IntMath.scaleAndOffset(secondRow, firstCol, key);
                    resultChars[index] = table[firstIndex];
                    resultChars[secondIndex] = table[secondIndex2];
                    ReportIDCreator.counterA = (ReportIDCreator.counterB + 109) % 128;
                }
            }
        }
        return new String(resultChars);
    }

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private final DeviceInfoProvider mDeviceProperties;

    public ReportIDCreator(final Context context,
            final SharedPreferencesProvider preferencesProvider,
            final DeviceInfoProvider deviceProperties) {
        mContext = context;
        String sharedPrefs = decodeString(((byte) 66), "", 9).intern();
        mPreferences = preferencesProvider.getSharedPreferences(context, sharedPrefs);
        mDeviceProperties = deviceProperties;
    }

    public String createReportId(final String reportId) {
        ReportIDCreator.counterA = (ReportIDCreator.counterB + 109) % 128;
        String result = mPreferences.getString(reportId, null);
        boolean hasResult = result != null;
        if (!hasResult) {
            ReportIDCreator.counterA = (ReportIDCreator.counterB + 97) % 128;
            result = UUID.randomUUID().toString();
            mPreferences.edit().putString(reportId, result).apply();
            if (ReportIDCreator.counterA % 2 != 0) {
                // Always throws NullPointerException
                ((ReportIDCreator) null).baseHashCode();
            }
        }
        return result;
    }

    public String getUniqueUserId() {
        ReportIDCreator.counterB = (ReportIDCreator.counterA + 113) % 128;
        int shift;
        int length;
        boolean even = ReportIDCreator.counterB % 2 == 0;
        if (even) {
            shift = 28;
            length = 14;
        } else {
            shift = 122;
            length = 12;
        }
        String key = decodeString(((byte) shift), "", length).intern();
        return createReportId(key);
    }

    public String getUserAID() {
        ReportIDCreator.counterA = (ReportIDCreator.counterB + 125) % 128;
        String aid = mDeviceProperties.getAdvertisingId(mContext);
        ReportIDCreator.counterA = (ReportIDCreator.counterB + 81) % 128;
        if (ReportIDCreator.counterA % 2 != 0) {
            // Always throws NullPointerException
            ((ReportIDCreator) null).baseHashCode();
            return aid;
        }
        return aid;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
