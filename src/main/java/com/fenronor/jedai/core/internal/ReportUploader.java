package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.JsonReport;

import java.util.Locale;

public class ReportUploader {

    private static char[] keys;

    static final JedAILogger logger;
    static final TaggedLogger tag;

    static {
        clearKeys();
        logger = JedAILogger.getLogger(ReportUploader.class);
        String simpleName = ReportUploader.class.getSimpleName();
        if (KeyedValueRegistry.instance == null) {
            KeyedValueRegistry.instance = new KeyedValueRegistry();
        }
        tag = KeyedValueRegistry.instance.get(simpleName);
    }

    private final TripResolver client;

    private final StringCipher context;

    public final ConfigUrlBuilder config;


    public ReportUploader(TripResolver client, StringCipher context, ConfigUrlBuilder injector) {
        this.client = client;
        this.context = context;
        this.config = injector;
    }

    /**
     * Upload report.
     */
    public final void sendReport(VisitRecord result) {

        String tx = new ResultJsonWriter(result).render(context.settings.settings,
                                                  context.settings.appInfo.getMetaDataString(context.settings.context),
                                                  context.settings.reportIdCreator.getUniqueUserId());

        String baseUrl = context.context.getConfig().getFenronorDefaultConfig().getOperational().reporting.server.endpoint.baseUrl;
        String id = String.format(Locale.ENGLISH, StringCipher.decrypt("", 0, "\0\0\0\0", "", '\u8bc1').intern(), baseUrl, Integer.valueOf(6));

        JsonReport task = new JsonReport(id);
        task.setData(tx);

        uploadReport(task);
    }

    public final void uploadReport(JsonReport task) {

        if (task.getData() == null) {
            logger.error(decodeKeyed(false, new int[] {}, "").intern());
            return;
        }

        if (task.mUrl == null || task.mUrl.isEmpty()) {
            logger.error(decodeKeyed(true, new int[] {}, "").intern());
            return;
        }

        DeviceInfoRecord req = new DeviceInfoRecord(task.mUrl);
        String headerName = decodeKeyed(true, new int[] {}, "").intern();
        String headerValue = decodeKeyed(false, new int[] {}, "").intern();
        req.extras.put(headerName, headerValue);
        req.tableName = task.getData();

        HttpSender swp = client.resolve(req);

        UploadCallback callback = new UploadCallback(this, task);

        swp.future = swp.executor.submit(new SendTask(swp, callback));
    }

    static void clearKeys() {
        keys = new char[] {};
    }

    // Decodes an obfuscated string constant from the key table.
    private static String decodeKeyed(boolean reverse, int[] args, String mask) {

        try {

            byte[] bits = mask != null ? mask.getBytes("") : null;

            int offset = args[0];
            int length = args[1];
            int shift = args[2];
            int rotation = args[3];

            char[] page = new char[length];
            System.arraycopy(keys, offset, page, 0, length);

            char[] chars = page;

            if (bits != null) {

                chars = new char[length];
                char before = 0;

                for (int i = 0; i < length; i++) {

                    if (bits[i] == 1) {

                        chars[i] = (char) ((page[i] << 1) + 1 - before);

                    } else {

                        chars[i] = (char) ((page[i] << 1) - before);

                    }

                    before = chars[i];

                }

            }

            if (rotation > 0) {

                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;

                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);

            }

            char[] result = chars;

            if (reverse) {

                result = new char[length];

                for (int i = 0; i < length; i++) {

                    result[i] = chars[length - i - 1];

                }

            }

            if (shift > 0) {

                for (int i = 0; i < length; i++) {

                    result[i] -= args[2];

                }

            }

            return new String(result);

        } catch (Throwable t) {

            throw propagate(t);

        }

    }

    private static <T extends Throwable> RuntimeException propagate(Throwable t) throws T {

        throw (T) t;

    }

}
