/*
 * Dagger factory whose get asks SystemServiceModule for a new HandlerThread and throws
 * NullPointerException when the module returns null. The message for that check comes from
 * decryptString, which copies a slice of symbolTable and transforms it in a fixed order: an
 * expansion driven by the bytes of the string, a rotation, an optional reversal and a subtraction.
 * The static counters stateB and opState are written by create and get on every call and are
 * shared across instances.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.os.HandlerThread;

public final class HandlerThreadProvider implements Factory {
    private static int stateB;
    private static int opState = 1;
    private static char[] symbolTable = {};
    private final SystemServiceModule module;

    private HandlerThreadProvider(SystemServiceModule module) {
        this.module = module;
    }

    public static HandlerThreadProvider create(SystemServiceModule module) {
        HandlerThreadProvider handlerThreadProvider = new HandlerThreadProvider(module);
        int opCount = stateB + 11;
        opState = opCount % 128;
        int i = opCount % 2;
        return handlerThreadProvider;
    }

    // Decodes an obfuscated string constant from a slice of the symbol table.
    private static String decryptString(boolean param, int[] keys, String string) {
        try {
            char[] cArr = null;
            Object source = string;
            if (string != null) {
                int opCount = opState + 51;
                stateB = opCount % 128;
                int i = opCount % 2;
                // ISO-8859-1 gives one byte per char. getBytes declares a checked exception, which
                // is why the body sits in a try block that rethrows through sneakyRethrow.
                source = string.getBytes("ISO-8859-1");
            }
            byte[] bytesInternal = (byte[]) source;
            int i = keys[0];
            int i2 = keys[1];
            int i3 = keys[2];
            int i4 = keys[3];
            char[] cArr2 = new char[i2];
            char[] sources = symbolTable;
            // Throws when keys[0] + keys[1] runs past the end of symbolTable.
            System.arraycopy(sources, i, cArr2, 0, i2);
            if ((bytesInternal != null ? (char) 20 : 'R') == 20) {
                int opCount = stateB + 105;
                opState = opCount % 128;
                int i5 = opCount % 2;
                int i6 = 0;
                cArr = new char[i2];
                char c = 0;
                // Each output char is twice the table char, plus one when the matching byte is 1,
                // minus the previous output char, with c starting at 0. For example, table chars 3
                // and 5 with bytes 1 and 0 give 7 - 0 = 7 and then 10 - 7 = 3. The byte array must
                // be at least keys[1] long.
                while (i6 < i2) {
                    if (bytesInternal[i6] == 1) {
                        int i7 = stateB + 41;
                        opState = i7 % 128;
                        int i8 = i7 % 2;
                        cArr[i6] = (char) (((cArr2[i6] << 1) + 1) - c);
                    } else {
                        cArr[i6] = (char) ((cArr2[i6] << 1) - c);
                    }
                    c = cArr[i6];
                    i6++;
                    int i9 = stateB + 109;
                    opState = i9 % 128;
                    int i10 = i9 % 2;
                }
            } else {
                cArr = cArr2;
            }
            // Rotates left by keys[3]: the first i4 chars move to the end. For example, with i2 =
            // 5 and i4 = 2, "abcde" becomes "cdeab". An i4 larger than i2 makes the copies throw.
            if ((i4 > 0 ? 0 : 1) == 0) {
                int opCount2 = stateB + 91;
                opState = opCount2 % 128;
                int i11 = opCount2 % 2;
                char[] cArr3 = new char[i2];
                System.arraycopy(cArr, 0, cArr3, 0, i2);
                System.arraycopy(cArr3, 0, cArr, i2 - i4, i4);
                System.arraycopy(cArr3, i4, cArr, 0, i2 - i4);
            }
            if (param) {
                char[] cArr4 = new char[i2];
                for (int i12 = 0; i12 < i2; i12++) {
                    int i13 = stateB + 51;
                    opState = i13 % 128;
                    int i14 = i13 % 2;
                    cArr4[i12] = cArr[(i2 - i12) - 1];
                    int i15 = stateB + 65;
                    opState = i15 % 128;
                    int i16 = i15 % 2;
                }
                cArr = cArr4;
            }
            if (i3 > 0) {
                for (int i17 = 0; i17 < i2; i17++) {
                    cArr[i17] = (char) (cArr[i17] - keys[2]);
                }
            }
            return new String(cArr);
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public final Object get() {
        int opCount = opState + 69;
        stateB = opCount % 128;
        int i = opCount % 2;
        HandlerThread handlerThread = Preconditions.checkNotNull(this.module.createHandlerThread(), decryptString(false, new int[0], "").intern());
        int opCount2 = stateB + 31;
        opState = opCount2 % 128;
        int i2 = opCount2 % 2;
        return handlerThread;
    }
}
