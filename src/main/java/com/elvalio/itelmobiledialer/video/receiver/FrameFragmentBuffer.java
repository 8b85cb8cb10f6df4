/*
 * Collects the pieces of one video frame that arrived split across packets, keeps them ordered by
 * sequence number and joins their bytes into one array. Callers add fragments, check isComplete,
 * which needs only one start-marked and one end-marked piece, and then call assemble, which clears
 * the counters for the next frame. reset leaves the stored timestamp unchanged, so callers can
 * compare it to detect a new frame.
 */
package com.elvalio.itelmobiledialer.video.receiver;

import android.util.Log;

import com.elvalio.itelmobiledialer.video.encoding.FrameChunk;

public final class FrameFragmentBuffer {

    private FrameChunk[] fragments;
    private int[] sequenceNumbers;
    private int capacity = -1;
    private boolean hasStart = false;
    private boolean hasEnd = false;
    /**
     * Running sum of fragment lengths, used as the size of the assembled array.
     */
    private int totalLength = 0;
    private int fragmentCount = 0;
    /**
     * Stays -1 until setTimestamp is called.
     */
    private long timestamp = -1;

    public FrameFragmentBuffer(int capacity) {
        this.capacity = capacity;
        fragments = new FrameChunk[this.capacity];
        sequenceNumbers = new int[this.capacity];
    }

    public final void addFragment(FrameChunk fragment, int seq) {

        // A full buffer drops every fragment gathered so far instead of writing past the arrays,
        // so with capacity 400 the 401st fragment starts a fresh frame on its own.
        if (fragmentCount >= capacity) {
            reset();
        }

        totalLength += fragment.getLength();
        fragments[fragmentCount] = fragment;
        sequenceNumbers[fragmentCount] = seq;
        fragmentCount++;

        // Because of the else-if, a fragment marked as both start and end sets only hasStart.
        if (fragment.isStart()) {
            hasStart = true;
        } else if (fragment.isEnd()) {
            hasEnd = true;
        }

        // Insert sorting
        for (int i = fragmentCount - 1; (i > 0) && (sequenceNumbers[i - 1] > sequenceNumbers[i]); i--) {
            FrameChunk tmp = fragments[i - 1];
            fragments[i - 1] = fragments[i];
            fragments[i] = tmp;

            // XOR swap of the two sequence numbers, which works because i-1 and i are always
            // distinct slots.
            sequenceNumbers[i - 1] = sequenceNumbers[i - 1] ^ sequenceNumbers[i];
            sequenceNumbers[i] = sequenceNumbers[i - 1] ^ sequenceNumbers[i];
            sequenceNumbers[i - 1] = sequenceNumbers[i - 1] ^ sequenceNumbers[i];
        }

    }

    public final boolean isComplete() {
        return (hasStart && hasEnd);
    }

    public final byte[] assemble() {

        int tempLoc = 0;
        byte[] fragment;
        // Sized from totalLength, so each chunk's getLength must match the length of its getData
        // array.
        byte[] frame = new byte[totalLength];

        for (int i = 0; i < fragmentCount; i++) {
            fragment = fragments[i].getData();
            System.arraycopy(fragment, 0, frame, tempLoc, fragment.length);
            tempLoc += fragment.length;
        }
        reset();
        return frame;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long ts) {
        timestamp = ts;
    }

    /**
     * Clears only the counters and flags, so old slots keep their references until they are
     * overwritten.
     */
    public final void reset() {
        Log.d("FrameFragmentBuffer", "resetting frameFragment buffer");
        totalLength = 0;
        fragmentCount = 0;
        hasStart = false;
        hasEnd = false;
    }
}
