/*
 * Builds a type with no fields of its own on fd.d, whose generic a(int, Object, Object) dispatches
 * through bx.a. It serves one shared default instance and a lazily created parser. It also keeps a
 * one-byte state in zzin, which case 6 reads and case 7 writes.
 */
package com.google.android.gms.internal.k;

public final class bw extends fd.d<bw, bw.a_2> implements gp {
    private static volatile gx<bw> zzif;
    private static final bw zzio = new bw();
    /**
     * Starts at 2. Case 7 sets it to 1 when arg0 is non-null and to 0 when arg0 is null.
     */
    private byte zzin = 2;

    static {
        fd.a(bw.class, zzio);
    }

    private bw() {}

    public static bw a() {
        return zzio;
    }

    @Override
    protected final Object a(int method, Object arg0, Object arg1) {
        int[] methodMap = bx.a;
        int initialized = 1;
        switch (methodMap[method - 1]) {
            case 1:
                return new bw();
            case 2:
                return new bw.a_2();
            case 3:
                return a(zzio, "", null);
            case 4:
                return zzio;
            case 5:
                {
                    // Double-checked creation under a lock on bw.class, so all callers share one
                    // parser.
                    gx parser = bw.zzif;
                    if (parser == null) {
                        synchronized (bw.class) {
                            parser = bw.zzif;
                            if (parser == null) {
                                parser = new fd.b<>(zzio);
                                bw.zzif = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 6:
                return zzin;
            case 7:
                zzin = (byte) (arg0 == null ? 0 : initialized);
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class a_2 extends fd.c<bw, bw.a_2> implements gp {
        private a_2() {
            super(bw.zzio);
        }
    }
}
