/*
 * Holds the SDK config in the shared SdkComponent state, reloads it from a local file, replaces it
 * with newly fetched text, and tells registered listeners about it. stop() must run first: it
 * reads the saved file into state.sdkConfig and gives the scheduler a task that repeats every six
 * hours. isEnabled() fetches raw config text through the loader. Usable text is parsed and saved
 * on the handler's thread, and then start() pushes the config to every listener. refresh() runs
 * the same fetch on a background task, and getConfig() returns whatever state currently holds.
 */
package com.fenronor.jedai.core.internal;

import android.os.Looper;

import com.fenronor.jedai.core.common.JedAIAsyncTask;
import com.fenronor.jedai.core.config.ConfigListener;
import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Iterator;

/**
 * Config manager - loads, stores and updates the SDK config and notifies its listeners
 */
public class ConfigManager implements ConfigManager2 {

    /**
     * Each char in decodeString gets offset added and then this value subtracted, so the net shift
     * is offset minus 173; for example, offset 252 shifts every char by +79.
     */
    private static final int KEY = 173;

    private static final JedAILogger LOG = JedAILogger.getLogger(ConfigManager.class);

    /**
     * Shared with other components; its sdkConfig is written by the handler-thread save step and
     * by loadDecodedConfig, and read by getConfig and start.
     */
    private final SdkComponent state;
    /**
     * Supplies raw config text on the calling thread; isEnabled treats a null result as a failed
     * fetch.
     */
    private final ReportFetcher loader;
    /**
     * Receives the repeating task built in stop().
     */
    private final ResultListener scheduler;
    /**
     * Its looper thread runs the parse, save and notify step of isEnabled.
     */
    private final HandlerHolder handlerHolder;
    private final ConfigListenerHolder listenerHolder;
    /**
     * When its text equals a fixed decoded value, isEnabled skips the fetch and only logs.
     */
    private final TextDecoder keyHolder;

    public ConfigManager(ReportFetcher configDownloader,
                         ResultListener scheduler,
                         SdkComponent state,
                         HandlerHolder handlerHolder,
                         ConfigListenerHolder listenerHolder,
                         TextDecoder keyHolder) {
        this.loader = configDownloader;
        this.scheduler = scheduler;
        this.state = state;
        this.handlerHolder = handlerHolder;
        this.listenerHolder = listenerHolder;
        this.keyHolder = keyHolder;
    }

