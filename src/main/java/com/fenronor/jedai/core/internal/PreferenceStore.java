/*
 * Wraps a private SharedPreferences file whose name is produced at construction by decode and
 * logged at finest level. decode unpacks each pair of ints into four 16-bit chars, runs them
 * through BlockCipher with a copy of keyTable, and keeps the first len chars. The static block
 * fills keyTable before any decode call can use it.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
  SharedPreferences preferences;
  
  static final Boolean enabled;
  private static int[] keyTable;
  private static int keyIndex;
  private static int state;

  static {
    keyIndex = 1;
    initKeyTable();
    enabled = Boolean.TRUE;
    int i = state + 109;
    keyIndex = i % 128;
    if (i % 2 == 0) {
      // throws ArithmeticException on even counter values
      int zero = 76 / 0;
    }
  }

  public PreferenceStore(Context context) {
    String tag = decode(new int[] { }, 32).intern();
    LogUtil.LOGGER.finest(LogUtil.decode("")
        .intern(), tag);
    preferences =
        context.getSharedPreferences(tag, Context.MODE_PRIVATE);
  }

  private static String decode(int[] encoded, int len) {
    char[] buf = new char[4];
    char[] result = new char[encoded.length << 1];

    // Cloned so that any change crypt makes to the keys stays local and keyTable is the same for
    // every call.
    int[] keys = keyTable.clone();

    int i = 0;
    while (i < encoded.length) {
      int idx = keyIndex + 15;
      state = idx % 128;

      // Each int carries two chars: the high 16 bits give the first, and the cast keeps the low 16
      // bits for the second.
      buf[0] = (char) (encoded[i] >> 16);
      buf[1] = (char) encoded[i];
      buf[2] = (char) (encoded[i + 1] >> 16);
      buf[3] = (char) encoded[i + 1];

      BlockCipher.crypt(buf, keys, false);

      result[i << 1] = buf[0];
      result[(i << 1) + 1] = buf[1];
      result[(i << 1) + 2] = buf[2];
      result[(i << 1) + 3] = buf[3];
      i += 2;
      int c = keyIndex + 27;
      state = c % 128;
    }
    return new String(result, 0, len);
  }

  static void initKeyTable() {
    keyTable = new int[] {  };
  }
}
