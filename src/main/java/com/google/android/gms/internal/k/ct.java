/*
 * Holds a seven-field message and converts it to and from the protocol buffer wire format, using
 * field numbers 1 to 7. Its fields are an int kept within 0..5, two longs, an int array, two
 * string arrays and a string. Reading enters through a(it), which hands off to the private loop
 * b(it). Writing goes through a(iu), and a() computes the size of that same output, so both must
 * skip the same default values. equals and hashCode cover the seven fields plus the inherited k.
 */
package com.google.android.gms.internal.k;

public final class ct extends iw<ct> {
    /**
     * Field 1, read from tag 8. Parsing keeps it within 0..5, and 0 is the default, which is
     * neither sized nor written.
     */
    private int a           = 0;
    private long b          = 0L;
    /**
     * Field 3. Parsing never writes into the current array; it always builds a new one that holds
     * the old elements followed by the new values.
     */
    private int[] c         = jf.a;
    /**
     * Field 4. Null entries are skipped both when sizing and when writing.
     */
    private String[] d      = jf.b;
    private long e          = 0L;
    /**
     * Field 6, handled like field 4, with null entries skipped.
     */
    private String[] f      = jf.b;
    /**
     * Field 7. Null and the empty string are both treated as absent.
     */
    private String g        = "";

    public ct() {
        l = -1;
    }

