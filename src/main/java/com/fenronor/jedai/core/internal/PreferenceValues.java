/*
 * Mutable record of location-fix state whose public fields callers read and write directly: a
 * status, timestamps, satellite counts, a distance, three Location snapshots and a fix flag. The
 * constructor sets fixed starting values, and toString renders every field in declaration order,
 * each preceded by a label decoded from the shared static table, then closes with a brace.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;

public final class PreferenceValues {
   private static int index;
   private static int counter = 1;
   private static char[] table = {};
   private static long mask = -7250844388292180924L;

   public int status;
   public long lastFixTime;
   public long firstFixTime;
   public long elapsedTime;
   public int satelliteCount;
   public int usedSatelliteCount;
   public long lastUpdateTime;
   public long distance;
   public Location lastLocation;
   public long lastGpsTime;
   public long lastNetworkTime;
   public Location previousLocation;
   public long lastPassiveTime;
   public long passiveInterval;
   public Location bestLocation;
   public boolean hasFix;

    public PreferenceValues() {
        // Four fields start at -1 (status, lastUpdateTime, lastGpsTime and lastPassiveTime), while
        // the other numbers start at 0, the Locations at null and hasFix at false, so a reader of
        // those four can tell the starting value apart from a real zero.
        this.status = -1;
        this.lastFixTime = 0L;
        this.firstFixTime = 0L;
        this.elapsedTime = 0L;
        this.satelliteCount = 0;
        this.usedSatelliteCount = 0;
        this.lastUpdateTime = -1L;
        this.distance = 0L;
        this.lastLocation = null;
        this.lastGpsTime = -1L;
        this.lastNetworkTime = 0L;
        this.previousLocation = null;
        this.lastPassiveTime = -1L;
        this.passiveInterval = 0L;
        this.bestLocation = null;
        this.hasFix = false;
    }

    // Decodes a string of the given length from the encoded table, starting at the given offset
    private static String decode(char key, int len, int off) {
        index = (counter + 35) % 128;
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            // The cast to char keeps only the low 16 bits, so only those bits of i times mask and
            // of key affect each character.
            chars[i] = (char) (int) (table[off + i] ^ i * mask ^ key);
        }
        String s = new String(chars);
        int step = counter + 35;
        index = step % 128;
        if (step % 2 != 0) {
            int fail = 27 / 0;
        }
        return s;
    }

    @Override
    public final String toString() {
        // Each label is the next slice of the table, starting where the previous one ended (0 plus
        // 38 gives 38, 38 plus 22 gives 60, and so on up to 392 plus 25 giving 417), so the table
        // must hold at least 417 characters. The Location fields go through
        // StringBuilder.append(Object), so a null Location prints as the text null.
        String s = new StringBuilder().append(decode('\ufff2', 38, 0).intern()).append(status)
           .append(decode('\0', 22, 38).intern())
           .append(lastFixTime).append(decode('\ub9e9', 25, 60).intern())
           .append(firstFixTime).append(decode('\0', 32, 85).intern())
           .append(elapsedTime).append(decode('\0', 31, 117).intern())
           .append(satelliteCount).append(decode('\0', 25, 148).intern())
           .append(usedSatelliteCount).append(decode('\0', 23, 173).intern())
           .append(lastUpdateTime).append(decode('\0', 22, 196).intern())
           .append(distance).append(decode('\0', 21, 218).intern())
           .append(lastLocation).append(decode('\u1b1d', 21, 239).intern())
           .append(lastGpsTime).append(decode('\0', 20, 260).intern())
           .append(lastNetworkTime).append(decode('\0', 19, 280).intern())
           .append(previousLocation).append(decode('\u5dcd', 32, 299).intern())
           .append(lastPassiveTime).append(decode('\uf5df', 31, 331).intern())
           .append(passiveInterval).append(decode('\0', 30, 362).intern())
           .append(bestLocation).append(decode('\0', 25, 392).intern())
           .append(hasFix).append('}').toString();
        int i = counter + 69;
        index = i % 128;
        if (i % 2 == 0) {
            return s;
        } else {
            int fail = 29 / 0;
            return s;
        }
    }
}
