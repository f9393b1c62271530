/*
 * Parses a raw IPv4 packet by reading absolute offsets from the buffer's current position. It
 * builds replies in pooled buffers that begin with a fresh 20-byte IP header at index 0.
 * writeIpHeader and the checksums use absolute indexes from 0, so each builder clears the buffer
 * first, and the transport checksum reads the addresses already written in the IP header.
 */
package com.pl.getaway.vpn;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import app.shared.BufferPool;
import app.shared.ByteBufferHolder;

/**
 * One IPv4 packet read from the tun device, with its TCP or UDP header parsed; the static builders
 * make the reply packets written back to the tun device.
 */
public class Packet {
    public static final int PROTOCOL_TCP = 6;
    public static final int PROTOCOL_UDP = 17;
    public static final int FIN = 0x01;
    public static final int SYN = 0x02;
    public static final int RST = 0x04;
    public static final int ACK = 0x10;

    public ByteBufferHolder holder;
    public int protocol;
    public InetAddress sourceAddress, destinationAddress;
    public int sourcePort, destinationPort;
    public int tcpFlags;
    public long sequenceNumber, acknowledgementNumber;
    public int payloadOffset, payloadLength;
    public final long createdAt = System.currentTimeMillis();

    /**
     * Parses the buffer from position 0 to its limit; throws on anything that is not a whole IPv4
     * TCP/UDP packet.
     */
    public Packet(ByteBufferHolder holder) throws UnknownHostException {
        this.holder = holder;
        ByteBuffer b = holder.getBuffer();
        int start = b.position();
        int versionAndIhl = b.get(start) & 0xff;
        // The high nibble is the IP version. The low nibble is the header length in 4-byte words,
        // so 0x45 means 20 bytes.
        if (versionAndIhl >> 4 != 4)
            throw new IllegalArgumentException("not IPv4");
        int ipHeaderLength = (versionAndIhl & 0x0f) * 4;
        // Never trusts the declared length beyond the bytes actually read.
        int totalLength = Math.min(b.getShort(start + 2) & 0xffff, b.limit() - start);
        protocol = b.get(start + 9) & 0xff;
        byte[] addr = new byte[4];
        for (int i = 0; i < 4; i++) addr[i] = b.get(start + 12 + i);
        sourceAddress = InetAddress.getByAddress(addr);
        addr = new byte[4];
        for (int i = 0; i < 4; i++) addr[i] = b.get(start + 16 + i);
        destinationAddress = InetAddress.getByAddress(addr);
        // The offset of the transport header. Values are masked to read them as unsigned.
        int t = start + ipHeaderLength;
        if (protocol == PROTOCOL_TCP || protocol == PROTOCOL_UDP) {
            sourcePort = b.getShort(t) & 0xffff;
            destinationPort = b.getShort(t + 2) & 0xffff;
        }
        if (protocol == PROTOCOL_TCP) {
            sequenceNumber = b.getInt(t + 4) & 0xffffffffL;
            acknowledgementNumber = b.getInt(t + 8) & 0xffffffffL;
            tcpFlags = b.get(t + 13) & 0xff;
            // The TCP data offset is the high nibble of byte 12, in words. With 5 the payload
            // starts 20 bytes in. Anything that is not TCP is treated as having an 8-byte UDP
            // header.
            payloadOffset = t + ((b.get(t + 12) & 0xff) >> 4) * 4;
        } else {
            payloadOffset = t + 8;
        }
        payloadLength = totalLength - (payloadOffset - start);
        if (payloadLength < 0)
            throw new IllegalArgumentException("truncated packet");
    }

    public boolean isTcp() {
        return protocol == PROTOCOL_TCP;
    }

    public boolean isUdp() {
        return protocol == PROTOCOL_UDP;
    }

    public boolean isSyn() {
        // A SYN-ACK is not counted; only an opening SYN is.
        return (tcpFlags & SYN) != 0 && (tcpFlags & ACK) == 0;
    }

    public boolean isRst() {
        return (tcpFlags & RST) != 0;
    }

    public byte[] getPayload() {
        byte[] out = new byte[payloadLength];
        // A duplicate, so the holder's own position is left alone. payloadOffset is an absolute
        // index.
        ByteBuffer b = holder.getBuffer().duplicate();
        b.position(payloadOffset);
        b.get(out);
        return out;
    }

