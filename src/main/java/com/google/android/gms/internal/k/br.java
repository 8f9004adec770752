/*
 * Holds three repeated fields (strings, ints and byte arrays) and moves them to and from a tagged
 * binary form. a(it) reads one tag at a time and appends each value to the matching array. a(iu)
 * writes non-null strings as field 1, every int as field 2 and non-null byte arrays as field 3,
 * then hands off to the superclass. a() returns the byte size of that output.
 */
package com.google.android.gms.internal.k;

public final class br extends iw<br> {
    /**
     * Each array starts at the value jf supplies rather than null; sizing, writing and parsing all
     * treat a null array like an empty one.
     */
    public String[] a = jf.b;
    public int[] b = jf.a;
    public byte[][] c = jf.c;

    public br() {
        k = null;
        l = -1;
    }

    /**
     * Parses data into a fresh br through jc.a.
     */
    public static br a(byte[] data) {
        return jc.a(new br(), data);
    }

    @Override
    protected final int a() {
        int size = super.a();
        String[] strings = this.a;
        int blobIndex = 0;
        if (strings != null && strings.length > 0) {
            int index = 0;
            int dataSize = 0;
            int count = 0;
            while (true) {
                String[] current = this.a;
                if (index >= current.length) {
                    break;
                }
                String value = current[index];
                if (value != null) {
                    count++;
                    dataSize += iu.a(value);
                }
                index++;
            }
            // Each non-null string costs its iu.a size plus one tag byte. Nulls add nothing,
            // matching a(iu), which skips them.
            size = size + dataSize + count * 1;
        }
        int[] ints = this.b;
        if (ints != null && ints.length > 0) {
            int index = 0;
            int dataSize = 0;
            int[] current;
            while (true) {
                current = this.b;
                if (index >= current.length) {
                    break;
                }
                dataSize += iu.a(current[index]);
                index++;
            }
            // Every int is written, so tag bytes count the full array length; e.g. three ints add
            // 3 plus their three iu.a sizes.
            size = size + dataSize + current.length * 1;
        }
        byte[][] blobs = this.c;
        if (blobs != null && blobs.length > 0) {
            int dataSize = 0;
            int count = 0;
            while (true) {
                byte[][] current = this.c;
                if (blobIndex >= current.length) {
                    // Byte arrays follow the string rule: only non-null entries are counted, each
                    // with one tag byte.
                    return size + dataSize + count * 1;
                }
                byte[] value = current[blobIndex];
                if (value != null) {
                    count++;
                    dataSize += iu.b(value);
                }
                blobIndex++;
            }
        }
        return size;
    }

