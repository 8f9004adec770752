/*
 * Single-field message holding an int kept within 0..2 as field 1. Parsing happens in the private
 * b(it) behind a(it). Writing, sizing, equality and hashing all treat 0 as absent.
 */
package com.google.android.gms.internal.k;

public final class cw extends iw<cw> {
    private int a = 0;

    public cw() {
        l = -1;
    }

    private final cw b(it input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // An out-of-range value leaves a unchanged: the position saved before the read
                    // goes back to input.e, and the inherited a(input, tag) handles the field
                    // instead.
                    int position = input.i();
                    try {
                        int value = input.d();
                        if (value < 0 || value > 2) {
                            throw new IllegalArgumentException(value + " is not a valid enum TriggerType");
                        }
                        this.a = value;
                    } catch (IllegalArgumentException e) {
                        input.e(position);
                        a(input, tag);
                    }
                    break;
                default:
                    if (!super.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    protected final int a() {
        int computeSerializedSize = super.a();
        // Zero is the default and adds nothing to the size, matching a(iu), which skips writing
        // it.
        return this.a != 0 ? computeSerializedSize + iu.b(1, this.a) : computeSerializedSize;
    }

    @Override
    public final jc a(it input) {
        return b(input);
    }

    @Override
    public final void a(iu output) throws ej.c, iv {
        if (this.a != 0) {
            output.a(1, this.a);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cw)) {
            return false;
        }
        cw other = (cw) obj;
        if (this.a != other.a) {
            return false;
        }
        return (this.k == null || this.k.b()) ? other.k == null || other.k.b() : this.k.equals(other.k);
    }

    @Override
    public final int hashCode() {
        // The class-name hash plus 527 is multiplied by 31 and combined with a, then with k's
        // hash, which counts as 0 when k is null or k.b() is true.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.a) * 31) + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
