package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.database.Cursor;

import com.fenronor.jedai.common.contracts.LocationContract;
import com.fenronor.jedai.common.contracts.MetricsContract;
import com.fenronor.jedai.common.contracts.VisitContract;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public class ReportExporter {

    private static char[] encodedStrings;
    private static long stringKey;
    public static final JedAILogger logger;
    public final Context context;
    public final DeviceInfoProvider appInfo;
    public final DeviceInfoWriter settings;
    private final Timestamped storage;
    public final ReportIDCreator reportIdCreator;
    public final LocationRecorder fieldMapper;
    public final DatabaseProvider databaseProvider;
    private final VisitStore poiStore;
    private final MessageResolver preferenceStore;

    static {
        initStrings();
        logger = JedAILogger.getLogger(ReportExporter.class);
    }

    public ReportExporter(Context context,
                          DeviceInfoProvider appInfo,
                          DeviceInfoWriter settings,
                          Timestamped storage,
                          ReportIDCreator reportIdCreator,
                          LocationRecorder fieldMapper,
                          DatabaseProvider databaseProvider,
                          VisitStore poiStore,
                          MessageResolver preferenceStore) {
        this.context = context;
        this.appInfo = appInfo;
        this.settings = settings;
        this.storage = storage;
        this.reportIdCreator = reportIdCreator;
        this.fieldMapper = fieldMapper;
        this.databaseProvider = databaseProvider;
        this.poiStore = poiStore;
        this.preferenceStore = preferenceStore;
    }

    static void initStrings() {
        encodedStrings = new char[]{};
        stringKey = 45511750052473027L;
    }

    // Decodes an obfuscated string from the encoded character table
    public static String decodeString(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedStrings[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    public final String exportReport(String tableToken) {
        try {
            // Retrieve last processed row id from preferences
            MessageResolver resolver = preferenceStore;
            String prefKey = MessageResolver.resolveMessage(tableToken);
            long startId = prefKey.isEmpty()
                    ? 0
                    : resolver.config.getSharedPreferences(resolver.context,
                            MessageResolver.buildString(260, 6, false, "", 17).intern())
                    .getLong(prefKey, 0);
            if (startId < 0) {
                logger.error(decodeString(39, 320, '\u38f3').intern(), startId, tableToken);
                return null;
            }
            // Determine which table and projection to use based on the table token
            String tableName = getTableName(tableToken);
            String[] projection = getProjection(tableToken);
            if (tableName == null || projection == null) {
                logger.error(decodeString(29, 359, '\ubbec').intern(), tableToken);
                return null;
            }
            // Query database for data to report
            String selection = decodeString(5, 424, '\0').intern();
            String[] selectionArgs = new String[]{String.valueOf(startId)};
            Cursor dataCursor = databaseProvider.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, null);
            boolean hasData = dataCursor.moveToFirst();
            if (!hasData) {
                logger.warning(decodeString(31, 393, '\ua857').intern(), tableToken, startId);
                dataCursor.close();
                return null;
            }
            long firstRowId = startId + 1; // Position at the first new row
            logger.fine(decodeString(66, 11, '\u3ba7').intern(), tableToken, firstRowId);
            // Prepare output file and stream layers
            String timestamp = new SimpleDateFormat(decodeString(17, 303, '\0').intern(), Locale.ENGLISH).format(new Date());
            String reportFilePath = String.format(Locale.ENGLISH, decodeString(11, 0, '\uad75').intern(),
                    context.getFilesDir(), tableToken, timestamp);
            File reportFile = new File(reportFilePath);
            MetricsJsonReport metricsReport = new MetricsJsonReport();  // reusable report object for metrics table
            LocationRecord locationRecord = new LocationRecord();
            ResultJsonWriter resultWriter = new ResultJsonWriter();
            OutputStream fileOutputStream = new FileOutputStream(reportFile);
            OutputStream gzipOutputStream = new GZIPOutputStream(fileOutputStream);
            Writer outputWriter = new OutputStreamWriter(gzipOutputStream);
            Writer bufferedWriter = new BufferedWriter(outputWriter);
            String appVersion = appInfo.getAppVersionName(context);
            long currentRowId = firstRowId;
            int processedCount = 0;
            do {
                try {
                    // Handle each row based on its table
                    if (tableToken.equals(decodeString(25, 77, '\0').intern())) {
                        if (dataCursor != null) {
                            metricsReport.requestCount = dataCursor.getLong(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(0, 12, '\0').intern()));
                            metricsReport.errorCount = dataCursor.getLong(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(12, 17, '\0').intern()));
                            metricsReport.ratioA = dataCursor.getDouble(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(29, 8, '\u16ca').intern()));
                            metricsReport.ratioB = dataCursor.getDouble(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(37, 9, '\u8c54').intern()));
                            metricsReport.ratioC = dataCursor.getDouble(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(46, 8, '\u0f12').intern()));
                            metricsReport.rateA = dataCursor.getFloat(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(54, 8, '\u891b').intern()));
                            metricsReport.rateB = dataCursor.getFloat(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(62, 5, '\0').intern()));
                            metricsReport.rateC = dataCursor.getFloat(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(67, 7, '\0').intern()));
                            metricsReport.label = dataCursor.getString(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(74, 8, '\0').intern()));
                            metricsReport.codeA = -1;  // invalid/unset
                            metricsReport.ratioD = dataCursor.getDouble(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(82, 9, '\0').intern()));
                            metricsReport.codeB = dataCursor.getInt(dataCursor.getColumnIndex(MetricsJsonReport.decodeKey(91, 17, '\0').intern()));
                        }
                        // Write this metrics report
                        metricsReport.write(bufferedWriter, settings, appVersion, reportIdCreator.getUniqueUserId());
                    } else if (tableToken.equals(decodeString(26, 102, '\0').intern())) {
                        locationRecord.readFromCursor(dataCursor, fieldMapper);
                        locationRecord.write(bufferedWriter, settings, appVersion, reportIdCreator.getUniqueUserId());
                    } else if (tableToken.equals(decodeString(22, 128, '\0').intern())) {
                        // Lookup the corresponding POI (if any) stored with this visit
                        Poi poi = poiStore.loadVisit(currentRowId) == null ? null : poiStore.loadVisit(currentRowId).poi;
                        VisitRecord visitRecord = new VisitRecord();
                        if (dataCursor != null) {
                            visitRecord.readFromCursor(dataCursor);
                        }
                        visitRecord.poi = poi;
                        resultWriter.copyFrom(visitRecord);
                        resultWriter.write(bufferedWriter, settings, appVersion, reportIdCreator.getUniqueUserId());
                    }
                    // Separator after each row
                    bufferedWriter.write(decodeString(1, 150, '\0').intern());
                } catch (IOException ioe) {
                    // Log and skip this row if an I/O error occurs
                    logger.error(decodeString(80, 151, '\u4196').intern(), tableToken, currentRowId);
                    processedCount--; // exclude this row from total count due to error
                }
                // Increment counters
                processedCount++;
                currentRowId++;
            } while (processedCount < 5000 && dataCursor.moveToNext());
            logger.info(decodeString(72, 231, '\u6049').intern(), tableToken, firstRowId, processedCount);
            // After processing, update the stored last-processed row id
            MessageResolver updater = preferenceStore;
            long lastProcessedId = startId + processedCount;
            String updateKey = MessageResolver.resolveMessage(tableToken);
            if (!updateKey.isEmpty()) {
                updater.config.getSharedPreferences(updater.context,
                        MessageResolver.buildString(260, 6, false, "", 17).intern())
                        .edit()
                        .putLong(updateKey, lastProcessedId)
                        .apply();
            }
            // Close streams in reverse order to flush and release resources
            bufferedWriter.close();
            outputWriter.close();
            gzipOutputStream.close();
            fileOutputStream.close();
            dataCursor.close();
            // Return the absolute path of the generated report file
            return reportFile.getAbsolutePath();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String getTableName(String tableToken) {
        String tableName = null;
        if (tableToken.equals(decodeString(25, 77, '\0').intern())) {
            tableName = decodeString(8, 453, '\u9501').intern();
        } else if (tableToken.equals(decodeString(26, 102, '\0').intern())
                || tableToken.equals(decodeString(24, 429, '\0').intern())) {
            tableName = decodeString(8, 461, '\0').intern();
        } else if (tableToken.equals(decodeString(22, 128, '\0').intern())) {
            tableName = decodeString(5, 469, '\udc2d').intern();
        }
        return tableName;
    }

    public static String[] getProjection(String tableToken) {
        String[] columns = null;
        if (tableToken.equals(decodeString(25, 77, '\0').intern())) {
            columns = MetricsContract.PROJECTION_ALL;
        } else if (tableToken.equals(decodeString(26, 102, '\0').intern())
                || tableToken.equals(decodeString(24, 429, '\0').intern())) {
            columns = LocationContract.PROJECTION_ALL;
        } else if (tableToken.equals(decodeString(22, 128, '\0').intern())) {
            columns = VisitContract.PROJECTION_ALL;
        }
        return columns;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
