/*
 * Builds a device and app report once, then routes a shared java.util.logging Logger to up to
 * three handlers: a Logcat handler, a rotating file handler in app-private storage and one on
 * external storage. initialize must run first; after that, updateHandlers toggles the two file
 * handlers and setEnabled toggles the Logcat handler. The two file handlers get different headers:
 * the private one includes the advertising-ID and token lines, while the external one omits them.
 * Handlers are created lazily, cached in static fields and reused, and every public entry point
 * synchronizes on the logger instance.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manager for reporting library's events to internal and external log files.
 *
 */
public final class LogFileManager {
    static {
        // Static initializers run in textual order, so this fills keyChars before the TAG and
        // logger initializers below call decodeString; the decodeKey initializer further down then
        // runs again and assigns the same value.
        initKeys();
    }

    private static final String TAG = decodeString(5, 4, '\u753e').intern();

    private static final Logger logger = Logger.getLogger(decodeString(10, 412, '\0').intern());

    private static FileHandler internalHandler = null;

    private static FileHandler externalHandler = null;

    private static LogcatHandler memoryHandler = null;

    private static DeviceInfoProvider deviceInfo = new AndroidDeviceInfo();

    /**
     * Volatile so the flag is visible across threads; every write and check here also happens
     * while holding the logger lock.
     */
    private static volatile boolean initialized = false;

    /**
     * Full header for the private file handler; it is set once in initialize and read by the
     * one-argument createFileHandler.
     */
    private static String report;

    /**
     * Header for the external file, made of the same pieces as report but without the
     * advertising-ID and token lines.
     */
    private static String externalReport;

    private static char[] keyChars;

    private static long decodeKey = 4628437634011723982L;

    /**
     * Clients should provide a context to initialize the manager, before any
     * calling for logging.
     *
     * @param context
     *            the context.
     */
    public static void initialize(Context context, String buildVer, String bearerToken) {
        // Locking on the logger makes initialization run only once; a second call returns at the
        // flag check below without rebuilding the reports.
        synchronized (logger) {
            if (initialized) {
                return;
            }
            // All later device lookups and handler creation use the application context instead of
            // the one the caller passed.
            context = context.getApplicationContext();

            StringBuilder sb = new StringBuilder();
            StringBuilder tail = new StringBuilder();
            String edge = decodeString(65, 182, '\0').intern();
            // line is used as a format string with two arguments, a label and a value, so each
            // append adds one label/value row.
            String line = decodeString(8, 247, '\0').intern();
            sb.append(edge).append(String.format(line, decodeString(10, 255, '\u990c').intern(), deviceInfo.getPlaceholderValue()))
                    .append(String.format(line, decodeString(11, 265, '\0').intern(), deviceInfo.getPackageName(context)))
                    .append(String.format(line, decodeString(11, 276, '\u6975').intern(), deviceInfo.getModel()))
                    .append(String.format(line, decodeString(18, 287, '\ua09d').intern(), deviceInfo.getManufacturer()))
                    .append(String.format(line, decodeString(15, 305, '\0').intern(), deviceInfo.getSdkVersion()))
                    .append(String.format(line, decodeString(13, 320, '\0').intern(), deviceInfo.getOsVersion()))
                    .append(String.format(line, decodeString(6, 333, '\ua225').intern(), decodeString(6, 333, '\ua225').intern()));
            String head = sb.toString();
            String adLine = String.format(line, decodeString(7, 339, '\u3091').intern(), deviceInfo.getAdvertisingId(context));
            tail.append(String.format(line, decodeString(12, 346, '\0').intern(), buildVer));
            // Adds one row per requested permission, pairing the permission name with the result
            // of hasPermission.
            for(String per: deviceInfo.getRequestedPermissions(context)){
                tail.append(String.format(line, per, deviceInfo.hasPermission(context, per)));
            }
            tail.append(String.format(line, decodeString(20, 358, '\ua509').intern(), decodeString(21, 378, '\0').intern()));
            String tokenLine = String.format(line, decodeString(13, 399, '\ueb78').intern(), bearerToken);
            // Assembly order: edge, device rows, advertising-ID row, build version and permission
            // rows, token row, closing edge.
            report = head + adLine + tail + tokenLine + edge;
            externalReport = head + tail + edge;

            // Records reach only the handlers attached here, not the parent or root handlers, and
            // every level passes the logger itself.
            logger.setUseParentHandlers(false);
            logger.setLevel(Level.ALL);

            // The Logcat handler depends on scanPending, while both file handlers depend on
            // scanEnabled; all three also require lastScanTime to equal the same fixed constant.
            LogFileManager.setMemoryHandler(ScanConfig.getInstance().scanPending && ScanConfig.getInstance().lastScanTime == 7469474534568041410L);
            LogFileManager.setInternalHandler(context, ScanConfig.getInstance().scanEnabled && ScanConfig.getInstance().lastScanTime == 7469474534568041410L);
            LogFileManager.setExternalHandler(context, ScanConfig.getInstance().scanEnabled && ScanConfig.getInstance().lastScanTime == 7469474534568041410L);

            initialized = true;
        }
    }

