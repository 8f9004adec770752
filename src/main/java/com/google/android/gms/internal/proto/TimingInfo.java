/*
 * Holds two int64 values, an int32 kind and two strings, and moves them to and from protocol
 * buffer wire format as fields 1 to 5. mergeFrom assigns the value of each recognized tag and
 * passes any other tag to the base class. computeSize and writeTo share one rule, skipping zero
 * numbers and null or empty strings, so the computed size matches the written bytes. equals and
 * hashCode cover all five fields and any non-empty unknown fields.
 */
package com.google.android.gms.internal.proto;

public final class TimingInfo extends BaseMessage<TimingInfo> {
    private long startTime = 0;
    private long endTime = 0;
    public int kind = 0;
    private String name = "";
    private String label = "";

    public TimingInfo() {
        // Starts with no unknown fields. equals and hashCode treat null like an empty set.
        this.unknownFields = null;
        this.memoizedSize = -1;
    }

    @Override
    protected final int computeSize() {
        // Each numeric field adds its tagged size only when nonzero, matching the skips in
        // writeTo.
        int computeSize = super.computeSize();
        long j = this.startTime;
        if (j != 0) {
            computeSize += CodedOutputStream.computeInt64Size(1, j);
        }
        j = this.endTime;
        if (j != 0) {
            computeSize += CodedOutputStream.computeInt64Size(2, j);
        }
        int i = this.kind;
        if (i != 0) {
            computeSize += CodedOutputStream.computeInt32Size(3, i);
        }
        String str = this.name;
        // Null and empty strings are both left out, so either reads back as the default empty
        // string.
        if (str != null && !str.equals("")) {
            computeSize += CodedOutputStream.computeStringSize(4, this.name);
        }
        str = this.label;
        return (str == null || str.equals("")) ? computeSize : computeSize + CodedOutputStream.computeStringSize(5, this.label);
    }

    @Override
    public final MessageLite mergeFrom(CodedInputStream codedInputStream) {
        while (true) {
            // Tags 8 and 16 are fields 1 and 2 as varints, and 24 is field 3. Tags 34 and 42 are
            // fields 4 and 5 with wire type 2 (length-delimited); for example, 34 = 4<<3 | 2.
            int readTag = codedInputStream.readTag();
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 16) {
                        if (readTag != 24) {
                            if (readTag != 34) {
                                if (readTag != 42) {
                                    // A false return from the base class ends parsing, and the
                                    // message read so far is returned.
                                    if (!super.parseUnknownField(codedInputStream, readTag)) {
                                        break;
                                    }
                                } else {
                                    // A repeated tag overwrites the earlier value, so the last
                                    // occurrence wins.
                                    this.label = codedInputStream.readString();
                                }
                            } else {
                                this.name = codedInputStream.readString();
                            }
                        } else {
                            this.kind = codedInputStream.readInt32();
                        }
                    } else {
                        this.endTime = codedInputStream.readInt64();
                    }
                } else {
                    this.startTime = codedInputStream.readInt64();
                }
            } else {
                return this;
            }
        }
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws ProtoRuntime.ParseFailure, InvalidMessageException {
        // Writes in field-number order, skipping each field under the same condition computeSize
        // uses.
        long j = this.startTime;
        if (j != 0) {
            output.writeInt64(1, j);
        }
        j = this.endTime;
        if (j != 0) {
            output.writeInt64(2, j);
        }
        int i = this.kind;
        if (i != 0) {
            output.writeInt32(3, i);
        }
        String str = this.name;
        if (str != null && !str.equals("")) {
            output.writeString(4, this.name);
        }
        str = this.label;
        if (str != null && !str.equals("")) {
            output.writeString(5, this.label);
        }
        // The base class writes its part after all five known fields.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimingInfo)) {
            return false;
        }
        TimingInfo timingInfo = (TimingInfo) obj;
        if (this.startTime != timingInfo.startTime || this.endTime != timingInfo.endTime || this.kind != timingInfo.kind) {
            return false;
        }
        String str = this.name;
        if (str == null) {
            if (timingInfo.name != null) {
                return false;
            }
        } else if (!str.equals(timingInfo.name)) {
            return false;
        }
        str = this.label;
        if (str == null) {
            if (timingInfo.label != null) {
                return false;
            }
        } else if (!str.equals(timingInfo.label)) {
            return false;
        }
        // A null and an empty unknown-field set count as equal. Otherwise the two sets must be
        // equal.
        return (this.unknownFields == null || this.unknownFields.isEmpty()) ? timingInfo.unknownFields == null || timingInfo.unknownFields.isEmpty() : this.unknownFields.equals(timingInfo.unknownFields);
    }

    @Override
    public final int hashCode() {
        // Each long is folded into an int by XOR of its high and low halves; for example, a
        // startTime of 1L<<32 gives 1 ^ 0 = 1. Null strings and empty unknown fields add 0, and
        // the terms are combined with multiplier 31 in declaration order.
        int hashCode = ((getClass().getName().hashCode() + 527) * 31) + ((int) (this.startTime ^ (this.startTime >>> 32)));
        long j = this.endTime;
        hashCode = (((hashCode * 31) + ((int) (j ^ (j >>> 32)))) * 31) + this.kind;
        int i2 = 0;
        hashCode = ((hashCode * 31) + (this.name == null ? 0 : this.name.hashCode())) * 31;
        if (this.label != null) {
            i2 = this.label.hashCode();
        }
        return ((hashCode + i2) * 31) + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode());
    }
}
