/*
 * Exposes the inherited internal buffer and byte count without copying; only the first getCount()
 * bytes of getBuffer() are meaningful.
 */
package app.shared;

import java.io.ByteArrayOutputStream;

/**
 工具类暴露本质上只是做为私有成员的细节
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    public int getCount() {
        return count;
    }

    public byte[] getBuffer() {
        return buf;
    }
}
