/*
 * Runs as a consumer thread that takes UDP packets off a blocking queue. It forwards each DNS
 * query through its own connected DatagramChannel and hands that channel to a shared Selector to
 * wait for the reply. Packets to any other port are discarded. The buffer of every packet it takes
 * goes back to BufferPool once the packet is handled. The loop ends when stopped is set or the
 * thread is interrupted.
 */
package com.pl.getaway.vpn;

import android.net.VpnService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.shared.BufferPool;
import app.shared.ByteBufferHolder;
import android.util.Log;

/**
 * Drains the UDP packets PacketReader puts on toNetworkQueue. DNS queries (port 53) are sent on
 * through a protected DatagramChannel registered on the selector, where UdpWorker reads the answer;
 * all other UDP of the forbidden apps is dropped.
 */
public class PacketWriter implements Runnable {
    public static final String LOG_TAG = PacketWriter.class.getSimpleName();
    public static final int DNS_PORT = 53;
    /**
     * Written by other threads through setStopped and read once per loop pass; volatile makes the
     * change visible without a lock.
     */
    public volatile boolean stopped = false;
    public BlockingQueue<Packet> inputQueue;
    public ConcurrentLinkedQueue<ByteBufferHolder> writeQueue;
    public Selector selector;
    /**
     * Guards the wakeup and register pair in forward against other threads that use the same
     * selector.
     */
    public ReentrantLock selectorLock;
    public VpnService vpnService;

    public PacketWriter(BlockingQueue<Packet> inputQueue, ConcurrentLinkedQueue<ByteBufferHolder> writeQueue, Selector selector, ReentrantLock selectorLock, VpnService vpnService) {
        this.inputQueue = inputQueue;
        this.writeQueue = writeQueue;
        this.selector = selector;
        this.selectorLock = selectorLock;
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
                // The 100 ms timeout keeps the loop from blocking forever on an empty queue, so a
                // stop request is seen within about that long.
                packet = inputQueue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop the same way a stop does.
                break;
            }
            if (packet == null)
                continue;
            try {
                // Only packets to port 53 are forwarded; for any other port nothing is sent, so
                // the packet is dropped.
                if (packet.destinationPort == DNS_PORT)
                    forward(packet);
            } catch (Exception e) {
                Log.w(LOG_TAG, "UDP forward failed: " + e.getMessage());
            } finally {
                // Runs whether the packet was forwarded, dropped or threw, so the pool gets every
                // dequeued buffer back.
                BufferPool.recycle(packet.holder);
            }
        }
        Log.i(LOG_TAG, "Stopping");
    }

    public void forward(Packet packet) throws IOException {
        byte[] payload = packet.getPayload();
        DatagramChannel channel = DatagramChannel.open();
        try {
            // protected so the query leaves through the real network, not back into the tunnel
            if (!vpnService.protect(channel.socket()))
                throw new IOException("protect failed");
            // Connecting fixes the remote address, so write can send without one and the channel
            // only accepts datagrams from that server.
            channel.connect(new InetSocketAddress(packet.destinationAddress, packet.destinationPort));
            // Written while the channel is still blocking, so the whole datagram is sent before
            // the channel is switched over.
            channel.write(ByteBuffer.wrap(payload));
            // Registration with a Selector throws unless the channel is non-blocking.
            channel.configureBlocking(false);
            selectorLock.lock();
            try {
                // register can block while another thread sits in select on this selector, so
                // wakeup is called first to break that select.
                selector.wakeup();
                // The packet rides along as the key's attachment, so whoever reads the reply from
                // this key gets the query it belongs to.
                channel.register(selector, SelectionKey.OP_READ, packet);
            } finally {
                selectorLock.unlock();
            }
        } catch (IOException | RuntimeException e) {
            channel.close();
            throw e;
        }
    }
}
