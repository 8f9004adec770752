package com.fenronor.jedai.core.internal;

public final class StringCipher {
    private static int intMask;
    private static long longMask;
    private static char charMask = '\u9a19';

    public final ReportExporter settings;
    public final ConfigManager2 context;

    public StringCipher(ConfigManager2 context, ReportExporter settings) {
        this.settings = settings;
        this.context = context;
    }

    /**
     * Decrypts an encoded string by XOR-ing it with a key stream built from the init and setting vectors
     *
     * @param initVector - start vector of the key stream
     * @param offSetCode - added to the third character of the setting vector
     * @param settingVector - setting vector used to advance the key stream
     * @param encodedMessage - encoded ( encrypted ) message
     * @param charKey - XOR-ed into the first character of the init vector
     * @return decrypted string
     */
    public static String decrypt(String initVector, int offSetCode, String settingVector, String encodedMessage, char charKey) {
        char[] encVector = encodedMessage != null ? encodedMessage.toCharArray() : null;
        char[] settVector = settingVector != null ? settingVector.toCharArray() : null;
        char[] initChars = (initVector != null ? initVector.toCharArray() : null).clone();

        settVector = settVector.clone();

        initChars[0] ^= charKey;
        settVector[2] += (char) offSetCode;

        char[] encoded = encVector;
        char[] decoded = new char[encoded.length];

        for (int i = 0; i < encoded.length; i++) {
            CipherMixer.mixStep(initChars, settVector, i);
            decoded[i] = (char) (encoded[i] ^ initChars[(i + 3) % 4] ^ longMask ^ intMask ^ charMask);
        }
        return new String(decoded);
    }
}
