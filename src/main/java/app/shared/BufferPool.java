/*
 * Hands out holders for 16384-byte direct ByteBuffers. Holders returned through recycle are reused
 * before new ones are allocated. The queue is static shared state, so any thread may obtain or
 * recycle.
 */
package app.shared;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BufferPool {

    public static ConcurrentLinkedQueue<ByteBufferHolder> pool = new ConcurrentLinkedQueue<>();

    public static ByteBufferHolder obtain() {
        // try get from the pool
        ByteBufferHolder b = pool.poll();
        if (b == null) {
            // if not found in pool, create new one
            b = new ByteBufferHolder();
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(16384);
            b.setBuffer(byteBuffer);
        }
        return b;
    }

    public static void clearPool() {
        pool.clear();
    }

    public static void recycle(ByteBufferHolder buf) {
        if (buf == null) return;

        // put buffer to pool
        if (!pool.contains(buf)) {
            ((Buffer) buf.getBuffer()).clear();
            pool.offer(buf);
        }
    }

}
