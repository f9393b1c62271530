package com.pl.getaway.vpn;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import app.shared.BufferPool;
import app.shared.ByteBufferHolder;

/**
 * Refuses the TCP connections of the apps routed into the tunnel (only forbidden apps are): the
 * SYN runnable answers new connections with RST, the FIN runnable resets every other segment of
 * connections opened before the tunnel came up.
 */
public class TcpConnectionManager {
    public volatile boolean stopped = false;
    public ConcurrentLinkedQueue<ByteBufferHolder> writeQueue;
    public BlockingQueue<TunPacket> synQueue, finQueue;

    public TcpConnectionManager(ConcurrentLinkedQueue<ByteBufferHolder> writeQueue, BlockingQueue<TunPacket> synQueue, BlockingQueue<TunPacket> finQueue) {
        this.writeQueue = writeQueue;
        this.synQueue = synQueue;
        this.finQueue = finQueue;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public Runnable getSynRunnable() {
        return () -> resetLoop(synQueue);
    }

    public Runnable getFinRunnable() {
        return () -> resetLoop(finQueue);
    }

    public void resetLoop(BlockingQueue<TunPacket> queue) {
        while (!stopped) {
            TunPacket tunPacket;
            try {
                tunPacket = queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (tunPacket == null)
                continue;
            Packet packet = tunPacket.packet;
            writeQueue.offer(packet.buildReset());
            BufferPool.recycle(packet.holder);
        }
    }
}
