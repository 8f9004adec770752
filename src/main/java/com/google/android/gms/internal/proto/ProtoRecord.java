/*
 * Models a message with an enum-valued type (field 1), a repeated list of nested ProtoRecords
 * (field 2), twenty singular sub-messages (fields 3 to 21 and 23) and a repeated enum list (field
 * 22), and reads and writes it in protocol buffer wire format. mergeFrom delegates to readFields,
 * which loops over tags and merges each one into its field. computeSize and writeTo walk the
 * fields in number order with the same skip conditions (zero type, null message, empty array), so
 * the computed size matches the written bytes. Enum values that fail validation are rewound and
 * kept as unknown fields rather than dropped.
 */
package com.google.android.gms.internal.proto;

public final class ProtoRecord extends BaseMessage<ProtoRecord> {
    /**
     * Shared zero-length array, built lazily by emptyArray. It is volatile so the double-checked
     * creation publishes it safely to other threads.
     */
    private static volatile ProtoRecord[] EMPTY_ARRAY;
    /**
     * Unlike the other sub-messages, field 6 is replaced, not merged, when it appears again on the
     * wire (see readFields).
     */
    public ActivityFenceConfig payload;
    /**
     * Enum value. readFields accepts only 0 to 22 here.
     */
    public int type = 0;
    /**
     * Starts as the shared empty array, so a fresh record allocates nothing. readFields never
     * writes into it; it replaces it with a new, larger array.
     */
    public ProtoRecord[] items = emptyArray();
    public EventTrigger metadata = null;
    public MeasureSet attributes = null;
    private Quota notes = null;
    private Device options = null;
    private Session labels = null;
    private TimedTrigger tags = null;
    public Profile entries = null;
    public Schedule rules = null;
    private EventFilter settings = null;
    private Audit properties = null;
    private SensorCondition constraints = null;
    public BatteryCondition details = null;
    private TriggerRule extras = null;
    private SimpleTrigger hints = null;
    private Trace marks = null;
    public TriggerCriteria extent = null;
    public EventTrigger extra = null;
    private LocationCondition status = null;
    /**
     * Values of repeated field 22 that passed EnumChecker.check. They are written unpacked, one
     * tag per value.
     */
    private int[] codes = WireFormats.EMPTY_INT_ARRAY;
    private Version summary = null;

    public ProtoRecord() {
        this.memoizedSize = -1;
    }

