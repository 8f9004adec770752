/*
 * Holds an enum type number, a long and a list of ints, filled through the builder a_2 and based
 * on the shared default instance zzie. The generic a(int, Object, Object) picks its case through
 * bu.a, so fd.g.e yields a new builder and fd.g.g yields the lazily created parser. Each builder
 * setter calls b(), then changes the bs it holds in a and returns itself for chaining.
 */
package com.google.android.gms.internal.k;

public final class bs extends fd<bs, bs.a_2> implements gp {
    /**
     * Created on first request in case 5 under a lock on bs.class. It is volatile so the
     * double-checked read sees a fully built parser.
     */
    private static volatile gx<bs> zzif;
    private static final fk<Integer, ca.a_2.b> zzid = new bt();
    private static final bs zzie = new bs();
    private int zzhz;
    private int zzia;
    private long zzib;
    private fj zzic = h();

    static {
        // Passes the class and its default instance to fd.a when the class loads.
        fd.a(bs.class, zzie);
    }

    private bs() {}

    public static bs.a_2 a() {
        // fd.g.e maps to case 2 in bu.a, so this returns a new builder.
        return (bs.a_2) (fd.a_2) zzie.a(fd.g.e, null, null);
    }

    private final void a(long value) {
        // Sets bit value 2 of zzhz along with the long; the type setter uses bit value 1.
        zzhz |= 2;
        this.zzib = value;
    }

    private final void a(bs.b type) {
        if (type == null) {
            throw new NullPointerException();
        }
        zzhz |= 1;
        // Stores the enum's number from a(), not the constant itself.
        zzia = type.a();
    }

    private final void a(Iterable<? extends ca.a_2.b> iterable) {
        if (!this.zzic.a()) {
            // Replace the immutable list with a growable copy
            fj current = this.zzic;
            int size = current.size();
            // Capacity is 10 when the list is empty, otherwise double the size; e.g. 4 entries
            // give 8.
            this.zzic = current.b(size == 0 ? 10 : size << 1);
        }
        for (ca.a_2.b item : iterable) {
            // Each item is stored as the int from its a().
            this.zzic.d(item.a());
        }
    }

    public static gx<bs> b() {
        // fd.g.g maps to case 5, which returns the cached parser.
        return (gx) zzie.a(fd.g.g, null, null);
    }

    @Override
    protected final Object a(int method, Object arg0, Object arg1) {
        switch (bu.a[method - 1]) {
            case 1:
                return new bs();
            case 2:
                return new bs.a_2();
            case 3:
                {
                    Object[] objects = {"", "", bs.b.b(), "", "", ca.a_2.b.b()};
                    return a(zzie,
                            "",
                            objects);
                }
            case 4:
                return zzie;
            case 5:
                {
                    gx parser = bs.zzif;
                    if (parser == null) {
                        synchronized (bs.class) {
                            parser = bs.zzif;
                            if (parser == null) {
                                parser = new fd.b<>(zzie);
                                bs.zzif = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 6:
                // Case 6 always reports 1, and case 7 returns null without changing anything.
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class a_2 extends fd.a_2<bs, bs.a_2> implements gp {
        private a_2() {
            super(bs.zzie);
        }

        public final bs.a_2 a(long value) {
            b();
            ((bs) a).a(value);
            return this;
        }

        public final bs.a_2 a(bs.b type) {
            b();
            ((bs) a).a(type);
            return this;
        }

        public final bs.a_2 a(Iterable<? extends ca.a_2.b> iterable) {
            b();
            ((bs) a).a(iterable);
            return this;
        }
    }

    public enum b implements fh {
        UKNOWN_ACTIVITY_FENCE_TRIGGER_TYPE(0),
        DURING(1),
        STARTING(2),
        STOPPING(3);

        private static final fi<bs.b> e = new bv();
        private final int f;

        b(int value) {
            this.f = value;
        }

        /**
         * Numbers outside 0 to 3 return null rather than throwing.
         */
        public static bs.b a(int number) {
            switch (number) {
                case 0:
                    return UKNOWN_ACTIVITY_FENCE_TRIGGER_TYPE;
                case 1:
                    return DURING;
                case 2:
                    return STARTING;
                case 3:
                    return STOPPING;
                default:
                    return null;
            }
        }

        public static fi<bs.b> b() {
            return e;
        }

        @Override
        public final int a() {
            return f;
        }
    }
}
