/*
 * Keeps a set of items of type T, each paired with a Combinable, plus a cached lastValue that a
 * CandidateSelector derives from those pairs. add asks the selector for a primary value, tests it
 * against the Candidate sourceA and sometimes against lastValue, and records the item only if it
 * is accepted. remove uses pickSecondary in the same way. The ListenerRegistry and the entries map
 * are updated together, and every call logs through the shared class logger.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.HashMap;
import java.util.Map;

public class TrackedItemSet<T> {
    private final Candidate sourceA;
    private Combinable lastValue;
    private final ListenerRegistry<T> policy;
    private final Map<T, Combinable> entries = new HashMap<>();
    private CandidateSelector selector;
    private static int tickA = 0;
    private static final JedAILogger logger;
    private static int tickB = 1;
    private static long secretKey;

    protected TrackedItemSet(Candidate candidate, ListenerRegistry<T> listenerRegistry, CandidateSelector candidateSelector) {
        this.sourceA = candidate;
        this.policy = listenerRegistry;
        this.selector = candidateSelector;
    }

    static void initSecretKey() {
        secretKey = 777599222854005155L;
    }

    // Decodes an obfuscated log message.
    private static String decodeString(String str) {
        Object source = str;
        int counter = tickB + 111;
        tickA = counter % 128;
        if (counter % 2 != 0) {
            // Always throws NullPointerException.
            int trap = ((Object[]) null).length;
            if (str != null) {
                source = str.toCharArray();
            }
        } else if (str != null) {
            source = str.toCharArray();
        }
        char[] permuted = CharDecoder.permute(secretKey, (char[]) source);
        for (int i = 4; i < permuted.length; i++) {
            permuted[i] = (char) (int) (permuted[i] ^ permuted[i % 4] ^ (i - 4) * secretKey);
        }
        String string = new String(permuted, 4, permuted.length - 4);
        tickA = (tickB + 19) % 128;
        return string;
    }

    static {
        // initSecretKey must run before any decodeString call, so it comes first in the static
        // block, ahead of the logger setup and every log statement.
        initSecretKey();
        logger = JedAILogger.getLogger(TrackedItemSet.class.getName());
        tickB = (tickA + 95) % 128;
    }

    public final boolean add(T t, Combinable combinable) {
        tickB = (tickA + 73) % 128;
        logger.fine(decodeString("").intern(), this.sourceA.getName(), combinable);
        // The selector sees the existing values plus the new combinable as a separate argument,
        // because the new entry is only put into the map after it is accepted.
        Combinable pickPrimary = this.selector.pickPrimary(this.entries.values(), combinable);
        // With an empty registry, only the source decides. Otherwise the source is consulted only
        // when lastValue accepts the new primary; when lastValue rejects it, the item is taken
        // without asking the source. This branch needs lastValue to be non-null whenever the
        // registry holds items.
        if (this.policy.size() == 0) {
            if (!this.sourceA.accepts(pickPrimary)) {
                return false;
            }
        } else if (this.lastValue.accepts(pickPrimary)) {
            tickA = (tickB + 39) % 128;
            logger.fine(decodeString("").intern(), this.sourceA.getName(), this.lastValue, pickPrimary);
            if (!this.sourceA.accepts(pickPrimary)) {
                return false;
            }
        }
        // The state changes only after acceptance, so a rejected add leaves lastValue, the
        // registry and the entries map unchanged.
        this.lastValue = pickPrimary;
        this.policy.add(t);
        this.entries.put(t, combinable);
        return true;
    }

    public final boolean remove(T t) {
        tickB = (tickA + 7) % 128;
        logger.fine(decodeString("").intern(), this.sourceA.getName());
        // This is null if t was never added, and that null is passed on to pickSecondary as is.
        Combinable combinable = this.entries.get(t);
        // When the registry reports a removal, the whole entries map and lastValue are cleared,
        // not just t, and the result comes from sourceA.isValid rather than true.
        if (this.policy.remove(t)) {
            this.lastValue = null;
            this.entries.clear();
            return this.sourceA.isValid();
        }
        // The registry did not remove t here. If lastValue accepts the secondary pick but the
        // source rejects it, t stays in the entries map and false is returned. Otherwise lastValue
        // is replaced and t is dropped from the entries map.
        if (!(this.lastValue == null)) {
            Combinable pickSecondary = this.selector.pickSecondary(this.entries.values(), combinable);
            if (this.lastValue.accepts(pickSecondary)) {
                tickB = (tickA + 41) % 128;
                logger.fine(decodeString("").intern(), this.sourceA.getName(), this.lastValue, pickSecondary);
                if (!this.sourceA.accepts(pickSecondary)) {
                    tickB = (tickA + 17) % 128;
                    return false;
                }
            }
            this.lastValue = pickSecondary;
            this.entries.remove(t);
        }
        return true;
    }
}
