package com.elvalio.itelmobiledialer.video.encoding;

/** The sequence and picture parameter sets a H.264 decoder is configured with. */
public final class H264ParameterSets {

    private final NalUnit sps;
    private final NalUnit pps;

    public H264ParameterSets(NalUnit sps, NalUnit pps) {
        this.sps = sps;
        this.pps = pps;
    }

    public final NalUnit getSps() {
        return sps;
    }

    public final NalUnit getPps() {
        return pps;
    }
}
