/*
 * Maps a job name to a new job instance, or to null when no job matches. createJob switches on the
 * name's hash, then compares the full name against a string built by decode, so a hash collision
 * alone never selects a job. The matching job receives one of the collaborators captured at
 * construction. decode unpacks each int into two chars and runs each four-char block through
 * BlockCipher with a copy of the shared key table. It then cuts the result to the requested
 * length.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

public final class DefaultJobFactory implements JobFactory {

    /**
     * Not final, unlike the other two collaborators; both the check job and the flush job receive
     * it.
     */
    private ReportScheduler jobContext;
    private final ConfigManager2 configProvider;
    private final ReportPublisher dispatcher;

    /**
     * The constructor is package-private, so only code in this package can create instances.
     */
    DefaultJobFactory( ReportScheduler jobContext, ConfigManager2 configProvider, ReportPublisher dispatcher ) {
        this.jobContext = jobContext;
        this.configProvider = configProvider;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Job createJob(String name) {
        // The name is matched by hash first, then confirmed against the decoded job name
        switch (name.hashCode()) {
            case -1859049732: {
                if (name.equals(decode(new int[]{}, 10).intern())) {
                    return new CheckJob(jobContext);
                }
                break;
            }
            case -649755003: {
                if (name.equals(decode(new int[]{}, 12).intern())) {
                    return new ConditionalJob(configProvider);
                }
                break;
            }
            case -154884861: {
                if (name.equals(decode(new int[]{}, 13).intern())) {
                    return new FlushJob(jobContext);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Names with no case, and names whose hash matches but whose text differs, reach this
        // line, so callers must handle a null job.
        return null;
    }

    private static int[] decodeKeys = {};

    // Decodes an obfuscated string packed as pairs of chars per int.
    private static String decode(int[] selfkey, int i) {
        // A fresh copy of the key table is made on every call, so anything crypt does to the array
        // it receives cannot reach the shared table.
        int[] mergekey = (int[]) decodeKeys.clone();

        char[] cipherKey = new char[4];
        // The buffer holds two chars per int, so 4 ints give 8 chars; the loop reads two ints per
        // step, so selfkey must have an even length.
        char[] toString = new char[selfkey.length << 1];

        for (int j = 0; j < selfkey.length; j = j + 2) {
            // The high 16 bits go to the first char of each pair, and the char cast keeps only the
            // low 16 bits for the second.
            cipherKey[0] = (char) (selfkey[j] >> 16);
            cipherKey[1] = (char) selfkey[j];
            cipherKey[2] = (char) (selfkey[j + 1] >> 16);
            cipherKey[3] = (char) selfkey[j + 1];
            BlockCipher.crypt(cipherKey, mergekey, false);
            toString[j << 1] = cipherKey[0];
            toString[(j << 1) + 1] = cipherKey[1];
            toString[(j << 1) + 2] = cipherKey[2];
            toString[(j << 1) + 3] = cipherKey[3];
        }
        // i trims the padding left in the last four-char block, so it must not exceed twice the
        // int count.
        return new String(toString, 0, i);
    }
}
