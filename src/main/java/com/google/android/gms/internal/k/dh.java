/*
 * Holds one int as a protocol-buffer message with a single varint field 1; the static a checks
 * that the int lies in 0 to 2. b parses the field, rewinding to the saved position so a(input,
 * tag) keeps any out-of-range value. a(iu) writes the field and a() sizes it, each only when it is
 * nonzero. Unknown fields go to super.a and into k.
 */
package com.google.android.gms.internal.k;

public final class dh extends iw<dh> {
  private static final ix<cj, dh> a =
          ix.a(11, dh.class, 734682162L);
  private static final dh[] b = new dh[0];
  private int c = 0;

  public dh() {
    this.l = -1;
  }

  /**
   * Returns the value unchanged when it is in range; 3 or -1 throws IllegalArgumentException.
   */
  public static int a(int value) {
    if ((value < 0) || (value > 2)) {
      StringBuilder message = new StringBuilder(37);
      message.append(value);
      message.append(" is not a valid enum State");
      throw new IllegalArgumentException(message.toString());
    }
    return value;
  }

  private final dh b(it input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 8:
          int position = input.i();
          try {
            int value = a(input.d());
            this.c = value;
          } catch (IllegalArgumentException e) {
            // An out-of-range value is kept as an unknown field.
            input.e(position);
            a(input, tag);
          }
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
    if (this.c != 0) {
      size += iu.b(1, this.c);
    }
    return size;
  }

  public final jc a(it input) {
    return b(input);
  }

  public final void a(iu output)
      throws ej.c, iv {
    if (this.c != 0) {
      output.a(1, this.c);
    }
    super.a(output);
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof dh)) {
      return false;
    }
    dh other = (dh) o;
    if (this.c != other.c) {
      return false;
    }
    // A null k equals an empty one, so a parsed message with no unknown fields equals a freshly
    // built one.
    if ((this.k == null) || (this.k.b())) {
      return ((other.k == null) || (other.k.b()));
    }
    return this.k.equals(other.k);
  }

  public final int hashCode() {
    int result = (31 * (getClass().getName().hashCode() + 527) + this.c);
    int unknownHash;
    if ((this.k == null) || (this.k.b())) {
      unknownHash = 0;
    } else {
      unknownHash = this.k.hashCode();
    }
    // The partial hash is multiplied by 31 once more before k's hash is added, so an empty k
    // yields result times 31.
    return result * 31 + unknownHash;
  }
}
