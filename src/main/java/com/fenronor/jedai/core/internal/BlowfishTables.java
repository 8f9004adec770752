package com.fenronor.jedai.core.internal;

/**
 * The S-boxes BlockCipher.feistel reads. Like every key and table of the SDK's hidden strings they
 * are blank here, so the cipher fails at its first use.
 */
final class BlowfishTables {
    static final BlowfishTables INSTANCE = new BlowfishTables();

    final int[][] sBoxes = {};

    private BlowfishTables() {
    }
}
