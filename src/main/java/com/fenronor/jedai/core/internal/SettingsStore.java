/*
 * SQLite helper subclass that passes a decoded database name, schema version 13 and two decoded
 * query arrays to DatabaseOpenHelper. Every string comes from decrypt, which reads the static
 * tables and bases that initTables fills, so the static block must call initTables before it
 * builds the arrays. CREATION_QUERIES_B repeats both queries of CREATION_QUERIES_A with identical
 * arguments, which interning turns into the same String instances, and adds three more.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class SettingsStore extends DatabaseOpenHelper {
    private static byte[] byteTable;
    private static short[] shortTable;
    private static int lengthBase;
    private static int indexBase;
    private static int charBase;

    private static final int DATABASE_VERSION = 13;

    private static final String[] CREATION_QUERIES_A;
    private static final String[] CREATION_QUERIES_B;

    static {
        initTables();
        CREATION_QUERIES_A = new String[] {
                decrypt(-1501737647, (byte) -96, -816863694, 1172482466, (short) 0).intern(),
                decrypt(-1501737752, (byte) 39, -816863694, 1172482712, (short) 0).intern()
        };
        CREATION_QUERIES_B = new String[] {
                decrypt(-1501737870, (byte) 69, -816863693, 1172482853, (short) 0).intern(),
                decrypt(-1501737647, (byte) -96, -816863694, 1172482466, (short) 0).intern(),
                decrypt(-1501737862, (byte) -116, -816863693, 1172482876, (short) 0).intern(),
                decrypt(-1501737752, (byte) 39, -816863694, 1172482712, (short) 0).intern(),
                decrypt(-1501737865, (byte) -85, -816863693, 1172482907, (short) 0).intern()
        };
    }

    public SettingsStore(Context context) {
        super(context, decrypt(-1501737884, (byte) 17, -816863664, 1172482457, (short) 0).intern(),
                DATABASE_VERSION, CREATION_QUERIES_A, CREATION_QUERIES_B);
    }

    // Decodes an obfuscated string from the encoded table, walking it backwards from the offset.
    private static String decrypt(int lengthSeed, byte xorKey, int firstChar, int offset, short addend) {
        StringBuilder builder = new StringBuilder();
        // A sum of exactly -1 means the length is stored in the table at the offset, and the
        // character walk then starts one slot further along.
        int length = lengthSeed + lengthBase;
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            if (byteTable != null) {
                length = (byte) (byteTable[indexBase + offset] + lengthBase);
            } else {
                length = (short) (shortTable[indexBase + offset] + lengthBase);
            }
        }
        if (length > 0) {
            int index = offset + length - 2 + indexBase + (lengthFromTable ? 1 : 0);
            // The first character comes from firstChar alone. Each later character adds the XORed
            // table entry to the previous one, so a wrong entry shifts every character after it.
            char c = (char) (firstChar + charBase);
            builder.append(c);
            for (int i = 1; i < length; i++) {
                // byteTable is used whenever it is present; shortTable is read only when byteTable
                // is null.
                byte[] bytes = byteTable;
                if (bytes != null) {
                    c += (byte) (bytes[index] + addend) ^ xorKey;
                } else {
                    c += (short) (shortTable[index] + addend) ^ xorKey;
                }
                index--;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    static void initTables() {
        charBase = 816863761;
        byteTable = new byte[]{};
        lengthBase = 1501737894;
        indexBase = -1172482457;
    }
}
