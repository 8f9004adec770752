/*
 * Holds an int checked on read against 0 through 6, a long, and two int arrays filled from fields
 * 3 and 4, each value passed through dg.a or dg.b before it is stored. The reader takes each array
 * field either as single tagged values (tags 24 and 32) or as one block read in two passes (tags
 * 26 and 34), appending to what the array already holds, while the writer puts every element under
 * its own tag. a() sizes that same layout from super.a(), the two scalars when non-zero, and each
 * array's elements. Arrays start as jf.a and are compared and hashed through ja.a.
 */
package com.google.android.gms.internal.k;

public final class cq extends iw<cq> {
    private int a;
    private long b;
    private int[] c;
    private int[] d;

    public cq() {
        this.a = 0;
        this.b = 0L;
        this.c = jf.a;
        this.d = jf.a;
        this.l = -1;
    }

    /**
     * Returns on tag 0 or when super.a returns false; arrays grow with each matching tag rather
     * than being replaced.
     */
    private final cq b(it codedInputStream) {
        while (true) {
            int tag = codedInputStream.a();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int position = codedInputStream.i();
                    try {
                        int value = codedInputStream.d();
                        // Field 1 accepts 0 through 6; a value such as 7 throws, and the catch
                        // calls e with the saved position and gives the tag to a, leaving this.a
                        // unchanged.
                        if (value < 0 || value > 6) {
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
                }
                case 16:
                    this.b = codedInputStream.e();
                    break;
                case 24: {
                    // jf.a gives how many entries to read; the first is read at once, and a() is
                    // called before each later one, the same call that yields each tag at the top
                    // of the loop.
                    int length = jf.a(codedInputStream, 24);
                    int[] iArr = new int[length];
                    int count = 0;
                    for (int index = 0; index < length; index++) {
                        if (index != 0) {
                            codedInputStream.a();
                        }
                        int position = codedInputStream.i();
                        try {
                            // Only values dg.a accepts are stored, at index count, so count can
                            // end below length; a rejected one goes to e and a as with the scalar
                            // field.
                            iArr[count] = dg.a(codedInputStream.d());
                            count++;
                        } catch (IllegalArgumentException unused) {
                            codedInputStream.e(position);
                            a(codedInputStream, tag);
                        }
                    }
                    // E.g. with 2 values already in c and 3 read, one rejected, count is 2 and
                    // merged holds 4: the old 2, then iArr[0] and iArr[1]. If c was empty and none
                    // was rejected, iArr is used as is with no copy.
                    if (count != 0) {
                        int oldLength = this.c == null ? 0 : this.c.length;
                        if (oldLength == 0 && count == iArr.length) {
                            this.c = iArr;
                        } else {
                            int[] merged = new int[oldLength + count];
                            if (oldLength != 0) {
                                System.arraycopy(this.c, 0, merged, 0, oldLength);
                            }
                            System.arraycopy(iArr, 0, merged, oldLength, count);
                            this.c = merged;
                        }
                    }
                    break;
                }
                case 26: {
                    // The int read next is passed to c, whose result is kept as limit and handed
                    // to d once the block is done.
                    int limit = codedInputStream.c(codedInputStream.d());
                    int startPosition = codedInputStream.i();
                    // First pass only counts the valid values of the packed field
                    int count = 0;
                    // This pass only counts: rejected values are read and dropped, and nothing is
                    // stored yet.
                    while (codedInputStream.h() > 0) {
                        try {
                            dg.a(codedInputStream.d());
                            count++;
                        } catch (IllegalArgumentException unused) {
                        }
                    }
                    // With no valid value the array stays as it was, but d(limit) below still
                    // runs.
                    if (count != 0) {
                        // Calls e with the position saved before the first pass, then makes a
                        // second pass over the block that stores the values.
                        codedInputStream.e(startPosition);
                        int oldLength = this.c == null ? 0 : this.c.length;
                        int[] merged = new int[count + oldLength];
                        if (oldLength != 0) {
                            System.arraycopy(this.c, 0, merged, 0, oldLength);
                        }
                        while (codedInputStream.h() > 0) {
                            int position = codedInputStream.i();
                            try {
                                // oldLength now serves as the write index, starting just after the
                                // copied entries; a rejected value goes to a with tag 24, the
                                // single-value form of field 3, not the block tag 26.
                                merged[oldLength] = dg.a(codedInputStream.d());
                                oldLength++;
                            } catch (IllegalArgumentException unused) {
                                codedInputStream.e(position);
                                a(codedInputStream, 24);
                            }
                        }
                        this.c = merged;
                    }
                    codedInputStream.d(limit);
                    break;
                }
                case 32: {
                    // Same steps as tag 24, for array d, with dg.b in place of dg.a.
                    int length = jf.a(codedInputStream, 32);
                    int[] iArr = new int[length];
                    int count = 0;
                    for (int index = 0; index < length; index++) {
                        if (index != 0) {
                            codedInputStream.a();
                        }
                        int position = codedInputStream.i();
                        try {
                            iArr[count] = dg.b(codedInputStream.d());
                            count++;
                        } catch (IllegalArgumentException unused) {
                            codedInputStream.e(position);
                            a(codedInputStream, tag);
                        }
                    }
                    if (count != 0) {
                        int oldLength = this.d == null ? 0 : this.d.length;
                        if (oldLength == 0 && count == iArr.length) {
                            this.d = iArr;
                        } else {
                            int[] merged = new int[oldLength + count];
                            if (oldLength != 0) {
                                System.arraycopy(this.d, 0, merged, 0, oldLength);
                            }
                            System.arraycopy(iArr, 0, merged, oldLength, count);
                            this.d = merged;
                        }
                    }
                    break;
                }
                case 34: {
                    // Block form of field 4, same two passes as tag 26 with dg.b; rejected values
                    // go to a with tag 32.
                    int limit = codedInputStream.c(codedInputStream.d());
                    int startPosition = codedInputStream.i();
                    // First pass only counts the valid values of the packed field
                    int count = 0;
                    while (codedInputStream.h() > 0) {
                        try {
                            dg.b(codedInputStream.d());
                            count++;
                        } catch (IllegalArgumentException unused) {
                        }
                    }
                    if (count != 0) {
                        codedInputStream.e(startPosition);
                        int oldLength = this.d == null ? 0 : this.d.length;
                        int[] merged = new int[count + oldLength];
                        if (oldLength != 0) {
                            System.arraycopy(this.d, 0, merged, 0, oldLength);
                        }
                        while (codedInputStream.h() > 0) {
                            int position = codedInputStream.i();
                            try {
                                merged[oldLength] = dg.b(codedInputStream.d());
                                oldLength++;
                            } catch (IllegalArgumentException unused) {
                                codedInputStream.e(position);
                                a(codedInputStream, 32);
                            }
                        }
                        this.d = merged;
                    }
                    codedInputStream.d(limit);
                    break;
                }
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
        if (this.a != 0) {
            computeSerializedSize += iu.b(1, this.a);
        }
        if (this.b != 0L) {
            computeSerializedSize += iu.b(2, this.b);
        }
        // i serves only as the index for the loop over d below.
        int i = 0;
        if (this.c != null && this.c.length > 0) {
            int i2 = 0;
            for (int value : this.c) {
                i2 += iu.a(value);
            }
            // The length * 1 term adds one per element on top of iu.a's size for each value,
            // matching the writer, which writes every element under its own field 3 or 4 tag
            // instead of as a block.
            computeSerializedSize = (computeSerializedSize + i2) + (this.c.length * 1);
        }
        if (this.d != null && this.d.length > 0) {
            int i3 = 0;
            while (i < this.d.length) {
                i3 += iu.a(this.d[i]);
                i++;
            }
            computeSerializedSize = (computeSerializedSize + i3) + (this.d.length * 1);
        }
        return computeSerializedSize;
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
        if (this.c != null && this.c.length > 0) {
            // Writes each element on its own, so data read in block form comes out as separate
            // tagged values.
            for (int value : this.c) {
                codedOutputStream.a(3, value);
            }
        }
        if (this.d != null && this.d.length > 0) {
            for (int value2 : this.d) {
                codedOutputStream.a(4, value2);
            }
        }
        super.a(codedOutputStream);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cq)) {
            return false;
        }
        cq other = (cq) obj;
        if (this.a != other.a) {
            return false;
        }
        if (this.b != other.b) {
            return false;
        }
        // ja.a compares the arrays, and any mismatch returns false before k is checked.
        if (!ja.a(this.c, other.c)) {
            return false;
        }
        if (!ja.a(this.d, other.d)) {
            return false;
        }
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
        int hashCode = ((getClass().getName().hashCode() + 527) * 31 + this.a) * 31;
        // The long b folds as high half XOR low half, then each array adds ja.a of it, with a
        // factor of 31 between steps.
        hashCode = (((hashCode + (int) (this.b ^ (this.b >>> 32))) * 31 + ja.a(this.c)) * 31 + ja.a(this.d)) * 31;
        return hashCode + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
