/*
 * Runs one decoder on its own thread, which takes prepared frames from a queue and renders them to
 * the Surface. Callers may queue frames with addFrame from any thread. setParameterSets must be
 * called before start, because decode reads it once: with parameter sets it picks H.264 and passes
 * the SPS and PPS as codec-specific data, and without them it picks H.263. The static isPlaying
 * flag is shared by every player: start sets it, and clearing it ends each running decode loop,
 * which then stops and releases its codec.
 */
package com.elvalio.itelmobiledialer.video.player;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.elvalio.itelmobiledialer.video.encoding.H264ParameterSets;
import com.elvalio.itelmobiledialer.video.encoding.NalUnit;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Decodes the received frames, in order, onto a Surface. Clearing isPlaying stops it. */
public final class VideoPlayer {

    public static volatile boolean isPlaying = false;

    private final Surface surface;
    private final BlockingQueue<VideoFrame> frames = new LinkedBlockingQueue<>();
    private H264ParameterSets parameterSets = null;

    public VideoPlayer(Surface surface) {
        this.surface = surface;
    }

    public final void addFrame(VideoFrame frame) {
        frames.add(frame);
    }

    public final void setParameterSets(H264ParameterSets parameterSets) {
        this.parameterSets = parameterSets;
    }

    public final void start() {
        isPlaying = true;
        new Thread(this::decode, "VideoPlayer").start();
    }

    private void decode() {
        String mime = parameterSets == null ? MediaFormat.MIMETYPE_VIDEO_H263 : MediaFormat.MIMETYPE_VIDEO_AVC;
        // CIF; the stream's own headers give the real size
        MediaFormat format = MediaFormat.createVideoFormat(mime, 352, 288);
        if (parameterSets != null) {
            // csd-0 and csd-1 are MediaCodec's keys for codec-specific data; for AVC they carry
            // the SPS and the PPS, each with a start code.
            format.setByteBuffer("csd-0", withStartCode(parameterSets.getSps()));
            format.setByteBuffer("csd-1", withStartCode(parameterSets.getPps()));
        }
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, surface, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (isPlaying) {
                // The 100 ms wait limits how long a cleared isPlaying goes unnoticed when no
                // frames arrive. A null result skips input, but the output is still drained.
                VideoFrame frame = frames.poll(100, TimeUnit.MILLISECONDS);
                // dequeueInputBuffer waits up to 10 ms for a free buffer, since its timeout is in
                // microseconds.
                int index = frame == null ? -1 : codec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    codec.getInputBuffer(index).put(frame.data);
                    // Scales the timestamp by 100/9 to get the presentation time, which MediaCodec
                    // takes in microseconds: 9000 becomes 100000, one tenth of a second.
                    codec.queueInputBuffer(index, 0, frame.data.length, frame.timestamp * 100 / 9,
                            frame.keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                }
                // A zero timeout returns at once, and any negative result, such as try-again or a
                // format change, ends the drain. Passing true renders each ready buffer to the
                // Surface.
                for (int out; (out = codec.dequeueOutputBuffer(info, 0)) >= 0; ) {
                    codec.releaseOutputBuffer(out, true);
                }
            }
            codec.stop();
            codec.release();
        } catch (IOException | InterruptedException e) {
            Log.e("VideoPlayer", "decoding stopped", e);
        }
    }

    /** A parameter set as MediaCodec takes it for csd-0 and csd-1. */
    private static ByteBuffer withStartCode(NalUnit nalUnit) {
        // The new array starts zeroed, so setting byte 3 makes the prefix 00 00 00 01; a 10-byte
        // SPS becomes a 14-byte buffer.
        byte[] nal = nalUnit.getNalUnitData();
        byte[] csd = new byte[nal.length + 4];
        csd[3] = 1;
        System.arraycopy(nal, 0, csd, 4, nal.length);
        return ByteBuffer.wrap(csd);
    }
}
