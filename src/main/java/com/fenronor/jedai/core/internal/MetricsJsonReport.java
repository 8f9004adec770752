/*
 * Serializes a metrics snapshot as one JSON object: a fixed parser version, fields from
 * DeviceInfoWriter, an optional id, the report type, then the public counters, ratios, rates,
 * label and codes. Field names come from decodeKey, which slices a shared char table by offset and
 * count. Fields never set are written with their defaults: zeros, a null label and -1 codes.
 */
package com.fenronor.jedai.core.internal;

import android.util.JsonWriter;

import com.fenronor.jedai.core.common.PrecDouble;

import java.io.IOException;
import java.io.Writer;

public final class MetricsJsonReport extends TemplateRenderer {

  public long requestCount = 0, errorCount = 0;
  public double ratioA = 0., ratioB = 0., ratioC = 0.;
  public float rateA = 0, rateB = 0, rateC = 0;
  public String label = null;
  /**
   * -1 is the unset value for both codes and is written unchanged.
   */
  public int codeA = -1, codeB = -1;
  public double ratioD = 0.;

  @Override
  public final void write(Writer out, DeviceInfoWriter deviceInfo, String jedAIId, String reportType)
      throws IOException {
    final JsonWriter writer = new JsonWriter(out);
    writer.beginObject();
    final long subParserVersion = 1L;
    writer.name(decodeKey(108, 11, (char) 1426).intern()).value(subParserVersion);
    deviceInfo.writeTo(writer);
    // When jedAIId is null the key is left out entirely rather than written as JSON null.
    if (jedAIId != null) {
      writer.name(decodeKey(119, 7, (char) 0).intern()).value(jedAIId);
    }
    writer.name(decodeKey(126, 4, (char) 43817).intern()).value(reportType);
    writer.name(decodeKey(0, 12, (char) 0).intern()).value(requestCount);
    writer.name(decodeKey(12, 17, (char) 0).intern()).value(errorCount);
    // Each double is wrapped with a precision argument: 6 for most values and 2 for ratioC. The
    // float rates are widened to double first.
    writer.name(decodeKey(29, 8, (char) 5834).intern()).value(new PrecDouble(ratioA, 6));
    writer.name(decodeKey(37, 9, (char) 35924).intern()).value(new PrecDouble(ratioB, 6));
    writer.name(decodeKey(46, 8, (char) 3858).intern()).value(new PrecDouble(ratioC, 2));
    writer.name(decodeKey(54, 8, (char) 35099).intern()).value(new PrecDouble(rateA, 6));
    writer.name(decodeKey(62, 5, (char) 0).intern()).value(new PrecDouble(rateB, 6));
    writer.name(decodeKey(67, 7, (char) 0).intern()).value(new PrecDouble(rateC, 6));
    // JsonWriter writes a JSON null when label is null.
    writer.name(decodeKey(74, 8, (char) 0).intern()).value(label);
    writer.name(decodeKey(130, 5, (char) 0).intern()).value(codeA);
    writer.name(decodeKey(82, 9, (char) 0).intern()).value(new PrecDouble(ratioD, 6));
    writer.name(decodeKey(91, 17, (char) 0).intern()).value(codeB);
    // The writer is neither flushed nor closed here, so the caller keeps ownership of out.
    writer.endObject();
  }

  private static long longKey = -5951003751592084082L;
  private static char[] charKeys = new char[] {};

  public static String decodeKey(int offset, int count, char mask) {
    final char temp[] = new char[count];
    for (int i = 0; i < count; i++) {
      // Each key reads table chars offset..offset+count-1. For example, offset 108 with count 11
      // covers 108–118, and the next key, offset 119 with count 7, starts right after.
      temp[i] = (char) ((charKeys[offset + i] ^ (i * longKey)) ^ mask);
    }
    return new String(temp);
  }
}