    @Override
    public final jc a(it input) {
        while (true) {
            // A tag of 0 ends the input and returns this message with everything appended so far.
            int tag = input.a();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (tag != 16) {
                    if (tag != 18) {
                        if (tag != 26) {
                            // Any other tag goes to super.a, and parsing stops if that returns
                            // false.
                            if (!super.a(input, tag)) {
                                return this;
                            }
                            continue;
                        }
                        // Repeated bytes field
                        int count = jf.a(input, 26);
                        byte[][] blobs = this.c;
                        int index;
                        if (blobs == null) {
                            index = 0;
                        } else {
                            index = blobs.length;
                        }
                        // New values are appended after any existing ones, so parsing twice into
                        // the same br merges both lists.
                        byte[][] merged = new byte[count + index][];
                        if (index != 0) {
                            System.arraycopy(this.c, 0, merged, 0, index);
                        }
                        // All but the last value are followed by input.a(), which consumes the
                        // next tag of the run; the last tag is left for the outer loop. With 2
                        // existing entries and count 3, indices 2 and 3 each read a value and then
                        // a tag, and index 4 reads only a value.
                        for (; index < merged.length - 1; index++) {
                            merged[index] = input.c();
                            input.a();
                        }
                        merged[index] = input.c();
                        this.c = merged;
                        continue;
                    }
                    // Packed int field: count the values first, then read them
                    int limit = input.c(input.d());
                    int position = input.i();
                    int count = 0;
                    while (input.h() > 0) {
                        input.d();
                        count++;
                    }
                    // Goes back to the saved position so the second pass reads the same values the
                    // first pass counted.
                    input.e(position);
                    int[] ints = this.b;
                    int index;
                    if (ints == null) {
                        index = 0;
                    } else {
                        index = ints.length;
                    }
                    // Packed values are appended to b just like unpacked ones, so tags 16 and 18
                    // both add to the same int array.
                    int[] merged = new int[count + index];
                    if (index != 0) {
                        System.arraycopy(this.b, 0, merged, 0, index);
                    }
                    for (; index < merged.length; index++) {
                        merged[index] = input.d();
                    }
                    this.b = merged;
                    input.d(limit);
                    continue;
                }
                // Unpacked int field
                int count = jf.a(input, 16);
                int[] ints = this.b;
                int index;
                if (ints == null) {
                    index = 0;
                } else {
                    index = ints.length;
                }
                int[] merged = new int[count + index];
                if (index != 0) {
                    System.arraycopy(this.b, 0, merged, 0, index);
                }
                // Same run handling as the bytes field: tags between values are consumed, the
                // final one is not.
                for (; index < merged.length - 1; index++) {
                    merged[index] = input.d();
                    input.a();
                }
                merged[index] = input.d();
                this.b = merged;
                continue;
            }
            // Repeated string field
            int count = jf.a(input, 10);
            String[] strings = this.a;
            int index;
            if (strings == null) {
                index = 0;
            } else {
                index = strings.length;
            }
            String[] merged = new String[count + index];
            if (index != 0) {
                System.arraycopy(this.a, 0, merged, 0, index);
            }
            // Strings are appended the same way, using the count jf.a gives for tag 10.
            for (; index < merged.length - 1; index++) {
                merged[index] = input.b();
                input.a();
            }
            merged[index] = input.b();
            this.a = merged;
        }
    }

    @Override
    public final void a(iu output) throws ej.c, iv {
        // Writes fields in the order 1, 2, 3, then lets the superclass write last.
        String[] strings = this.a;
        int blobIndex = 0;
        if (strings != null && strings.length > 0) {
            int index = 0;
            while (true) {
                String[] current = this.a;
                if (index >= current.length) {
                    break;
                }
                String value = current[index];
                if (value != null) {
                    output.a(1, value);
                }
                index++;
            }
        }
        int[] ints = this.b;
        if (ints != null && ints.length > 0) {
            int index = 0;
            while (true) {
                int[] current = this.b;
                if (index >= current.length) {
                    break;
                }
                // Ints go out one at a time under field 2, even though parsing also accepts them
                // packed under tag 18.
                output.a(2, current[index]);
                index++;
            }
        }
        byte[][] blobs = this.c;
        if (blobs != null && blobs.length > 0) {
            while (true) {
                byte[][] current = this.c;
                if (blobIndex >= current.length) {
                    break;
                }
                byte[] value = current[blobIndex];
                if (value != null) {
                    output.a(3, value);
                }
                blobIndex++;
            }
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof br)) {
            return false;
        }
        br other = (br) o;
        if (!ja.a(a, other.a)) {
            return false;
        }
        if (!ja.a(b, other.b)) {
            return false;
        }
        if (!ja.a(c, other.c)) {
            return false;
        }
        // A k that is null, or for which k.b() is true, counts as absent; two messages whose k is
        // absent in this sense are equal on k.
        if (k != null && !k.b()) {
            return k.equals(other.k);
        }
        return other.k == null || other.k.b();
    }

    @Override
    public final int hashCode() {
        // Mixes the class name and the three arrays with the usual 31 multiplier. k adds 0 under
        // the same condition equals uses, so equal messages get equal hashes.
        return ((((getClass().getName().hashCode() + 527) * 31 + ja.a(a)) * 31 + ja.a(b)) * 31 + ja.a(c)) * 31
                + (k != null && !k.b() ? k.hashCode() : 0);
    }
}
