/*
 * Stores an enum-coded int and two longs as a protocol-buffer message whose enum field defaults to
 * 3 rather than 0. The constructor, a() and a(iu) all treat 3 as the value that is not sent, so a
 * received 3 round-trips as absent. b parses tags, a(iu) writes them and a() sizes them. Unmatched
 * fields pass to super.a and land in k, which equals and hashCode include unless it is null or its
 * b() is true.
 */
package com.google.android.gms.internal.k;

public final class da extends iw<da> {
  private int a;
  private long b;
  private long c;

  public da() {
    this.a = 3;
    this.b = 0L;
    this.c = 0L;
    this.k = null;
    this.l = -1;
  }

  private final da b(it input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        // Field 1 accepts 1 to 3; a sent 0 is rejected here, so it is stored as unknown and a
        // stays 3.
        case 8:
          int position = input.i();
          try {
            int value = input.d();
            if ((value <= 0) || (value > 3)) {
              StringBuilder message = new StringBuilder(40);
              message.append(value);
              message.append(" is not a valid enum TimeType");
              throw new IllegalArgumentException(message.toString());
            }
            this.a = value;
          } catch (IllegalArgumentException e) {
            // An out-of-range value is kept as an unknown field.
            input.e(position);
            a(input, tag);
          }
          break;
        // Tags 16 and 24 are fields 2 and 3 as varints.
        case 16:
          this.b = input.e();
          break;
        case 24:
          this.c = input.e();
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
    // Compared against 3, the constructor default, so a() and a(iu) agree on what is omitted.
    if (this.a != 3) {
      size += iu.b(1, this.a);
    }
    if (this.b != 0L) {
      size += iu.b(2, this.b);
    }
    if (this.c != 0L) {
      size += iu.b(3, this.c);
    }
    return size;
  }

  public final jc a(it input) {
    return b(input);
  }

  public final void a(iu output)
      throws ej.c, iv {
    if (this.a != 3) {
      output.a(1, this.a);
    }
    if (this.b != 0L) {
      output.a(2, this.b);
    }
    if (this.c != 0L) {
      output.a(3, this.c);
    }
    super.a(output);
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof da)) {
      return false;
    }
    da other = (da) o;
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
    // 527 is 17 times 31, added to the class-name hash before the fields are mixed in.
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
