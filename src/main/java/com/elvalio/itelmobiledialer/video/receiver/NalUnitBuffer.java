package com.elvalio.itelmobiledialer.video.receiver;

import com.elvalio.itelmobiledialer.video.encoding.NalUnit;

import java.util.TreeMap;

/** The NAL units of one frame, ordered by RTP sequence number. */
public final class NalUnitBuffer {

    private final TreeMap<Integer, NalUnit> nalUnits = new TreeMap<>();
    private boolean keyFrame = false;
    private long timestamp = -1;

    public final void setTimestamp(long ts) {
        timestamp = ts;
    }

    public final void markKeyFrame() {
        keyFrame = true;
    }

    public final boolean hasKeyFrame() {
        return keyFrame;
    }

    public final void addNalUnit(NalUnit nalUnit, int seq) {
        nalUnits.put(seq, nalUnit);
    }

    /** True when no sequence number is missing between the first and the last unit. */
    public final boolean isAllFramesReceived() {
        return nalUnits.isEmpty() || nalUnits.lastKey() - nalUnits.firstKey() == nalUnits.size() - 1;
    }

    public final NalUnit[] getNalUnits() {
        return nalUnits.values().toArray(new NalUnit[0]);
    }

    public final void reset() {
        nalUnits.clear();
        keyFrame = false;
    }
}
