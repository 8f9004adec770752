/*
 * Encodes an enum-coded int, a long, a float and a plain int as a protocol-buffer message. b
 * parses tags, a(iu) writes non-default fields, and a() predicts their encoded size using the same
 * tests. The float is compared by its bit pattern throughout. Because the bits of -0.0F differ
 * from those of 0.0F, -0.0F is sized and written, and equals treats it as different from 0.0F.
 * Fields that match no case go to super.a and into k.
 */
package com.google.android.gms.internal.k;

public final class de extends iw<de> {
  private int a;
  private long b;
  private float c;
  private int d;

  public de() {
    this.a = 0;
    this.b = 0L;
    this.c = 0.0F;
    this.d = 0;
    this.l = -1;
  }

  private final de b(it input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 8:
          int position = input.i();
          try {
            int value = input.d();
            if ((value < 0) || (value > 3)) {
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
        case 16:
          this.b = input.e();
          break;
        // Tag 29 is field 3 with wire type 5, a fixed 32-bit value reinterpreted as a float.
        case 29:
          this.c = Float.intBitsToFloat(input.f());
          break;
        // Field 4 is a raw varint int with no range check.
        case 32:
          this.d = input.d();
          break;
        default:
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
      size += iu.b(2, this.b);
    }
    if (Float.floatToIntBits(this.c) != Float.floatToIntBits(0.0F)) {
      // A float takes its tag plus exactly 4 bytes, whatever its value.
      size += iu.b(3) + 4;
    }
    if (this.d != 0) {
      size += iu.b(4, this.d);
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
      output.a(2, this.b);
    }
    if (Float.floatToIntBits(this.c) != Float.floatToIntBits(0.0F)) {
      output.a(3, this.c);
    }
    if (this.d != 0) {
      output.a(4, this.d);
    }
    super.a(output);
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof de)) {
      return false;
    }
    de other = (de) o;
    if (this.a != other.a) {
      return false;
    }
    if (this.b != other.b) {
      return false;
    }
    // Comparing bits makes NaN equal to NaN, unlike ==.
    if (Float.floatToIntBits(this.c) != Float.floatToIntBits(other.c)) {
      return false;
    }
    if (this.d != other.d) {
      return false;
    }
    if ((this.k == null) || (this.k.b())) {
      return ((other.k == null) || (other.k.b()));
    }
    return this.k.equals(other.k);
  }

  public final int hashCode() {
    int result = 31 * (31 * (31 * (31 * (31 * (getClass().getName().hashCode() + 527) + this.a) + (int) (this.b ^ this.b >>> 32)) + Float.floatToIntBits(this.c)) + this.d);
    int unknownHash;
    if ((this.k == null) || (this.k.b())) {
      unknownHash = 0;
    } else {
      unknownHash = this.k.hashCode();
    }
    return result + unknownHash;
  }
}
