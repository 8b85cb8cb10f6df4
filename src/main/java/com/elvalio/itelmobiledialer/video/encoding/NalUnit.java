package com.elvalio.itelmobiledialer.video.encoding;

import java.util.Arrays;

/** One H.264 NAL unit, header byte first, without a start code. */
public final class NalUnit {

    private final byte[] data;

    public NalUnit(byte[] data) {
        this.data = data;
    }

    public NalUnit(byte[] buffer, int offset, int length) {
        this(Arrays.copyOfRange(buffer, offset, offset + length));
    }

    public final int getType() {
        return data[0] & 0x1F;
    }

    public final byte[] getNalUnitData() {
        return data;
    }
}
