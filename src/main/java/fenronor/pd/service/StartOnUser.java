package fenronor.pd.service;

import fenronor.pd.internal.BootPreferences;
import fenronor.pd.internal.Logger;
import fenronor.pd.internal.ServiceLauncher;
import fenronor.pd.service.util.StartServiceSource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * As implied from the name, this class start the service on user demand.
 */
public class StartOnUser extends BroadcastReceiver {

    private static char gridSize = '\u0006';
    private static char[] table = {};

    /** {@inheritDoc} */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        SharedPreferences pref = context.getSharedPreferences(decodeString((byte) 47, "", 13).intern(), Context.MODE_PRIVATE);
        boolean doIt = BootPreferences.isStartAllowed(pref);
        if (doIt) {
            ServiceLauncher.startService(context, StartServiceSource.USER);

            Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, decodeString((byte) 16, "", 55).intern());
        }
    }

    /**
     * Decodes an encoded string: characters are decoded in pairs through the
     * lookup table, equal pairs and an odd trailing character are only shifted
     * by the key.
     */
    private static String decodeString(byte key, String encoded, int length) {
        char[] source = encoded.toCharArray();
        char[] grid = table;
        int size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - key);
        }
        for (int index = 0; index < length; index += 2) {
            char first = source[index];
            char second = source[index + 1];
            if (first == second) {
                result[index] = (char) (first - key);
                result[index + 1] = (char) (second - key);
                continue;
            }
            int firstRow = first / size;
            int firstColumn = first % size;
            int secondRow = second / size;
            int secondColumn = second % size;
            if (firstColumn == secondColumn) {
                result[index] = grid[(firstRow + size - 1) % size * size + firstColumn];
                result[index + 1] = grid[(secondRow + size - 1) % size * size + secondColumn];
            } else if (firstRow == secondRow) {
                result[index] = grid[(firstColumn + size - 1) % size + firstRow * size];
                result[index + 1] = grid[(secondColumn + size - 1) % size + secondRow * size];
            } else {
                result[index] = grid[firstRow * size + secondColumn];
                result[index + 1] = grid[firstColumn + secondRow * size];
            }
        }
        return new String(result);
    }
}
