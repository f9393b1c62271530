package com.pl.getaway.vpn;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.Selector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import app.shared.ByteBufferHolder;
import android.util.Log;

/**
 * Services the selector DnsWorker shares with it. While every TCP connection in the tunnel is
 * refused nothing is registered there, so this only waits on it (closing any channel that becomes
 * ready) until stopped or until cleanup closes the selector. ICMP itself is dropped by PacketReader.
 */
public class IcmpWorker implements Runnable {
    public static final String LOG_TAG = IcmpWorker.class.getSimpleName();
    public volatile boolean stopped = false;
    public ConcurrentLinkedQueue<ByteBufferHolder> writeQueue;
    public Selector selector;
    public ReentrantLock lock;

    public IcmpWorker(ConcurrentLinkedQueue<ByteBufferHolder> writeQueue, Selector selector, ReentrantLock lock) {
        this.writeQueue = writeQueue;
        this.selector = selector;
        this.lock = lock;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                lock.lock();
                lock.unlock();
                selector.select(100);
                selector.selectedKeys().forEach(app.shared.UdpWorker::close);
                selector.selectedKeys().clear();
            }
        } catch (IOException | ClosedSelectorException e) {
            Log.i(LOG_TAG, "Selector closed: " + e.getMessage());
        }
    }
}
