/*
 * Single-string message holding field 1 (key 10, length-delimited), with parsing inline in a(it)
 * and writing, sizing, equality and hashing handled directly.
 */
package com.google.android.gms.internal.k;

public final class cy extends iw<cy> {
    /**
     * Null and the empty string both count as absent, so neither is sized or written. equals,
     * however, treats null and "" as different.
     */
    private String a = "";

    public cy() {
        l = -1;
    }

    @Override
    protected final int a() {
        int computeSerializedSize = super.a();
        return (this.a == null || this.a.equals("")) ? computeSerializedSize : computeSerializedSize + iu.b(1, this.a);
    }

    @Override
    public final jc a(it input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // 10 = 1*8 + 2, which is field 1 with the length-delimited wire type.
                case 10:
                    this.a = input.b();
                    break;
                // Unknown keys go to the inherited handler, and a false result ends parsing.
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
        if (!(this.a == null || this.a.equals(""))) {
            output.a(1, this.a);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cy)) {
            return false;
        }
        cy other = (cy) obj;
        if (this.a == null) {
            if (other.a != null) {
                return false;
            }
        } else if (!this.a.equals(other.a)) {
            return false;
        }
        return (this.k == null || this.k.b()) ? other.k == null || other.k.b() : this.k.equals(other.k);
    }

    @Override
    public final int hashCode() {
        // A null string hashes as 0 and so does "", so the two hash alike even though equals tells
        // them apart.
        return ((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
