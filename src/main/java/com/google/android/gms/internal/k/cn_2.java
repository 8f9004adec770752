/*
 * Holds an int, checked on read against 0 through 2, and a string, read from tags 8 and 18 and
 * written as fields 1 and 2. The size method a() and the writer skip a zero int and a null or
 * empty string under the same tests, so the two must change together. Parsing stops on tag 0, or
 * when super.a returns false for any other tag. equals and hashCode cover both fields and k, with
 * a null k and one whose b() is true treated alike.
 */
package com.google.android.gms.internal.k;

public final class cn_2 extends iw<cn_2> {
    private int a;
    private String b;

    public cn_2() {
        a = 0;
        b = "";
        l = -1;
    }

    /**
     * Returns this once the loop ends; each tag that appears overwrites its field, so a repeated
     * tag keeps the last value accepted.
     */
    private final cn_2 b(it codedInputStream) {
        while (true) {
            int tag = codedInputStream.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int position = codedInputStream.i();
                    try {
                        int value = codedInputStream.d();
                        // A value outside 0..2, such as 3, throws inside the try; the catch calls
                        // e with the position saved before the read and hands the tag to a,
                        // leaving this.a unchanged.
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
                    break;
                case 18:
                    // The string is stored as read, with no check.
                    this.b = codedInputStream.b();
                    break;
                default:
                    if (!super.a(codedInputStream, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    protected final int a() {
        int computeSerializedSize = super.a();
        int i = this.a;
        // A zero int adds nothing, matching the writer, which skips field 1 under the same test.
        if (i != 0) {
            computeSerializedSize += iu.b(1, i);
        }
        return (this.b == null || this.b.equals("")) ? computeSerializedSize : computeSerializedSize + iu.b(2, this.b);
    }

    @Override
    public final jc a(it codedInputStream) {
        return b(codedInputStream);
    }

    @Override
    public final void a(iu codedOutputStream) throws ej.c, iv {
        int i = this.a;
        if (i != 0) {
            codedOutputStream.a(1, i);
        }
        if (this.b != null && !this.b.equals("")) {
            codedOutputStream.a(2, this.b);
        }
        super.a(codedOutputStream);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cn_2)) {
            return false;
        }
        cn_2 other = (cn_2) obj;
        if (this.a != other.a) {
            return false;
        }
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
        } else if (!this.b.equals(other.b)) {
            return false;
        }
        // When this k is null or its b() is true, equality needs the other k to be null or b()
        // true as well; otherwise the k objects are compared.
        if (this.k == null || this.k.b()) {
            return other.k == null || other.k.b();
        } else {
            return this.k.equals(other.k);
        }
    }

    @Override
    public final int hashCode() {
        // Starts at the class name hash plus 527 (17 * 31); e.g. with name hash n, a = 2 and b
        // null, this gives ((n + 527) * 31 + 2) * 31 before b and k are added.
        int hashCode = ((getClass().getName().hashCode() + 527) * 31 + this.a) * 31;
        int hashCode2 = this.b == null ? 0 : this.b.hashCode();
        return (hashCode + hashCode2) * 31 + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
