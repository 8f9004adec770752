/*
 * Holds six int32 color components and moves them to and from the protocol buffer wire format as
 * fields 1 to 6. computeSize and writeTo walk the fields in the same order and skip every zero
 * value, so the size they compute matches the bytes written. mergeFrom reads tags until the input
 * ends and routes each known tag to its field, handing any other tag to the base class. equals and
 * hashCode compare the six values plus any unknown fields, treating a null and an empty
 * unknown-field set alike.
 */
package com.google.android.gms.internal.proto;

public final class ColorSet extends BaseMessage<ColorSet> {
    /**
     * Zero is both the default and the absent value: a component left at 0 is never written, and
     * it reads back as 0.
     */
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    private int alpha = 0;
    private int hue = 0;
    private int saturation = 0;

    public ColorSet() {
        this.memoizedSize = -1;
    }

    @Override
    protected final int computeSize() {
        // Adds each nonzero component to the base size. The skip rules must stay identical to
        // writeTo, or the computed length will not match the bytes written.
        int computeSize = super.computeSize();
        int i = this.red;
        if (i != 0) {
            computeSize += CodedOutputStream.computeInt32Size(1, i);
        }
        i = this.green;
        if (i != 0) {
            computeSize += CodedOutputStream.computeInt32Size(2, i);
        }
        i = this.blue;
        if (i != 0) {
            computeSize += CodedOutputStream.computeInt32Size(3, i);
        }
        i = this.alpha;
        if (i != 0) {
            computeSize += CodedOutputStream.computeInt32Size(4, i);
        }
        i = this.hue;
        if (i != 0) {
            computeSize += CodedOutputStream.computeInt32Size(5, i);
        }
        i = this.saturation;
        return i != 0 ? computeSize + CodedOutputStream.computeInt32Size(6, i) : computeSize;
    }

    @Override
    public final MessageLite mergeFrom(CodedInputStream codedInputStream) {
        while (true) {
            // A tag is the field number shifted left three bits, OR the wire type. Tag 0 means end
            // of input. Each tag tested below is field N with wire type 0; for example, 48 = 6<<3
            // | 0 is saturation.
            int readTag = codedInputStream.readTag();
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 16) {
                        if (readTag != 24) {
                            if (readTag != 32) {
                                if (readTag != 40) {
                                    if (readTag != 48) {
                                        // Unrecognized tags go to the base class. A false return
                                        // stops parsing, and the message read so far is returned.
                                        if (!super.parseUnknownField(codedInputStream, readTag)) {
                                            break;
                                        }
                                    } else {
                                        this.saturation = codedInputStream.readInt32();
                                    }
                                } else {
                                    this.hue = codedInputStream.readInt32();
                                }
                            } else {
                                this.alpha = codedInputStream.readInt32();
                            }
                        } else {
                            this.blue = codedInputStream.readInt32();
                        }
                    } else {
                        this.green = codedInputStream.readInt32();
                    }
                } else {
                    // A repeated field number overwrites the earlier value, so the last occurrence
                    // wins.
                    this.red = codedInputStream.readInt32();
                }
            } else {
                return this;
            }
        }
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws ProtoRuntime.ParseFailure, InvalidMessageException {
        int i = this.red;
        if (i != 0) {
            output.writeInt32(1, i);
        }
        i = this.green;
        if (i != 0) {
            output.writeInt32(2, i);
        }
        i = this.blue;
        if (i != 0) {
            output.writeInt32(3, i);
        }
        i = this.alpha;
        if (i != 0) {
            output.writeInt32(4, i);
        }
        i = this.hue;
        if (i != 0) {
            output.writeInt32(5, i);
        }
        i = this.saturation;
        if (i != 0) {
            output.writeInt32(6, i);
        }
        // The base class writes its part only after all six known fields.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ColorSet)) {
            return false;
        }
        ColorSet colorSet = (ColorSet) obj;
        if (this.red != colorSet.red || this.green != colorSet.green || this.blue != colorSet.blue || this.alpha != colorSet.alpha || this.hue != colorSet.hue || this.saturation != colorSet.saturation) {
            return false;
        }
        // A null and an empty unknown-field set count as equal. Otherwise the two sets must be
        // equal.
        return (this.unknownFields == null || this.unknownFields.isEmpty()) ? colorSet.unknownFields == null || colorSet.unknownFields.isEmpty() : this.unknownFields.equals(colorSet.unknownFields);
    }

    @Override
    public final int hashCode() {
        // Seeds with the class-name hash plus 527 (17*31), then folds each component in
        // declaration order with multiplier 31. Null or empty unknown fields add 0, which matches
        // equals.
        return ((((((((((((((getClass().getName().hashCode() + 527) * 31) + this.red) * 31) + this.green) * 31) + this.blue) * 31) + this.alpha) * 31) + this.hue) * 31) + this.saturation) * 31) + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode());
    }
}
