package com.pl.getaway.vpn;

import android.net.VpnService;

import java.nio.channels.Selector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.shared.BufferPool;
import app.shared.ByteBufferHolder;
import android.util.Log;

/**
 * Drains the TCP packets PacketReader puts on fromNetworkQueue: SYNs go to the TcpConnectionManager
 * SYN queue, other segments to its FIN queue; RSTs are dropped (a reset is never answered). No TCP is
 * forwarded: every app in the tunnel is a forbidden one.
 */
public class DnsWorker implements Runnable {
    public static final String LOG_TAG = DnsWorker.class.getSimpleName();
    public volatile boolean stopped = false;
    public BlockingQueue<Packet> inputQueue;
    public ConcurrentLinkedQueue<ByteBufferHolder> writeQueue;
    public BlockingQueue<TunPacket> synQueue, finQueue;
    public Selector selector;
    public ReentrantLock lock;
    public VpnService vpnService;

    public DnsWorker(BlockingQueue<Packet> inputQueue, ConcurrentLinkedQueue<ByteBufferHolder> writeQueue, BlockingQueue<TunPacket> synQueue, BlockingQueue<TunPacket> finQueue, Selector selector, ReentrantLock lock, VpnService vpnService) {
        this.inputQueue = inputQueue;
        this.writeQueue = writeQueue;
        this.synQueue = synQueue;
        this.finQueue = finQueue;
        this.selector = selector;
        this.lock = lock;
        this.vpnService = vpnService;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void run() {
        Log.i(LOG_TAG, "Started");
        while (!stopped) {
            Packet packet;
            try {
                packet = inputQueue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            if (packet == null)
                continue;
            if (packet.isRst())
                BufferPool.recycle(packet.holder);
            else if (packet.isSyn())
                synQueue.offer(new TunPacket(packet));
            else
                finQueue.offer(new TunPacket(packet));
        }
        Log.i(LOG_TAG, "Stopping");
    }
}
