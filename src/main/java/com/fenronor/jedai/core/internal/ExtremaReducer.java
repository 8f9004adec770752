/*
 * Reduces a pool of IntPair items to the pair with the largest left value, comparing against a
 * starting value of zero. pickPrimary also lets the probe win when its left value is strictly
 * larger than the pool's maximum, while pickSecondary leaves out the pool element that is the
 * probe itself. Any non-IntPair in the pool stops the scan with an IllegalStateException. Both
 * methods return a new IntPair rather than an element of the pool.
 */
package com.fenronor.jedai.core.internal;

import java.util.Collection;
import java.util.Iterator;

public final class ExtremaReducer implements CandidateSelector {
    private static int guardIndexA = 1;
    private static int guardIndexB = 0;
    private static long decodeKey = -2280179654779009977L;

    /**
     * Builds the exception message text: the input is permuted by CharDecoder.permute with
     * decodeKey, then the first four characters act as a repeating key mixed with a position-based
     * term, and are dropped from the result.
     */
    private static String decodeString(String encoded) {
        char[] raw = null;
        if ((encoded != null ? 0 : 1) == 0) {
            int seed = guardIndexB + 35;
            guardIndexA = seed % 128;
            if ((seed % 2 == 0 ? 0 : 1) != 0) {
                raw = encoded.toCharArray();
            } else {
                raw = encoded.toCharArray();
                try {
                    int z = 85 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            }
        }
        char[] buf = CharDecoder.permute(decodeKey, raw);
        int mixSeed = guardIndexA + 63;
        guardIndexB = mixSeed % 128;
        if (mixSeed % 2 != 0) {
        }

        for (int i = 4; i < buf.length; i++) {
            short k1 = (short) buf[i];
            short k2 = (short) buf[i % 4];
            long k3 = (long) (i - 4);
            long k4 = decodeKey;
            buf[i] = (char) (k1 ^ k2 ^ (int) (k3 * k4));

            int bump = guardIndexB + 39;
            guardIndexA = bump % 128;
            if (bump % 2 == 0) {
            }
        }

        return new String(buf, 4, buf.length - 4);
    }

    @Override
    public final Combinable pickPrimary(Collection<Combinable> pool, Combinable probe) {
        // Starting from zero means an empty pool, or one whose left values are all zero or below,
        // yields (0, 0) unless the probe wins.
        int bestX = 0;
        int bestY = 0;

        for (Combinable item : pool) {
            if (!(item instanceof IntPair)) {
                throw new IllegalStateException(decodeString("").intern());
            }
            IntPair pair = (IntPair) item;
            int candidate = pair.left;

            // Only a strictly larger left value replaces the best, so ties keep the earliest; for
            // the pool (3,7), (5,2), (5,9) the best is (5,2).
            if (candidate > bestX) {
                int seed = guardIndexA + 115;
                guardIndexB = seed % 128;
                int flag = (seed % 2 != 0 ? 11 : 10);
                if (flag != 11) {
                    bestY = pair.right;
                } else {
                    bestY = pair.right;
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                bestX = candidate;
            }
        }

        // The probe is cast without a check, so it must be an IntPair; with pool best (5,2), probe
        // (6,1) gives (6,1) while probe (5,1) loses the tie.
        IntPair reference = (IntPair) probe;
        int refX = reference.left;
        int refYGuard = (refX > bestX ? 53 : 72);

        if (refYGuard == 53) {
            bestY = reference.right;
            int seed = guardIndexB + 81;
            guardIndexA = seed % 128;
            int parity = seed % 2;
            bestX = refX;
        }

        return new IntPair(bestX, bestY);
    }

    @Override
    public final Combinable pickSecondary(Collection<Combinable> pool, Combinable probe) {
        int step = guardIndexB + 25;
        guardIndexA = step % 128;

        Iterator<Combinable> iterator = pool.iterator();
        int bestX = 0;
        int bestY = 0;
        while ((iterator.hasNext() ? 1 : 0) == 1) {
            Combinable item = iterator.next();
            if (!(item instanceof IntPair)) {
                throw new IllegalStateException(decodeString("").intern());
            }
            // Comparison is by identity, so an equal but distinct IntPair is still scanned; for
            // pool (4,1), probe (9,9) with the probe in the pool, the result is (4,1).
            if ((item != probe ? 78 : 16) != 16) {
                IntPair pair = (IntPair) item;
                int candidate = pair.left;
                boolean greater = candidate > bestX;
                if ((greater ? 1 : 0) == 1) {
                    step = guardIndexB + 113;
                    guardIndexA = step % 128;
                    int parity = step % 2;

                    bestY = pair.right;
                    bestX = candidate;
                }
            }
        }
        return new IntPair(bestX, bestY);
    }

}
