/*
 * Carries an enum-coded int, a string, two longs, an optional nested cm message and a boolean as a
 * protocol-buffer message. b parses tagged fields, and a(iu) writes each non-default field in
 * field order. a() computes the same sum of sizes, so the two methods must keep matching
 * conditions. Unknown fields go to k through super.a. equals and hashCode compare every field and
 * count k only when it is non-null and its b() is false.
 */
package com.google.android.gms.internal.k;

public final class db extends iw<db> {
  public int a;
  public String b;
  public long c;
  public long d;
  private cm f;
  public boolean e;

  public db() {
    this.a = 0;
    this.b = "";
    this.c = 0L;
    this.d = 0L;
    this.f = null;
    this.e = false;
    this.l = -1;
  }

  private final db b(it input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        // Field 1 accepts 0 to 12 here.
        case 8:
          int position = input.i();
          try {
            int value = input.d();
            if ((value < 0) || (value > 12)) {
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
        // Tag 18 is field 2 with wire type 2, length-delimited, read as a string.
        case 18:
          this.b = input.b();
          break;
        case 24:
          this.c = input.e();
          break;
        case 32:
          this.d = input.e();
          break;
        // Tag 42 is field 5, length-delimited; an existing cm is reused, so a repeated field 5 is
        // read into the same object.
        case 42:
          if (this.f == null) {
            this.f = new cm();
          }
          input.a(this.f);
          break;
        // Tag 48 is field 6; any nonzero varint counts as true.
        case 48:
          this.e = (input.d() != 0);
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
    // Both null and the empty string cause the field to be skipped.
    if ((this.b != null) && (!this.b.equals(""))) {
      size += iu.b(2, this.b);
    }
    if (this.c != 0L) {
      size += iu.b(3, this.c);
    }
    if (this.d != 0L) {
      size += iu.b(4, this.d);
    }
    if (this.f != null) {
      size += iu.b(5, this.f);
    }
    // A true boolean costs its tag plus one byte, matching the single byte written below.
    if (this.e) {
      size += iu.b(6) + 1;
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
    if ((this.b != null) && (!this.b.equals(""))) {
      output.a(2, this.b);
    }
    if (this.c != 0L) {
      output.a(3, this.c);
    }
    if (this.d != 0L) {
      output.a(4, this.d);
    }
    if (this.f != null) {
      output.a(5, this.f);
    }
    if (this.e) {
      // Writes the tag for field 6 with wire type 0, then the value byte 1.
      output.c(6, 0);
      output.a((byte) 1);
    }
    super.a(output);
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof db)) {
      return false;
    }
    db other = (db) o;
    if (this.a != other.a) {
      return false;
    }
    if (this.b == null) {
      if (other.b != null) {
        return false;
      }
    } else if (!this.b.equals(other.b)) {
      return false;
    }
    if (this.c != other.c) {
      return false;
    }
    if (this.d != other.d) {
      return false;
    }
    if (this.f == null) {
      if (other.f != null) {
        return false;
      }
    } else if (!this.f.equals(other.f)) {
      return false;
    }
    if (this.e != other.e) {
      return false;
    }
    if ((this.k == null) || (this.k.b())) {
      return ((other.k == null) || (other.k.b()));
    }
    return this.k.equals(other.k);
  }

  public final int hashCode() {
    int labelHash;
    if (this.b == null) {
      labelHash = 0;
    } else {
      labelHash = this.b.hashCode();
    }
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    int result = 31 * (31 * (31 * (31 * (31 * (31 * (31 * (getClass().getName().hashCode() + 527) + this.a) + labelHash) + (int) (this.c ^ this.c >>> 32)) + (int) (this.d ^ this.d >>> 32)) + (this.f == null ? 0 : this.f.hashCode())) + (this.e ? 1231 : 1237));
    int unknownHash;
    if ((this.k == null) || (this.k.b())) {
      unknownHash = 0;
    } else {
      unknownHash = this.k.hashCode();
    }
    return result + unknownHash;
  }
}
