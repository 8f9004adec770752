/*
 * Converts Serializable objects to and from Base64 text through Java object streams, and reads an
 * InputStream fully into a String. serialize and deserialize are inverses: serialize writes with
 * ObjectOutputStream and encodes with Base64.DEFAULT, and deserialize decodes with the same flag
 * and reads one object back. Both return null for null input, and on failure they log and return
 * null, with the log message built by decryptString from stringKey, which the static initializer
 * sets before any method runs.
 */
package com.fenronor.jedai.core.internal;

import android.util.Base64;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;

public class Base64Serializer {
    /**
     * Mask factor for decryptString; it stays zero until initKey runs from the static initializer.
     */
    private static long stringKey;

    static {
        initKey();
    }

    private static final JedAILogger logger = JedAILogger.getLogger(Base64Serializer.class);

    static void initKey() {
        stringKey = 1095856607900023159L;
    }

    public static String serialize(Serializable object) {
        if (object == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Base64.DEFAULT wraps long output in line breaks, and deserialize accepts them
            // because it decodes with the same flag.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }
        catch (Throwable t) {
            logger.error(t, decryptString("").intern());
            return null;
        }
        finally {
            try {
                if (objectOutputStream != null)
                    objectOutputStream.close();
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static Serializable deserialize(String bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] bytesDecoded = Base64.decode(bytes, Base64.DEFAULT);

        InputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            inputStream = new ByteArrayInputStream(bytesDecoded);
            objectInputStream = new ObjectInputStream(inputStream);
            // Any read or class-resolution failure is caught below and becomes null, so callers
            // cannot tell a failed read from a null input.
            return (Serializable)objectInputStream.readObject();
        }
        catch (Exception e) {
            logger.error(e, decryptString("").intern());
            return null;
        }
        finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (objectInputStream != null)
                    objectInputStream.close();
            } catch (Exception e) {
            }
        }
    }

    // Decodes an obfuscated string: the first four characters seed the XOR mask for the rest.
    private static String decryptString(String encoded) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        char[] decoded = CharDecoder.permute(stringKey, chars);
        for (int i = 4; i < decoded.length; i++) {
            // Each character from index 4 on is XORed with one of the four leading characters,
            // cycling by i % 4, and with (i - 4) times stringKey, truncated to 16 bits; for
            // example, index 5 uses decoded[1] and stringKey once.
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * stringKey);
        }
        // Skips the four seed characters, so only the unmasked remainder is returned.
        return new String(decoded, 4, decoded.length - 4);
    }

    public static String readStream(InputStream inputStream) throws IOException {
        StringBuilder strBuilder = new StringBuilder();

        Reader reader = new InputStreamReader(inputStream);
        char[] tmp = new char[1024];
        int length;

        // Reads 1024-char chunks until read reports no more characters; the reader is never
        // closed, so the caller still owns the stream and must close it.
        while ((length = reader.read(tmp)) > 0) {
            strBuilder.append(String.copyValueOf(tmp, 0, length));
        }

        return strBuilder.toString();
    }
}
