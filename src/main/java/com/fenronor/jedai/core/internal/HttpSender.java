package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class HttpSender {
    private static long decodeKey;
    private static char[] encodedChars;
    static int oddCounter = 1;
    static int evenCounter;
    private static final JedAILogger logger;
    public Future future;
    public ExecutorService executor;
    private StoredRecord request;
    private final int timeout = 150;

    static {
        initDecodeTable();
        logger = JedAILogger.getLogger(HttpSender.class.getName());
        oddCounter = (evenCounter + 29) % 128;
    }

    public HttpSender(StoredRecord request, ExecutorService executor) {
        this.request = request;
        this.executor = executor;
    }

    final StreamStringReader send(TaskCallback callback) {
        HttpURLConnection connection = null;
        try {
            logger.fine(decode(28, 34, '\0').intern(), request);

            //Create connection
            connection = (HttpURLConnection) request.toUrl().openConnection();
            String kind = request.getKind();
            String method;
            if (kind.equals(decode(6, 0, '\u5a78').intern()) || kind.equals(decode(4, 6, '\u4f9c').intern())) {
                method = decode(4, 6, '\u4f9c');
            } else if (kind.equals(decode(3, 10, '\u6076').intern())) {
                method = decode(3, 10, '\u6076');
            } else {
                throw new IllegalStateException(decode(21, 13, '\ua3d0').intern() + kind);
            }
            connection.setRequestMethod(method.intern());
            connection.setRequestProperty(decode(6, 62, '\u140b').intern(),
                decode(3, 68, '\u4ee8').intern());
            for (Map.Entry<String, String> header : request.extras.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            if (request.getKind().equals(decode(4, 6, '\u4f9c').intern())) {
                DeviceInfoRecord rec = (DeviceInfoRecord) request;
                if (rec.tableName != null) {
                    try (InputStream fi = new ByteArrayInputStream(rec.tableName.getBytes())) {
                        writeBody(connection, fi);
                    }
                }
            } else if (request.getKind().equals(decode(6, 0, '\u5a78').intern())) {
                FileBackedRecord rec = (FileBackedRecord) request;
                if (rec.filePath == null) {
                    logger.warning(decode(50, 144, '\uc82a').intern(), rec);
                }
                else {
                    try (InputStream fi = new FileInputStream(rec.filePath)) {
                        writeBody(connection, fi);
                    }
                }
            }

            StreamStringReader ret;

            ret = new StreamStringReader();
            ret.time = request.recordId;
            ret.count = connection.getResponseCode();
            ret.str = connection.getResponseMessage();
            //Get Response
            InputStream is = connection.getInputStream();
            ret.readStream(is);
            is.close();
            logger.fine(decode(34, 71, '\u8184').intern(), request);
            if (callback != null) {
                callback.onDone();
            }
            return ret;
        } catch (Exception e) {
            logger.error(decode(19, 105, '\u6ae8').intern(), request);
            if (callback != null) {
                callback.onError(e);
            } else {
                throw sneakyThrow(e);
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeBody(HttpURLConnection connection, InputStream fi) throws IOException {
        // write the request body
        connection.setDoOutput(true);
        int bytesRead;
        byte[] buffer = new byte[1024];
        OutputStream os = connection.getOutputStream();
        while ((bytesRead = fi.read(buffer)) != -1) {
            os.write(buffer, 0, bytesRead); // write bytes to output stream
        }
        os.close();
    }

    // Rebuilds a string from a slice of the encoded character table.
    private static String decode(int length, int offset, char mask) {
        int step = evenCounter + 29;
        oddCounter = step % 128;
        char[] chars;
        int i;
        if (step % 2 != 0) {
            chars = new char[length];
            i = 0;
        } else {
            chars = new char[length];
            i = 1;
        }
        while (i < length) {
            int next = oddCounter + 21;
            evenCounter = next % 128;
            if (next % 2 == 0) {
                chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ mask);
                i++;
                continue;
            }
            chars[i] = (char) (int) (encodedChars[offset % i] - (i | decodeKey) | mask);
            i += 75;
        }
        return new String(chars);
    }

    static void initDecodeTable() {
        encodedChars = new char[]{};
        decodeKey = 640556901181044416L;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
