/*
 * Holds eight public numbers written as fields 1 to 8: two ints checked on read against 0..3 and
 * 0..1, a long, two more ints, two doubles and a second long. b reads each by tag, the doubles as
 * raw 64-bit patterns turned back with Double.longBitsToDouble, and a(iu) writes each field only
 * when it is not zero. a() repeats those tests to compute the size, so adding a field means
 * changing the reader, the writer, a(), equals and hashCode together. Doubles are compared by bit
 * pattern everywhere, not with ==.
 */
package com.google.android.gms.internal.k;

public final class cp extends iw<cp> {
    public int a;
    public int b;
    public long c;
    public int d;
    public int e;
    public double f;
    public double g;
    public long h;

    public cp() {
        this.a = 0;
        this.b = 0;
        this.c = 0L;
        this.d = 0;
        this.e = 0;
        this.f = 0.0d;
        this.g = 0.0d;
        this.h = 0L;
        this.l = -1;
    }

    /**
     * Returns on tag 0 or when super.a returns false for an unknown tag; each known tag overwrites
     * its field, so a repeated tag keeps the last value.
     */
    private final cp b(it codedInputStream) {
        while (true) {
            int tag = codedInputStream.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int position = codedInputStream.i();
                    try {
                        int value = codedInputStream.d();
                        // Field 1 accepts 0 through 3; a value such as 4 throws, and the catch
                        // calls e with the saved position and hands the tag to a, so this.a keeps
                        // its old value.
                        if (value < 0 || value > 3) {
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
                case 16:
                    position = codedInputStream.i();
                    try {
                        int value = codedInputStream.d();
                        // Field 2 has the narrower range 0..1 and the same recovery path as field
                        // 1.
                        if (value < 0 || value > 1) {
                            StringBuilder stringBuilder = new StringBuilder(44);
                            stringBuilder.append(value);
                            stringBuilder.append(" is not a valid enum GeometryType");
                            throw new IllegalArgumentException(stringBuilder.toString());
                        }
                        this.b = value;
                    } catch (IllegalArgumentException unused2) {
                        codedInputStream.e(position);
                        a(codedInputStream, tag);
                    }
                    break;
                case 24:
                    this.c = codedInputStream.e();
                    break;
                case 32:
                    this.d = codedInputStream.d();
                    break;
                case 40:
                    this.e = codedInputStream.d();
                    break;
                case 49:
                    // Tags 49 and 57 read a 64-bit pattern through g and rebuild the double from
                    // its raw bits.
                    this.f = Double.longBitsToDouble(codedInputStream.g());
                    break;
                case 57:
                    this.g = Double.longBitsToDouble(codedInputStream.g());
                    break;
                case 64:
                    this.h = codedInputStream.e();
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
        if (this.a != 0) {
            computeSerializedSize += iu.b(1, this.a);
        }
        if (this.b != 0) {
            computeSerializedSize += iu.b(2, this.b);
        }
        if (this.c != 0L) {
            computeSerializedSize += iu.b(3, this.c);
        }
        if (this.d != 0) {
            computeSerializedSize += iu.b(4, this.d);
        }
        if (this.e != 0) {
            computeSerializedSize += iu.b(5, this.e);
        }
        // A test on bit patterns counts -0.0, whose bits differ from 0.0, while 0.0 itself is
        // skipped; each double adds 8, the width of its bits, plus iu.b for its field number.
        if (Double.doubleToLongBits(this.f) != Double.doubleToLongBits(0.0d)) {
            computeSerializedSize += iu.b(6) + 8;
        }
        if (Double.doubleToLongBits(this.g) != Double.doubleToLongBits(0.0d)) {
            computeSerializedSize += iu.b(7) + 8;
        }
        return this.h != 0L ? computeSerializedSize + iu.b(8, this.h) : computeSerializedSize;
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
        if (this.b != 0) {
            codedOutputStream.a(2, this.b);
        }
        if (this.c != 0L) {
            codedOutputStream.a(3, this.c);
        }
        if (this.d != 0) {
            codedOutputStream.a(4, this.d);
        }
        if (this.e != 0) {
            codedOutputStream.a(5, this.e);
        }
        // The same bit-pattern test as in a(), so size and output agree for -0.0 and NaN.
        if (Double.doubleToLongBits(this.f) != Double.doubleToLongBits(0.0d)) {
            codedOutputStream.a(6, this.f);
        }
        if (Double.doubleToLongBits(this.g) != Double.doubleToLongBits(0.0d)) {
            codedOutputStream.a(7, this.g);
        }
        if (this.h != 0L) {
            codedOutputStream.a(8, this.h);
        }
        super.a(codedOutputStream);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cp)) {
            return false;
        }
        cp other = (cp) obj;
        // Because doubles compare by bits, two NaN fields with the same bits are equal here,
        // unlike with ==, and 0.0 differs from -0.0.
        if (this.a != other.a || this.b != other.b || this.c != other.c || this.d != other.d || this.e != other.e || Double.doubleToLongBits(this.f) != Double.doubleToLongBits(other.f) || Double.doubleToLongBits(this.g) != Double.doubleToLongBits(other.g) || this.h != other.h) {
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
        int hashCode = (((getClass().getName().hashCode() + 527) * 31 + this.a) * 31 + this.b) * 31;
        // Longs fold to an int as high half XOR low half; e.g. c = 1L << 32 gives 1, the same as c
        // = 1.
        int hashCode2 = ((hashCode + (int) (this.c ^ (this.c >>> 32))) * 31 + this.d) * 31 + this.e;
        long doubleToLongBits = Double.doubleToLongBits(this.f);
        // Each double is hashed through its bit pattern, folded the same way as the longs.
        int i = (hashCode2 * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
        doubleToLongBits = Double.doubleToLongBits(this.g);
        hashCode2 = (((i * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31) + ((int) (this.h ^ (this.h >>> 32)));
        return hashCode2 * 31 + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
