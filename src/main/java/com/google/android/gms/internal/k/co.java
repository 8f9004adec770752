/*
 * Holds three strings, read from tags 10, 18 and 26 and written as fields 1, 2 and 3 only when
 * non-null and non-empty. a() adds one iu.b term per written string to super.a(), under the same
 * tests as the writer, so they must change together. Parsing stops on tag 0 or when super.a
 * returns false for an unknown tag, and strings are taken as read with no checks. equals compares
 * each string, with null matching only null, then k, where a null k and one with b() true count
 * alike.
 */
package com.google.android.gms.internal.k;

public final class co extends iw<co> {
    private String a;
    private String b;
    private String c;

    public co() {
        this.a = "";
        this.b = "";
        this.c = "";
        this.k = null;
        l = -1;
    }

    @Override
    protected final int a() {
        int computeSerializedSize = super.a();
        if (this.a != null && !this.a.equals("")) {
            computeSerializedSize += iu.b(1, this.a);
        }
        if (this.b != null && !this.b.equals("")) {
            computeSerializedSize += iu.b(2, this.b);
        }
        return (this.c == null || this.c.equals("")) ? computeSerializedSize : computeSerializedSize + iu.b(3, this.c);
    }

    /**
     * Parses inline with no helper; a repeated tag replaces the earlier string, so the last one
     * read wins.
     */
    @Override
    public final jc a(it codedInputStream) {
        while (true) {
            int tag = codedInputStream.a();
            if (tag != 0) {
                if (tag == 10) {
                    this.a = codedInputStream.b();
                } else if (tag != 18) {
                    if (tag != 26) {
                        if (!super.a(codedInputStream, tag)) {
                            return this;
                        }
                    } else {
                        this.c = codedInputStream.b();
                    }
                } else {
                    this.b = codedInputStream.b();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void a(iu codedOutputStream) throws ej.c, iv {
        // null and "" both skip the field, so an object holding null and one holding "" write the
        // same bytes, though equals tells them apart.
        if (this.a != null && !this.a.equals("")) {
            codedOutputStream.a(1, this.a);
        }
        if (this.b != null && !this.b.equals("")) {
            codedOutputStream.a(2, this.b);
        }
        if (this.c != null && !this.c.equals("")) {
            codedOutputStream.a(3, this.c);
        }
        super.a(codedOutputStream);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof co)) {
            return false;
        }
        co other = (co) obj;
        if (this.a == null) {
            if (other.a != null) {
                return false;
            }
        } else if (!this.a.equals(other.a)) {
            return false;
        }
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
        } else if (!this.b.equals(other.b)) {
            return false;
        }
        if (this.c == null) {
            if (other.c != null) {
                return false;
            }
        } else if (!this.c.equals(other.c)) {
            return false;
        }
        // With no k of note on this side, the result is true only if the other k is null or its
        // b() is true.
        if (this.k == null || this.k.b()) {
            if (other.k == null || other.k.b()) {
                equal = true;
            }
            return equal;
        }
        return this.k.equals(other.k);
    }

    @Override
    public final int hashCode() {
        // Each string adds its hash, or 0 for null, with a factor of 31 between steps, starting
        // from the class name hash plus 527.
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        hashCode = (hashCode + (this.a == null ? 0 : this.a.hashCode())) * 31;
        hashCode = (hashCode + (this.b == null ? 0 : this.b.hashCode())) * 31;
        return (hashCode + (this.c == null ? 0 : this.c.hashCode())) * 31
                + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