    /**
     * Enable or disable the internal and external file handlers. Does nothing before initialize.
     *
     * @param context
     *            the context used to create the handlers.
     */
    public static void updateHandlers(Context context, boolean enable) {
        synchronized (logger) {
            if (!initialized) {
                return;
            }
            // Unlike initialize, this leaves the Logcat handler alone and switches only the two
            // file handlers together.
            Context currentContext = context.getApplicationContext();
            setInternalHandler(currentContext, enable);
            setExternalHandler(currentContext, enable);
        }
    }

    static void initKeys() {
        keyChars = new char[]{};
        decodeKey = 4628437634011723982L;
    }

    public static void setEnabled(boolean enable) {
        synchronized (logger) {
            if (!initialized) {
                return;
            }
            // Switches only the Logcat handler; the file handlers keep whatever state they had.
            setMemoryHandler(enable);
        }
    }

    private static String decodeString(int len, int offset, char start) {
        char[] outputChars = new char[len];
        for (int i = 0; !(!(i < len)); i++) {
            // Each output char is start XOR (i * decodeKey) XOR keyChars[offset + i], narrowed to
            // a char; at i = 0 the middle term is 0, so the first char is just start XOR
            // keyChars[offset]. offset + len must stay within keyChars.
            outputChars[i] = (char) (start ^ i * decodeKey ^ keyChars[offset + i]);
        }
        String out = new String(outputChars);
        return out;
    }

    private static void setInternalHandler(Context context, boolean enable) {
        // enable internal handler:
        if (enable) {
            // A failed creation leaves the field null, so the next enable tries again; a disable
            // removes the handler but keeps it for reuse.
            if (internalHandler == null) {
                internalHandler = createInternalHandler(context);
            }
            if (internalHandler != null) {
                logger.addHandler(internalHandler);
            }
            // disable internal handler:
        } else {
            if (internalHandler != null) {
                logger.removeHandler(internalHandler);
            }
        }
    }

    private static FileHandler createExternalHandler(Context context) {
        // This local shadows the static field of the same name; only setExternalHandler stores the
        // result in the field.
        FileHandler externalHandler = null;
        try {
            // Without the permission named by this decoded string, no directory is touched and
            // null comes back.
            if (!deviceInfo.hasPermission(context, decodeString(41, 51, '\0').intern())) {
                return null;
            }

            // Get the Directory name to write the logger file
            File externalStorageDir = new File(Environment
                    .getExternalStorageDirectory() + File.separator + TAG + File.separator + context.getPackageName());
            // Stays true when the directory already exists; a failed mkdirs makes it false and the
            // method returns null.
            boolean created = true;
            if (!externalStorageDir.exists()) {
                created = externalStorageDir.mkdirs();
            }

            // Directory exists
            if (created) {
                // delete matching files from the directory
                deleteMatchingFiles(externalStorageDir);

                // Uses externalReport, so this file's header omits the advertising-ID and token
                // lines.
                externalHandler = createFileHandler(externalStorageDir, externalReport);
                pruneOldFiles(externalStorageDir);
            }

        } catch (IOException e) {
            // An IOException from opening the handler is only logged, and the method then returns
            // null.
            Log.e(TAG, decodeString(36, 92, '\u57e5').intern(), e);
        }
        return externalHandler;
    }

    /**
     * Create an internal FileHandler using the context.
     *
     * @return FileHandler if the internal FileHandler was created sucessfully, null otherwise.
     */
    private static FileHandler createInternalHandler(Context context) {
        FileHandler fileHandler = null;
        try {
            // Get the Directory name to write the logger file
            File fileStreamDir = context.getFileStreamPath(decodeString(4, 0, '\uc146').intern());
            boolean created = true;
            if (!fileStreamDir.exists()) {
                created = fileStreamDir.mkdirs();
            }
            // Directory exists
            if (created) {
                // delete matching files from the directory
                deleteMatchingFiles(fileStreamDir);
                // The one-argument overload uses the full report as the header.
                fileHandler = createFileHandler(fileStreamDir);
                pruneOldFiles(fileStreamDir);
            }
        } catch (IOException e) {
            Log.e(TAG, decodeString(42, 9, '\u5bce').intern(), e);
        }
        return fileHandler;
    }

