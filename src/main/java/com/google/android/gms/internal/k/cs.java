/*
 * Holds three fields, numbered 1, 2 and 3: an int checked on read against 0 through 3, a long, and
 * an int stored only after dh.a accepts it. The reader dispatches on tags 8, 16 and 24 and sends
 * any other tag to super.a, stopping when that returns false or on tag 0. The writer and a()
 * include each field only when non-zero, under matching tests. equals and hashCode cover all three
 * fields and k.
 */
package com.google.android.gms.internal.k;

public final class cs extends iw<cs> {
    private int a;
    private long b;
    private int c;

    public cs() {
        this.a = 0;
        this.b = 0L;
        this.c = 0;
        this.l = -1;
    }

    /**
     * Each tag read overwrites its field, so a repeated tag keeps the last value accepted.
     */
    private final cs b(it codedInputStream) {
        while (true) {
            int tag = codedInputStream.a();
            int position;
            if (tag != 0) {
                if (tag != 8) {
                    if (tag != 16) {
                        if (tag != 24) {
                            if (!super.a(codedInputStream, tag)) {
                                return this;
                            }
                        } else {
                            position = codedInputStream.i();
                            try {
                                // Stores whatever dh.a returns for the read int; if dh.a throws
                                // IllegalArgumentException, the catch calls e with the saved
                                // position and hands the tag to a, leaving c unchanged.
                                this.c = dh.a(codedInputStream.d());
                            } catch (IllegalArgumentException unused) {
                                codedInputStream.e(position);
                                a(codedInputStream, tag);
                            }
                        }
                    } else {
                        // The long is stored with no range check.
                        this.b = codedInputStream.e();
                    }
                } else {
                    position = codedInputStream.i();
                    try {
                        int value = codedInputStream.d();
                        // The range is 0..3, so e.g. 4 takes the catch path and this.a stays as it
                        // was.
                        if (value < 0 || value > 3) {
                            StringBuilder stringBuilder = new StringBuilder(43);
                            stringBuilder.append(value);
                            stringBuilder.append(" is not a valid enum TriggerType");
                            throw new IllegalArgumentException(stringBuilder.toString());
                        }
                        this.a = value;
                    } catch (IllegalArgumentException unused2) {
                        codedInputStream.e(position);
                        a(codedInputStream, tag);
                    }
                }
            } else {
                return this;
            }
        }
    }

    @Override
    protected final int a() {
        int computeSerializedSize = super.a();
        if (this.a != 0) {
            computeSerializedSize += iu.b(1, this.a);
        }
        if (this.b != 0L) {
            computeSerializedSize += iu.b(2, this.b);
        }
        // Fields are skipped at zero here and in the writer under the same tests; changing one
        // test means changing the other.
        return this.c != 0 ? computeSerializedSize + iu.b(3, this.c) : computeSerializedSize;
    }

    @Override
    public final jc a(it codedInputStream) {
        return b(codedInputStream);
    }

    @Override
    public final void a(iu codedOutputStream) throws ej.c, iv {
        if (this.a != 0) {
            codedOutputStream.a(1, this.a);
        }
        if (this.b != 0L) {
            codedOutputStream.a(2, this.b);
        }
        if (this.c != 0) {
            codedOutputStream.a(3, this.c);
        }
        super.a(codedOutputStream);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cs)) {
            return false;
        }
        cs other = (cs) obj;
        // Any field mismatch returns false before k is looked at.
        if (this.a != other.a || this.b != other.b || this.c != other.c) {
            return false;
        }
        if (this.k == null || this.k.b()) {
            return other.k == null || other.k.b();
        } else {
            return this.k.equals(other.k);
        }
    }

    @Override
    public final int hashCode() {
        int i = ((getClass().getName().hashCode() + 527) * 31 + this.a) * 31;
        // The long folds as high half XOR low half; e.g. b = 0xFFFFFFFFL gives -1 as an int.
        int i2 = (int) (this.b ^ (this.b >>> 32));
        i = ((i + i2) * 31 + this.c) * 31;
        int hashCode = (this.k == null || this.k.b()) ? 0 : this.k.hashCode();
        return i + hashCode;
    }
}