    /**
     * Reads tags until tag 0, or until the base class refuses an unknown tag, merging each value
     * into this record and returning it. Fields already set are kept or extended, not cleared.
     */
    private final ProtoRecord readFields(CodedInputStream input) {
        while (true) {
            int readTag = input.readTag();
            int[] iArr;
            int i;
            switch (readTag) {
                case 0:
                    return this;
                case 8:
                    // The position is saved so a rejected enum value can be re-read as an unknown
                    // field. For example, a value of 23 is outside 0..22, so its bytes are rewound
                    // and stored under tag 8 while type keeps its old value.
                    int position = input.getPosition();
                    try {
                        int readInt32 = input.readInt32();
                        if (readInt32 < 0 || readInt32 > 22) {
                            StringBuilder stringBuilder = new StringBuilder(36);
                            stringBuilder.append(readInt32);
                            stringBuilder.append(" is not a valid enum Type");
                            throw new IllegalArgumentException(stringBuilder.toString());
                        }
                        this.type = readInt32;
                        break;
                    } catch (IllegalArgumentException e) {
                        input.rewind(position);
                        parseUnknownField(input, readTag);
                        break;
                    }
                case 18:
                    // readTag is reused to hold the number of consecutive field-2 entries starting
                    // here. New records are appended after existing ones; for example, 2 existing
                    // records and a run of 3 give an array of 5, with the new ones at indices 2 to
                    // 4.
                    readTag = WireFormats.getRepeatedFieldArrayLength(input, 18);
                    ProtoRecord[] protoRecordArr = this.items;
                    i = protoRecordArr == null ? 0 : protoRecordArr.length;
                    ProtoRecord[] obj = new ProtoRecord[(readTag + i)];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, obj, 0, i);
                    }
                    // Each element but the last is followed by a readTag call, consuming the next
                    // field-2 tag of the run. The last element is read outside the loop, so the
                    // tag after the run is left for the outer loop.
                    while (i < obj.length - 1) {
                        obj[i] = new ProtoRecord();
                        input.readMessage(obj[i]);
                        input.readTag();
                        i++;
                    }
                    obj[i] = new ProtoRecord();
                    input.readMessage(obj[i]);
                    this.items = obj;
                    break;
                case 26:
                    // Sub-messages are created only when absent and then merged into. A second
                    // occurrence of the same field therefore combines with the first.
                    if (this.metadata == null) {
                        this.metadata = new EventTrigger();
                    }
                    input.readMessage(this.metadata);
                    break;
                case 34:
                    if (this.attributes == null) {
                        this.attributes = new MeasureSet();
                    }
                    input.readMessage(this.attributes);
                    break;
                case 42:
                    if (this.notes == null) {
                        this.notes = new Quota();
                    }
                    input.readMessage(this.notes);
                    break;
                case 50:
                    // Parsed as a fresh message and assigned, so a later occurrence replaces the
                    // earlier one.
                    this.payload = input.readMessage(ActivityFenceConfig.parser());
                    break;
                case 58:
                    if (this.options == null) {
                        this.options = new Device();
                    }
                    input.readMessage(this.options);
                    break;
                case 66:
                    if (this.labels == null) {
                        this.labels = new Session();
                    }
                    input.readMessage(this.labels);
                    break;
                case 74:
                    if (this.tags == null) {
                        this.tags = new TimedTrigger();
                    }
                    input.readMessage(this.tags);
                    break;
                case 82:
                    if (this.entries == null) {
                        this.entries = new Profile();
                    }
                    input.readMessage(this.entries);
                    break;
                case 90:
                    if (this.rules == null) {
                        this.rules = new Schedule();
                    }
                    input.readMessage(this.rules);
                    break;
                case 98:
                    if (this.settings == null) {
                        this.settings = new EventFilter();
                    }
                    input.readMessage(this.settings);
                    break;
                case 106:
                    if (this.properties == null) {
                        this.properties = new Audit();
                    }
                    input.readMessage(this.properties);
                    break;
                case 114:
                    if (this.constraints == null) {
                        this.constraints = new SensorCondition();
                    }
                    input.readMessage(this.constraints);
                    break;
                case 122:
                    if (this.details == null) {
                        this.details = new BatteryCondition();
                    }
                    input.readMessage(this.details);
                    break;
                case 130:
                    if (this.extras == null) {
                        this.extras = new TriggerRule();
                    }
                    input.readMessage(this.extras);
                    break;
                case 138:
                    if (this.hints == null) {
                        this.hints = new SimpleTrigger();
                    }
                    input.readMessage(this.hints);
                    break;
                case 146:
                    if (this.marks == null) {
                        this.marks = new Trace();
                    }
                    input.readMessage(this.marks);
                    break;
                case 154:
                    if (this.extent == null) {
                        this.extent = new TriggerCriteria();
                    }
                    input.readMessage(this.extent);
                    break;
                case 162:
                    if (this.extra == null) {
                        this.extra = new EventTrigger();
                    }
                    input.readMessage(this.extra);
                    break;
                case 170:
                    if (this.status == null) {
                        this.status = new LocationCondition();
                    }
                    input.readMessage(this.status);
                    break;
                case 176:
                    // Unpacked field 22 (22<<3 | 0 = 176). The outer loop already read the first
                    // element's tag, so readTag runs only from the second element on.
                    readTag = WireFormats.getRepeatedFieldArrayLength(input, 176);
                    iArr = new int[readTag];
                    i = 0;
                    for (int i2 = 0; i2 < readTag; i2++) {
                        if (i2 != 0) {
                            input.readTag();
                        }
                        // If EnumChecker.check throws, the value is rewound and kept as unknown
                        // field 176. i counts only accepted values, so unused slots can remain at
                        // the end of iArr.
                        int position2 = input.getPosition();
                        try {
                            int i3 = i + 1;
                            iArr[i] = EnumChecker.check(input.readInt32());
                            i = i3;
                        } catch (IllegalArgumentException e2) {
                            input.rewind(position2);
                            parseUnknownField(input, 176);
                        }
                    }
                    if (i != 0) {
                        int[] iArr2 = this.codes;
                        int length = iArr2 == null ? 0 : iArr2.length;
                        // With no earlier codes and every value accepted, the read array is used
                        // as is. Otherwise only the first i entries are appended; for example, 1
                        // existing code plus 3 read with one rejected gives a new array of 3.
                        if (length == 0 && i == iArr.length) {
                            this.codes = iArr;
                            break;
                        }
                        int[] obj2 = new int[(length + i)];
                        if (length != 0) {
                            System.arraycopy(this.codes, 0, obj2, 0, length);
                        }
                        System.arraycopy(iArr, 0, obj2, length, i);
                        this.codes = obj2;
                        break;
                    }
                    break;
                case 178:
                    // packed form of field 22
                    readTag = input.pushLimit(input.readInt32());
                    // readTag now holds the value pushLimit returned, which popLimit gets back at
                    // the end. This first pass only counts accepted values to size the array.
                    // readInt32 consumes each value before check runs, so the loop advances even
                    // when check throws.
                    int position3 = input.getPosition();
                    i = 0;
                    while (input.bytesUntilLimit() > 0) {
                        try {
                            EnumChecker.check(input.readInt32());
                            i++;
                        } catch (IllegalArgumentException e3) {
                        }
                    }
                    // The second pass rewinds to the block start and stores accepted values after
                    // any existing codes. Rejected values are re-read as unknown field 176. When
                    // the first pass accepted none, the block has already been consumed and
                    // nothing is stored.
                    if (i != 0) {
                        input.rewind(position3);
                        iArr = this.codes;
                        position3 = iArr == null ? 0 : iArr.length;
                        int[] obj3 = new int[(i + position3)];
                        if (position3 != 0) {
                            System.arraycopy(this.codes, 0, obj3, 0, position3);
                        }
                        while (input.bytesUntilLimit() > 0) {
                            i = input.getPosition();
                            try {
                                obj3[position3] = EnumChecker.check(input.readInt32());
                                position3++;
                            } catch (IllegalArgumentException e4) {
                                input.rewind(i);
                                parseUnknownField(input, 176);
                            }
                        }
                        this.codes = obj3;
                    }
                    // Restores the outer limit so parsing continues after the packed block.
                    input.popLimit(readTag);
                    break;
                case 186:
                    if (this.summary == null) {
                        this.summary = new Version();
                    }
                    input.readMessage(this.summary);
                    break;
                default:
                    // A false return from the base class ends parsing and returns the record as
                    // read so far.
                    if (super.parseUnknownField(input, readTag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Double-checked creation under InternalUtil.LOCK. The unlocked check avoids taking the lock
     * once the array exists; the locked recheck stops two threads from each creating one.
     */
    private static ProtoRecord[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (InternalUtil.LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new ProtoRecord[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    @Override
    protected final int computeSize() {
        // Sums the base size and every present field, in the same order and with the same skip
        // rules as writeTo. A change to either method must be mirrored in the other.
        int computeSize = super.computeSize();
        int i = this.type;
        if (i != 0) {
            computeSize += CodedOutputStream.computeInt32Size(1, i);
        }
        ProtoRecord[] protoRecordArr = this.items;
        if (protoRecordArr != null && protoRecordArr.length > 0) {
            int i2 = 0;
            while (true) {
                ProtoRecord[] protoRecordArr2 = this.items;
                if (i2 >= protoRecordArr2.length) {
                    break;
                }
                ProtoRecord protoRecord = protoRecordArr2[i2];
                // Null entries in items are skipped here and in writeTo.
                if (protoRecord != null) {
                    computeSize += CodedOutputStream.computeMessageSize(2, protoRecord);
                }
                i2++;
            }
        }
        EventTrigger eventTrigger = this.metadata;
        if (eventTrigger != null) {
            computeSize += CodedOutputStream.computeMessageSize(3, eventTrigger);
        }
        MeasureSet measureSet = this.attributes;
        if (measureSet != null) {
            computeSize += CodedOutputStream.computeMessageSize(4, measureSet);
        }
        Quota quota = this.notes;
        if (quota != null) {
            computeSize += CodedOutputStream.computeMessageSize(5, quota);
        }
        ActivityFenceConfig activityFenceConfig = this.payload;
        if (activityFenceConfig != null) {
            // Field 6 is sized through ProtoRuntime rather than CodedOutputStream.
            computeSize += ProtoRuntime.computeMessageSize(6, activityFenceConfig);
        }
        Device device = this.options;
        if (device != null) {
            computeSize += CodedOutputStream.computeMessageSize(7, device);
        }
        Session session = this.labels;
        if (session != null) {
            computeSize += CodedOutputStream.computeMessageSize(8, session);
        }
        TimedTrigger timedTrigger = this.tags;
        if (timedTrigger != null) {
            computeSize += CodedOutputStream.computeMessageSize(9, timedTrigger);
        }
        Profile profile = this.entries;
        if (profile != null) {
            computeSize += CodedOutputStream.computeMessageSize(10, profile);
        }
        Schedule schedule = this.rules;
        if (schedule != null) {
            computeSize += CodedOutputStream.computeMessageSize(11, schedule);
        }
        EventFilter eventFilter = this.settings;
        if (eventFilter != null) {
            computeSize += CodedOutputStream.computeMessageSize(12, eventFilter);
        }
        Audit audit = this.properties;
        if (audit != null) {
            computeSize += CodedOutputStream.computeMessageSize(13, audit);
        }
        SensorCondition sensorCondition = this.constraints;
        if (sensorCondition != null) {
            computeSize += CodedOutputStream.computeMessageSize(14, sensorCondition);
        }
        BatteryCondition batteryCondition = this.details;
        if (batteryCondition != null) {
            computeSize += CodedOutputStream.computeMessageSize(15, batteryCondition);
        }
        TriggerRule triggerRule = this.extras;
        if (triggerRule != null) {
            computeSize += CodedOutputStream.computeMessageSize(16, triggerRule);
        }
        SimpleTrigger simpleTrigger = this.hints;
        if (simpleTrigger != null) {
            computeSize += CodedOutputStream.computeMessageSize(17, simpleTrigger);
        }
        Trace trace = this.marks;
        if (trace != null) {
            computeSize += CodedOutputStream.computeMessageSize(18, trace);
        }
        TriggerCriteria triggerCriteria = this.extent;
        if (triggerCriteria != null) {
            computeSize += CodedOutputStream.computeMessageSize(19, triggerCriteria);
        }
        eventTrigger = this.extra;
        if (eventTrigger != null) {
            computeSize += CodedOutputStream.computeMessageSize(20, eventTrigger);
        }
        LocationCondition locationCondition = this.status;
        if (locationCondition != null) {
            computeSize += CodedOutputStream.computeMessageSize(21, locationCondition);
        }
        int[] iArr = this.codes;
        if (iArr != null && iArr.length > 0) {
            int i3 = 0;
            for (i = 0; i < this.codes.length; i++) {
                // These are value bytes only. For example, codes {1, 2, 3} give 3 value bytes, and
                // the tag bytes added next bring the total to 9.
                i3 += CodedOutputStream.computeInt32SizeNoTag(this.codes[i]);
            }
            // each element carries a two-byte tag
            computeSize = (computeSize + i3) + (this.codes.length * 2);
        }
        Version version = this.summary;
        if (version != null) {
            computeSize += CodedOutputStream.computeMessageSize(23, version);
        }
        return computeSize;
    }

    @Override
    public final MessageLite mergeFrom(CodedInputStream codedInputStream) {
        return readFields(codedInputStream);
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws ProtoRuntime.ParseFailure, InvalidMessageException {
        // Fields go out in field-number order. Each is skipped under the same condition
        // computeSize uses.
        int i = this.type;
        if (i != 0) {
            output.writeInt32(1, i);
        }
        ProtoRecord[] protoRecordArr = this.items;
        if (protoRecordArr != null && protoRecordArr.length > 0) {
            int i2 = 0;
            while (true) {
                ProtoRecord[] protoRecordArr2 = this.items;
                if (i2 >= protoRecordArr2.length) {
                    break;
                }
                ProtoRecord protoRecord = protoRecordArr2[i2];
                if (protoRecord != null) {
                    output.writeMessage(2, protoRecord);
                }
                i2++;
            }
        }
        EventTrigger eventTrigger = this.metadata;
        if (eventTrigger != null) {
            output.writeMessage(3, eventTrigger);
        }
        MeasureSet measureSet = this.attributes;
        if (measureSet != null) {
            output.writeMessage(4, measureSet);
        }
        Quota quota = this.notes;
        if (quota != null) {
            output.writeMessage(5, quota);
        }
        ActivityFenceConfig activityFenceConfig = this.payload;
        if (activityFenceConfig != null) {
            output.writeMessage(6, activityFenceConfig);
        }
        Device device = this.options;
        if (device != null) {
            output.writeMessage(7, device);
        }
        Session session = this.labels;
        if (session != null) {
            output.writeMessage(8, session);
        }
        TimedTrigger timedTrigger = this.tags;
        if (timedTrigger != null) {
            output.writeMessage(9, timedTrigger);
        }
        Profile profile = this.entries;
        if (profile != null) {
            output.writeMessage(10, profile);
        }
        Schedule schedule = this.rules;
        if (schedule != null) {
            output.writeMessage(11, schedule);
        }
        EventFilter eventFilter = this.settings;
        if (eventFilter != null) {
            output.writeMessage(12, eventFilter);
        }
        Audit audit = this.properties;
        if (audit != null) {
            output.writeMessage(13, audit);
        }
        SensorCondition sensorCondition = this.constraints;
        if (sensorCondition != null) {
            output.writeMessage(14, sensorCondition);
        }
        BatteryCondition batteryCondition = this.details;
        if (batteryCondition != null) {
            output.writeMessage(15, batteryCondition);
        }
        TriggerRule triggerRule = this.extras;
        if (triggerRule != null) {
            output.writeMessage(16, triggerRule);
        }
        SimpleTrigger simpleTrigger = this.hints;
        if (simpleTrigger != null) {
            output.writeMessage(17, simpleTrigger);
        }
        Trace trace = this.marks;
        if (trace != null) {
            output.writeMessage(18, trace);
        }
        TriggerCriteria triggerCriteria = this.extent;
        if (triggerCriteria != null) {
            output.writeMessage(19, triggerCriteria);
        }
        eventTrigger = this.extra;
        if (eventTrigger != null) {
            output.writeMessage(20, eventTrigger);
        }
        LocationCondition locationCondition = this.status;
        if (locationCondition != null) {
            output.writeMessage(21, locationCondition);
        }
        int[] iArr = this.codes;
        if (iArr != null && iArr.length > 0) {
            for (i = 0; i < this.codes.length; i++) {
                // Each code is written as its own tagged varint. The packed form is accepted on
                // input but never produced.
                output.writeInt32(22, this.codes[i]);
            }
        }
        Version version = this.summary;
        if (version != null) {
            output.writeMessage(23, version);
        }
        // The base class writes its part after every known field.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProtoRecord)) {
            return false;
        }
        ProtoRecord protoRecord = (ProtoRecord) obj;
        // items and codes are compared element by element through InternalUtil.arrayEquals. Each
        // sub-message matches only if both sides are null or equals holds.
        if (this.type != protoRecord.type || !InternalUtil.arrayEquals(this.items, protoRecord.items)) {
            return false;
        }
        EventTrigger eventTrigger = this.metadata;
        if (eventTrigger == null) {
            if (protoRecord.metadata != null) {
                return false;
            }
        } else if (!eventTrigger.equals(protoRecord.metadata)) {
            return false;
        }
        MeasureSet measureSet = this.attributes;
        if (measureSet == null) {
            if (protoRecord.attributes != null) {
                return false;
            }
        } else if (!measureSet.equals(protoRecord.attributes)) {
            return false;
        }
        Quota quota = this.notes;
        if (quota == null) {
            if (protoRecord.notes != null) {
                return false;
            }
        } else if (!quota.equals(protoRecord.notes)) {
            return false;
        }
        Envelope envelope = this.payload;
        if (envelope == null) {
            if (protoRecord.payload != null) {
                return false;
            }
        } else if (!envelope.equals(protoRecord.payload)) {
            return false;
        }
        Device device = this.options;
        if (device == null) {
            if (protoRecord.options != null) {
                return false;
            }
        } else if (!device.equals(protoRecord.options)) {
            return false;
        }
        Session session = this.labels;
        if (session == null) {
            if (protoRecord.labels != null) {
                return false;
            }
        } else if (!session.equals(protoRecord.labels)) {
            return false;
        }
        TimedTrigger timedTrigger = this.tags;
        if (timedTrigger == null) {
            if (protoRecord.tags != null) {
                return false;
            }
        } else if (!timedTrigger.equals(protoRecord.tags)) {
            return false;
        }
        Profile profile = this.entries;
        if (profile == null) {
            if (protoRecord.entries != null) {
                return false;
            }
        } else if (!profile.equals(protoRecord.entries)) {
            return false;
        }
        Schedule schedule = this.rules;
        if (schedule == null) {
            if (protoRecord.rules != null) {
                return false;
            }
        } else if (!schedule.equals(protoRecord.rules)) {
            return false;
        }
        EventFilter eventFilter = this.settings;
        if (eventFilter == null) {
            if (protoRecord.settings != null) {
                return false;
            }
        } else if (!eventFilter.equals(protoRecord.settings)) {
            return false;
        }
        Audit audit = this.properties;
        if (audit == null) {
            if (protoRecord.properties != null) {
                return false;
            }
        } else if (!audit.equals(protoRecord.properties)) {
            return false;
        }
        SensorCondition sensorCondition = this.constraints;
        if (sensorCondition == null) {
            if (protoRecord.constraints != null) {
                return false;
            }
        } else if (!sensorCondition.equals(protoRecord.constraints)) {
            return false;
        }
        BatteryCondition batteryCondition = this.details;
        if (batteryCondition == null) {
            if (protoRecord.details != null) {
                return false;
            }
        } else if (!batteryCondition.equals(protoRecord.details)) {
            return false;
        }
        TriggerRule triggerRule = this.extras;
        if (triggerRule == null) {
            if (protoRecord.extras != null) {
                return false;
            }
        } else if (!triggerRule.equals(protoRecord.extras)) {
            return false;
        }
        SimpleTrigger simpleTrigger = this.hints;
        if (simpleTrigger == null) {
            if (protoRecord.hints != null) {
                return false;
            }
        } else if (!simpleTrigger.equals(protoRecord.hints)) {
            return false;
        }
        Trace trace = this.marks;
        if (trace == null) {
            if (protoRecord.marks != null) {
                return false;
            }
        } else if (!trace.equals(protoRecord.marks)) {
            return false;
        }
        TriggerCriteria triggerCriteria = this.extent;
        if (triggerCriteria == null) {
            if (protoRecord.extent != null) {
                return false;
            }
        } else if (!triggerCriteria.equals(protoRecord.extent)) {
            return false;
        }
        eventTrigger = this.extra;
        if (eventTrigger == null) {
            if (protoRecord.extra != null) {
                return false;
            }
        } else if (!eventTrigger.equals(protoRecord.extra)) {
            return false;
        }
        LocationCondition locationCondition = this.status;
        if (locationCondition == null) {
            if (protoRecord.status != null) {
                return false;
            }
        } else if (!locationCondition.equals(protoRecord.status)) {
            return false;
        }
        if (!InternalUtil.arrayEquals(this.codes, protoRecord.codes)) {
            return false;
        }
        Version version = this.summary;
        if (version == null) {
            if (protoRecord.summary != null) {
                return false;
            }
        } else if (!version.equals(protoRecord.summary)) {
            return false;
        }
        // A null and an empty unknown-field set count as equal. Otherwise the two sets must be
        // equal.
        return (this.unknownFields == null || this.unknownFields.isEmpty()) ? protoRecord.unknownFields == null || protoRecord.unknownFields.isEmpty() : this.unknownFields.equals(protoRecord.unknownFields);
    }

    @Override
    public final int hashCode() {
        // Mirrors equals. It starts from the class-name hash plus 527, then folds in type, items,
        // each sub-message (0 when null), codes and summary with multiplier 31. Unknown fields add
        // 0 when null or empty.
        int hashCode = ((getClass().getName().hashCode() + 527) * 31) + this.type;
        hashCode = ((((((hashCode * 31) + InternalUtil.arrayHashCode(this.items)) * 31) + (this.metadata == null ? 0 : this.metadata.hashCode())) * 31) + (this.attributes == null ? 0 : this.attributes.hashCode())) * 31;
        hashCode = (((((((((((((((((((((((((((((((((((((hashCode + (this.notes == null ? 0 : this.notes.hashCode())) * 31) + (this.payload == null ? 0 : this.payload.hashCode())) * 31) + (this.options == null ? 0 : this.options.hashCode())) * 31) + (this.labels == null ? 0 : this.labels.hashCode())) * 31) + (this.tags == null ? 0 : this.tags.hashCode())) * 31) + (this.entries == null ? 0 : this.entries.hashCode())) * 31) + (this.rules == null ? 0 : this.rules.hashCode())) * 31) + (this.settings == null ? 0 : this.settings.hashCode())) * 31) + (this.properties == null ? 0 : this.properties.hashCode())) * 31) + (this.constraints == null ? 0 : this.constraints.hashCode())) * 31) + (this.details == null ? 0 : this.details.hashCode())) * 31) + (this.extras == null ? 0 : this.extras.hashCode())) * 31) + (this.hints == null ? 0 : this.hints.hashCode())) * 31) + (this.marks == null ? 0 : this.marks.hashCode())) * 31) + (this.extent == null ? 0 : this.extent.hashCode())) * 31) + (this.extra == null ? 0 : this.extra.hashCode())) * 31) + (this.status == null ? 0 : this.status.hashCode())) * 31) + InternalUtil.arrayHashCode(this.codes)) * 31) + (this.summary == null ? 0 : this.summary.hashCode())) * 31;
        int i = 0;
        if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
            i = this.unknownFields.hashCode();
        }
        return hashCode + i;
    }
}
