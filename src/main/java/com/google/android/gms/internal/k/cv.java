/*
 * Two-field message with an int as field 1 and a long as field 2, converted to and from the
 * protocol buffer wire format. It parses inline in a(it) and accepts any int for field 1 without a
 * range check. Zero values are neither sized nor written.
 */
package com.google.android.gms.internal.k;

public final class cv extends iw<cv> {
    private int a   = 0;
    private long b  = 0L;

    public cv() {
        l = -1;
    }

    @Override
    protected final int a() {
        int computeSerializedSize = super.a();
        if (a != 0) {
            computeSerializedSize += iu.b(1, a);
        }
        return b != 0 ? computeSerializedSize + iu.b(2, b) : computeSerializedSize;
    }

    @Override
    public final jc a(it input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Key 8 is field 1 as a varint, and whatever value is read is stored.
                    this.a = input.d();
                    break;
                case 16:
                    this.b = input.e();
                    break;
                // Unknown keys go to the inherited handler, and parsing returns this once the
                // handler declines one.
                default:
                    if (!super.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void a(iu output) throws ej.c, iv {
        if (a != 0) {
            output.a(1, a);
        }
        if (b != 0) {
            output.a(2, b);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cv)) {
            return false;
        }
        cv other = (cv) obj;
        if (a != other.a) {
            return false;
        }
        if (b != other.b) {
            return false;
        }
        // A null k and a k for which k.b() is true are treated alike.
        return (k == null || k.b()) ? other.k == null || other.k.b() : k.equals(other.k);
    }

    @Override
    public final int hashCode() {
        return ((((getClass().getName().hashCode() + 527) * 31) + this.a) * 31 + ((int) (this.b ^ (this.b >>> 32)))) * 31 + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
