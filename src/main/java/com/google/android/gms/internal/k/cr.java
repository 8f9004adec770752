/*
 * Holds one int, field 1, that the reader accepts only in the range 0 through 2 and that the
 * writer and the size method a() include only when non-zero. Parsing stops on tag 0, or when
 * super.a returns false for a tag other than 8. equals and hashCode use that int and k, treating a
 * null k and one whose b() is true alike.
 */
package com.google.android.gms.internal.k;

public final class cr extends iw<cr> {
    private int a;

    public cr() {
        this.a = 0;
        this.l = -1;
    }

    private final cr b(it codedInputStream) {
        while (true) {
            int tag = codedInputStream.a();
            if (tag != 0) {
                if (tag != 8) {
                    if (!super.a(codedInputStream, tag)) {
                        return this;
                    }
                } else {
                    int position = codedInputStream.i();
                    try {
                        int value = codedInputStream.d();
                        // A value outside 0..2, e.g. -1, throws; the catch calls e with the saved
                        // position and passes tag 8 to a, so this.a keeps its previous value.
                        if (value < 0 || value > 2) {
                            StringBuilder stringBuilder = new StringBuilder(43);
                            stringBuilder.append(value);
                            stringBuilder.append(" is not a valid enum TriggerType");
                            throw new IllegalArgumentException(stringBuilder.toString());
                        }
                        this.a = value;
                    } catch (IllegalArgumentException unused) {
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
        // A zero field adds nothing, matching the writer's test.
        return this.a != 0 ? computeSerializedSize + iu.b(1, this.a) : computeSerializedSize;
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
        super.a(codedOutputStream);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cr)) {
            return false;
        }
        cr other = (cr) obj;
        if (this.a != other.a) {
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
        // With a = 1 and class name hash n this is ((n + 527) * 31 + 1) * 31, before k's share is
        // added.
        int i = ((getClass().getName().hashCode() + 527) * 31 + this.a) * 31;
        // k adds 0 when it is null or b() is true, consistent with equals.
        int hashCode = (this.k == null || this.k.b()) ? 0 : this.k.hashCode();
        return i + hashCode;
    }
}
