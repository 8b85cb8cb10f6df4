/*
 * Turns H.263+ RTP packets into video frames for the player, with picture data taken from offset
 * 14, after the 12-byte RTP header and two further bytes. A flag in byte 12 and the marker state
 * from isMarkerSet decide the route: a packet is either queued as a fragment, played whole as a
 * frame, or used to close a buffered frame. Each finished frame goes to the player, which is
 * started whenever VideoPlayer.isPlaying is false.
 */
package com.elvalio.itelmobiledialer.video.receiver;

import android.util.Log;

import com.elvalio.itelmobiledialer.video.encoding.FrameChunk;
import com.elvalio.itelmobiledialer.video.player.VideoFrame;
import com.elvalio.itelmobiledialer.video.player.VideoPlayer;

public final class H263PlusReceiver extends BaseVideoReceiver {

    private VideoFrame frame = null;
    private FrameChunk chunk = null;
    private int bufferSize = 400;
    private FrameFragmentBuffer fragmentBuffer = null;

    public H263PlusReceiver(VideoPlayer sipVideo) {
        super();

        videoPlayer = sipVideo;
        fragmentBuffer = new FrameFragmentBuffer(bufferSize);
    }

    @Override
    protected final void handlePacket(byte[] payload) {

        Log.d("ProcessData", "H263+");

        fragmentBuffer.setTimestamp(timestamp);

        // Packets shorter than 14 bytes are ignored, and a packet of exactly 14 bytes yields an
        // empty chunk.
        if (packetLength >= 14) // if h263 payload contains data
        {

            // Masks value 4 of byte 12 and shifts it down to 0 or 1, so byte 0x04 gives 1 and 0x03
            // gives 0.
            int MARKBit = (payload[12] & 4) >> 2; // M-bit

            if (MARKBit == 1) {

                // Flag set without the marker: starts a multi-packet frame, marks this piece as
                // its start and waits for more packets.
                if (!isMarkerSet()) {
                    chunk = new FrameChunk(payload, 14, packetLength - 14);
                    chunk.markStart();
                    fragmentBuffer.addFragment(chunk, sequenceNumber);
                    return;
                }

                // Flag and marker both set: the packet is turned into a frame directly, bypassing
                // the buffer, with format value 0.
                frame = new VideoFrame(payload, 14, packetLength - 14, 0);
                frame.prepare();

            } else  // M-bit not set
            {
                chunk = new FrameChunk(payload, 14, packetLength - 14);

                if (!isMarkerSet()) {
                    fragmentBuffer.addFragment(chunk, sequenceNumber);
                    return;
                }

                // Marking the last piece as the end lets the buffer report completion, and
                // assemble then joins the pieces in sequence order.
                chunk.markEnd();
                fragmentBuffer.addFragment(chunk, sequenceNumber);

                // data is of type VideoFrame
                frame = new VideoFrame(fragmentBuffer.assemble(), 0);
                frame.prepare();
                fragmentBuffer.reset();
            }

            if (frame != null) {
                videoPlayer.addFrame(frame);
            }

            // isPlaying is static and is checked on every packet that finishes a frame.
            if (!VideoPlayer.isPlaying) {
                startPlayer();
            }
        }
    }
}
