package fenronor.pd.service;

import fenronor.pd.internal.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

public class StartActivity extends Activity {

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        final Activity owner = this;

        AlertDialog alertDialog = new AlertDialog.Builder(owner).create();
        alertDialog.setTitle(decode("").intern());
        alertDialog.setMessage(decode("").intern());
        alertDialog.setButton(decode("").intern(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // create a shortcut
                        Intent shortcutIntent = new Intent(decrypt(0, 44, '\u0000').intern());
                        final ApplicationInfo appInfo = owner.getApplicationInfo();

                        shortcutIntent.putExtra(decrypt(44, 34, '\u4890').intern(), decrypt(78, 11, '\uC3f1').intern());

                        shortcutIntent.putExtra(decrypt(89, 9, '\u6b85').intern(), false);

                        final ComponentName cn = new ComponentName(appInfo.packageName,
                                decrypt(98, 31, '\ufff8').intern());

                        Intent shortcutContainerIntent = new Intent(decrypt(165, 26, '\u83d9').intern())
                                .setComponent(cn);
                        shortcutIntent.putExtra(decrypt(129, 36, '\u0000').intern(), shortcutContainerIntent);
                        final Context context = owner.getApplicationContext();

                        String packageName = context.getPackageName();
                        String typePart = decrypt(191, 8, '\u0000').intern();
                        String entryPart = decrypt(199, 9, '\u5d94').intern();

                        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                                context,
                                owner.getApplicationContext().getResources().getIdentifier(
                                        packageName + decode("").intern() + typePart + decode("").intern()
                                                + entryPart, null, null));

                        shortcutIntent.putExtra(decrypt(208, 43, '\u6274').intern(), iconResource);

                        sendBroadcast(shortcutIntent);

                        Intent service = new Intent(decrypt(251, 33, '\u0000').intern());

                        service.setClassName(owner.getPackageName(), decrypt(251, 33, '\u0000').intern());

                        owner.startService(service);

                        Logger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decrypt(284, 57, '\ud352').intern());

                        owner.finish();
                    }

                    private char[] keyTable = new char[]{};
                    private long keyMask = 5191657958042348789L;
                    private int stateCounter = 0;
                    private int stateCounter2 = 1;

                    private String decrypt(int offset, int len, char seed) {
                        char[] ret = new char[len];
                        stateCounter2 = (stateCounter + 29) % 128;
                        for (int i = 0; i < len; i++) {
                            int parity = stateCounter2 + 27;
                            stateCounter = parity % 128;
                            if (parity % 2 == 0) {
                                ret[i] = (char) (keyTable[offset + i] ^ (keyMask * i)
                                        ^ seed);
                                stateCounter = (stateCounter2 + 123) % 128;
                            } else {
                                ret[i] = (char) (keyTable[offset + i] ^ (keyMask * i)
                                        ^ seed);
                            }
                        }
                        return new String(ret);
                    }
                });
        alertDialog.setButton2(decode("").intern(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        owner.finish();
                    }
                });

        alertDialog.show();
    }


    private static boolean useSecondaryDecoder = true;
    private static boolean useFallbackDecoder = true;

    private static char[] keyTable = new char[]{};
    private static int keyOffset = 24;
    private static int stateCounter = 0;
    private static int stateCounter2 = 1;

    static String decode(String s) {
        try {
            stateCounter2 = (stateCounter + 37) % 128;
            byte[] data = s.getBytes("");
            char[] keyTable = StartActivity.keyTable;
            int keyOffset = StartActivity.keyOffset;
            switch (useSecondaryDecoder ? 1 : 0) {
                case 0: {
                    if (!useFallbackDecoder) {
                        int encLen = ((Object[]) null).length;
                        char[] buf = new char[encLen];
                        int parity = stateCounter + 85;
                        stateCounter2 = parity % 128;
                        for (int i = 0; i < encLen; i++) {
                            // on an even counter the first character skips the counter update
                            if (i > 0 || parity % 2 != 0) {
                                stateCounter = (stateCounter2 + 121) % 128;
                            }
                            buf[i] = (char) (keyTable[((int[]) null)[encLen - 1 - i] - 127] - keyOffset);
                        }
                        return new String(buf);
                    }
                    int encLen = ((Object[]) null).length;
                    char[] buf = new char[encLen];
                    for (int i = 0; i < encLen; i++) {
                        stateCounter = (stateCounter2 + 77) % 128;
                        buf[i] = (char) (keyTable[((char[]) null)[encLen - 1 - i] - 127] - keyOffset);
                    }
                    return new String(buf);
                }
                default: {
                    int encLen2 = data.length;
                    char[] buf2 = new char[encLen2];
                    for (int i = 0; i < encLen2; i++) {
                        stateCounter2 = (stateCounter + 123) % 128;
                        buf2[i] = (char) (keyTable[data[encLen2 - 1 - i] + 127] - keyOffset);
                        stateCounter2 = (stateCounter + 61) % 128;
                    }
                    return new String(buf2);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t
    ) throws T {
        throw (T) t;
    }

}
