/*
 * Three-field message read from and written to the protocol buffer wire format. It holds an int
 * kept within 0..3 (field 1), a long (field 2), and an int that must pass dj.a (field 3). a(it)
 * hands off to the private loop b(it), a(iu) writes the fields in number order, and a() sizes the
 * same non-zero fields, so a change to one must be matched in the other.
 */
package com.google.android.gms.internal.k;

public final class cx extends iw<cx> {
    private int a   = 0;
    private long b  = 0L;
    private int c   = 0;

    public cx() {
        l = -1;
    }

    private final cx b(it input) {
        while (true) {
            int tag = input.a();
            int position;
            switch (tag) {
                case 0:
                    return this;
                // A value outside 0..3 leaves a as it was and goes, from the saved position, to
                // the inherited a(input, tag).
                case 8:
                    position = input.i();
                    try {
                        int value = input.d();
                        if (value < 0 || value > 3) {
                            throw new IllegalArgumentException(value + " is not a valid enum TriggerType");
                        }
                        this.a = value;
                    } catch (IllegalArgumentException e) {
                        input.e(position);
                        a(input, tag);
                    }
                    break;
                case 16:
                    this.b = input.e();
                    break;
                // A value that dj.a throws on is handled the same way, so c keeps its previous
                // value.
                case 24:
                    position = input.i();
                    try {
                        this.c = dj.a(input.d());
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
        // Starts from the inherited size and skips each zero field, just as a(iu) does.
        int computeSerializedSize = super.a();
        if (this.a != 0) {
            computeSerializedSize += iu.b(1, this.a);
        }
        if (this.b != 0) {
            computeSerializedSize += iu.b(2, this.b);
        }
        return this.c != 0 ? computeSerializedSize + iu.b(3, this.c) : computeSerializedSize;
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
        if (this.b != 0) {
            output.a(2, this.b);
        }
        if (this.c != 0) {
            output.a(3, this.c);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cx)) {
            return false;
        }
        cx other = (cx) obj;
        if (this.a != other.a) {
            return false;
        }
        if (this.b != other.b) {
            return false;
        }
        if (this.c != other.c) {
            return false;
        }
        // A null k and a k for which k.b() is true compare as equivalent.
        return (this.k == null || this.k.b()) ? other.k == null || other.k.b() : this.k.equals(other.k);
    }

    @Override
    public final int hashCode() {
        // The long b is folded as its high bits XOR its low bits; for example, 0x100000002
        // contributes 3.
        return ((((((getClass().getName().hashCode() + 527) * 31) + this.a) * 31) + ((int) (this.b ^ (this.b >>> 32)))) * 31 + this.c) * 31 + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
