/*
 * Runs a callable as a FutureTask tied to a JedAIAsyncTask and hands the outcome to that owner
 * through JedAIAsyncTask.access$1200 once the task finishes. The done callback covers every way
 * the task can end. A normal result is forwarded, cancellation forwards null, and an interrupted
 * wait drops the result. A failure inside the callable is rethrown as a RuntimeException carrying
 * the original cause. A private helper builds the exception message by deciphering a char array
 * two chars at a time with four static key chars.
 */
package com.fenronor.jedai.core.common;

import com.fenronor.jedai.core.internal.CharArrayScrambler;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class JedAIAsyncTask$4 extends FutureTask {
    private JedAIAsyncTask owner;

    JedAIAsyncTask$4(JedAIAsyncTask owner, Callable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected final void done() {
        counter = ((index + 13) % 128);
        try {
            // get() does not block here because done runs only after the task has completed. It
            // rethrows a failure of the callable as ExecutionException.
            JedAIAsyncTask.access$1200(this.owner, get());
            if (counter % 2 != 0) {
                int n = ((Object[]) null).length;
            }
        } catch (InterruptedException ignored) {
            return;
        } catch (ExecutionException e) {
            // The ExecutionException wrapper is dropped and its cause is attached directly, so
            // callers see the callable's own exception as the cause.
            throw new RuntimeException(decryptString("").intern(), e.getCause());
        } catch (CancellationException e2) {
            // A cancelled task still notifies the owner, with null in place of a result.
            JedAIAsyncTask.access$1200(this.owner, null);
            return;
        }
        index = ((counter + 37) % 128);
    }

    // Decodes an obfuscated string constant two characters at a time.
    private static String decryptString(String s) {
        Object data = s;
        index = ((counter + 25) % 128);
        if ((index % 2 == 0 ? 61 : 80) != 61) {
            if (s != null) {
                data = s.toCharArray();
                index = ((counter + 1) % 128);
            }
        } else {
            int n = ((Object[]) null).length;
            if (s != null) {
                data = s.toCharArray();
                index = ((counter + 1) % 128);
            }
        }
        char[] original = (char[]) data;
        char[] decrypted = new char[original.length];
        char[] block = new char[2];
        // The loop steps by two and reads original[i + 1], so the input length must be even.
        for (int i = 0; (i < original.length ? 98 : 84) != 84; i += 2) {
            block[0] = original[i];
            block[1] = original[i + 1];
            CharArrayScrambler.decipher(block, keyC, keyD, keyB, keyA);
            decrypted[i] = block[0];
            decrypted[i + 1] = block[1];
        }
        // The first deciphered char holds the text length, so the result is the len chars after it
        // and any later chars are left out.
        int len = decrypted[0];
        return new String(decrypted, 1, len);
    }

    private static char keyB = '\u7e29';
    private static char keyD = '\u9c12';
    private static char keyC = '\ud4f2';
    private static int index = 1;
    private static char keyA = '\u221c';
    private static int counter = 0;
}
