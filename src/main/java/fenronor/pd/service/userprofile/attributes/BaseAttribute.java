/*
 * Builds a user-profile property for one attribute from two sources and combines them by
 * confidence. One source is configured per-key estimates, held in fetchedProperty. The other is
 * per-POI stay statistics checked against rules, accumulated in mergedProperty. queryProperty
 * dispatches on a tag in its first argument: it either recomputes the estimate side from a set of
 * keys or records a stay at a POI, which adds hours to weekly and per-day buckets in
 * statisticsByKey. Serialization writes a fixed subset of fields in a fixed order, so the stores
 * and the config come back null after reading.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeConfig;
import fenronor.pd.internal.PoiKeys;
import fenronor.pd.internal.AttributeEstimate;
import fenronor.pd.internal.AttributeConfig2;
import fenronor.pd.internal.ProviderEstimate;
import fenronor.pd.internal.StatisticRule;
import fenronor.pd.internal.AttributeRange;
import fenronor.pd.internal.Logger;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userprofile.PropertyProvider;
import fenronor.pd.service.api.userprofile.PropertyType;
import fenronor.pd.service.api.userprofile.UserProperty;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAttribute implements Serializable {
    private static final long serialVersionUID = 1L;
    private static char[] encodedChars = {};
    private static long cipherKey = 5303375929161661040L;
    public transient AttributeConfig2 estimateStore = null;
    public transient AttributeConfig attributeConfig = null;
    /**
     * Looked up by (POI key, attributeName) to get the StatisticRule whose sub-rules are tested
     * against a POI's statistics.
     */
    public AttributeRange recordStore;
    public int dayCount = 1;
    /**
     * When true, buildFromEstimates keeps every collected type; when false, it keeps only the
     * single best one.
     */
    private boolean keepAll = false;
    /**
     * Keys whose estimates feed buildFromEstimates; buildFromNames adds or removes keys according
     * to each key's configured flag.
     */
    private HashSet<String> skippedKeys = new HashSet<>();
    /**
     * Stay statistics per POI, keyed by PoiKeys.keyOf; an entry is created on the first qualifying
     * stay and never removed here.
     */
    private Map<String, BaseAttributeStatistics> statisticsByKey;
    /**
     * Highest per-key estimate confidence from the last buildFromEstimates run, stored before
     * filtering can reset the returned confidence to zero.
     */
    private float maxConfidence;
    private UserProperty fetchedProperty;
    /**
     * Accumulates rule matches across calls; each new result is merged into the previous value
     * rather than replacing it.
     */
    private UserProperty mergedProperty;
    private String attributeName;

    public BaseAttribute(String attributeName, AttributeConfig2 estimateStore, AttributeRange recordStore, AttributeConfig attributeConfig, boolean keepAll) {
        this.attributeConfig = attributeConfig;
        this.recordStore = recordStore;
        this.estimateStore = estimateStore;
        this.attributeName = attributeName;
        this.keepAll = keepAll;
        statisticsByKey = new HashMap<>();
    }

    /**
     * The field order here must match readObject exactly, since the values are read back
     * positionally. recordStore and the transient fields are not written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(skippedKeys);
        out.writeObject(attributeName);
        out.writeFloat(maxConfidence);
        out.writeBoolean(keepAll);
        out.writeObject(statisticsByKey);
        out.writeInt(dayCount);
        out.writeObject(fetchedProperty);
        out.writeObject(mergedProperty);
    }

    // Restores a string stored XOR-masked in the encoded character table.
    private static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * cipherKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Reads in the same order writeObject wrote. Constructors and field initializers of a
     * Serializable class do not run here, so recordStore, estimateStore and attributeConfig stay
     * null until assigned.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        skippedKeys = (HashSet<String>) in.readObject();
        attributeName = (String) in.readObject();
        maxConfidence = in.readFloat();
        keepAll = in.readBoolean();
        statisticsByKey = (Map<String, BaseAttributeStatistics>) in.readObject();
        dayCount = in.readInt();
        fetchedProperty = (UserProperty) in.readObject();
        mergedProperty = (UserProperty) in.readObject();
    }

    /**
     * args[0] is a tag string. One tag expects args[1] as a Set of keys; the other expects a POI,
     * a start time and a duration (both Long). Any other tag returns null after logging.
     */
    public UserProperty queryProperty(Object... args) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(7, 0, '\0').intern(), decode(11, 7, '\u2920').intern() + attributeName, decode(7, 18, '\0').intern() + args[0]);
        if (args[0].equals(decode(3, 25, '\u7cda').intern())) {
            return buildFromNames((Set<String>) args[1]);
        } else if (args[0].equals(decode(3, 28, '\0').intern())) {
            return computeForPoi((POI) args[1], ((Long) args[2]).longValue(), ((Long) args[3]).longValue());
        }
        return null;
    }

    /**
     * Records a stay only when a rule exists for this POI and the stay lasts more than minMinutes
     * whole minutes. The division truncates, so with minMinutes 5, a duration of 330000 ms gives 5
     * and is ignored.
     */
    private UserProperty computeForPoi(POI poi, long startTime, long duration) {
        StatisticRule record = null;
        UserProperty result = null;
        String poiKey = PoiKeys.keyOf(poi);
        record = (StatisticRule) recordStore.find(poiKey, attributeName);
        if (record != null && record.minMinutes < (duration / 60000L)) {
            String key = PoiKeys.keyOf(poi);
            // A first visit creates statistics stamped with the current wall-clock time, not with
            // startTime.
            if (!statisticsByKey.containsKey(key)) {
                statisticsByKey.put(key, new BaseAttributeStatistics(System.currentTimeMillis()));
            }

            final BaseAttributeStatistics baseAttributeStatistics = statisticsByKey.get(key);
            // Add weeks until the last one covers the start time.
            while (startTime > (baseAttributeStatistics.weeks.getLast().weekStart + 604800000L)) {
                baseAttributeStatistics.addWeek(baseAttributeStatistics.weeks.getLast().weekStart + 86400000L + 604800000L);
            }

            Date startDate = new Date();
            Date endDate = new Date();
            startDate.setTime(startTime);
            endDate.setTime(startTime + duration);
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(startDate);
            cal2.setTime(endDate);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index
            // from 0 (Sunday) to 6, read in the default time zone.
            int startDayOfweek = cal1.get(Calendar.DAY_OF_WEEK) - 1;
            int endDayOfweek = cal2.get(Calendar.DAY_OF_WEEK) - 1;
            // If start and end fall on the same weekday, the whole duration goes to that day.
            if (startDayOfweek == endDayOfweek) {
                baseAttributeStatistics.recordEvent(duration, baseAttributeStatistics.weeks.getLast(), (int) startDayOfweek);
            } else {
                // The stay crosses local midnight: split it between the two days.
                long durationBeforeMindeNight = duration;
                // Local time of day of the end instant in ms: UTC millis plus zone and DST
                // offsets, modulo one day. A stay ending at 01:30 local gives 5400000, which goes
                // to the end day; the rest goes to the start day.
                long useCurrentDay = ((startTime + duration + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET)) % 86400000L);
                durationBeforeMindeNight = durationBeforeMindeNight - useCurrentDay;
                // startTime plus the pre-midnight part is local midnight, so this is one
                // millisecond after it; it is used only when the stay wraps into a new week.
                long nextDayStart = startTime + durationBeforeMindeNight + 1;
                // The end day is later in the same week. Its share is added straight to the day,
                // week and total hour counters, and the session counters rise only if that day had
                // no hours yet.
                if (startDayOfweek < endDayOfweek) {
                    baseAttributeStatistics.recordEvent(durationBeforeMindeNight, baseAttributeStatistics.weeks.getLast(), (int) startDayOfweek);
                    int increment = baseAttributeStatistics.weeks.getLast().days[(int) endDayOfweek].hours == 0.0 ? 1 : 0;
                    baseAttributeStatistics.weeks.getLast().sessionCount += increment;
                    baseAttributeStatistics.sessionCount += increment;
                    double hoursOnEndDay = BaseAttributeStatistics.millisToHours(useCurrentDay);
                    baseAttributeStatistics.weeks.getLast().days[(int) endDayOfweek].hours += hoursOnEndDay;
                    baseAttributeStatistics.weeks.getLast().hours += hoursOnEndDay;
                    baseAttributeStatistics.totalHours += hoursOnEndDay;
                } else {
                    baseAttributeStatistics.recordEvent(durationBeforeMindeNight, baseAttributeStatistics.weeks.getLast(), (int) startDayOfweek);
                    baseAttributeStatistics.addWeek(nextDayStart);
                    baseAttributeStatistics.recordEvent(useCurrentDay, baseAttributeStatistics.weeks.getLast(), (int) 0);
                    // Undoes the count from the second recordEvent, so the split stay counts as
                    // one event.
                    baseAttributeStatistics.eventCount--;
                }
            }
            Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(16, 51, '\0').intern(), statisticsByKey.get(key).toString());

            // The rule outcome for this POI is folded into the accumulated mergedProperty before
            // being combined with the estimate side.
            this.mergedProperty = mergeProperties(mergedProperty, buildFromRecord(poiKey, record));

            Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(16, 31, '\u20b6').intern(), decode(11, 7, '\u2920').intern() + attributeName, (fetchedProperty == null ? decode(4, 47, '\0').intern() : fetchedProperty.toString()));
            // result stays null while no rule has ever matched.
            if (mergedProperty != null) {
                result = mergeProperties(fetchedProperty, mergedProperty);
            }
        }
        return result;
    }

    /**
     * Returns null when neither side has nonzero confidence. If only one side is positive, that
     * same object is returned. Otherwise it returns a deep copy of the side with higher
     * confidence, updated with the other side's types and providers; a tie picks mergedProperty.
     * Example: fetched 0.6 and merged 0.8 give a copy of merged with fetched's types applied.
     */
    private static UserProperty mergeProperties(UserProperty fetchedProperty, UserProperty mergedProperty) {
        if (fetchedProperty != null && fetchedProperty.getConfidence() != 0.0f || mergedProperty != null && mergedProperty.getConfidence() != 0.0f) {
            if ((fetchedProperty == null || fetchedProperty.getConfidence() == 0.0f) && mergedProperty != null && mergedProperty.getConfidence() > 0.0f) {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(15, 67, '\0').intern(), decode(9, 82, '\ud5bc').intern(), mergedProperty.toString());
                return mergedProperty;
            }
            if (fetchedProperty != null && fetchedProperty.getConfidence() > 0.0f && (mergedProperty == null || mergedProperty.getConfidence() == 0.0f)) {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(15, 67, '\0').intern(), decode(9, 82, '\ud5bc').intern(), fetchedProperty.toString());
                return fetchedProperty;
            }
            UserProperty property = null;
            if (fetchedProperty.getConfidence() > mergedProperty.getConfidence()) {
                property = fetchedProperty.deepCopy();
                property.updateTypes(mergedProperty.getPropertyTypes());
                property.updateProviders(mergedProperty.getPropertyProviders());
            } else {
                property = mergedProperty.deepCopy();
                property.updateTypes(fetchedProperty.getPropertyTypes());
                property.updateProviders(fetchedProperty.getPropertyProviders());
            }
            Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(15, 67, '\0').intern(), decode(19, 95, '\uf695').intern(), property.toString());

            return property;
        }
        Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(15, 67, '\0').intern(), decode(9, 82, '\ud5bc').intern(), decode(4, 91, '\0').intern());
        return null;
    }

    /**
     * Keys with no config entry are ignored. A missing flag field, or a flag matching the first
     * value (ignoring case), adds the key. A flag matching the second value removes it, and any
     * other value leaves the set unchanged. fetchedProperty is then rebuilt from the whole set,
     * not just these keys. A JSONException is logged and yields null.
     */
    private UserProperty buildFromNames(Set<String> keys) {
        try {
            // Each key is added to or removed from the tracked set according to its configured flag.
            for (String key : keys) {
                JSONObject entry = this.attributeConfig.definitions.entries.get(key);
                if (entry == null) {
                    continue;
                }
                if (!entry.has(decode(6, 114, '\ufec0').intern())) {
                    this.skippedKeys.add(key);
                    continue;
                }
                if (entry.getString(decode(6, 114, '\ufec0').intern()).equalsIgnoreCase(decode(9, 120, '\0').intern())) {
                    this.skippedKeys.add(key);
                    continue;
                }
                if (!entry.getString(decode(6, 114, '\ufec0').intern()).equalsIgnoreCase(decode(11, 129, '\0').intern())) {
                    continue;
                }
                if (this.skippedKeys.contains(key)) {
                    this.skippedKeys.remove(key);
                }
            }
            fetchedProperty = buildFromEstimates();

            Logger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decode(24, 140, '\0').intern(), decode(11, 7, '\u2920').intern() + attributeName, (fetchedProperty == null ? decode(2, 164, '\u3a1c').intern() : fetchedProperty.toString()));

            return mergeProperties(fetchedProperty, mergedProperty);
        } catch (JSONException ex) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.EXCEPTIONS, decode(12, 166, '\uf984').intern(), decode(18, 178, '\0').intern(), decode(4, 91, '\0').intern());
        }
        return null;
    }

    /**
     * For each tracked key, overall confidence is the maximum estimate confidence. Types are
     * merged by name, keeping the highest confidence and collecting providers; providers are
     * merged by name the same way. Example: key A with type X at 0.4 and key B with X at 0.7 give
     * one X at 0.7 carrying both providers.
     */
    private UserProperty buildFromEstimates() {
        HashMap<String, PropertyType> tempProperty = new HashMap<>();
        Map<String, PropertyProvider> tempProvider = new HashMap<>();
        AttributeEstimate found = null;
        float confidence = 0;

        try {
            for (String key : this.skippedKeys) {
                JSONObject entry = this.attributeConfig.definitions.entries.get(key);
                if (entry == null) {
                    continue;
                }
                // Keys whose flag matches the removal value are skipped even if they are still in
                // the set.
                if (entry.has(decode(6, 114, '\ufec0').intern()) && entry.getString(decode(6, 114, '\ufec0').intern()).equalsIgnoreCase(decode(11, 129, '\0').intern())) {
                    continue;
                }
                found = (AttributeEstimate) estimateStore.find(key, attributeName);

                if (found.confidence > confidence) {
                    confidence = found.confidence;
                }

                for (int i = 0; i < found.typeEstimates.size(); i++) {
                    String typeName = found.typeEstimates.get(i).typeName;
                    // The first occurrence of a type creates it with its own provider and skips
                    // the rest of the loop body, so that provider is added once.
                    if (!tempProperty.containsKey(typeName)) {
                        ProviderEstimate p = found.typeEstimates.get(i);
                        ArrayList<PropertyProvider> providers = new ArrayList<>();
                        PropertyProvider provider = createProvider(p);
                        if (provider != null) {
                            providers.add(provider);
                        }
                        PropertyType type = new PropertyType(providers, null, p.typeName, p.confidence);
                        tempProperty.put(typeName, type);
                        continue;
                    } else if (tempProperty.get(typeName).getConfidence() < found.typeEstimates.get(i).confidence) {
                        tempProperty.get(typeName).setConfidence(found.typeEstimates.get(i).confidence);
                    }

                    PropertyProvider provider = null;
                    // On later occurrences, a type with this one name gets no further providers,
                    // although its confidence is still raised.
                    if (!typeName.equalsIgnoreCase(decode(7, 196, '\0').intern())) {
                        provider = createProvider(found.typeEstimates.get(i));
                        if (provider != null) {
                            tempProperty.get(typeName).addProvider(provider);
                        }
                    }
                }

                // Provider entries are only made for a non-empty provider name, so the null branch
                // of the ternary on the next line is not reached.
                if (!TextUtils.isEmpty(found.providerName)) {
                    String provider = found.providerName;
                    if (!tempProvider.containsKey(provider)) {
                        tempProvider.put(provider, !TextUtils.isEmpty(found.providerName) ? new PropertyProvider(new ArrayList<PropertyType>(), found.providerName, found.confidence) : null);
                    } else if (tempProvider.get(provider).getConfidence() < found.confidence) {
                        tempProvider.get(provider).setConfidence(found.confidence);
                    }
                }
            }
        } catch (JSONException ex) {
            // A malformed entry ends the scan; what was collected so far is still used.
        }
        maxConfidence = confidence;
        HashMap<String, PropertyType> property = null;

        // Without keepAll, a missing single winner sets the confidence to 0, so mergeProperties
        // treats this side as empty while its provider list is kept.
        if (keepAll) {
            property = tempProperty;
        } else {
            property = pickBestType(tempProperty);
            if (property.isEmpty()) {
                confidence = 0;
            }
        }
        return new UserProperty(attributeName, confidence, new ArrayList<>(property.values()), new ArrayList<>(tempProvider.values()));
    }

    // Keeps only the type with the single highest confidence; a tie keeps none.
    private static HashMap<String, PropertyType> pickBestType(HashMap<String, PropertyType> properties) {
        // Types at or below 0 never win. A tie clears the result but keeps the tied value, so only
        // a later, strictly higher type can win again. Example: 0.5, 0.5, 0.4 yields none; 0.5,
        // 0.5, 0.6 yields 0.6; ties below the maximum have no effect.
        float confidence = 0;
        PropertyType result = null;
        for (PropertyType type : properties.values()) {
            if (type.getConfidence() > confidence) {
                confidence = type.getConfidence();
                result = type;
            } else if (type.getConfidence() == confidence) {
                result = null;
            }
        }
        HashMap<String, PropertyType> resultProperties = new HashMap<>();
        if (result != null) {
            resultProperties.put(result.getName(), result);
        }
        return resultProperties;
    }

    /**
     * Re-tests every POI's statistics against its current rule and folds each outcome into
     * mergedProperty. Earlier results are never cleared first. With no statistics, mergedProperty
     * is left unchanged.
     */
    public final void refreshStatistics() {
        if (statisticsByKey != null && !statisticsByKey.isEmpty()) {
            for (Map.Entry<String, BaseAttributeStatistics> entry : statisticsByKey.entrySet()) {
                final StatisticRule record = (StatisticRule) recordStore.find(entry.getKey(), attributeName);
                mergedProperty = mergeProperties(mergedProperty, buildFromRecord(entry.getKey(), record));
            }
        }
    }

    /**
     * Each sub-rule that the key's statistics satisfy becomes a type carrying the sub-rule's name
     * and confidence. The result uses the parent rule's name and confidence and has no providers.
     * It is null when nothing matches, which leaves the merge unchanged. key must already be in
     * statisticsByKey.
     */
    private UserProperty buildFromRecord(String key, StatisticRule attributeRule) {
        ArrayList<PropertyType> types = new ArrayList<>();
        final ArrayList<PropertyProvider> providers = new ArrayList<>();
        for (StatisticRule statisticRule : attributeRule.rules) {
            if (statisticsByKey.get(key).matchesRule(statisticRule)) {
                types.add(new PropertyType(null, null, statisticRule.name, statisticRule.confidence));
            }
        }
        return !types.isEmpty() ? new UserProperty(attributeRule.name, attributeRule.confidence, types, providers) : null;
    }


    /**
     * TextUtils.isEmpty is true for null or empty names, and both give no provider.
     */
    private static PropertyProvider createProvider(ProviderEstimate providerEstimate) {
        return !TextUtils.isEmpty(providerEstimate.providerName) ? new PropertyProvider(new ArrayList<PropertyType>(), providerEstimate.providerName, providerEstimate.confidence) : null;
    }

    /**
     * Each side is built lazily only while it is null. mergedProperty can stay null after
     * refreshStatistics when no statistics exist or no rule matches.
     */
    public UserProperty getProperty() {
        if (fetchedProperty == null) {
            fetchedProperty = buildFromEstimates();
        }
        if (mergedProperty == null) {
            refreshStatistics();
        }
        return mergeProperties(fetchedProperty, mergedProperty);
    }

}
