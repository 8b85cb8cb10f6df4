/*
 * Feeds hand-built RTP packets to the H.263, H.263+ and H.264 receivers and checks what reaches
 * the decoder. The MediaCodec shadow gets decoders for video/avc and video/3gpp that copy each
 * input buffer into the decoded queue. Packets are sent out of order, so the checks show that
 * fragments are put back into sequence order before a frame is passed on. VideoPlayer.isPlaying is
 * static; it is reset before each case and after each test, and it shows whether playback began.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvalio.itelmobiledialer.video.player.VideoPlayer;
import com.elvalio.itelmobiledialer.video.receiver.BaseVideoReceiver;
import com.elvalio.itelmobiledialer.video.receiver.H263PlusReceiver;
import com.elvalio.itelmobiledialer.video.receiver.H263Receiver;
import com.elvalio.itelmobiledialer.video.receiver.H264Receiver;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;

@RunWith(RobolectricTestRunner.class)
public class VideoReceiveTest {
    /**
     * A blocking queue, so assertDecoded can wait up to five seconds for each frame.
     */
    private final BlockingQueue<byte[]> decoded = new LinkedBlockingQueue<>();

    @Before
    public void codecs() {
        CodecConfig codec = new CodecConfig(999, 999, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            decoded.add(frame);
        });
        ShadowMediaCodec.addDecoder("video/avc", codec);
        ShadowMediaCodec.addDecoder("video/3gpp", codec);
    }

    @After
    public void stop() {
        VideoPlayer.isPlaying = false;
    }

    /** An RTP packet: version 2, marker, sequence number, timestamp 9, then the payload. */
    private static void send(BaseVideoReceiver receiver, int seq, boolean marker, int... payload) {
        // A 12-byte RTP header. 0x80 in byte 0 means version 2 with no padding, extension or CSRC.
        // The marker is the top bit of byte 1, with payload type 0. The sequence number is written
        // only into byte 3, so seq must stay below 256. Byte 7 makes the timestamp 9.
        byte[] packet = new byte[12 + payload.length];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) (marker ? 0x80 : 0);
        packet[3] = (byte) seq;
        packet[7] = 9;
        for (int i = 0; i < payload.length; i++) {
            packet[12 + i] = (byte) payload[i];
        }
        receiver.receive(packet, packet.length);
    }

    private void assertDecoded(int... bytes) throws InterruptedException {
        byte[] expected = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            expected[i] = (byte) bytes[i];
        }
        // poll returns null after the timeout, which fails the comparison.
        assertArrayEquals(expected, decoded.poll(5, TimeUnit.SECONDS));
    }

    /**
     * Puts firstByte at the start of a payload header headerLength bytes long, with its other
     * bytes zero, then the data; for example h263(2, 4, 1, 2) gives {4, 0, 1, 2}.
     */
    private static int[] h263(int headerLength, int firstByte, int... data) {
        int[] payload = new int[headerLength + data.length];
        payload[0] = firstByte;
        System.arraycopy(data, 0, payload, headerLength, data.length);
        return payload;
    }

    @Test
    public void h263FragmentsPlayAsOneFrame() throws Exception {
        // payload header: 4 bytes for H.263, 2 for H.263+; bit 2 of its first byte opens a picture
        for (int header : new int[] {4, 2}) {
            // Reset on every pass, because the flag set by the H.263 case would otherwise pass the
            // H.263+ check.
            VideoPlayer.isPlaying = false;
            VideoPlayer player = new VideoPlayer(null);
            BaseVideoReceiver receiver = header == 4 ? new H263Receiver(player) : new H263PlusReceiver(player);
            send(receiver, 1, false, h263(header, 4, 1, 2));
            send(receiver, 3, false, h263(header, 0, 4));
            // Sequence 3 arrives before 2. The marker on 4 closes the frame, which must decode as
            // the data in sequence order, 1 to 5, with every payload header removed.
            send(receiver, 2, false, h263(header, 0, 3));
            send(receiver, 4, true, h263(header, 0, 5));
            assertTrue(VideoPlayer.isPlaying);
            assertDecoded(1, 2, 3, 4, 5);
        }
    }

    @Test
    public void h264KeyFramesStartWithParameterSets() throws Exception {
        VideoPlayer.isPlaying = false;
        H264Receiver receiver = new H264Receiver(new VideoPlayer(null));
        send(receiver, 1, true, 0x65, 6); // IDR before SPS and PPS: not played
        send(receiver, 2, false, 0x67, 7); // SPS
        send(receiver, 3, false, 0x68, 8); // PPS
        assertFalse(VideoPlayer.isPlaying);
        // Once SPS and PPS are stored, this IDR is played: each NAL unit gets the start code 0, 0,
        // 0, 1, and the SPS and PPS come first.
        send(receiver, 4, true, 0x65, 1);
        // FU-A (indicator NRI 3, type 28) carrying an IDR; its middle part arrives first
        send(receiver, 6, false, 0x7C, 0x05, 3);
        // FU header 0x85 has the start bit and NAL type 5, 0x05 marks a middle part, and 0x45 has
        // the end bit. The rebuilt NAL header is 0x7C & 0xE0 = 0x60, OR type 5, giving 0x65.
        send(receiver, 5, false, 0x7C, 0x85, 2);
        send(receiver, 7, true, 0x7C, 0x45, 4);
        assertTrue(VideoPlayer.isPlaying);
        // The lone IDR packet with sequence 1, sent before SPS and PPS, gives no frame; both IDR
        // frames that do decode carry the SPS and PPS in front.
        assertDecoded(0, 0, 0, 1, 0x67, 7, 0, 0, 0, 1, 0x68, 8, 0, 0, 0, 1, 0x65, 1);
        assertDecoded(0, 0, 0, 1, 0x67, 7, 0, 0, 0, 1, 0x68, 8, 0, 0, 0, 1, 0x65, 2, 3, 4);
    }
}
