/*
 * Carries an enum-coded int, two floats and three plain ints as a protocol-buffer message with
 * fields numbered 1 through 6. b loops over tags until it reads tag 0 or super.a declines a tag.
 * a(iu) writes every non-default field and a() sums the sizes of the same fields, so a new field
 * must be added to both, and to equals and hashCode. Floats are tested by bit pattern, so -0.0F
 * and NaN count as set. Unknown fields end up in k, which is ignored when null or when its b() is
 * true.
 */
package com.google.android.gms.internal.k;

public final class df extends iw<df> {
  private int a;
  private float b;
  private float c;
  private int d;
  private int e;
  private int f;

  public df() {
    this.a = 0;
    this.b = 0.0F;
    this.c = 0.0F;
    this.d = 0;
    this.e = 0;
    this.f = 0;
    this.l = -1;
  }

  private final df b(it input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 8:
          // Field 1 allows 0 to 5; the saved position lets a rejected value be reread as an
          // unknown field.
          int position = input.i();
          try {
            int value = input.d();
            if ((value < 0) || (value > 5)) {
              StringBuilder message = new StringBuilder(43);
              message.append(value);
              message.append(" is not a valid enum TriggerType");
              throw new IllegalArgumentException(message.toString());
            }
            this.a = value;
          } catch (IllegalArgumentException ex) {
            // An out-of-range value is kept as an unknown field.
            input.e(position);
            a(input, tag);
          }
          break;
        // Tags 21 and 29 are fields 2 and 3 with wire type 5 (2*8+5 and 3*8+5), each four fixed
        // bytes.
        case 21:
          this.b = Float.intBitsToFloat(input.f());
          break;
        case 29:
          this.c = Float.intBitsToFloat(input.f());
          break;
        // Tags 32, 40 and 48 are fields 4 to 6 as varints, stored without range checks.
        case 32:
          this.d = input.d();
          break;
        case 40:
          this.e = input.d();
          break;
        case 48:
          this.f = input.d();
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
    if (Float.floatToIntBits(this.b) != Float.floatToIntBits(0.0F)) {
      // The tag size plus the fixed 4 bytes of a float.
      size += iu.b(2) + 4;
    }
    if (Float.floatToIntBits(this.c) != Float.floatToIntBits(0.0F)) {
      size += iu.b(3) + 4;
    }
    if (this.d != 0) {
      size += iu.b(4, this.d);
    }
    if (this.e != 0) {
      size += iu.b(5, this.e);
    }
    if (this.f != 0) {
      size += iu.b(6, this.f);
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
    if (Float.floatToIntBits(this.b) != Float.floatToIntBits(0.0F)) {
      output.a(2, this.b);
    }
    if (Float.floatToIntBits(this.c) != Float.floatToIntBits(0.0F)) {
      output.a(3, this.c);
    }
    if (this.d != 0) {
      output.a(4, this.d);
    }
    if (this.e != 0) {
      output.a(5, this.e);
    }
    if (this.f != 0) {
      output.a(6, this.f);
    }
    super.a(output);
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof df)) {
      return false;
    }
    df other = (df) o;
    if (this.a != other.a) {
      return false;
    }
    if (Float.floatToIntBits(this.b) != Float.floatToIntBits(other.b)) {
      return false;
    }
    if (Float.floatToIntBits(this.c) != Float.floatToIntBits(other.c)) {
      return false;
    }
    if (this.d != other.d) {
      return false;
    }
    if (this.e != other.e) {
      return false;
    }
    if (this.f != other.f) {
      return false;
    }
    if ((this.k == null) || (this.k.b())) {
      return ((other.k == null) || (other.k.b()));
    }
    return this.k.equals(other.k);
  }

  public final int hashCode() {
    // Floats enter the hash as their raw bits, matching how equals compares them.
    int result = 31 * (31 * (31 * (31 * (31 * (31 * (31 * (getClass().getName().hashCode() + 527) + this.a) + Float.floatToIntBits(this.b)) + Float.floatToIntBits(this.c)) + this.d) + this.e) + this.f);
    int unknownHash;
    if ((this.k == null) || (this.k.b())) {
      unknownHash = 0;
    } else {
      unknownHash = this.k.hashCode();
    }
    return result + unknownHash;
  }
}
