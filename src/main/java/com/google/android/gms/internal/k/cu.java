/*
 * Carries a five-field message and converts it to and from the protocol buffer wire format. Its
 * fields are an int in 0..6, two doubles, a long, and an int array whose parsed elements each pass
 * through di.a. a(it) delegates to the private loop b(it), a(iu) writes the non-default fields,
 * and a() computes their size; the two must agree on which fields count as present. Doubles are
 * tested by bit pattern, so -0.0 counts as present while 0.0 does not.
 */
package com.google.android.gms.internal.k;

public final class cu extends iw<cu> {
    private int a           = 0;
    /**
     * Fields 2 and 3 arrive as 64-bit fixed values (keys 17 and 25) and are rebuilt with
     * Double.longBitsToDouble.
     */
    private double b        = 0.0d;
    private double c        = 0.0d;
    private long d          = 0L;
    /**
     * Field 5. Parsing adds only the values that di.a accepts, and it always adds them into a new
     * array or a freshly read one.
     */
    private int[] e         = jf.a;

    public cu() {
        l = -1;
    }

    /**
     * Reading stops at key 0, or at an unknown key that the inherited handler declines, and then
     * returns this.
     */
    private final cu b(it input) {
        while (true) {
            int tag = input.a();
            int position;
            int count;
            int length;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    position = input.i();
                    try {
                        int value = input.d();
                        if (value < 0 || value > 6) {
                            throw new IllegalArgumentException(value + " is not a valid enum TriggerType");
                        }
                        a = value;
                    } catch (IllegalArgumentException e) {
                        input.e(position);
                        a(input, tag);
                    }
                    break;
                // 17 = 2*8 + 1, which is field 2 with the 64-bit wire type; input.g() supplies the
                // raw bits.
                case 17:
                    b = Double.longBitsToDouble(input.g());
                    break;
                case 25:
                    c = Double.longBitsToDouble(input.g());
                    break;
                case 32:
                    d = input.e();
                    break;
                // Unpacked field 5: each of the count values is checked by di.a, and accepted
                // values fill values from the front. For a rejected value, the saved position goes
                // back to input.e and the inherited a(input, tag) takes it.
                case 40:
                    count = jf.a(input, 40);
                    int[] values = new int[count];
                    int valid = 0;
                    for (int n = 0; n < count; n++) {
                        // The outer loop has already consumed the first key of the run, so the
                        // next key is read only from the second value on.
                        if (n != 0) {
                            input.a();
                        }
                        position = input.i();
                        try {
                            values[valid] = di.a(input.d());
                            valid++;
                        } catch (IllegalArgumentException ex) {
                            input.e(position);
                            a(input, tag);
                        }
                    }
                    // If nothing was accepted, e stays as it was. If e was empty and every value
                    // was accepted, values becomes e directly. Otherwise a new array holds the old
                    // elements followed by the valid prefix; for example, 2 held and 3 of 4
                    // accepted give a length of 5.
                    if (valid != 0) {
                        length = e == null ? 0 : e.length;
                        if (length != 0 || valid != values.length) {
                            int[] merged = new int[(length + valid)];
                            if (length != 0) {
                                System.arraycopy(e, 0, merged, 0, length);
                            }
                            System.arraycopy(values, 0, merged, length, valid);
                            e = merged;
                            break;
                        }
                        e = values;
                        break;
                    }
                    break;
                // Packed field 5: the first pass counts only the values di.a accepts, so the array
                // has no room for rejected ones. When none are accepted, e stays unchanged.
                case 42:
                    int limit = input.c(input.d());
                    position = input.i();
                    count = 0;
                    while (input.h() > 0) {
                        try {
                            di.a(input.d());
                            count++;
                        } catch (IllegalArgumentException ex) {
                            // values that are not valid enums are not counted
                        }
                    }
                    if (count != 0) {
                        input.e(position);
                        length = e == null ? 0 : e.length;
                        int[] packed = new int[(count + length)];
                        if (length != 0) {
                            System.arraycopy(e, 0, packed, 0, length);
                        }
                        while (input.h() > 0) {
                            int start = input.i();
                            try {
                                packed[length] = di.a(input.d());
                                length++;
                            } catch (IllegalArgumentException ex) {
                                // A value rejected on the second pass goes to the inherited
                                // handler as if it were an unpacked field-5 element with key 40.
                                input.e(start);
                                a(input, 40);
                            }
                        }
                        e = packed;
                    }
                    input.d(limit);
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
        if (a != 0) {
            computeSerializedSize += iu.b(1, a);
        }
        // Comparing bits rather than values makes -0.0 and NaN count as set. A set double costs
        // its key plus 8 bytes.
        if (Double.doubleToLongBits(b) != Double.doubleToLongBits(0.0d)) {
            computeSerializedSize += iu.b(2) + 8;
        }
        if (Double.doubleToLongBits(c) != Double.doubleToLongBits(0.0d)) {
            computeSerializedSize += iu.b(3) + 8;
        }
        if (d != 0) {
            computeSerializedSize += iu.b(4, d);
        }
        if (e == null || e.length <= 0) {
            return computeSerializedSize;
        }
        int dataSize = 0;
        for (int index = 0; index < e.length; index++) {
            dataSize += iu.a(e[index]);
        }
        // One key byte per element, because field 5 is written unpacked.
        return (computeSerializedSize + dataSize) + (e.length * 1);
    }

    @Override
    public final jc a(it input) {
        return b(input);
    }

    @Override
    public final void a(iu output) throws ej.c, iv {
        if (a != 0) {
            output.a(1, a);
        }
        if (Double.doubleToLongBits(b) != Double.doubleToLongBits(0.0d)) {
            output.a(2, b);
        }
        if (Double.doubleToLongBits(c) != Double.doubleToLongBits(0.0d)) {
            output.a(3, c);
        }
        if (d != 0) {
            output.a(4, d);
        }
        if (e != null && e.length > 0) {
            for (int i = 0; i < e.length; i++) {
                output.a(5, e[i]);
            }
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cu)) {
            return false;
        }
        cu other = (cu) obj;
        if (a != other.a) {
            return false;
        }
        // Comparing bits makes NaN equal to NaN and 0.0 differ from -0.0, which is consistent with
        // hashCode.
        if (Double.doubleToLongBits(b) != Double.doubleToLongBits(other.b)) {
            return false;
        }
        if (Double.doubleToLongBits(c) != Double.doubleToLongBits(other.c)) {
            return false;
        }
        if (d != other.d) {
            return false;
        }
        if (!ja.a(e, other.e)) {
            return false;
        }
        return (k == null || k.b()) ? other.k == null || other.k.b() : k.equals(other.k);
    }

    @Override
    public final int hashCode() {
        // Each double is hashed from its bits, folded as high XOR low, the same way the long d is.
        long doubleToLongBits = Double.doubleToLongBits(b);
        int i = (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
        doubleToLongBits = Double.doubleToLongBits(c);
        return ((((((getClass().getName().hashCode() + 527) * 31 + this.a) * 31 + i) * 31 + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31 + (int) (this.d ^ (this.d >>> 32))) * 31 + ja.a(this.e)) * 31 + ((this.k == null || this.k.b()) ? 0 : this.k.hashCode());
    }
}
