/*
 * Turns H.263 RTP packets into video frames for the player, with picture data taken from offset
 * 16, after the 12-byte RTP header and four further bytes. A flag in byte 12 and the marker state
 * from isMarkerSet decide the route: a packet is either queued as a fragment, played whole as a
 * frame, or used to close a buffered frame. Frames are built with format value 2, and the player
 * is started whenever VideoPlayer.isPlaying is false.
 */
package com.elvalio.itelmobiledialer.video.receiver;

import com.elvalio.itelmobiledialer.video.encoding.FrameChunk;
import com.elvalio.itelmobiledialer.video.player.VideoFrame;
import com.elvalio.itelmobiledialer.video.player.VideoPlayer;

public final class H263Receiver extends BaseVideoReceiver {

    private VideoFrame frame = null;
    private FrameChunk chunk = null;
    private int bufferSize = 400;
    private FrameFragmentBuffer fragmentBuffer = null;

    public H263Receiver(VideoPlayer sipVideo) {
        super();
        videoPlayer = sipVideo;
        fragmentBuffer = new FrameFragmentBuffer(bufferSize);
    }

    @Override
    protected final void handlePacket(byte[] data) {

        fragmentBuffer.setTimestamp(timestamp);

        // Packets shorter than 16 bytes are ignored, and a packet of exactly 16 bytes yields an
        // empty chunk.
        if (packetLength >= 16) // if h263 payload contains data
        {

            // Masks value 4 of byte 12 down to 0 or 1, so byte 0x06 gives 1.
            int MARKBit = (data[12] & 4) >> 2; // M-bit

            if (MARKBit == 1) {
                // Flag set without the marker: this piece opens a buffered frame and is marked as
                // its start.
                if (!isMarkerSet()) {
                    chunk = new FrameChunk(data, 16, packetLength - 16);
                    chunk.markStart();
                    fragmentBuffer.addFragment(chunk, sequenceNumber);
                    return;
                }

                // Flag and marker both set: the whole packet becomes one frame without using the
                // buffer.
                frame = new VideoFrame(data, 16, packetLength - 16, 2);
                frame.prepare();

            } else {
                chunk = new FrameChunk(data, 16, packetLength - 16);

                if (!isMarkerSet()) {
                    fragmentBuffer.addFragment(chunk, sequenceNumber);
                    return;
                }

                // Marking the end piece lets isComplete succeed before assemble joins the pieces
                // in sequence order.
                chunk.markEnd();
                fragmentBuffer.addFragment(chunk, sequenceNumber);

                // data is of type VideoFrame
                frame = new VideoFrame(fragmentBuffer.assemble(), 2);
                frame.prepare();
                fragmentBuffer.reset();
            }

            if (frame != null) {
                videoPlayer.addFrame(frame);
            }

            // Checked after every finished frame, so the player is restarted whenever it has
            // stopped.
            if (!VideoPlayer.isPlaying) {
                startPlayer();
            }
        }
    }
}
