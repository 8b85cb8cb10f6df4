package com.elvalio.itelmobiledialer.video.receiver;

import com.elvalio.itelmobiledialer.video.player.VideoPlayer;

import java.nio.ByteBuffer;

/** Reads the RTP header of each packet and hands the whole packet to the codec's receiver. */
public abstract class BaseVideoReceiver {

    protected VideoPlayer videoPlayer;
    protected int sequenceNumber;
    protected long timestamp;
    /** Bytes in the packet, RTP header included. */
    protected int packetLength;
    private boolean marker;

    public final void receive(byte[] packet, int length) {
        ByteBuffer header = ByteBuffer.wrap(packet);
        marker = (packet[1] & 0x80) != 0;
        sequenceNumber = header.getShort(2) & 0xFFFF;
        timestamp = header.getInt(4) & 0xFFFFFFFFL;
        packetLength = length;
        handlePacket(packet);
    }

    /** The packet as received; its payload starts at byte 12. */
    protected abstract void handlePacket(byte[] packet);

    protected final boolean isMarkerSet() {
        return marker;
    }

    protected final void startPlayer() {
        videoPlayer.start();
    }
}
