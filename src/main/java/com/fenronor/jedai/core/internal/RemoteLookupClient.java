/*
 * Builds a lookup URL from the configured endpoint, latitude, longitude, altitude and the stored
 * token. It sends the URL through HttpSender on the executor from ExecutorTaskFactory and blocks
 * until the response text comes back. Query parameter names and the log message come from
 * decodeString, which works with the four char keys that initKeys sets in the static initializer.
 * A failed request is logged and gives null.
 */
package com.fenronor.jedai.core.internal;

import android.net.Uri;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.concurrent.Future;

public class RemoteLookupClient {
    private final ConfigManager2 configSource;
    private final ExecutorTaskFactory client;
    private final String token;

    private static final JedAILogger logger = JedAILogger.getLogger(RemoteLookupClient.class);

    private static char keyZ;
    private static char keyX;
    private static char keyY;
    private static char keyW;
    // Branch state stepped by the string decoder
    private static int counter = 1;
    private static int seed;

    static {

        initKeys();
        int step = counter + 15;
        seed = step % 128;
        if (step % 2 != 0) {
            // always throws NullPointerException
            int length = ((Object[]) null).length;
        }

    }

    static void initKeys() {
        keyZ = '\u3afd';
        keyX = '\u0888';
        keyY = '\ueb99';
        keyW = '\u1077';
    }

    private static String decodeString(String input) {
        int step = seed + 59;
        counter = step % 128;
        char[] final_ = null;
        if (input != null) {
            step = seed + 125;
            counter = step % 128;
            final_ = input.toCharArray();
        }
        // The input must be non-null and of even length, because each pass reads both index and
        // index + 1.
        char[] outputStr = new char[final_.length];
        char[] pairBuffer = new char[2];
        step = counter + 39;
        seed = step % 128;
        for (int index = 0; index < final_.length; index += 2) {
            pairBuffer[0] = final_[index];
            pairBuffer[1] = final_[index + 1];
            // decipher changes pairBuffer in place. The buffer is reused for every pair, so each
            // pair is copied out before the next one overwrites it.
            CharArrayScrambler.decipher(pairBuffer, keyY, keyW, keyZ, keyX);

            outputStr[index] = pairBuffer[0];
            outputStr[index + 1] = pairBuffer[1];
        }
        // The first deciphered char gives the result's length, and the text starts right after it.
        // For example, a first char of 3 returns outputStr[1] to outputStr[3].
        return (new String(outputStr, 1, outputStr[0]));
    }

    public RemoteLookupClient(ExecutorTaskFactory client, String token, ConfigManager2 configSource) {
        this.client = client;
        this.token = token;
        this.configSource = configSource;
    }

    public final String queryLocation(double latitude, double longitude, double altitude) {

        // The endpoint is read from configSource on every call, so a configuration change applies
        // to the next query.
        Uri url = Uri.parse(configSource.getConfig().getFenronorDefaultConfig().service.endpoint.url)
                .buildUpon()
                .appendQueryParameter(RemoteLookupClient.decodeString("").intern(), String.valueOf(latitude))
                .appendQueryParameter(RemoteLookupClient.decodeString("").intern(), String.valueOf(longitude))
                .appendQueryParameter(RemoteLookupClient.decodeString("").intern(), String.valueOf(altitude))
                .appendQueryParameter(RemoteLookupClient.decodeString("").intern(), token).build();

        String response;
        StringDecoder2 httpRequest;
        httpRequest = new StringDecoder2(url.toString());
        HttpSender httpClient = new HttpSender(httpRequest, client.executor);
        // The submitted future is stored on httpClient and then read back, so the sender keeps a
        // handle to its pending task.
        httpClient.future = httpClient.executor.submit(new SendTask(httpClient, null));
        Future future = httpClient.future;
        try {
            // future.get() blocks the caller until SendTask finishes. Any exception, including
            // interruption, goes to the catch below.
            response = ((StreamStringReader) future.get()).content;
        } catch (Exception e) {
            logger.error(e, RemoteLookupClient.decodeString("").intern());
            return null;
        }
        int step = seed + 29;
        counter = step % 128;
        return response;
    }
}
