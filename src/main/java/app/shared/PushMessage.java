/*
 * Protocol-buffer message with an int code (field 1) and a string name (field 2). Each field has a
 * set flag, so only explicitly set fields are written, even if they are 0 or empty. Parsing reads
 * tags until end of input, and a repeated field overwrites the earlier value. getSerializedSize
 * computes the size on first use and then returns the cached value.
 */
package app.shared;

import java.io.IOException;

public final class PushMessage extends BaseMessage {
    public boolean codeSet;
    public int code;

    public boolean nameSet;
    public String name;
    public int cachedSize;


    public PushMessage() {
        this.code = 0;

        this.name = "";

        // -1 marks the size as not yet computed.
        this.cachedSize = -1;
    }

    public static PushMessage parseFrom(byte[] data) {
        return (PushMessage) new PushMessage().mergeFrom(data);
    }


    @Override
    public int getSerializedSize() {
        if (this.cachedSize < 0) {
            computeSerializedSize();
        }
        return this.cachedSize;
    }


    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (hasCode()) {
            output.writeInt(1, getCode());
        }
        if (hasName()) {
            output.writeString(2, getName());
        }
    }


    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasCode()) {
            size = 0 + CodedOutputStream.computeIntSize(1, getCode());
        }
        if (hasName()) {
            size += CodedOutputStream.computeStringSize(2, getName());
        }
        this.cachedSize = size;
        return size;
    }

    public PushMessage setCode(int value) {
        this.codeSet = true;
        this.code = value;
        return this;
    }

    @Override
    public PushMessage mergeFrom(CodedInputStream input) {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint and 18 is field 2 as length-delimited, matching
                // what writeTo emits; tag 0 means end of input.
                if (tag != 8) {
                    if (tag != 18) {
                        // Other tags are skipped; if skipping fails, parsing stops and keeps the
                        // fields read so far.
                        if (!parseUnknownField(input, tag)) {
                            break;
                        }
                    } else {
                        setName(input.readString());
                    }
                } else {
                    setCode(input.readInt32());
                }
            } else {
                return this;
            }
        }
        return this;
    }


    public PushMessage setName(String value) {
        this.nameSet = true;
        this.name = value;
        return this;
    }

    public String getName() {
        return this.name;
    }


    public boolean hasCode() {
        return codeSet;
    }

    public boolean hasName() {
        return nameSet;
    }

    public int getCode() {
        return this.code;
    }

}