    /**
     * The RST that refuses this TCP segment, addressed back to its sender (RFC 793 reset rules).
     */
    public ByteBufferHolder buildReset() {
        long seq = 0, ack = 0;
        int flags = RST;
        // If the segment carries an ACK, the reset takes its sequence from that ACK and carries no
        // ACK itself. Otherwise it acknowledges everything received: a bare SYN with seq 1000
        // gives ack 1001.
        if ((tcpFlags & ACK) != 0) {
            seq = acknowledgementNumber;
        } else {
            flags |= ACK;
            ack = sequenceNumber + payloadLength + ((tcpFlags & SYN) != 0 ? 1 : 0) + ((tcpFlags & FIN) != 0 ? 1 : 0);
        }
        ByteBufferHolder out = BufferPool.obtain();
        ByteBuffer b = out.getBuffer();
        b.clear();
        writeIpHeader(b, PROTOCOL_TCP, 20, destinationAddress, sourceAddress);
        b.putShort((short) destinationPort);
        b.putShort((short) sourcePort);
        b.putInt((int) seq);
        b.putInt((int) ack);
        // The header is 5 words (20 bytes), followed by the flags, window 0, a zero checksum
        // placeholder and urgent pointer 0.
        b.put((byte) (5 << 4));
        b.put((byte) flags);
        b.putShort((short) 0);
        b.putShort((short) 0);
        b.putShort((short) 0);
        // The TCP checksum field is 16 bytes into the TCP header, after the 20-byte IP header.
        b.putShort(36, transportChecksum(b, PROTOCOL_TCP, 20));
        // position stays at the end: PacketReader flips before writing to the tun device
        return out;
    }

    /**
     * A UDP packet carrying payload from the remote end back to the sender of this packet.
     */
    public ByteBufferHolder buildUdpReply(byte[] payload, int length) {
        ByteBufferHolder out = BufferPool.obtain();
        ByteBuffer b = out.getBuffer();
        b.clear();
        writeIpHeader(b, PROTOCOL_UDP, 8 + length, destinationAddress, sourceAddress);
        b.putShort((short) destinationPort);
        b.putShort((short) sourcePort);
        b.putShort((short) (8 + length));
        b.putShort((short) 0);
        b.put(payload, 0, length);
        short sum = transportChecksum(b, PROTOCOL_UDP, 8 + length);
        // In UDP a zero checksum means "no checksum", so a computed zero is sent as 0xffff. Offset
        // 26 is 6 bytes into the UDP header.
        b.putShort(26, sum == 0 ? (short) 0xffff : sum);
        return out;
    }

    public static void writeIpHeader(ByteBuffer b, int protocol, int transportLength, InetAddress src, InetAddress dst) {
        b.put((byte) 0x45);
        b.put((byte) 0);
        b.putShort((short) (20 + transportLength));
        b.putShort((short) 0);
        // Sets only the don't-fragment bit, with TTL 64. The checksum is first written as 0 and
        // then filled over bytes 0 to 20.
        b.putShort((short) 0x4000);
        b.put((byte) 64);
        b.put((byte) protocol);
        b.putShort((short) 0);
        b.put(src.getAddress());
        b.put(dst.getAddress());
        b.putShort(10, checksum(b, 0, 20, 0));
    }

    public static short transportChecksum(ByteBuffer b, int protocol, int length) {
        long pseudo = 0;
        // The pseudo-header: source and destination addresses as four 16-bit words, plus the
        // protocol and the transport length.
        for (int i = 12; i < 20; i += 2) pseudo += b.getShort(i) & 0xffff;
        pseudo += protocol + length;
        return checksum(b, 20, length, pseudo);
    }

    /**
     * A one's-complement sum. An odd last byte counts as the high byte of a word. Carries are
     * folded back in, so 0x1FFFE becomes 0xFFFF, which inverts to 0.
     */
    public static short checksum(ByteBuffer b, int offset, int length, long sum) {
        for (int i = 0; i + 1 < length; i += 2) sum += b.getShort(offset + i) & 0xffff;
        if ((length & 1) != 0) sum += (b.get(offset + length - 1) & 0xff) << 8;
        while ((sum >> 16) != 0) sum = (sum & 0xffff) + (sum >> 16);
        return (short) ~sum;
    }
}
