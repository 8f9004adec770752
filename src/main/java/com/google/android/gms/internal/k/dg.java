/*
 * Holds two enum-coded ints as a protocol-buffer message and exposes static checks a (0 to 3) and
 * b (0 to 2), each of which returns its input or throws IllegalArgumentException. b(it) parses
 * fields 1 and 2 through those checks. On a rejected value it rewinds to the saved position so
 * a(input, tag) can keep the raw field. a(iu) writes only nonzero values and a() sizes only those.
 * A static ix built from 11, this class and a long constant is held in a.
 */
package com.google.android.gms.internal.k;

public final class dg extends iw<dg> {
  private static final ix<cj, dg> a =
      ix.a(11, dg.class, 764442330L);
  private static final dg[] b = new dg[0];
  private int c = 0;
  private int d = 0;

  public dg() {
    this.l = -1;
  }

  /**
   * Returns the value unchanged when it is 0 to 3, so callers use the result as the stored value;
   * 4, for example, throws.
   */
  public static int a(int value) {
    if ((value < 0) || (value > 3)) {
      StringBuilder message = new StringBuilder(47);
      message.append(value);
      message.append(" is not a valid enum ConnectionState");
      throw new IllegalArgumentException(message.toString());
    }
    return value;
  }

  /**
   * Same contract, with the range 0 to 2.
   */
  public static int b(int value) {
    if ((value < 0) || (value > 2)) {
      StringBuilder message = new StringBuilder(42);
      message.append(value);
      message.append(" is not a valid enum MeterState");
      throw new IllegalArgumentException(message.toString());
    }
    return value;
  }

  private final dg b(it input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 8:
          int connectionPosition = input.i();
          try {
            int value = a(input.d());
            this.c = value;
          } catch (IllegalArgumentException e) {
            // An out-of-range value is kept as an unknown field.
            input.e(connectionPosition);
            a(input, tag);
          }
          break;
        case 16:
          // Field 2 follows the same save, check and rewind steps as field 1, using b for the
          // check.
          int meterPosition = input.i();
          try {
            int value = b(input.d());
            this.d = value;
          } catch (IllegalArgumentException e) {
            input.e(meterPosition);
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

  /**
   * The nonzero tests match a(iu), so the computed size equals the bytes written.
   */
  protected final int a() {
    int size = super.a();
    if (this.c != 0) {
      size += iu.b(1, this.c);
    }
    if (this.d != 0) {
      size += iu.b(2, this.d);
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
    if (this.d != 0) {
      output.a(2, this.d);
    }
    super.a(output);
  }
}
