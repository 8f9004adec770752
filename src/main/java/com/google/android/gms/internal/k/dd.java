/*
 * Holds two enum-coded ints as a protocol-buffer message with fields 1 and 2, each sent only when
 * nonzero. b parses, a(iu) writes and a() sizes. Field 1 is range-checked inline to 0 through 3,
 * while field 2 is checked by bz.a. A value rejected by either check is rewound and stored through
 * a(input, tag) instead, and other tags go to super.a.
 */
package com.google.android.gms.internal.k;

public final class dd extends iw<dd> {
  public int a;
  public int b;

  public dd() {
    this.a = 0;
    this.b = 0;
    this.l = -1;
  }

  private final dd b(it input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 8:
          // The position is saved before the varint so a rejected value can be reread whole.
          int typePosition = input.i();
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
            input.e(typePosition);
            a(input, tag);
          }
          break;
        case 16:
          int valuePosition = input.i();
          try {
            // An IllegalArgumentException from bz.a leads to the same rewind-and-store path as
            // field 1.
            int value = bz.a(input.d());
            this.b = value;
          } catch (IllegalArgumentException e) {
            input.e(valuePosition);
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
    if (this.a != 0) {
      size += iu.b(1, this.a);
    }
    if (this.b != 0) {
      size += iu.b(2, this.b);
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
    if (this.b != 0) {
      output.a(2, this.b);
    }
    super.a(output);
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof dd)) {
      return false;
    }
    dd other = (dd) o;
    if (this.a != other.a) {
      return false;
    }
    if (this.b != other.b) {
      return false;
    }
    if ((this.k == null) || (this.k.b())) {
      return ((other.k == null) || (other.k.b()));
    }
    return this.k.equals(other.k);
  }

  public final int hashCode() {
    // With no longs to fold, a and b are mixed in directly, each after the running total is
    // multiplied by 31.
    int result = 31 * (31 * (31 * (getClass().getName().hashCode() + 527) + this.a) + this.b);
    int unknownHash;
    if ((this.k == null) || (this.k.b())) {
      unknownHash = 0;
    } else {
      unknownHash = this.k.hashCode();
    }
    return result + unknownHash;
  }
}
