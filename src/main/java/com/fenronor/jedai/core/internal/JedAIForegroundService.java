package com.fenronor.jedai.core.internal;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;
import com.fenronor.jedai.core.logger.JedAILogger;

public class JedAIForegroundService extends Service {
    private static int cursor;
    private static char separator;
    private static int offset = 1;
    private static char[] keyChars;

    private final static JedAILogger logger = JedAILogger.getLogger(JedAIForegroundService.class);

    static {
        initConstants();
        int step = cursor + 21;
        offset = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 1) {
            try {
                ((JedAIForegroundService) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Decodes character pairs by substitution over keyChars laid out as a grid that is separator wide.
    private static String decodeString(byte key, String encoded, int length) {
        char[] encodedChars = (char[]) ((encoded == null ? (char) 27 : 55) != 27 ? encoded.toCharArray() : encoded);

        char[] alphabet = keyChars;
        char gridWidth = separator;
        char[] decoded = new char[length];

        if (length % 2 != 0) {
            int step = cursor + 55;
            offset = step % 128;
            int parity = step % 2;
            length--;
            decoded[length] = (char) (encodedChars[length] - key);
        }

        if ((length > 1 ? 53 : 11) == 53) {
            for (int index = 0; index < length; index += 2) {
                char first = encodedChars[index];
                int next = index + 1;
                char second = encodedChars[next];
                if ((first == second ? 67 : 22) != 67) {
                    int firstRow = IntMath.divide(first, gridWidth);
                    int firstColumn = IntMath.modulo(first, gridWidth);
                    int secondRow = IntMath.divide(second, gridWidth);
                    int secondColumn = IntMath.modulo(second, gridWidth);

                    if ((firstColumn == secondColumn ? 0 : 1) != 0) {
                        if (firstRow == secondRow) {
                            int step = cursor + 7;
                            offset = step % 128;
                            int parity = step % 2;
                            int shiftedFirst = IntMath.wrapIndex(firstColumn, gridWidth);
                            int shiftedSecond = IntMath.wrapIndex(secondColumn, gridWidth);
                            int firstCell = IntMath.scaleAndOffset(firstRow, shiftedFirst, gridWidth);
                            int secondCell = IntMath.scaleAndOffset(secondRow, shiftedSecond, gridWidth);
                            decoded[index] = alphabet[firstCell];
                            decoded[next] = alphabet[secondCell];
                        } else {
                            int firstCell = IntMath.scaleAndOffset(firstRow, secondColumn, gridWidth);
                            int secondCell = IntMath.scaleAndOffset(secondRow, firstColumn, gridWidth);
                            decoded[index] = alphabet[firstCell];
                            decoded[next] = alphabet[secondCell];
                        }
                    } else {
                        int shiftedFirst = IntMath.wrapIndex(firstRow, gridWidth);
                        int shiftedSecond = IntMath.wrapIndex(secondRow, gridWidth);
                        int firstCell = IntMath.scaleAndOffset(shiftedFirst, firstColumn, gridWidth);
                        int secondCell = IntMath.scaleAndOffset(shiftedSecond, secondColumn, gridWidth);
                        decoded[index] = alphabet[firstCell];
                        decoded[next] = alphabet[secondCell];
                    }
                } else {
                    int step = cursor + 101;
                    offset = step % 128;
                    if (step % 2 == 0) {
                        decoded[index] = (char) (first >>> key);
                        decoded[index % 0] = (char) (second >>> key);
                    } else {
                        decoded[index] = (char) (first - key);
                        decoded[next] = (char) (second - key);
                    }
                }
            }
        }
        return new String(decoded);
    }

    static void initConstants() {
        keyChars = new char[]{};
        separator = '\u0007';
    }

    public static void startService(Context context) {
        Intent service = new Intent(context, JedAIForegroundService.class);
        service.setAction(decodeString((byte) 110, "", 28).intern());
        if ((Build.VERSION.SDK_INT >= 26 ? 1 : 65) != 65) {
            int i = cursor + 89;
            offset = i % 128;
            int parity = i % 2;
            context.startForegroundService(service);
        } else {
            context.startService(service);
            int step = cursor + 57;
            offset = step % 128;
            if ((step % 2 == 0 ? 0 : 1) == 0) {
                try {
                    int failure = 36 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
    }

    public static void stopService(Context context) {
        Intent service = new Intent(context, JedAIForegroundService.class);
        service.setAction(decodeString((byte) 106, "", 27).intern());
        if ((Build.VERSION.SDK_INT >= 26 ? 1 : 0) != 0) {
            int step = offset + 81;
            cursor = step % 128;
            int parity = step % 2;
            context.startForegroundService(service);
        } else {
            context.startService(service);
            int step = offset + 61;
            cursor = step % 128;
            int parity = step % 2;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(decodeString((byte) 123, "", 19).intern());
    }

    @Override
    public void onCreate() {
        int step = offset + 117;
        cursor = step % 128;

        super.onCreate();
        if (step % 2 != 0) {
            logger.info(decodeString((byte) 31, "", 124).intern());
        } else {
            logger.info(decodeString((byte) 86, "", 27).intern());
        }

        int next = cursor + 107;
        offset = next % 128;
        int parity = next % 2;
    }

    @Override
    public void onDestroy() {
        int step = cursor + 103;
        offset = step % 128;

        if ((step % 2 == 0 ? 67 : 42) != 42) {
            logger.info(decodeString((byte) 30, "", 105).intern());
        } else {
            logger.info(decodeString((byte) 34, "", 28).intern());
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.info(decodeString((byte) 79, "", 46).intern(), startId);

        if (intent == null) {
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();

        if (action == null) {
            int step = offset + 51;
            cursor = step % 128;
            int parity = step % 2;
            stopSelf(startId);

            int next = offset + 81;
            cursor = next % 128;

            if ((next % 2 != 0 ? 0 : 1) != 0) {
                return Service.START_NOT_STICKY;
            }
            try {
                ((JedAIForegroundService) null).superHashCode();
                return Service.START_NOT_STICKY;
            } catch (Throwable e) {
                throw e;
            }
        }

        logger.info(decodeString((byte) 34, "", 46).intern(), action, startId);

        // 0 keeps the service in the foreground, anything else stops it.
        int command = -1;
        int hashCode = action.hashCode();
        if (hashCode != -1584635947) {
            if (hashCode == -743853521 && action.equals(decodeString((byte) 106, "", 27).intern())) {
                command = 1;
            }
        } else if (action.equals(decodeString((byte) 110, "", 28).intern())) {
            command = 0;
        }

        if (command != 0) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        Notification foregroundNotification = JedAIApiWrapperThreadSafe.getForegroundNotification();
        if (foregroundNotification == null) {
            logger.info(decodeString((byte) 124, "", 52).intern());
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }
        logger.info(decodeString((byte) 86, "", 33).intern());
        startForeground(261210366, foregroundNotification);
        return Service.START_STICKY;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
