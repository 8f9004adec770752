/*
 * Holds one repeated int field whose values must be DayAttributeType numbers 0 to 7. Parsing
 * accepts the values unpacked under tag 8 or packed under tag 10, keeps only valid ones in c and
 * hands invalid ones to a(input, 8). Writing emits each value singly as field 1. A static ix built
 * from bz.class is kept in a, and equals and hashCode compare c plus k.
 */
package com.google.android.gms.internal.k;

public final class bz extends iw<bz> {
    private static final ix<cj, bz> a = ix.a(11, bz.class, 971494290L);
    private static final bz[] b = new bz[0];
    private int[] c = jf.a;

    public bz() {
        l = -1;
    }

    public static int a(int value) {
        // The valid range is 0 to 7 inclusive; 8 or -1 throw IllegalArgumentException, which the
        // parser catches to divert the value.
        if (value < 0 || value > 7) {
            throw new IllegalArgumentException(new StringBuilder(48).append(value)
                    .append(" is not a valid enum DayAttributeType").toString());
        }
        return value;
    }

    private final bz b(it input) {
        while (true) {
            int tag = input.a();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 10) {
                    if (!super.a(input, tag)) {
                        // Any other tag goes to super.a, and a false result stops parsing.
                        return this;
                    }
                    continue;
                }
                // Packed values: count the valid ones first, then read them
                int limit = input.c(input.d());
                int position = input.i();
                // The first pass only counts values that pass a(int), so the array can be sized
                // exactly.
                int validCount = 0;
                while (input.h() > 0) {
                    try {
                        a(input.d());
                        validCount++;
                    } catch (IllegalArgumentException e) {}
                }
                // If no value is valid, c stays as it was, but the limit is still restored below.
                if (validCount != 0) {
                    input.e(position);
                    int[] values = this.c;
                    int index;
                    if (values == null) {
                        index = 0;
                    } else {
                        index = values.length;
                    }
                    // Makes room for the existing entries plus the valid ones. For example, 2
                    // existing values and packed 3, 9, 5 give length 4, with 3 and 5 after the old
                    // two.
                    int[] merged = new int[validCount + index];
                    if (index != 0) {
                        System.arraycopy(this.c, 0, merged, 0, index);
                    }
                    while (input.h() > 0) {
                        int valuePosition = input.i();
                        try {
                            merged[index] = a(input.d());
                            index++;
                        } catch (IllegalArgumentException e) {
                            // Keep invalid values as unknown fields
                            input.e(valuePosition);
                            a(input, 8);
                        }
                    }
                    this.c = merged;
                }
                input.d(limit);
                continue;
            }
            // Unpacked run: the count comes from jf.a, and input.a() before each value after the
            // first consumes the repeated tag between them.
            int count = jf.a(input, 8);
            int[] parsed = new int[count];
            int validCount = 0;
            for (int index = 0; index < count; index++) {
                if (index != 0) {
                    input.a();
                }
                int valuePosition = input.i();
                try {
                    // Valid values are packed to the front of parsed, so invalid ones leave no
                    // gap.
                    parsed[validCount] = a(input.d());
                    validCount++;
                } catch (IllegalArgumentException e) {
                    // Keep invalid values as unknown fields
                    input.e(valuePosition);
                    a(input, tag);
                }
            }
            if (validCount != 0) {
                int[] values = this.c;
                int existing;
                if (values == null) {
                    existing = 0;
                } else {
                    existing = values.length;
                }
                // With no existing values and none rejected, parsed is used as is. For 3, 9, 5 one
                // value is rejected, so validCount 2 differs from length 3 and a new array of
                // length 2 holding 3 and 5 is built.
                if (existing == 0 && validCount == parsed.length) {
                    this.c = parsed;
                    continue;
                }
                int[] merged = new int[existing + validCount];
                if (existing != 0) {
                    System.arraycopy(this.c, 0, merged, 0, existing);
                }
                System.arraycopy(parsed, 0, merged, existing, validCount);
                this.c = merged;
            }
        }
    }

    @Override
    protected final int a() {
        int size = super.a();
        int[] values = this.c;
        if (values != null && values.length > 0) {
            int index = 0;
            int dataSize = 0;
            while (true) {
                int[] current = this.c;
                if (index >= current.length) {
                    // Each value costs one tag byte plus its iu.a size.
                    return size + dataSize + current.length * 1;
                }
                dataSize += iu.a(current[index]);
                index++;
            }
        }
        return size;
    }

    @Override
    public final jc a(it input) {
        return b(input);
    }

    @Override
    public final void a(iu output) throws ej.c, iv {
        int[] values = this.c;
        if (values != null && values.length > 0) {
            int index = 0;
            while (true) {
                int[] current = this.c;
                if (index >= current.length) {
                    break;
                }
                // Values are written singly as field 1, never packed.
                output.a(1, current[index]);
                index++;
            }
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof bz)) {
            return false;
        }
        bz other = (bz) o;
        if (!ja.a(c, other.c)) {
            return false;
        }
        // A k that is null, or has k.b() true, counts as absent on both sides.
        if (k != null && !k.b()) {
            return k.equals(other.k);
        }
        return other.k == null || other.k.b();
    }

    @Override
    public final int hashCode() {
        // k adds 0 under the same condition equals uses.
        return ((getClass().getName().hashCode() + 527) * 31 + ja.a(c)) * 31 + (k != null && !k.b() ? k.hashCode() : 0);
    }
}
