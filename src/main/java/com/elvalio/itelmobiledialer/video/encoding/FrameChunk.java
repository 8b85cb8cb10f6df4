/*
 * Holds the bytes of one piece of a video frame, with two flags that say whether it begins or ends
 * that frame. Both flags start false and can only be set, never cleared.
 */
package com.elvalio.itelmobiledialer.video.encoding;

import java.util.Arrays;

/** One fragment of a video frame, marked when it opens or closes the frame. */
public final class FrameChunk {

    private final byte[] data;
    private boolean start = false;
    private boolean end = false;

    public FrameChunk(byte[] data) {
        this.data = data;
    }

    public FrameChunk(byte[] buffer, int offset, int length) {
        // Copies the range, so later writes to buffer do not reach the chunk; offset 4 with length
        // 10 keeps bytes 4 to 13.
        this(Arrays.copyOfRange(buffer, offset, offset + length));
    }

    public final void markStart() {
        start = true;
    }

    public final void markEnd() {
        end = true;
    }

    public final boolean isStart() {
        return start;
    }

    public final boolean isEnd() {
        return end;
    }

    public final int getLength() {
        return data.length;
    }

    public final byte[] getData() {
        return data;
    }
}
