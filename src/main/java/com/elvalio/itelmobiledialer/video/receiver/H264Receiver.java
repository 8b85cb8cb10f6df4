/*
 * Rebuilds H.264 video from RTP packets and feeds it to the player. The bytes of each packet from
 * offset 12 are read as a NAL unit and dispatched on its type: SPS (7) and PPS (8) are stored,
 * types 1 and 5 are gathered in a NalUnitBuffer until the marker is set, FU-A (28) pieces are
 * joined in a FrameFragmentBuffer, and the other listed types are dropped. No frame reaches the
 * player until both SPS and PPS have arrived. The first frame after that also passes them to the
 * player as parameter sets and starts it.
 */
package com.elvalio.itelmobiledialer.video.receiver;

import android.util.Log;

import com.elvalio.itelmobiledialer.video.encoding.FrameChunk;
import com.elvalio.itelmobiledialer.video.encoding.H264ParameterSets;
import com.elvalio.itelmobiledialer.video.encoding.NalUnit;
import com.elvalio.itelmobiledialer.video.player.VideoFrame;
import com.elvalio.itelmobiledialer.video.player.VideoPlayer;

public final class H264Receiver extends BaseVideoReceiver {

    private H264ParameterSets parameterSets = null;
    private NalUnitBuffer nalBuffer = null;
    private FrameFragmentBuffer fragmentBuffer = null;
    private FrameChunk fragment = null;
    private VideoFrame frame = null;
    private boolean hasPendingFrame = false;
    private NalUnit currentNal = null;
    private NalUnit spsUnit;
    private NalUnit ppsUnit;
    /**
     * Counts fragmented frames built without SPS and PPS since the last one that carried them;
     * once it exceeds 15, the next frame gets them attached.
     */
    private int nonIdrCount = 0;
    private int lastSeq = -1;
    private boolean initialized = false;

    public H264Receiver(VideoPlayer sipVideo) {
        super();

        videoPlayer = sipVideo;
        nalBuffer = new NalUnitBuffer();
        fragmentBuffer = new FrameFragmentBuffer(400);

        spsUnit = null;
        ppsUnit = null;
        parameterSets = null;
        initialized = false;
        lastSeq = -1;
    }

