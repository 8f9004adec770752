package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.reporter.JsonReport;

import java.util.Locale;

final class UploadCallback implements TaskCallback {

    private static char[] keys = {};

    private ReportUploader uploader;

    private JsonReport report;

    UploadCallback(ReportUploader uploader, JsonReport report) {
        this.uploader = uploader;
        this.report = report;
    }

    @Override
    public final void onDone() {

        String m = String.format(Locale.ENGLISH, decodeText(true, new int[] {}, "").intern(), report.mUrl);

        ReportUploader.logger.finest(m);
        ReportUploader.tag.log(m);
    }

    @Override
    public final void onError(Throwable failure) {
        
        String m = String.format(Locale.ENGLISH, decodeText(false, new int[] {}, "").intern(), report.mUrl, failure.getMessage());
        
        ReportUploader.logger.warning(m);
        ReportUploader.tag.log(m);
    }

    // Decodes an obfuscated string constant from the key table.
    private static String decodeText(boolean reverse, int[] params, String raw) {

        try {

            byte[] pass = raw != null ? raw.getBytes("") : null;

            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];

            char[] orig = new char[length];
            System.arraycopy(keys, offset, orig, 0, length);
            char[] chars;

            if (pass != null) {

                chars = new char[length];
                char before = 0;

                for (int i = 0; i < length; i++) {

                    if (pass[i] == 1) {

                        chars[i] = (char) ((orig[i] << 1) + 1 - before);

                    } else {

                        chars[i] = (char) ((orig[i] << 1) - before);

                    }

                    before = chars[i];

                }

            } else {

                chars = orig;

            }

            if (rotation > 0) {

                char[] tmp = new char[length];
                System.arraycopy(chars, 0, tmp, 0, length);
                int split = length - rotation;

                System.arraycopy(tmp, 0, chars, split, rotation);
                System.arraycopy(tmp, rotation, chars, 0, split);

            }

            char[] h;

            if (reverse) {

                h = new char[length];
                for (int u = 0; u < length; u++) {
                    h[u] = chars[length - u - 1];
                }

            } else {

                h = chars;

            }

            if (shift > 0) {

                for (int i = 0; i < length; i++) {

                    h[i] -= params[2];

                }

            }

            return new String(h);

        } catch (Throwable t) {

            throw propagate(t);

        }

    }

    private static <T extends Throwable> RuntimeException propagate(Throwable t) throws T {

        throw (T) t;

    }

}