    /**
     * Reads keys until it sees key 0 or a key that the inherited handler declines, then returns
     * this. Each key is the field number times eight plus the wire type, so 8 is field 1 as a
     * varint and 26 = 3*8 + 2 is field 3 length-delimited.
     */
    private final ct b(it input) {
        while (true) {
            int tag = input.a();
            int count;
            int index;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The position is saved before the read. If the value falls outside 0..5, that
                    // position goes back to input.e and the inherited a(input, tag) takes the
                    // field, leaving a unchanged.
                    int position = input.i();
                    try {
                        int value = input.d();
                        if (value < 0 || value > 5) {
                            throw new IllegalArgumentException(value + " is not a valid enum TriggerType");
                        }
                        a = value;
                    } catch (IllegalArgumentException e) {
                        input.e(position);
                        a(input, tag);
                    }
                    break;
                case 16:
                    b = input.e();
                    break;
                // Unpacked field 3: jf.a gives the length of the run, and the new values are
                // appended after those already held. For example, 2 held and a count of 3 give an
                // array of length 5.
                case 24:
                    count = jf.a(input, 24);
                    index = c == null ? 0 : c.length;
                    int[] merged = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(c, 0, merged, 0, index);
                    }
                    // Every value except the last is followed by input.a() to consume the next key
                    // of the run. The last value skips it because the outer loop reads the key
                    // that follows. With index 2 and length 5, this loop fills slots 2 and 3, and
                    // slot 4 is filled below.
                    for (; index < merged.length - 1; index++) {
                        merged[index] = input.d();
                        input.a();
                    }
                    merged[index] = input.d();
                    c = merged;
                    break;
                // Packed field 3: a first pass over the bounded region counts the values so the
                // array can be sized. The start position then goes back to input.e, the values are
                // read again into the tail, and input.d(limit) follows.
                case 26:
                    int limit = input.c(input.d());
                    int start = input.i();
                    count = 0;
                    while (input.h() > 0) {
                        input.d();
                        count++;
                    }
                    input.e(start);
                    index = c == null ? 0 : c.length;
                    int[] packed = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(c, 0, packed, 0, index);
                    }
                    while (index < packed.length) {
                        packed[index] = input.d();
                        index++;
                    }
                    c = packed;
                    input.d(limit);
                    break;
                // Same append pattern as tag 24, applied to the strings of field 4.
                case 34:
                    count = jf.a(input, 34);
                    index = d == null ? 0 : d.length;
                    String[] strings = new String[(count + index)];
                    if (index != 0) {
                        System.arraycopy(d, 0, strings, 0, index);
                    }
                    for (; index < strings.length - 1; index++) {
                        strings[index] = input.b();
                        input.a();
                    }
                    strings[index] = input.b();
                    d = strings;
                    break;
                case 40:
                    e = input.e();
                    break;
                // Same append pattern again, for the strings of field 6.
                case 50:
                    count = jf.a(input, 50);
                    index = f == null ? 0 : f.length;
                    strings = new String[(count + index)];
                    if (index != 0) {
                        System.arraycopy(f, 0, strings, 0, index);
                    }
                    for (; index < strings.length - 1; index++) {
                        strings[index] = input.b();
                        input.a();
                    }
                    strings[index] = input.b();
                    f = strings;
                    break;
                case 58:
                    g = input.b();
                    break;
                // Unknown keys go to the inherited handler. A false result stops parsing and
                // returns the message as read so far.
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
        // Starts from the inherited size and adds each field only when a(iu) would write it; the
        // conditions mirror those in a(iu).
        int computeSerializedSize = super.a();
        if (a != 0) {
            computeSerializedSize += iu.b(1, a);
        }
        if (b != 0) {
            computeSerializedSize += iu.b(2, b);
        }
        if (c != null && c.length > 0) {
            int dataSize = 0;
            for (int index = 0; index < c.length; index++) {
                dataSize += iu.a(c[index]);
            }
            // Field 3 is written unpacked with one key per element, and a field-3 varint key fits
            // in one byte, hence c.length * 1.
            computeSerializedSize = (computeSerializedSize + dataSize) + (c.length * 1);
        }
        if (d != null && d.length > 0) {
            int dataSize = 0;
            int count = 0;
            for (int index = 0; index < d.length; index++) {
                String str = d[index];
                if (str != null) {
                    count++;
                    dataSize += iu.a(str);
                }
            }
            // Only non-null entries add a one-byte key, because null entries are never written.
            computeSerializedSize = (computeSerializedSize + dataSize) + (count * 1);
        }
        if (e != 0) {
            computeSerializedSize += iu.b(5, e);
        }
        if (f != null && f.length > 0) {
            int dataSize = 0;
            int count = 0;
            for (int index = 0; index < f.length; index++) {
                String str = f[index];
                if (str != null) {
                    count++;
                    dataSize += iu.a(str);
                }
            }
            computeSerializedSize = (computeSerializedSize + dataSize) + (count * 1);
        }
        return (g == null || g.equals("")) ? computeSerializedSize : computeSerializedSize + iu.b(7, g);
    }

    @Override
    public final jc a(it input) {
        return b(input);
    }

    @Override
    public final void a(iu output) throws ej.c, iv {
        // Fields are written in field-number order, and super.a(output) then appends whatever the
        // inherited part holds.
        if (a != 0) {
            output.a(1, a);
        }
        if (b != 0) {
            output.a(2, b);
        }
        if (c != null && c.length > 0) {
            for (int i = 0; i < c.length; i++) {
                output.a(3, c[i]);
            }
        }
        if (d != null && d.length > 0) {
            for (int i = 0; i < d.length; i++) {
                String str = d[i];
                if (str != null) {
                    output.a(4, str);
                }
            }
        }
        if (e != 0) {
            output.a(5, e);
        }
        if (f != null && f.length > 0) {
            for (int i = 0; i < f.length; i++) {
                String str = f[i];
                if (str != null) {
                    output.a(6, str);
                }
            }
        }
        if (g != null && !g.equals("")) {
            output.a(7, g);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ct)) {
            return false;
        }
        ct other = (ct) obj;
        if (a != other.a) {
            return false;
        }
        if (b != other.b) {
            return false;
        }
        if (!ja.a(c, other.c)) {
            return false;
        }
        if (!ja.a(d, other.d)) {
            return false;
        }
        if (e != other.e) {
            return false;
        }
        if (!ja.a(f, other.f)) {
            return false;
        }
        if (g == null) {
            if (other.g != null) {
                return false;
            }
        } else if (!g.equals(other.g)) {
            return false;
        }
        // An absent k and a k for which k.b() is true count as the same, so two messages that
        // differ only in that way are equal.
        return (k == null || k.b()) ? other.k == null || other.k.b() : k.equals(other.k);
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier hash seeded with the class-name hash plus 527. Each long is folded as
        // its high bits XOR its low bits; for example, b = 0x100000002 contributes 1 ^ 2 = 3.
        int hashCode = ((((((((((((((getClass().getName().hashCode() + 527) * 31) + a) * 31) + ((int) (b ^ (b >>> 32)))) * 31) + ja.a(c)) * 31) + ja.a(d)) * 31) + ((int) (e ^ (e >>> 32)))) * 31) + ja.a(f)) * 31) + (g == null ? 0 : g.hashCode());
        // Mirrors equals: k contributes 0 when it is null or k.b() is true, so equal messages get
        // equal hashes.
        return ((hashCode * 31) + ((k == null || k.b()) ? 0 : k.hashCode()));
    }
}
