/*
 * Checks PacketParser on hand-built byte arrays. Byte 0 is the payload type and bytes 1 and 2 are
 * a big-endian length. A data packet continues with fields, each led by a type byte and a two-byte
 * length: type 1 is the sequence id, 2 the data and 3 the md5 text. Ids are either two bytes or,
 * when the top bit of the first byte is set, four bytes with that bit cleared.
 */
package com.elvalio.itelmobiledialer.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketParserTest {
    /**
     * The int-to-byte cast keeps the low 8 bits, so values from 0x80 up can be written as unsigned
     * numbers.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void readsTypeAndLength() {
        assertEquals(5, PacketParser.getPayloadType(bytes(5, 0, 3)));
        // A first byte of 0x81 and an empty array both give -101.
        assertEquals(-101, PacketParser.getPayloadType(bytes(0x81)));
        assertEquals(-101, PacketParser.getPayloadType(new byte[0]));
        // 0x01, 0x2C read big-endian give 256 + 44 = 300; with only two bytes, the next call gives
        // 0.
        assertEquals(300, PacketParser.getPayloadLength(bytes(1, 0x01, 0x2C)));
        assertEquals(0, PacketParser.getPayloadLength(bytes(1, 1)));
    }

    @Test
    public void readsDataFields() {
        // sequence id (4 bytes, marker bit cleared), data, md5
        byte[] packet = bytes(1, 0, 22, 1, 0, 4, 0x80, 0, 1, 0, 2, 0, 2, 7, 9, 3, 0, 3, 'a', 'b', 'c', 0);
        DataPacket data = PacketParser.parseDataPacket(21, packet);
        // 0x80, 0, 1, 0 with the top bit cleared is 0x00000100, which is 256.
        assertEquals(256, data.sequenceId);
        assertArrayEquals(bytes(7, 9), data.data);
        assertEquals("abc", data.md5);
        // a field running past the end stops parsing
        DataPacket cut = PacketParser.parseDataPacket(9, bytes(1, 0, 9, 2, 0, 9, 1, 2, 3));
        // Field type 2 claims 9 bytes but only 3 follow, so parsing stops and data stays null.
        assertNull(cut.data);
    }

    @Test
    public void readsAckIdsOfBothSizesAndConfirmation() {
        int[] ids = PacketParser.parseAckData(12, bytes(2, 0, 12, 0x01, 0x02, 0x80, 0, 1, 0, 0x00, 0x05, 0x81));
        // 0x0102 is 258, 0x80000100 without its top bit is 256, and 0x0005 is 5; the lone trailing
        // 0x81 gives no id.
        assertArrayEquals(new int[] {258, 256, 5}, ids);
        assertEquals(258, PacketParser.parseConfirmation(5, bytes(5, 0, 5, 1, 2)));
        assertEquals(256, PacketParser.parseConfirmation(7, bytes(5, 0, 7, 0x80, 0, 1, 0)));
        // Three bytes after the header fit neither id size, so the result is 0.
        assertEquals(0, PacketParser.parseConfirmation(6, bytes(5, 0, 6, 1, 2, 3)));
    }
}
