/*
 * Builds a TCP SYN with Packet's own header writer and parses it, then checks that buildReset
 * answers with a checksummed RST plus ACK sent from the original destination back to the sender.
 */
package com.pl.getaway.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;
import java.nio.ByteBuffer;

import app.shared.BufferPool;
import app.shared.ByteBufferHolder;

public class PacketTest {

    @Test
    public void synIsAnsweredWithValidRstAck() throws Exception {
        // a SYN from 10.0.0.2:40000 to 127.0.0.1:443, seq 1000, built with the packet's own header writer
        ByteBufferHolder syn = BufferPool.obtain();
        ByteBuffer b = syn.getBuffer();
        b.clear();
        Packet.writeIpHeader(b, Packet.PROTOCOL_TCP, 20, InetAddress.getByName("10.0.0.2"), InetAddress.getLoopbackAddress());
        // The short casts wrap 40000 to a negative value, but the bytes are unchanged; ports must
        // be read as unsigned for 40000 to come back. The byte 0x50 sets a 20-byte TCP header.
        b.putShort((short) 40000).putShort((short) 443).putInt(1000).putInt(0)
                .put((byte) 0x50).put((byte) Packet.SYN).putShort((short) 65535).putInt(0);
        syn.flip();
        Packet request = new Packet(syn);
        assertTrue(request.isTcp() && request.isSyn());

        ByteBufferHolder reply = request.buildReset();
        reply.flip();
        ByteBuffer r = reply.getBuffer();
        // A checksum taken over data that already holds a correct checksum comes out as 0, so both
        // zeros show the reply's checksums were filled in.
        assertEquals(0, Packet.checksum(r, 0, 20, 0));
        assertEquals(0, Packet.transportChecksum(r, Packet.PROTOCOL_TCP, 20));
        Packet reset = new Packet(reply);
        assertEquals(InetAddress.getLoopbackAddress(), reset.sourceAddress);
        assertEquals(443, reset.sourcePort);
        assertEquals(40000, reset.destinationPort);
        assertEquals(Packet.RST | Packet.ACK, reset.tcpFlags);
        // A SYN uses up one sequence number, so seq 1000 is acknowledged as 1001.
        assertEquals(1001, reset.acknowledgementNumber);
    }
}
