package com.pl.getaway.vpn;

/**
 * A TCP segment from the tun device handed by DnsWorker to TcpConnectionManager.
 */
public class TunPacket {
    public final Packet packet;

    public TunPacket(Packet packet) {
        this.packet = packet;
    }
}
