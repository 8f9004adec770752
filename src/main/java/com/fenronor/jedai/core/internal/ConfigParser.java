/*
 * Builds a config object from a JSON string by creating one with its own default values and then
 * overwriting only the fields whose keys appear in the JSON. parseConfig walks nested objects from
 * the top down: a root section, then its general, operational and processing children, where
 * operational holds several source sections plus a user profile and a user schedule. Each step is
 * guarded by has(), so a missing section keeps its defaults. Every key name comes from decode,
 * which reads characters from a static table. Two static counters, shared by decode and
 * parseConfig, are advanced on every call and pick which branch runs. Malformed input makes
 * parseConfig return null.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.config.JedAISDKConfig;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All parsing state is static: parseConfig and decode both read and write branchCounter and
 * branchState, so calls on several threads all update the same two counters.
 */
public final class ConfigParser {

    /**
     * Returns the populated config, or null when a JSONException or IllegalArgumentException is
     * raised anywhere in the walk. Each field is set with optX(key, currentValue), so a missing
     * key, or a value that org.json cannot convert to the requested type, leaves that field at the
     * value the config constructor gave it. Sections are read independently, so JSON that fills
     * only one leaf changes only that leaf.
     */
    public static JedAISDKConfig parseConfig(String configuration) {
        // The nine keys shared by several sections are decoded once here and reused below; the
        // keys read by only one or two sections are decoded again at each use. Each decode call
        // also writes branchState, so adding, removing or reordering decode calls changes the
        // counter values seen by later branch checks. intern() does not change which JSON entries
        // match, because lookups compare keys with equals.
        String activeKey = decode(6, 62, '\ua77d').intern();
        String reportKey = decode(6, 116, '\u5335').intern();
        String urlKey = decode(3, 132, '\0').intern();
        String mainReportKey = decode(10, 122, '\ua212').intern();
        String extraReportKey = decode(8, 164, '\u34f5').intern();
        String settingsKey = decode(11, 172, '\u6809').intern();
        String primaryLimitKey = decode(9, 135, '\0').intern();
        String secondaryLimitKey = decode(12, 144, '\0').intern();
        String intervalKey = decode(8, 156, '\0').intern();

        JedAISDKConfig config = null;
        try {
            // Created before the text is parsed, so its constructor values serve as the fallback
            // for every optX call that follows.
            config = new JedAISDKConfig();
            // Throws JSONException when the text is not a single JSON object, for example a JSON
            // array or truncated text; the catch below then turns that into a null result.
            JSONObject json = new JSONObject(configuration);

            // Without this root key nothing else is read, so an input such as {} yields a config
            // holding only defaults rather than null.
            if (json.has(decode(19, 0, '\0').intern())) {
                // The branch counters decide which lookup path is taken below.
                int step = branchState + 93;
                // branchCounter stays odd and branchState stays even throughout: they start at 1
                // and 0, each update to one adds an odd constant to the other, and % 128 keeps
                // parity. Step is therefore odd here. On a first call decode leaves branchState at
                // (1 + 29) % 128 = 30, so step is 123, branchCounter becomes 123 and the second
                // branch runs.
                branchCounter = step % 128;

                JSONObject section;
                boolean hasGeneral;
                if (step % 2 == 0) {
                    section = json.getJSONObject(decode(57, 1, '\0').intern());
                    hasGeneral = section.has(decode(107, 72, '\0').intern());
                } else {
                    // Fetches the section under the same key tested above, so the key is known to
                    // exist; if its value is not a JSON object, getJSONObject throws JSONException
                    // and the whole parse returns null.
                    section = json.getJSONObject(decode(19, 0, '\0').intern());
                    hasGeneral = section.has(decode(8, 19, '\0').intern());
                }

                if (hasGeneral) {
                    // Reads three plain values from the general object; each keeps its current
                    // value when its key is absent.
                    JSONObject generalObj = section.getJSONObject(decode(8, 19, '\0').intern());
                    config.getFenronorDefaultConfig().general.text = generalObj.optString(decode(7, 27, '\0').intern(), config.getFenronorDefaultConfig().general.text);
                    // optInt accepts a JSON number or a numeric string; a value such as "abc"
                    // keeps the current number instead of failing.
                    config.getFenronorDefaultConfig().general.number = generalObj.optInt(decode(5, 34, '\u5823').intern(), config.getFenronorDefaultConfig().general.number);
                    config.getFenronorDefaultConfig().general.extraText = generalObj.optString(decode(7, 39, '\0').intern(), config.getFenronorDefaultConfig().general.extraText);
                }

                // Seven optional children of the operational object are handled in turn below,
                // each under its own has() guard, so they can appear in any combination.
                if (section.has(decode(11, 46, '\0').intern())) {
                    JSONObject operationalObj = section.getJSONObject(decode(11, 46, '\0').intern());

                    if (operationalObj.has(decode(5, 57, '\0').intern())) {
                        // This counter update adds 5 to the odd branchCounter, giving an even
                        // branchState, which keeps the parity rule above.
                        step = branchCounter + 5;
                        branchState = step % 128;
                        JSONObject baseObj = operationalObj.getJSONObject(decode(5, 57, '\0').intern());
                        // activeKey is the one shared flag name used by the base object and by
                        // most sources, reports and the processing children below.
                        config.getFenronorDefaultConfig().getOperational().base.active = baseObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().base.active);
                    }

                    if (operationalObj.has(decode(7, 68, '\u2002').intern())) {
                        JSONObject textsObj = operationalObj.getJSONObject(decode(7, 68, '\u2002').intern());
                        config.getFenronorDefaultConfig().getOperational().texts.text = textsObj.optString(decode(6, 75, '\0').intern(), config.getFenronorDefaultConfig().getOperational().texts.text);
                        config.getFenronorDefaultConfig().getOperational().texts.extraText = textsObj.optString(decode(4, 81, '\0').intern(), config.getFenronorDefaultConfig().getOperational().texts.extraText);
                    }

                    if (operationalObj.has(decode(6, 85, '\0').intern())) {

                        JSONObject detailedSourceObj = operationalObj.getJSONObject(decode(6, 85, '\0').intern());

                        // detailedSource reads an active flag, a count and two booleans; the same
                        // key decoded with (6, 110) supplies extraFlag here and for channelSource,
                        // passiveSource and processing.remote.
                        config.getFenronorDefaultConfig().getOperational().detailedSource.active = detailedSourceObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().detailedSource.active);
                        config.getFenronorDefaultConfig().getOperational().detailedSource.count = detailedSourceObj.optInt(decode(11, 91, '\0').intern(), config.getFenronorDefaultConfig().getOperational().detailedSource.count);
                        config.getFenronorDefaultConfig().getOperational().detailedSource.flag = detailedSourceObj.optBoolean(decode(8, 102, '\0').intern(), config.getFenronorDefaultConfig().getOperational().detailedSource.flag);
                        config.getFenronorDefaultConfig().getOperational().detailedSource.extraFlag = detailedSourceObj.optBoolean(decode(6, 110, '\0').intern(), config.getFenronorDefaultConfig().getOperational().detailedSource.extraFlag);

                        // Reports sit under reportKey, with a main child and an extra child;
                        // channelSource and passiveSource repeat this same main/extra layout.
                        if (detailedSourceObj.has(reportKey)) {

                            JSONObject reportsObj = detailedSourceObj.getJSONObject(reportKey);

                            if (reportsObj.has(mainReportKey)) {
                                JSONObject mainReportObj = reportsObj.getJSONObject(mainReportKey);
                                // A main report carries five values: url, primaryLimit,
                                // secondaryLimit, interval and active. The simpleSource report and
                                // the user profile and user schedule reports use the same five
                                // keys.
                                config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.url = mainReportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.url);
                                config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.primaryLimit = mainReportObj.optInt(primaryLimitKey, config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.primaryLimit);
                                config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.secondaryLimit = mainReportObj.optInt(secondaryLimitKey, config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.secondaryLimit);
                                config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.interval = mainReportObj.optInt(intervalKey, config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.interval);
                                config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.active = mainReportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().detailedSource.reports.main.active);
                            }

                            if (reportsObj.has(extraReportKey)) {

                                JSONObject extraReportObj = reportsObj.getJSONObject(extraReportKey);

                                // An extra report reads only url and active, unlike the five-field
                                // main report.
                                config.getFenronorDefaultConfig().getOperational().detailedSource.reports.extra.url = extraReportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().detailedSource.reports.extra.url);
                                config.getFenronorDefaultConfig().getOperational().detailedSource.reports.extra.active = extraReportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().detailedSource.reports.extra.active);
                            }
                        }

                        // Settings sit beside the reports object here and carry leadTime,
                        // pauseTime, cycles and cycleLength; channelSource reads them from the
                        // same place.
                        if (detailedSourceObj.has(settingsKey)) {
                            JSONObject settingsObj = detailedSourceObj.getJSONObject(settingsKey);
                            config.getFenronorDefaultConfig().getOperational().detailedSource.settings.leadTime = settingsObj.optInt(decode(7, 183, '\0').intern(), config.getFenronorDefaultConfig().getOperational().detailedSource.settings.leadTime);
                            config.getFenronorDefaultConfig().getOperational().detailedSource.settings.pauseTime = settingsObj.optInt(decode(12, 190, '\u9620').intern(), config.getFenronorDefaultConfig().getOperational().detailedSource.settings.pauseTime);
                            config.getFenronorDefaultConfig().getOperational().detailedSource.settings.cycles = settingsObj.optInt(decode(7, 202, '\0').intern(), config.getFenronorDefaultConfig().getOperational().detailedSource.settings.cycles);
                            config.getFenronorDefaultConfig().getOperational().detailedSource.settings.cycleLength = settingsObj.optInt(decode(12, 209, '\0').intern(), config.getFenronorDefaultConfig().getOperational().detailedSource.settings.cycleLength);
                        }
                    }

                    // simpleSource has a single report directly under reportKey instead of a
                    // main/extra pair.
                    if (operationalObj.has(decode(9, 221, '\0').intern())) {

                        JSONObject simpleSourceObj = operationalObj.getJSONObject(decode(9, 221, '\0').intern());
                        config.getFenronorDefaultConfig().getOperational().simpleSource.active = simpleSourceObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().simpleSource.active);

                        if (simpleSourceObj.has(reportKey)) {

                            JSONObject reportObj = simpleSourceObj.getJSONObject(reportKey);
                            config.getFenronorDefaultConfig().getOperational().simpleSource.report.url = reportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().simpleSource.report.url);
                            config.getFenronorDefaultConfig().getOperational().simpleSource.report.primaryLimit = reportObj.optInt(primaryLimitKey, config.getFenronorDefaultConfig().getOperational().simpleSource.report.primaryLimit);
                            config.getFenronorDefaultConfig().getOperational().simpleSource.report.secondaryLimit = reportObj.optInt(secondaryLimitKey, config.getFenronorDefaultConfig().getOperational().simpleSource.report.secondaryLimit);
                            config.getFenronorDefaultConfig().getOperational().simpleSource.report.interval = reportObj.optInt(intervalKey, config.getFenronorDefaultConfig().getOperational().simpleSource.report.interval);
                            config.getFenronorDefaultConfig().getOperational().simpleSource.report.active = reportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().simpleSource.report.active);
                        }
                    }

                    // channelSource combines an active flag, extraFlag, main and extra reports, an
                    // id list inside the extra report, and settings.
                    if (operationalObj.has(decode(19, 230, '\u2998').intern())) {

                        JSONObject channelSourceObj = operationalObj.getJSONObject(decode(19, 230, '\u2998').intern());

                        config.getFenronorDefaultConfig().getOperational().channelSource.active = channelSourceObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().channelSource.active);
                        config.getFenronorDefaultConfig().getOperational().channelSource.extraFlag = channelSourceObj.optBoolean(decode(6, 110, '\0').intern(), config.getFenronorDefaultConfig().getOperational().channelSource.extraFlag);

                        if (channelSourceObj.has(reportKey)) {
                            JSONObject reportsObj = channelSourceObj.getJSONObject(reportKey);

                            if (reportsObj.has(mainReportKey)) {
                                JSONObject mainReportObj = reportsObj.getJSONObject(mainReportKey);

                                config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.url = mainReportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.url);
                                config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.primaryLimit = mainReportObj.optInt(primaryLimitKey, config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.primaryLimit);
                                config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.secondaryLimit = mainReportObj.optInt(secondaryLimitKey, config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.secondaryLimit);
                                config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.interval = mainReportObj.optInt(intervalKey, config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.interval);
                                config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.active = mainReportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().channelSource.reports.main.active);
                            }

                            if (reportsObj.has(extraReportKey)) {
                                JSONObject extraReportObj = reportsObj.getJSONObject(extraReportKey);

                                config.getFenronorDefaultConfig().getOperational().channelSource.reports.extra.url = extraReportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().channelSource.reports.extra.url);
                                config.getFenronorDefaultConfig().getOperational().channelSource.reports.extra.active = extraReportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().channelSource.reports.extra.active);

                                // ids is the config's own set, so adds change the config in place.
                                // Entries it already holds are kept, the JSON ids are merged in,
                                // and a repeated id is stored once.
                                Set<Integer> ids = config.getFenronorDefaultConfig().getOperational().channelSource.reports.extra.ids;

                                // getInt accepts numbers and numeric strings; an element such as
                                // "x" throws JSONException, and the whole parse then returns null.
                                // For example, [3, "x"] discards everything read so far, not only
                                // the id list.
                                if (extraReportObj.has(decode(12, 249, '\0').intern())) {
                                    // The key is decoded and the array fetched again on every
                                    // check and every add. For n elements that is 2n + 1 lookups,
                                    // each giving the same string and array.
                                    for (int i = 0; i < extraReportObj.optJSONArray(decode(12, 249, '\0').intern()).length(); i++) {
                                        ids.add(extraReportObj.optJSONArray(decode(12, 249, '\0').intern()).getInt(i));
                                    }
                                }
                            }
                        }

                        if (channelSourceObj.has(settingsKey)) {
                            JSONObject settingsObj = channelSourceObj.getJSONObject(settingsKey);
                            config.getFenronorDefaultConfig().getOperational().channelSource.settings.leadTime = settingsObj.optInt(decode(7, 183, '\0').intern(), config.getFenronorDefaultConfig().getOperational().channelSource.settings.leadTime);
                            config.getFenronorDefaultConfig().getOperational().channelSource.settings.pauseTime = settingsObj.optInt(decode(12, 190, '\u9620').intern(), config.getFenronorDefaultConfig().getOperational().channelSource.settings.pauseTime);
                            config.getFenronorDefaultConfig().getOperational().channelSource.settings.cycles = settingsObj.optInt(decode(7, 202, '\0').intern(), config.getFenronorDefaultConfig().getOperational().channelSource.settings.cycles);
                            config.getFenronorDefaultConfig().getOperational().channelSource.settings.cycleLength = settingsObj.optInt(decode(12, 209, '\0').intern(), config.getFenronorDefaultConfig().getOperational().channelSource.settings.cycleLength);
                        }
                    }

                    // passiveSource reads extraFlag at its own level and, unlike detailedSource
                    // and channelSource, expects settings inside its reports object rather than
                    // beside it.
                    if (operationalObj.has(decode(9, 261, '\0').intern())) {

                        JSONObject passiveSourceObj = operationalObj.getJSONObject(decode(9, 261, '\0').intern());
                        config.getFenronorDefaultConfig().getOperational().passiveSource.extraFlag = passiveSourceObj.optBoolean(decode(6, 110, '\0').intern(), config.getFenronorDefaultConfig().getOperational().passiveSource.extraFlag);

                        if (passiveSourceObj.has(reportKey)) {
                            // branchState is even at this point, so step is odd and the guarded
                            // block below does not run.
                            step = branchState + 57;
                            branchCounter = step % 128;
                            JSONObject reportsObj = passiveSourceObj.getJSONObject(reportKey);
                            // The main-report presence is checked before the guard, so the lookup
                            // happens regardless of step.
                            boolean hasMainReport = reportsObj.has(mainReportKey);
                            if (step % 2 == 0) {
                                // Called through a null reference, so this always throws a NullPointerException.
                                ((ConfigParser) null).superHashCode();
                            }

                            if (hasMainReport) {
                                JSONObject mainReportObj = reportsObj.getJSONObject(mainReportKey);

                                config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.url = mainReportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.url);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.primaryLimit = mainReportObj.optInt(primaryLimitKey, config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.primaryLimit);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.secondaryLimit = mainReportObj.optInt(secondaryLimitKey, config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.secondaryLimit);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.interval = mainReportObj.optInt(intervalKey, config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.interval);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.active = mainReportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().passiveSource.reports.main.active);
                            }

                            if (reportsObj.has(extraReportKey)) {
                                // This update only advances the counters; it does not decide which
                                // fields are read.
                                step = branchState + 69;
                                branchCounter = step % 128;
                                JSONObject extraReportObj = reportsObj.getJSONObject(extraReportKey);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.reports.extra.url = extraReportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().passiveSource.reports.extra.url);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.reports.extra.active = extraReportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().passiveSource.reports.extra.active);
                            }

                            // Settings are looked up in reportsObj here, not in passiveSourceObj,
                            // so a settings object beside reports is ignored for this source.
                            if (reportsObj.has(settingsKey)) {
                                step = branchState + 33;
                                branchCounter = step % 128;
                                JSONObject settingsObj = reportsObj.getJSONObject(settingsKey);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.settings.leadTime = settingsObj.optInt(decode(7, 183, '\0').intern(), config.getFenronorDefaultConfig().getOperational().passiveSource.settings.leadTime);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.settings.pauseTime = settingsObj.optInt(decode(12, 190, '\u9620').intern(), config.getFenronorDefaultConfig().getOperational().passiveSource.settings.pauseTime);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.settings.cycles = settingsObj.optInt(decode(7, 202, '\0').intern(), config.getFenronorDefaultConfig().getOperational().passiveSource.settings.cycles);
                                config.getFenronorDefaultConfig().getOperational().passiveSource.settings.cycleLength = settingsObj.optInt(decode(12, 209, '\0').intern(), config.getFenronorDefaultConfig().getOperational().passiveSource.settings.cycleLength);
                            }
                        }
                    }

                    // The user profile and user schedule are reached through getters, but their
                    // fields are assigned directly; the defaults for url, interval and active are
                    // read back through getUrl, getInterval and isActive.
                    if (operationalObj.has(decode(11, 270, '\0').intern())) {

                        JSONObject userProfileObj = operationalObj.getJSONObject(decode(11, 270, '\0').intern());
                        config.getFenronorDefaultConfig().getOperational().getUserProfile().active = userProfileObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().getUserProfile().active);

                        if (userProfileObj.has(reportKey)) {
                            JSONObject reportObj = userProfileObj.getJSONObject(reportKey);
                            config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().url = reportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().getUrl());
                            config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().primaryLimit = reportObj.optInt(primaryLimitKey, config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().primaryLimit);
                            config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().secondaryLimit = reportObj.optInt(secondaryLimitKey, config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().secondaryLimit);
                            config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().interval = reportObj.optInt(intervalKey, config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().getInterval());
                            config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().active = reportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().getUserProfile().getReport().isActive());
                        }

                        // activeProfiles is the config's own set; profile names from the JSON are
                        // merged into it, and a repeated name is kept once.
                        Set<String> activeProfiles = config.getFenronorDefaultConfig().getOperational().getUserProfile().getActiveProfiles();

                        if (userProfileObj.has(decode(14, 281, '\0').intern())) {
                            // branchState is even here, so step is odd and the loop below starts
                            // at index 0, adding every array element.
                            step = branchState + 113;
                            branchCounter = step % 128;
                            for (int i = step % 2 == 0 ? 1 : 0; i < userProfileObj.optJSONArray(decode(14, 281, '\0').intern()).length(); i++) {
                                // As with the id list, the key is decoded and the array fetched
                                // again on every iteration.
                                activeProfiles.add(userProfileObj.optJSONArray(decode(14, 281, '\0').intern()).getString(i));
                            }
                        }
                    }

                    // The user schedule has an active flag and one report with the same five keys
                    // as the user profile report.
                    if (operationalObj.has(decode(12, 295, '\0').intern())) {
                        step = branchCounter + 9;
                        branchState = step % 128;

                        JSONObject userScheduleObj = operationalObj.getJSONObject(decode(12, 295, '\0').intern());
                        config.getFenronorDefaultConfig().getOperational().getUserSchedule().active = userScheduleObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().getUserSchedule().active);

                        if (userScheduleObj.has(reportKey)) {
                            step = branchCounter + 49;
                            branchState = step % 128;
                            JSONObject reportObj = userScheduleObj.getJSONObject(reportKey);
                            config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().url = reportObj.optString(urlKey, config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().getUrl());
                            config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().primaryLimit = reportObj.optInt(primaryLimitKey, config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().primaryLimit);
                            config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().secondaryLimit = reportObj.optInt(secondaryLimitKey, config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().secondaryLimit);
                            config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().interval = reportObj.optInt(intervalKey, config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().getInterval());
                            config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().active = reportObj.optBoolean(activeKey, config.getFenronorDefaultConfig().getOperational().getUserSchedule().getReport().isActive());
                        }
                    }
                }

                if (section.has(decode(8, 307, '\u9be1').intern())) {
                    // branchCounter is odd, so step = branchCounter + 47 is even and the second
                    // branch below runs, fetching the processing object under the same key tested
                    // just above.
                    step = branchCounter + 47;
                    branchState = step % 128;

                    JSONObject processingObj;
                    boolean hasRemote;
                    if (step % 2 != 0) {
                        processingObj = section.getJSONObject(decode(67, 6345, '\u9be1').intern());
                        hasRemote = processingObj.has(decode(3, 6053, '\0').intern());
                    } else {
                        processingObj = section.getJSONObject(decode(8, 307, '\u9be1').intern());
                        hasRemote = processingObj.has(decode(3, 315, '\0').intern());
                    }

                    if (hasRemote) {
                        // remote is fetched under the same key that set hasRemote in the branch
                        // taken, so it exists whenever this block runs.
                        JSONObject remoteObj = processingObj.getJSONObject(decode(3, 315, '\0').intern());
                        config.getFenronorDefaultConfig().processing.remote.active = remoteObj.optBoolean(activeKey, config.getFenronorDefaultConfig().processing.remote.active);
                        config.getFenronorDefaultConfig().processing.remote.url = remoteObj.optString(urlKey, config.getFenronorDefaultConfig().processing.remote.url);
                        // limit and period use keys of their own, while active, url and extraFlag
                        // reuse the shared keys.
                        config.getFenronorDefaultConfig().processing.remote.limit = remoteObj.optInt(decode(13, 318, '\u6e5b').intern(), config.getFenronorDefaultConfig().processing.remote.limit);
                        config.getFenronorDefaultConfig().processing.remote.period = remoteObj.optInt(decode(16, 331, '\ufdd7').intern(), config.getFenronorDefaultConfig().processing.remote.period);
                        config.getFenronorDefaultConfig().processing.remote.extraFlag = remoteObj.optBoolean(decode(6, 110, '\0').intern(), config.getFenronorDefaultConfig().processing.remote.extraFlag);
                    }

                    if (processingObj.has(decode(6, 347, '\0').intern())) {
                        JSONObject cycleObj = processingObj.getJSONObject(decode(6, 347, '\0').intern());
                        // cycle reuses the report keys for interval, primaryLimit and
                        // secondaryLimit, but it has no url or active flag.
                        config.getFenronorDefaultConfig().processing.cycle.interval = cycleObj.optInt(intervalKey, config.getFenronorDefaultConfig().processing.cycle.interval);
                        config.getFenronorDefaultConfig().processing.cycle.primaryLimit = cycleObj.optInt(primaryLimitKey, config.getFenronorDefaultConfig().processing.cycle.primaryLimit);
                        config.getFenronorDefaultConfig().processing.cycle.secondaryLimit = cycleObj.optInt(secondaryLimitKey, config.getFenronorDefaultConfig().processing.cycle.secondaryLimit);
                    }

                    if (processingObj.has(decode(11, 353, '\u8316').intern())) {
                        JSONObject toggleObj = processingObj.getJSONObject(decode(11, 353, '\u8316').intern());
                        // toggle carries only the shared active flag.
                        config.getFenronorDefaultConfig().processing.toggle.active = toggleObj.optBoolean(activeKey, config.getFenronorDefaultConfig().processing.toggle.active);
                        step = branchCounter + 115;
                        branchState = step % 128;
                    }
                }
            }
        } catch (JSONException ignored) {
            // Reached for malformed text, for a present key whose value is not an object, or for a
            // non-numeric array element. The partly filled config is dropped, so callers get
            // either a complete parse or null. Runtime exceptions other than these two kinds are
            // not caught here.
            return null;
        } catch (IllegalArgumentException ignored) {
            return null;
        }

        // When no exception occurred, every field has either its JSON value or its constructor
        // default.
        return config;
    }

    // Decodes an obfuscated string from the encoded character table.
    private static String decode(int length, int offset, char key) {
        // decode writes branchState but never branchCounter. Since branchCounter is odd, step is
        // even and index starts at 0.
        int step = branchCounter + 45;
        branchState = step % 128;
        char[] chars = new char[length];
        int index = step % 2 != 0 ? 1 : 0;
        while (index < length) {
            // With branchCounter odd, next is even, so each character takes the XOR step below and
            // index advances by one. After a non-empty call, branchState equals (branchCounter +
            // 29) % 128, for example 30 when branchCounter is 1.
            int next = branchCounter + 29;
            branchState = next % 128;
            if (next % 2 != 0) {
                chars[index] = (char) ((encoded[offset >> index] & index % mask) / key);
                index += 54;
                continue;
            }
            // Character index takes the table entry at offset + index and XORs it with index *
            // mask and with key. At index 0 the mask term is 0, so only key alters the first
            // character. The long product wraps on overflow, and the char cast keeps its low 16
            // bits. The output depends only on the arguments and the table, so equal arguments
            // always give the same string.
            chars[index] = (char) (encoded[offset + index] ^ index * mask ^ key);
            index++;
        }
        // The result always has exactly length characters, one per slot filled above.
        return new String(chars);
    }

    /**
     * Delegates to Object.hashCode; ConfigParser declares no hashCode of its own, so the result
     * matches hashCode() for the same instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    // Branch counters updated on every decode and at several points of the parse.
    private static int branchCounter = 1;
    /**
     * Written by decode and at several points in parseConfig, but read only when branchCounter is
     * recomputed.
     */
    private static int branchState;
    /**
     * decode reads every key name from this table at offset + index, so changing its contents or
     * positions changes every JSON key that parseConfig looks for.
     */
    private static char[] encoded = {};
    /**
     * Multiplied by the character position in decode; only the low 16 bits of each product reach
     * the output, because the result is cast to char.
     */
    private static long mask = -79642085179485488L;
}
