package app.shared;

import android.util.Log;

import com.pl.getaway.vpn.Packet;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Reads the answers to the UDP queries PacketWriter sent and queues them, wrapped as IPv4/UDP
 * packets back to the asking app, for the tun device. A channel carries one query: it is closed
 * after its answer or after TIMEOUT_MS without one.
 */
public class UdpWorker implements Runnable {
    public static final String LOG_TAG = UdpWorker.class.getSimpleName();
    public static final long TIMEOUT_MS = 10_000;
    public volatile boolean stopped = false;
    public ConcurrentLinkedQueue<ByteBufferHolder> writeQueue;
    public Selector selector;
    public ReentrantLock selectorLock;

    public UdpWorker(ConcurrentLinkedQueue<ByteBufferHolder> writeQueue, Selector selector, ReentrantLock selectorLock) {
        this.writeQueue = writeQueue;
        this.selector = selector;
        this.selectorLock = selectorLock;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void run() {
        Log.i(LOG_TAG, "Started");
        // room for the largest payload that still fits a pooled buffer with its 28 header bytes
        ByteBuffer receive = ByteBuffer.allocate(16384 - 28);
        try {
            while (!stopped) {
                // waits while PacketWriter registers a channel
                selectorLock.lock();
                selectorLock.unlock();
                selector.select(100);
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    keys.remove();
                    if (key.isValid() && key.isReadable()) {
                        DatagramChannel channel = (DatagramChannel) key.channel();
                        Packet request = (Packet) key.attachment();
                        receive.clear();
                        try {
                            int read = channel.read(receive);
                            if (read > 0)
                                writeQueue.offer(request.buildUdpReply(receive.array(), read));
                        } catch (IOException e) {
                            Log.w(LOG_TAG, "UDP read failed: " + e.getMessage());
                        }
                        close(key);
                    }
                }
                long now = System.currentTimeMillis();
                for (SelectionKey key : selector.keys()) {
                    if (key.isValid() && now - ((Packet) key.attachment()).createdAt > TIMEOUT_MS)
                        close(key);
                }
            }
        } catch (IOException | ClosedSelectorException e) {
            Log.i(LOG_TAG, "Selector closed: " + e.getMessage());
        }
        Log.i(LOG_TAG, "Stopping");
    }

    public static void close(SelectionKey key) {
        key.cancel();
        try {
            key.channel().close();
        } catch (IOException ignored) {
        }
    }
}
