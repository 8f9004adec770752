/*
 * Wraps an account name passed through v.a and compares instances by that string using
 * TextUtils.equals. hashCode hashes the string through t.a, and toString returns a fixed text, so
 * the name is not included.
 */
package com.google.android.gms.internal.k;

import android.text.TextUtils;
import com.google.android.gms.common.internal.t;
import com.google.android.gms.common.internal.v;

public final class dc {
  private static final dc a =
      new dc("@@ContextManagerNullAccount@@");
  private final String c;
  private static ed b = null;

  public dc(String accountName) {
    this.c = v.a(accountName);
  }

  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof dc)) {
      return false;
    }
    dc other = (dc) o;
    return TextUtils.equals(this.c, other.c);
  }

  public final int hashCode() {
    return t.a(new Object[] {this.c});
  }

  public final String toString() {
    return "#account#";
  }
}