    /**
     * Passes the current state.sdkConfig to each listener. The save step calls it even when
     * parsing failed, so listeners can receive an unchanged config.
     */
    @Override
    public final void start() {
        // Notify all listeners that the config got updated
        Iterator<ConfigListener> iterator = listenerHolder.configListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onConfigUpdated(state.sdkConfig);
        }
    }

    /**
     * Returns false only when the fetch yields null. Every other path returns true, including the
     * update path, which returns before the save has happened when the work is posted.
     */
    @Override
    public final boolean isEnabled() {
        JedAILogger logger;
        String decoded;

        if (decodeString(252, 4, false, "", 13).intern().equals(keyHolder.text)) {
            logger = LOG;
            decoded = decodeString(267, 2, true, "", 36);
        } else {
            String configData = loader.fetchResult();
            if (configData == null) {
                LOG.warning(decodeString(269, 28, true, "", 36).intern());
                return false;
            }

            boolean isEmpty = configData.equals("");

            // Empty text, or text equal to a second fixed value, counts as nothing new and falls
            // through to the log-and-return path.
            if (!isEmpty && !configData.equals(decodeString(297, 2, false, "", 2).intern())) {
                Runnable runnable = () -> {
                    JedAISDKConfig newConfig = ConfigParser.parseConfig(configData);
                    if (newConfig != null) {
                        // Same file that loadDecodedConfig reads, so text saved here is what the
                        // next stop() loads.
                        File file = FileLocator.getFile(state.context, SdkComponent.decode(6, 0, '\ubca5').intern());
                        if (file == null) {
                            SdkComponent.logger.warning(SdkComponent.decode(61, 6, '\ud063').intern());
                        } else {
                            Writer writer = null;
                            try {
                                writer = new FileWriter(file);
                                writer.write(configData);
                                // Assigned only after the write succeeded; if writing throws, the
                                // previous config stays in place.
                                state.sdkConfig = newConfig;
                                SdkComponent.logger.info(SdkComponent.decode(22, 67, '\u4ce3').intern(), state.sdkConfig);
                            } catch (IOException e) {
                                SdkComponent.logger.error(e, SdkComponent.decode(40, 113, '\u8de4').intern());
                            } finally {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException e) {
                                        SdkComponent.logger.error(e, SdkComponent.decode(24, 89, '\0').intern());
                                    }
                                }
                            }
                        }
                    }
                    this.start();
                };
                // Run directly when already on the handler's thread
                if (Looper.myLooper() == handlerHolder.handler.getLooper()) {
                    runnable.run();
                } else {
                    handlerHolder.handler.post(runnable);
                }
                return true;
            }

            logger = LOG;
            decoded = decodeString(268, 32, true, "", 34);
        }

        logger.info(decoded.intern());
        return true;
    }

    @Override
    public final JedAISDKConfig getConfig() {
        return state.sdkConfig;
    }

    @Override
    public final void refresh() {
        // The boolean result is discarded.
        JedAIAsyncTask.execute(() -> isEnabled());
    }

    /**
     * Loading comes first so the log and any later reads see a config. Each path shown in
     * loadDecodedConfig assigns one, falling back to a default JedAISDKConfig.
     */
    @Override
    public final void stop() {
        loadDecodedConfig();
        LOG.info(decodeString(262, 1, true, "", 65).intern(), state.sdkConfig);
        Task.EntryBuilder entryBuilder = new Task.EntryBuilder(decodeString(270, 11, true, "", 12).intern());
        // six hours
        entryBuilder.intervalMs = 21600000L;
        entryBuilder.active = true;
        entryBuilder.pending = false;
        entryBuilder.enabled = true;
        entryBuilder.finished = true;
        Task entry = entryBuilder.build();
        scheduler.onEvent(entry);
    }

    @Override
    public final void addConfigListener(ConfigListener listener) {
        listenerHolder.configListeners.add(listener);
    }

    @Override
    public final void removeConfigListener(ConfigListener listener) {
        listenerHolder.configListeners.remove(listener);
    }

    /**
     * Falls back to a default config when the file can't be located, doesn't exist, can't be
     * opened or read, or parses to null. The stream is closed in finally whether or not reading
     * succeeded.
     */
    private void loadDecodedConfig() {
        File afile = FileLocator.getFile(state.context, SdkComponent.decode(6, 0, '\ubca5').intern());
        if (afile == null) {
            SdkComponent.logger.warning(SdkComponent.decode(60, 153, '\u0aeb').intern());
            state.sdkConfig = new JedAISDKConfig();
        } else if (!afile.exists()) {
            SdkComponent.logger.info(SdkComponent.decode(32, 213, '\u99bc').intern());
            state.sdkConfig = new JedAISDKConfig();
        } else {
            InputStream aInputStream = null;
            try {
                aInputStream = new FileInputStream(afile);
                state.sdkConfig = ConfigParser.parseConfig(Base64Serializer.readStream(aInputStream));
                if (state.sdkConfig == null) {
                    SdkComponent.logger.error(SdkComponent.decode(26, 245, '\udb60').intern());
                    state.sdkConfig = new JedAISDKConfig();
                }
                SdkComponent.logger.info(SdkComponent.decode(21, 271, '\uf079').intern(), state.sdkConfig);
            } catch (FileNotFoundException e) {
                SdkComponent.logger.error(e, SdkComponent.decode(31, 318, '\0').intern());
                state.sdkConfig = new JedAISDKConfig();
            } catch (IOException e) {
                SdkComponent.logger.error(e, SdkComponent.decode(25, 349, '\0').intern());
                state.sdkConfig = new JedAISDKConfig();
            } finally {
                if (aInputStream != null) {
                    try {
                        aInputStream.close();
                    } catch (IOException e) {
                        SdkComponent.logger.error(e, SdkComponent.decode(26, 292, '\0').intern());
                    }
                }
            }
        }
    }

    // Decodes an obfuscated string: shifts each char, then rotates and optionally reverses the result
    private static String decodeString(int offset, int rotation, boolean reverse, String code, int length) {
        char[] cArray = code != null ? code.toCharArray() : null;
        char[] cArray2 = new char[length];
        for (int i = 0; i < length; i++) {
            // The char cast wraps the sum, so the shift works modulo 65536.
            cArray2[i] = (char) (cArray[i] + offset);
            cArray2[i] = (char) (cArray2[i] - KEY);
        }

        // Moves the first rotation chars to the end. For example, length 5 and rotation 2 turn
        // "abcde" into "cdeab": "ab" is copied to index 3, then "cde" to index 0.
        if (rotation > 0) {
            char[] cArray3 = new char[length];
            System.arraycopy(cArray2, 0, cArray3, 0, length);
            int length2 = length - rotation;
            System.arraycopy(cArray3, 0, cArray2, length2, rotation);
            System.arraycopy(cArray3, rotation, cArray2, 0, length2);
        }
        // Reversal applies after rotation, so "cdeab" becomes "baedc".
        if (reverse) {
            char[] cArray4 = new char[length];
            for (int i = 0; i < length; i++) {
                cArray4[i] = cArray2[length - i - 1];
            }
            cArray2 = cArray4;
        }
        return new String(cArray2);
    }
}
