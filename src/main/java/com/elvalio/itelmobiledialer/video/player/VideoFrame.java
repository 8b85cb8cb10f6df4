/*
 * Collects the byte parts of one coded picture and, on prepare, joins them into data, the single
 * buffer the player gives the decoder along with timestamp and keyFrame. For H.264 the parts are
 * NAL units, optionally led by the SPS then the PPS, and each part gets a start code. Every other
 * frame type keeps its one part as it is. prepare must run after all parts are added and before
 * the frame is decoded, since the player reads only data.
 */
package com.elvalio.itelmobiledialer.video.player;

import com.elvalio.itelmobiledialer.video.encoding.NalUnit;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One coded picture as the decoder takes it. Frame types: 0 H.263+, 1 H.264, 2 H.263. */
public final class VideoFrame {

    private static final int H264 = 1;
    private static final byte[] START_CODE = {0, 0, 0, 1};

    private final int frameType;
    private final List<byte[]> parts = new ArrayList<>();
    byte[] data;
    long timestamp;
    boolean keyFrame = false;

    public VideoFrame(byte[] frameData, int frameType) {
        this.frameType = frameType;
        parts.add(frameData);
    }

    public VideoFrame(byte[] buffer, int offset, int length, int frameType) {
        this(Arrays.copyOfRange(buffer, offset, offset + length), frameType);
    }

    public VideoFrame(NalUnit[] nalUnits) {
        frameType = H264;
        for (NalUnit nalUnit : nalUnits) {
            parts.add(nalUnit.getNalUnitData());
        }
    }

    /**
     * Inserting at index 0 and then index 1 puts the SPS first and the PPS second, ahead of the
     * frame's own units.
     */
    public VideoFrame(NalUnit[] nalUnits, NalUnit sps, NalUnit pps) {
        this(nalUnits);
        parts.add(0, sps.getNalUnitData());
        parts.add(1, pps.getNalUnitData());
    }

    public VideoFrame(NalUnit nalUnit, NalUnit sps, NalUnit pps) {
        this(new NalUnit[] {nalUnit}, sps, pps);
    }

    /** Joins the parts; H.264 NAL units each get an Annex-B start code. */
    public final void prepare() {
        // With two NAL units of 5 and 8 bytes, H.264 data becomes 4 + 5 + 4 + 8 = 21 bytes; a
        // frame of another type comes out as its single part, unchanged.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (frameType == H264) {
                out.write(START_CODE, 0, START_CODE.length);
            }
            out.write(part, 0, part.length);
        }
        data = out.toByteArray();
    }

    public final void markKeyFrame() {
        keyFrame = true;
    }

    public final int getFrameType() {
        return frameType;
    }

    public final void setTimestamp(long ts) {
        timestamp = ts;
    }
}
