/*
 * Implements a protobuf-style message with an optional bytes field 1 (key) and an optional nested
 * message field 2 (value). Presence flags, not the field values, decide what writeTo emits and
 * what computeSize counts. mergeFrom reads tags until end of input and routes each known field
 * through its setter. getSerializedSize caches the result of computeSize in memoizedSize.
 */
package app.shared;

import java.io.IOException;

public final class KeyValueMessage extends BaseMessage {
    public KeyValueMessage() {
        key = ByteData.EMPTY;
        value = null;
        // A value of -1 marks the serialized size as not yet computed.
        memoizedSize = -1;
    }

    public int memoizedSize;

    public ByteData key;
    public BinaryMessage value;

    public boolean isKeySet() {
        return keySet;
    }

    /**
     * Presence is tracked separately, so a key explicitly set to the empty default is still
     * written.
     */
    public boolean keySet;

    public boolean isValueSet() {
        return valueSet;
    }

    public boolean valueSet;

    public static KeyValueMessage parseFrom(byte[] data) {
        // Parses by merging the bytes into a fresh instance through the inherited mergeFromBytes,
        // whose result is cast back.
        return (KeyValueMessage) new KeyValueMessage().mergeFromBytes(data);
    }

    // optional bytes key = 1;
    public KeyValueMessage setKey(ByteData value) {
        keySet = true;
        key = value;
        return this;
    }

    public ByteData getKey() {
        return key;
    }

    // optional message value = 2;
    public KeyValueMessage setValue(BinaryMessage value) {
        if (value == null) {
            // A null value is rejected before the presence flag changes, so a failed call leaves
            // the message as it was.
            throw new NullPointerException();
        }
        valueSet = true;
        this.value = value;
        return this;
    }

    public BinaryMessage getValue() {
        return value;
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
        // Only fields whose flags are set are emitted, in field-number order.
        if (isKeySet()) {
            output.writeBytes(1, getKey());
        }
        if (isValueSet()) {
            output.writeMessage(2, getValue());
        }
    }

    @Override
    public KeyValueMessage mergeFrom(
        CodedInputStream input) {
        while (true) {
            // A tag is the field number shifted left by 3, OR'd with the wire type; 0 means the
            // input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:

                    return this;
                default:
                    // Unrecognised tags are passed to parseUnknownField; a false result stops
                    // parsing and returns what has been read so far.
                    if (!parseUnknownField(input, tag)) {

                        return this;
                    }
                    break;
                // Tag 10 is field 1 with wire type 2, which is length-delimited.
                case 10:

                    setKey(input.readBytes());
                    break;
                // Tag 18 is field 2 with wire type 2; a fresh nested message is filled and then
                // stored through setValue, which marks it present.
                case 18:
                    BinaryMessage value = new BinaryMessage();
                    input.readMessage(value);
                    setValue(value);
                    break;
            }
        }


    }

    @Override
    public int getSerializedSize() {

        // Setters leave memoizedSize untouched, so a size cached before a later set call stays in
        // use here until computeSize runs again.
        if (memoizedSize < 0) {
            computeSize(); // ensure size is cached
        }

        return memoizedSize;
    }

    @Override
    public int computeSize() {
        // The local variable shadows the field; it is written back only after both fields have
        // been counted.
        int memoizedSize = 0;


        if (isKeySet()) {
            memoizedSize += CodedOutputStream
                .computeBytesSize(1, getKey());
        }


        if (isValueSet()) {
            memoizedSize += CodedOutputStream
                .computeMessageSize(2, getValue());
        }


        this.memoizedSize = memoizedSize;
        return memoizedSize;
    }

}
