package app.shared;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A pooled byte buffer of the VPN packet loop; BufferPool hands them out and takes them back.
 */
public class ByteBufferHolder {
    private ByteBuffer buffer;

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void clear() {
        ((Buffer) buffer).clear();
    }

    public void flip() {
        ((Buffer) buffer).flip();
    }

    public boolean hasRemaining() {
        return buffer.hasRemaining();
    }
}
