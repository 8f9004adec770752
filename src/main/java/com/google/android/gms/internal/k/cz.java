/*
 * Holds one enum-coded int and two longs as a protocol-buffer message. b reads tagged fields from
 * an it stream, a(iu) writes them, and a() totals their encoded size. A field left at its default
 * of zero is neither sized nor written, so a() and a(iu) must keep testing the same conditions.
 * Fields handed to super.a(input, tag) end up in k, which equals and hashCode include, treating a
 * null k and one whose b() is true alike.
 */
package com.google.android.gms.internal.k;

public final class cz extends iw<cz> {
  public int a;
  public long b;
  public long c;

  public cz() {
    this.a = 0;
    this.b = 0L;
    this.c = 0L;
    this.l = -1;
  }

  private final cz b(it input) {
    for (;;) {
      // Each tag is the field number times 8 plus the wire type; tag 0 ends the loop.
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint; only 0 to 2 are accepted.
        case 8:
          int position = input.i();
          try {
            int value = input.d();
            if ((value < 0) || (value > 2)) {
              StringBuilder message = new StringBuilder(43);
              message.append(value);
              message.append(" is not a valid enum TriggerType");
              throw new IllegalArgumentException(message.toString());
            }
            this.a = value;
          } catch (IllegalArgumentException e) {
            // An out-of-range value is kept as an unknown field.
            input.e(position);
            a(input, tag);
          }
          break;
        // Tags 24 and 32 are fields 3 and 4 as varints; field 2 has no case here and falls to
        // default.
        case 24:
          this.b = input.e();
          break;
        case 32:
          this.c = input.e();
          break;
        default:
          // A false result from the base class stops parsing and returns what has been read so
          // far.
          if (!super.a(input, tag)) {
            return this;
          }
          break;
      }
    }
  }

  protected final int a() {
    int size = super.a();
    if (this.a != 0) {
      size += iu.b(1, this.a);
    }
    if (this.b != 0L) {
      size += iu.b(3, this.b);
    }
    if (this.c != 0L) {
      size += iu.b(4, this.c);
    }
    return size;
  }

  public final jc a(it input) {
    return b(input);
  }

  public final void a(iu output)
      throws ej.c, iv {
    if (this.a != 0) {
      output.a(1, this.a);
    }
    if (this.b != 0L) {
      output.a(3, this.b);
    }
    if (this.c != 0L) {
      output.a(4, this.c);
    }
    super.a(output);
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof cz)) {
      return false;
    }
    cz other = (cz) o;
    if (this.a != other.a) {
      return false;
    }
    if (this.b != other.b) {
      return false;
    }
    if (this.c != other.c) {
      return false;
    }
    if ((this.k == null) || (this.k.b())) {
      return ((other.k == null) || (other.k.b()));
    }
    return this.k.equals(other.k);
  }

  public final int hashCode() {
    // Each long is folded to an int by XORing its high and low halves, so 0x100000001 folds to 0.
    int result = 31 * (31 * (31 * (31 * (getClass().getName().hashCode() + 527) + this.a) + (int) (this.b ^ this.b >>> 32)) + (int) (this.c ^ this.c >>> 32));
    int unknownHash;
    if ((this.k == null) || (this.k.b())) {
      unknownHash = 0;
    } else {
      unknownHash = this.k.hashCode();
    }
    return result + unknownHash;
  }
}