    @Override
    protected final void handlePacket(byte[] payload) {

        nalBuffer.setTimestamp(timestamp);
        frame = null; // only a frame built from this packet is played
        // Offset 12 skips the fixed RTP header, so the first byte read is the NAL header.
        currentNal = new NalUnit(payload, 12, packetLength - 12);
        int fragmentType = currentNal.getType();
        Log.d("H264VideoReceiver", "Received FrameType is " + fragmentType + ", seq no: " + sequenceNumber + " timestamp : " + timestamp);

        // Type 0 is unspecified in H.264 and is dropped.
        if (fragmentType == 0)
            return;


        // Each newer SPS or PPS replaces the stored one, and the packet returns without producing
        // a frame.
        if (fragmentType == 7) {
            Log.i("H264VideoReceiver", "SPS received");
            spsUnit = currentNal;
            return;

        } else if (fragmentType == 8) {
            Log.i("H264VideoReceiver", "PPS received");
            ppsUnit = currentNal;
            return;

        } else if (fragmentType == 24) {
            // STAP-A packets are logged and dropped, so an SPS or PPS sent inside one never sets
            // spsUnit or ppsUnit.
            Log.e("H264VideoReceiver", "STAP-A 24 packet received");
            return;

        } else if (fragmentType == 6 || fragmentType == 9 || fragmentType == 10 || fragmentType == 11 || fragmentType == 12 ||

                fragmentType == 30 || fragmentType == 31 || fragmentType == 25 || fragmentType == 26 || fragmentType == 27 || fragmentType == 29) {
            Log.w("H264VideoReceiver", fragmentType + " type packet received. ignoring..");
            return;


        } else if (fragmentType == 5 || fragmentType == 1)  // hope every packet is one nalUnit
        {
            Log.i("H264VideoReceiver", "NAL type : " + fragmentType);
            // An IDR unit (5) flags the whole buffered frame as a key frame, which later selects
            // the constructor that attaches SPS and PPS.
            if (fragmentType == 5) {
                nalBuffer.markKeyFrame();
            }
            nalBuffer.addNalUnit(currentNal, sequenceNumber);

            // Without the marker the frame continues in later packets, so the units keep
            // collecting in nalBuffer.
            if (!isMarkerSet()) {
                return;
            }

            Log.i("H264VideoReceiver", "nalUnitBuffer.isAllframesReceived(): " + nalBuffer.isAllFramesReceived());

            NalUnit[] nalUnits = nalBuffer.getNalUnits();
            // A key frame gets SPS and PPS attached only when both are known, and otherwise the
            // units are passed on their own.
            if (nalBuffer.hasKeyFrame() && spsUnit != null && ppsUnit != null) {
                frame = new VideoFrame(nalBuffer.getNalUnits(), spsUnit, ppsUnit);
                frame.markKeyFrame();
            } else
                frame = new VideoFrame(nalUnits);

            frame.prepare();
            // Reset after building, so the next marker starts a fresh frame.
            nalBuffer.reset();

        } else if (fragmentType == 28) // FU-A
        {

            Log.i("H264VideoReceiver", "NAL type : " + fragmentType);

            // The FU header is byte 13, with 0x80 as the start bit and 0x40 as the end bit, so
            // 0x85 gives start 1 and end 0.
            int endBit = (payload[13] & 0x40) >> 6 & 1;
            int startBit = (payload[13] & 0x80) >> 7 & 1;

            // A changed RTP timestamp means a new frame, so the pieces of an unfinished one are
            // dropped.
            if (timestamp != fragmentBuffer.getTimestamp()) {
                fragmentBuffer.reset();
            }

            if (startBit == 1) {

                // Rebuilds the NAL header from the top three bits of byte 12 and the low five type
                // bits of byte 13, so 0x7C and 0x85 give 0x60 + 0x05 = 0x65.
                byte[] headerFirstByte = {(byte) ((payload[12] & 0xE0) + (payload[13] & 0x1F))};
                // data is of type FrameChunk
                byte[] fragmentedNalData = new byte[packetLength - 14 + headerFirstByte.length];
                fragmentedNalData[0] = headerFirstByte[0];
                System.arraycopy(payload, 14, fragmentedNalData, 1, packetLength - 14);
                fragment = new FrameChunk(fragmentedNalData);
                fragment.markStart();

                Log.d("H264VideoReceiver", "received first fragment");

            } else {

                // Later pieces skip both FU bytes, and only the first piece carries the rebuilt
                // header.
                fragment = new FrameChunk(payload, 14, packetLength - 14);
                if (endBit == 1) {
                    fragment.markEnd();
                }
            }

            fragmentBuffer.addFragment(fragment, sequenceNumber);
            // Set after adding, so the next packet's timestamp check compares against this frame.
            fragmentBuffer.setTimestamp(timestamp);

            // Completion needs only one start piece and one end piece, because middle pieces are
            // not counted.
            if (!fragmentBuffer.isComplete()) {
                return;
            }

            Log.i("H264VideoReceiver", "received all fragments");

            NalUnit tempNalUnit = new NalUnit(fragmentBuffer.assemble());

            Log.d("FrameType", "" + "FrameType is fragmented " + (tempNalUnit.getType()) + ".");

            // A fragmented IDR unit with SPS and PPS known becomes a key frame that carries them,
            // and the count restarts.
            if (tempNalUnit.getType() == 5 && spsUnit != null && ppsUnit != null) {
                frame = new VideoFrame(tempNalUnit, spsUnit, ppsUnit);
                frame.markKeyFrame();
                nonIdrCount = 0;
            } else if (nonIdrCount > 15 && spsUnit != null && ppsUnit != null) {
                frame = new VideoFrame(tempNalUnit, spsUnit, ppsUnit);
                nonIdrCount = 0;
            } else {
                frame = new VideoFrame(tempNalUnit.getNalUnitData(), 1);
                nonIdrCount++;
            }

            frame.prepare();
            fragmentBuffer.reset();

        }

        // frame is still null for NAL types no branch handles, such as 2 to 4 or 13 to 23, and
        // frames of type 4 are skipped as well.
        if (frame == null || frame.getFrameType() == 4) {
            return;
        }
        frame.setTimestamp(timestamp);

        // Frames are dropped here until both parameter sets have been received.
        if (spsUnit != null && ppsUnit != null) {
            videoPlayer.addFrame(frame);
        }

        if (!VideoPlayer.isPlaying && spsUnit != null && ppsUnit != null) {
            // Runs only while the player is stopped, so SPS or PPS received during playback reach
            // the player only inside the frames that attach them.
            parameterSets = new H264ParameterSets(spsUnit , ppsUnit);
            videoPlayer.setParameterSets(parameterSets);
            startPlayer();
            Log.d("H264VideoReceiver", "isPlaying is " + VideoPlayer.isPlaying + ". Starting Video Player");
        }
    }
}