    private static FileHandler createFileHandler(File fileDir)
            throws IOException {
        return createFileHandler(fileDir, report);
    }

    private static FileHandler createFileHandler(File fileDir, String header)
            throws IOException {
        // The handler rotates over 5 files, capping each at 5 * 1024 * 1024 = 5,242,880 bytes, and
        // appends to existing files rather than truncating them.
        FileHandler fileHandler = new FileHandler(fileDir.getAbsolutePath()
                + File.separator + decodeString(17, 149, '\u68ba').intern(), 5 * 1024 * 1024, 5, true);
        fileHandler.setLevel(Level.ALL);
        fileHandler.setFormatter(new LogRecordFormatter(header));
        return fileHandler;
    }

    private static void deleteMatchingFiles(File directory) {
        // Delete every file whose name matches the pattern
        final Pattern p = Pattern.compile(decodeString(21, 128, '\0').intern());
        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return p.matcher(file.getName()).matches();
            }
        });
        // listFiles returns null if the path is not a readable directory, so both null and an
        // empty array end the method without deleting anything.
        if (files == null) {
            return;
        }
        if (files.length == 0) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Deletes matching files older than two weeks and keeps at most the five newest ones.
     */
    private static void pruneOldFiles(File directory) {
        // 1000 * 60 * 60 * 24 * 14 = 1,209,600,000 ms; it is computed in int arithmetic and stays
        // below the int maximum of 2,147,483,647.
        long twoWeeksMillis = 1000 * 60 * 60 * 24 * 7 * 2;
        long currentTimestamp = System.currentTimeMillis();
        final Pattern p = Pattern.compile(decodeString(16, 166, '\ufe7a').intern());
        // List all the files matching the pattern
        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String path = file.getName();
                Matcher m = p.matcher(path);
                return m.matches();
            }
        });
        if (files == null) {
            return;
        }

        if (files.length == 0) {
            return;
        }
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        Collections.sort(fileList, new Comparator<Object>() {
            @Override
            public int compare(Object firstFile, Object secondFile) {
                //descending order, newest first
                long firstFileTimestamp = ((File) secondFile).lastModified();
                // The names are swapped on purpose: comparing the second file's time to the
                // first's gives newest-first order.
                long secondFileTimestamp = ((File) firstFile).lastModified();
                return (firstFileTimestamp < secondFileTimestamp) ? -1 : ((firstFileTimestamp == secondFileTimestamp) ? 0 : 1);
            }
        });
        Iterator<File> iterator = fileList.iterator();
        while (!!iterator.hasNext()) {
            File file = iterator.next();
            // Files modified less than two weeks ago stay in the list; older ones are deleted and
            // dropped from it.
            if (currentTimestamp - file.lastModified() < twoWeeksMillis) {
                continue;
            }

            file.delete();
            iterator.remove();
        }
        // After the age pass, files from index 5 onward are deleted. Example: with 8 recent files,
        // the three oldest (indices 5 to 7) are removed. If 3 of 8 were already too old, 5 remain
        // and this loop deletes nothing.
        for (int i = 5; i < fileList.size(); i++) {
            fileList.get(i).delete();
        }
    }

    private static void setExternalHandler(Context context, boolean enable) {
        if (enable) {
            // Cached like the internal handler: a null result lets a later enable try again, and a
            // disable only detaches the handler.
            if (externalHandler == null) {
                externalHandler = createExternalHandler(context);
            }
            if (externalHandler != null) {
                logger.addHandler(externalHandler);
            }
        } else {
            if (externalHandler != null) {
                logger.removeHandler(externalHandler);
            }
        }
    }

    private static void setMemoryHandler(boolean enable) {
        // enable memory handler:
        if (enable) {
            if (memoryHandler == null) {
                // Created once and set to pass all levels; later enable and disable calls add or
                // remove this same instance.
                memoryHandler = new LogcatHandler();
                memoryHandler.setLevel(Level.ALL);
            }
            if (memoryHandler != null) {
                logger.addHandler(memoryHandler);
            }
            // disable memory handler:
        } else {
            if (memoryHandler != null) {
                logger.removeHandler(memoryHandler);
            }
        }
    }
}
