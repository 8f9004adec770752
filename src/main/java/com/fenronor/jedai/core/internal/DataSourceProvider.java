/*
 * Dagger factory whose get pulls a fresh value from rawSourceProvider, passes it through the
 * TypeAdapter's adapt method and throws NullPointerException through Preconditions.checkNotNull
 * when adapt returns null. The message for that check comes from decryptString, which maps input
 * characters in pairs onto symbolTable, using keyChar as the grid width. The static counters
 * opCounter and opState are shared by all instances and calls: create and get write opCounter from
 * opState, and decryptString writes opState from opCounter, without synchronization.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceProvider implements Factory {
    private static int opCounter = 1;
    private static int opState;
    private static char[] symbolTable = {};
    private static char keyChar = 5;
    /**
     * Turns the holder from rawSourceProvider into the StringHolder that get returns.
     */
    private final TypeAdapter factory;
    private final Provider<StringHolderImpl> rawSourceProvider;

    /**
     * Private, so instances come only from create.
     */
    private DataSourceProvider(TypeAdapter factory, Provider<StringHolderImpl> rawSourceProvider) {
        this.factory = factory;
        this.rawSourceProvider = rawSourceProvider;
    }

    // Decodes an obfuscated string constant pair by pair against the symbol table.
    private static String decryptString(byte key, String string, int length) {
        // source holds the String until it is replaced by its char array. A null string stays null
        // through the cast below, so any length above zero then fails when charArray is indexed.
        Object source = string;
        int opCount = opCounter + 1;
        opState = opCount % 128;
        if (opCount % 2 != 0) {
            try {
                Object[] objArr = null;
                int length2 = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
            if (string != null) {
                source = string.toCharArray();
            }
        } else if (string != null) {
            source = string.toCharArray();
        }
        char[] charArray = (char[]) source;
        char[] cArr = symbolTable;
        char c = keyChar;
        // The output is exactly length chars long, so the length argument, not the size of the
        // string, decides how many input chars are read.
        char[] cArr2 = new char[length];
        // An odd length has its last char handled alone: it is shifted down by key, and length
        // drops by one so the pair loop sees an even count. For example, with length 5, index 4
        // becomes charArray[4] - key and the loop covers indexes 0 to 3.
        if ((length % 2 != 0 ? '7' : 'C') != 'C') {
            length--;
            cArr2[length] = (char) (charArray[length] - key);
        }
        boolean z = length > 1;
        if ((z ? '\r' : '\t') == '\r') {
            int i4 = 0;
            int opCount2 = opCounter + 61;
            opState = opCount2 % 128;
            int i3 = opCount2 % 2;
            // Each step takes chars i4 and i4 + 1 as a pair. Equal chars are only shifted down by
            // key and never touch symbolTable.
            while (i4 < length) {
                char c2 = charArray[i4];
                int i5 = i4 + 1;
                char c3 = charArray[i5];
                if (c2 == c3) {
                    cArr2[i4] = (char) (c2 - key);
                    cArr2[i5] = (char) (c3 - key);
                } else {
                    // Unequal chars are split into a divide part and a modulo part by keyChar.
                    // When the two modulo parts match, both divide parts are wrapped. When the
                    // divide parts match, both modulo parts are wrapped. When neither matches, the
                    // two chars swap their modulo parts. In every case the combined index selects
                    // the output char from symbolTable.
                    int divide = IntMath.divide(c2, c);
                    int modulo = IntMath.modulo(c2, c);
                    int divide2 = IntMath.divide(c3, c);
                    int modulo2 = IntMath.modulo(c3, c);
                    if ((modulo == modulo2 ? (char) 18 : '4') != 18) {
                        if (divide == divide2) {
                            int wrapped = IntMath.wrapIndex(modulo, c);
                            int wrapped2 = IntMath.wrapIndex(modulo2, c);
                            int index = IntMath.scaleAndOffset(divide, wrapped, c);
                            int index2 = IntMath.scaleAndOffset(divide2, wrapped2, c);
                            cArr2[i4] = cArr[index];
                            cArr2[i5] = cArr[index2];
                        } else {
                            int index = IntMath.scaleAndOffset(divide, modulo2, c);
                            int index2 = IntMath.scaleAndOffset(divide2, modulo, c);
                            cArr2[i4] = cArr[index];
                            cArr2[i5] = cArr[index2];
                        }
                    } else {
                        int wrapped = IntMath.wrapIndex(divide, c);
                        int wrapped2 = IntMath.wrapIndex(divide2, c);
                        int index = IntMath.scaleAndOffset(wrapped, modulo, c);
                        int index2 = IntMath.scaleAndOffset(wrapped2, modulo2, c);
                        cArr2[i4] = cArr[index];
                        cArr2[i5] = cArr[index2];
                    }
                }
                i4 += 2;
            }
        }
        return new String(cArr2);
    }

    public static DataSourceProvider create(TypeAdapter factory, Provider<StringHolderImpl> rawSourceProvider) {
        DataSourceProvider dataSourceProvider = new DataSourceProvider(factory, rawSourceProvider);
        int opCount = opState + 17;
        opCounter = opCount % 128;
        int i = opCount % 2;
        return dataSourceProvider;
    }

    @Override
    public final Object get() {
        int opCount = opState + 69;
        opCounter = opCount % 128;
        int i = opCount % 2;
        // The message string is built and interned on every call, even when adapt returns a
        // non-null value.
        StringHolder dataSource = Preconditions.checkNotNull(this.factory.adapt(this.rawSourceProvider.get()), decryptString((byte) 49, "", 56).intern());
        int opCount2 = opState + 37;
        opCounter = opCount2 % 128;
        if ((opCount2 % 2 == 0 ? 47 : 20) != 20) {
            try {
                ((DataSourceProvider) null).superHashCode();
                return dataSource;
            } catch (Throwable th) {
                throw th;
            }
        }
        return dataSource;
    }

    /**
     * Calls Object.hashCode, because the class extends nothing but Object.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
