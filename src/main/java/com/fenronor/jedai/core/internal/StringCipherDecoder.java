package com.fenronor.jedai.core.internal;

public final class StringCipherDecoder extends AbstractEntry {
    private static int stateA = 1;
    private static int stateB;
    private static char[] table = {};
    private static char gridSize = '\u0004';

    protected StringCipherDecoder(SdkComponent serviceConfig) {
        super(serviceConfig, 100, StringCipherDecoder.decode((byte) 93, "", 17).intern());
    }

    private static String decode(byte shift, String input, int length) {
        char[] inputArray = null;
        int b = StringCipherDecoder.stateB + 81;
        StringCipherDecoder.stateA = b % 128;

        if (b % 2 == 0) {
            ((StringCipherDecoder) null).superHashCode();
            if (input != null) {
                inputArray = input.toCharArray();
            }
        } else if (input != null) {
            inputArray = input.toCharArray();
        }

        char[] alphabet = StringCipherDecoder.table;
        char size = StringCipherDecoder.gridSize;
        char[] result = new char[length];

        // An odd trailing character is handled on its own
        if (length % 2 != 0) {
            b = StringCipherDecoder.stateB + 27;
            StringCipherDecoder.stateA = b % 128;
            if (b % 2 != 0) {
                length--;
                result[length] = (char) (inputArray[length] - shift);
            } else {
                length += 36;
                result[length] = (char) (inputArray[length] + shift);
            }
        }

        if (length > 1) {
            for (int i1 = 0; i1 < length; i1 += 2) {
                b = StringCipherDecoder.stateA + 89;
                StringCipherDecoder.stateB = b % 128;

                char firstGroup;
                char secondGroup;
                if (b % 2 != 0) {
                    firstGroup = inputArray[i1];
                    secondGroup = inputArray[i1 >> 1];
                } else {
                    firstGroup = inputArray[i1];
                    secondGroup = inputArray[i1 + 1];
                }

                if (firstGroup == secondGroup) {
                    result[i1] = (char) (firstGroup - shift);
                    result[i1 + 1] = (char) (secondGroup - shift);
                    continue;
                }

                int fGroup = IntMath.divide(firstGroup, size);
                int fIndex = IntMath.modulo(firstGroup, size);
                int sGroup = IntMath.divide(secondGroup, size);
                int sIndex = IntMath.modulo(secondGroup, size);
                if (fIndex != sIndex) {
                    if (fGroup == sGroup) {
                        int tmp = IntMath.wrapIndex(fIndex, size);
                        int tmp2 = IntMath.wrapIndex(sIndex, size);
                        int first = IntMath.scaleAndOffset(fGroup, tmp, size);
                        int second = IntMath.scaleAndOffset(sGroup, tmp2, size);
                        result[i1] = alphabet[first];
                        result[i1 + 1] = alphabet[second];
                    } else {
                        int first = IntMath.scaleAndOffset(fGroup, sIndex, size);
                        int second = IntMath.scaleAndOffset(sGroup, fIndex, size);
                        result[i1] = alphabet[first];
                        result[i1 + 1] = alphabet[second];
                    }
                } else {
                    int tmp = IntMath.wrapIndex(fGroup, size);
                    int tmp2 = IntMath.wrapIndex(sGroup, size);
                    int first = IntMath.scaleAndOffset(tmp, fIndex, size);
                    int second = IntMath.scaleAndOffset(tmp2, sIndex, size);
                    result[i1] = alphabet[first];
                    result[i1 + 1] = alphabet[second];
                }
            }
        }

        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
