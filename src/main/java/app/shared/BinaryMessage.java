/*
 * Holds four optional protobuf-style fields, one boolean and three ints, each paired with a
 * presence flag that its setter turns on. mergeFrom reads tags from a CodedInputStream and sends
 * each known field to its setter. writeTo and computeSerializedSize emit or measure only the
 * fields whose flag is set, using field numbers 1, 3, 4 and 5. The measured size is kept in
 * cachedSize for getSerializedSize.
 */
package app.shared;

import java.io.IOException;

public final class BinaryMessage extends BaseMessage {

    /**
     * Presence flags are set only by the setters, including during parsing, so a field explicitly
     * set to its default value is still written.
     */
    public boolean flagSet;

    public boolean countSet;

    public boolean offsetSet;

    public boolean limitSet;

    public boolean flag_ = false;

    public int count_ = 0;

    public int offset_ = 0;

    public int limit_ = 0;

    public boolean getFlag() {
        return flag_;
    }

    /**
     * <code>optional bool flag = 1;</code>
     */
    public boolean hasFlagSet() {
        return flagSet;
    }

    /**
     * <code>optional bool flag = 1;</code>
     */
    public BinaryMessage setFlag(boolean value) {
        flagSet = true;
        flag_ = value;
        return this;
    }


    public int getCount() {
        return count_;
    }

    /**
     * <code>optional int32 count = 3;</code>
     */
    public boolean hasCountSet() {
        return countSet;
    }

    /**
     * <code>optional int32 count = 3;</code>
     */
    public BinaryMessage setCount(int value) {
        countSet = true;
        count_ = value;
        return this;
    }

    public int getOffset() {
        return offset_;
    }

    public boolean hasOffset() {
        return offsetSet;
    }

    public BinaryMessage setOffset(int value) {
        offsetSet = true;
        offset_ = value;
        return this;
    }

    public int getLimit() {
        return limit_;
    }

    public boolean hasLimit() {
        return limitSet;
    }

    public BinaryMessage setLimit(int value) {
        limitSet = true;
        limit_ = value;
        return this;
    }

    @Override
    public BinaryMessage mergeFrom(
            final CodedInputStream input) {

        // A tag is the field number shifted left by three plus the wire type. Here 8 is field 1,
        // 24 is field 3, 32 is field 4 and 40 is field 5, all varints, and tag 0 marks the end of
        // input.
        int tag = input.readTag();
        while (true) {
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Other tags go to parseUnknownField, and a false result ends parsing with
                    // whatever has been read so far.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    setFlag(input.readBool());
                    break;
                }
                case 24: {
                    setCount(input.readInt32());
                    break;
                }
                case 32:
                    setOffset(input.readInt32());
                    break;
                case 40:
                    setLimit(input.readInt32());
                    break;
            }
            // The next tag is read only after the current one is handled, so the loop ends when
            // the stream yields tag 0.
            tag = input.readTag();
        }
    }

    @Override
    public void writeTo(final CodedOutputStream output)
            throws IOException {
        if (hasFlagSet()) {
            output.writeBool(1, getFlag());
        }
        if (hasCountSet()) {
            output.writeInt32(3, getCount());
        }
        if (hasOffset()) {
            output.writeInt32(4, getOffset());
        }
        if (hasLimit()) {
            output.writeInt32(5, getLimit());
        }
    }

    /**
     * Minus one means not yet computed. The setters do not clear it, so getSerializedSize returns
     * the size from the last computeSerializedSize call even if fields changed since then.
     */
    public int cachedSize = -1;

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasFlagSet()) {
            size += CodedOutputStream
                    .computeBoolSize(1, getFlag());
        }
        if (hasCountSet()) {
            size += CodedOutputStream
                    .computeInt32Size(3, getCount());
        }
        if (hasOffset()) {
            size += CodedOutputStream
                    .computeInt32Size(4, getOffset());
        }
        if (hasLimit()) {
            size += CodedOutputStream
                    .computeInt32Size(5, getLimit());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public int getSerializedSize() {
        if (cachedSize < 0) {
            computeSerializedSize();
        }
        return cachedSize;
    }

    public static BinaryMessage parseFrom(byte[] data) {
        // Parsing starts from a fresh message, so every presence flag is off before the bytes are
        // merged in.
        return (BinaryMessage) new BinaryMessage().mergeFromBytes(data);
    }
}
