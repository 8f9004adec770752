/*
 * Watches a sensor for the pressure pipeline by passing manager, dispatcher, the integer 19 and
 * handler to SensorWatcherBase. getName returns an interned string built by decodeString.
 * decodeString uses k1 as a four-character mixing state and data as a second state, then produces
 * one output character per character of k2.
 */
package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;
import android.hardware.SensorManager;
import android.os.Handler;

public final class PressureSensor extends SensorWatcherBase {
    private static int guardIndexA = 1;
    private static int guardIndexB = 0;
    private static long decodeKey;
    private static char decodeMixer;
    private static int counter;

    static {
        decodeKey = 0L;
        decodeMixer = '\uB9CB';
        counter = 0;
    }

    /**
     * Suppresses lint's warning about constants inlined from a newer API level.
     */
    @SuppressLint("InlinedApi")
    public PressureSensor(SensorManager manager, SensorEventDispatcher listener, Handler handler) {
        super(manager, listener, 19, handler);
    }

    private static String decodeString(String k1, int shift, String data, String k2, char mixer) {
        char[] k3 = (char[]) (k2 == null ? null : k2.toCharArray());

        boolean guard = data != null;
        char[] data2 = null;

        if (guard) {
            int seedA = guardIndexB + 35;
            guardIndexA = seedA % 128;
            if ((seedA % 2 == 0 ? 0 : 1) != 1) {
                data2 = data.toCharArray();
                try {
                    final int boom = 33 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            } else {
                data2 = data.toCharArray();
            }
        }

        boolean hasK1 = (k1 == null ? 0 : 1) != 0;
        final char[] base = (char[]) (hasK1 ? k1.toCharArray() : null);
        // The state is cloned, so the caller's arrays stay untouched; k1 must have at least four
        // characters because the output loop indexes it modulo 4.
        char[] result = (char[]) base.clone();
        char[] copy = (char[]) data2.clone();

        result[0] ^= mixer;
        // data must have at least three characters, since its third character is raised by shift.
        copy[2] += (char) shift;

        int len = k3.length;
        char[] output = new char[len];
        for (int i = 0; (i < output.length) ? true : false; ++i) {
            // CipherMixer.mixStep advances both states before each character, so every output
            // character depends on all earlier steps.
            CipherMixer.mixStep(result, copy, i);
            // decodeKey, counter and decodeMixer are private and set only in the static block, so
            // this term is the same for every character.
            char keyOp = (char) (decodeKey ^ counter ^ decodeMixer);
            output[i] = (char) (k3[i] ^ result[(i + 3) % 4] ^ keyOp);
        }

        String full = new String(output);
        int nextSeed = guardIndexA + 55;
        guardIndexB = nextSeed % 128;
        boolean skip = nextSeed % 2 != 0;

        if (skip) {
            try {
                int x = 67 / 0;
            } catch (Throwable t) {
                throw t;
            }
        }

        return full;
    }

    @Override
    public final String getName() {
        int seedA = guardIndexB + 105;
        guardIndexA = seedA % 128;
        boolean flag = seedA % 2 != 0;

        char mixer = '\0';

        String result = decodeString("", 0, "\0\0\0\0", "", mixer);
        String intern = result.intern();

        int seedB = guardIndexB + 15;
        guardIndexA = seedB % 128;
        boolean trap = (seedB % 2 == 0);

        if (trap) {
            try {
                int x = ((Object[]) null).length;
            } catch (Throwable t) {
                throw t;
            }
        }

        return intern;
    }
}
