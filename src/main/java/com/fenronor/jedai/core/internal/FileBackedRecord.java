/*
 * A stored record that adds a file path to the state kept by StoredRecord. The path is written
 * into content values and read back from a cursor under a column key built by decode, and touch
 * deletes the file at that path when it exists, then logs the path and the result. Every string
 * literal the class uses (column key, kind, log message and toString text) comes from decode,
 * which reads the static alphabet and charOffset. initDecoder must fill those before decode runs,
 * which the static initializer ensures.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.File;

import org.json.JSONException;

public class FileBackedRecord extends StoredRecord {
    private static boolean decodeBytes;
    private static int charOffset;
    private static boolean decodeChars;
    private static char[] alphabet;
    private static int flowCounter = 1;
    private static final JedAILogger LOGGER;
    private static int flowState;
    /**
     * Package-private; set by the two-argument constructor or by fromCursor, and null after the
     * no-argument constructor until fromCursor runs.
     */
    String filePath;

    static {
        // Runs before anything else in the class, so alphabet and charOffset are set before any
        // call to decode.
        initDecoder();
        LOGGER = JedAILogger.getLogger(FileBackedRecord.class);
        flowState = (flowCounter + 51) % 128;
    }

    /**
     * Nothing else in this class changes these flags, so decodeBytes stays true and decode takes
     * its byte branch.
     */
    static void initDecoder() {
        charOffset = 59;
        decodeChars = true;
        decodeBytes = true;
        alphabet = new char[]{};
    }

    // Decodes an obfuscated string constant from bytes, characters or codes, read in reverse.
    private static String decode(int i, int[] iArr, String str, String str2) {
        try {
            Object bytesSource = str2;
            Object charsSource = str;
            int index = 0;
            if (str2 != null) {
                int i2 = flowCounter + 91;
                flowState = i2 % 128;
                if (i2 % 2 != 0) {
                    bytesSource = str2.getBytes("");
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable th) {
                        throw th;
                    }
                } else {
                    bytesSource = str2.getBytes("");
                }
            }
            byte[] bArr = (byte[]) bytesSource;
            if (str != null) {
                charsSource = str.toCharArray();
                flowState = (flowCounter + 115) % 128;
            }
            char[] toCharArray = (char[]) charsSource;
            char[] cArr2 = alphabet;
            int i2 = charOffset;
            // Output position k takes input element length-1-k, so the result is reversed: with
            // three bytes, position 0 reads bArr[2].
            if (decodeBytes) {
                int length = bArr.length;
                char[] cArr = new char[length];
                for (; index < length; index++) {
                    flowState = (flowCounter + 39) % 128;
                    // Adding i turns the signed byte into an index into alphabet, and charOffset
                    // is subtracted from the char found there; with i at 127, a byte of 0 reads
                    // alphabet[127].
                    cArr[index] = (char) (cArr2[bArr[length - 1 - index] + i] - i2);
                }
                return new String(cArr);
            }
            if (decodeChars) {
                int length = toCharArray.length;
                char[] cArr = new char[length];
                for (; index < length; index++) {
                    flowState = (flowCounter + 37) % 128;
                    cArr[index] = (char) (cArr2[toCharArray[length - 1 - index] - i] - i2);
                }
                return new String(cArr);
            }
            int length = iArr.length;
            char[] cArr = new char[length];
            for (; index < length; index++) {
                flowState = (flowCounter + 117) % 128;
                cArr[index] = (char) (cArr2[iArr[length - 1 - index] - i] - i2);
            }
            return new String(cArr);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    FileBackedRecord() {
    }

    /**
     * str goes to StoredRecord; str2 becomes the file path.
     */
    public FileBackedRecord(String str, String str2) {
        super(str);
        this.filePath = str2;
    }

    @Override
    public String toString() {
        // The path is followed by a quote, then the superclass text, then a closing brace.
        String stringBuffer = new StringBuffer(decode(127, null, null, "").intern()).append(decode(127, null, null, "").intern()).append(this.filePath).append('\'').append(super.toString()).append('}').toString();
        flowCounter = (flowState + 29) % 128;
        return stringBuffer;
    }

    @Override
    final ContentValues toContentValues() throws JSONException {
        flowCounter = (flowState + 119) % 128;
        // The path is put after the superclass values, so it replaces any superclass entry under
        // the same key.
        ContentValues values = super.toContentValues();
        values.put(decode(127, null, null, "").intern(), this.filePath);
        flowState = (flowCounter + 103) % 128;
        return values;
    }

    @Override
    public final void touch() {
        super.touch();
        File file = new File(this.filePath);
        boolean deleted;
        // A missing file is logged as not deleted; a failed delete on an existing file is also
        // logged as false.
        if (!file.exists()) {
            deleted = false;
        } else {
            flowCounter = (flowState + 107) % 128;
            deleted = file.delete();
        }
        LOGGER.fine(decode(127, null, null, "").intern(), this.filePath, Boolean.valueOf(deleted));
        int i2 = flowCounter + 65;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        try {
            ((FileBackedRecord) null).superHashCode();
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final String getKind() {
        flowCounter = (flowState + 113) % 128;
        String intern = decode(127, null, null, "").intern();
        flowCounter = (flowState + 95) % 128;
        return intern;
    }

    @Override
    final boolean fromCursor(Cursor cursor) {
        flowCounter = (flowState + 99) % 128;
        // filePath is assigned before the superclass load and stays set even when super.fromCursor
        // returns false.
        this.filePath = cursor.getString(cursor.getColumnIndex(decode(127, null, null, "").intern()));
        boolean loaded = super.fromCursor(cursor);
        flowState = (flowCounter + 99) % 128;
        return loaded;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged, and the
        // RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
