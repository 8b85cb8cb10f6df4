/*
 * Decodes packets whose first byte is a payload type from 1 to 6 and whose next two bytes are a
 * big-endian length counted from byte 0. getPayloadType and getPayloadLength read that header, and
 * the parse method for the matching type reads the body from offset 3 up to that length. Bodies
 * carry 2- or 4-byte sequence ids, the 4-byte ones read through readSequenceId; data packets carry
 * type-length-value fields instead. The static logEnabled flag controls logging in every method.
 */
package com.elvalio.itelmobiledialer.packet;

import android.util.Log;

public final class PacketParser {
	public static boolean logEnabled = true;

	/**
	 * Returns the first byte read as unsigned when it is 1 to 6, and -101 for any other value or
	 * an empty array.
	 */
	public static int getPayloadType(final byte[] data) {
		int defaultValue = -101;
		boolean errorPacket = false;

		if (data.length != 0) {
			int payloadTypeValue = data[0] & 0xff;
			// valid payload types are 1 to 6
			errorPacket = payloadTypeValue != 1
					&& payloadTypeValue != 2
					&& payloadTypeValue != 3
					&& payloadTypeValue != 4
					&& payloadTypeValue != 5
					&& payloadTypeValue != 6;

			if (errorPacket) {
				if (logEnabled)
					Log.d("Mkhan", "Payload type not valid");
			} else {
				defaultValue = payloadTypeValue;
				if (logEnabled) {
					String msg = "Payload type :";
					switch (payloadTypeValue) {
					case 1:
						msg += "PAYLOAD_TYPE_DATA";
						break;
					case 2:
						msg += "PAYLOAD_TYPE_ACK_DATA";
						break;
					case 3:
						msg += "PAYLOAD_TYPE_ASK";
						break;
					case 4:
						msg += "PAYLOAD_TYPE_ECHO";
						break;
					case 5:
						msg += "PAYLOAD_TYPE_CONFIRMATION";
						break;
					case 6:
						msg += "PAYLOAD_TYPE_ACK_CONFIRMAIION";
						break;
					}
					Log.d("Mkhan", msg);
				}
			}
		}

		return defaultValue;
	}

	/**
	 * Fewer than 3 bytes gives 0. For example, header bytes 01 02 0A give (0x02 << 8) | 0x0A =
	 * 522.
	 */
	public static int getPayloadLength(final byte[] data) {

		if (data.length < 3) {
			return 0;
		}

		int msb = data[1] & 0xff;
		int lsb = data[2] & 0xff;

		int payloadLen = (msb << 8) | lsb;
		if (logEnabled)
			Log.d("Mkhan", "Payload Length : " + payloadLen);
		return payloadLen;
	}

	public static DataPacket parseDataPacket(int payloadLen, byte[] data) {
		if (logEnabled)
			Log.d("Mkhan", "*******************Parsing DATA Packet********************");

		int index = 3;
		int seqId = 0;
		String md5 = null;
		byte[] payload = null;

		// Bounding by both the declared length and the array length stops a wrong length from
		// reading past either one.
		int end = Math.min(payloadLen, data.length);

		// each field: 1 byte type, 2 bytes length, then the value
		while (index < end && end - index >= 3) {
			int type = data[index++] & 0xFF;

			int tmp1 = data[index++] & 0xFF;
			int tmp2 = data[index++] & 0xFF;
			int len = (tmp1 << 8) | tmp2;

			// A field whose value would run past end stops the loop, keeping whatever fields were
			// parsed before it.
			if (len > end - index) {
				break;
			}

			// Unknown types, and type 1 values other than 2 or 4 bytes long, leave index at the
			// value's start, so those bytes are then read as the next field header.
			switch (type) {
			case 1:
				if (len == 2) {
					tmp1 = data[index++] & 0xFF;
					tmp1 = tmp1 << 8;
					tmp2 = data[index++] & 0xFF;
					seqId = tmp1 | tmp2;
				} else if (len == 4) {
					// A 4-byte id is read with the global ProtocolFlags.sequenceIdFlag deciding
					// whether the top bit is masked off.
					seqId = readSequenceId(ProtocolFlags.sequenceIdFlag, data, index);
					index += 4;
				}
				if (logEnabled)
					Log.d("Mkhan", "Data packet sequence ID : " + seqId);
				break;

			case 2:
				payload = new byte[len];
				System.arraycopy(data, index, payload, 0, len);
				index += len;
				if (logEnabled)
					Log.d("Mkhan", "Data packet  Data length : " + len);
				break;

			case 3:
				// The bytes are decoded with the platform default charset.
				md5 = new String(data, index, len);
				index += len;
				if (logEnabled)
					Log.d("Mkhan", "Data packet  MD5 String : " + md5);
				break;
			}
		}

		DataPacket dataPacket = new DataPacket();
		dataPacket.sequenceId = seqId;
		dataPacket.md5 = md5;
		dataPacket.data = payload;

		return dataPacket;
	}

	public static int[] parseAckData(int payloadLen, byte[] data) {

		int[] seqId = null;
		int tmp1, tmp2, len = 0, j = 0;
		byte tmp;
		int index = 3;

		int end = Math.min(payloadLen, data.length);

		// a set high bit marks a 4 byte sequence id, otherwise it has 2 bytes
		while (index < end) {
			// This first pass only counts the ids that fit before end, so the array can be sized.
			// For example, body bytes 80 00 00 05 00 07 hold the 4-byte id 5 and the 2-byte id 7,
			// giving a count of 2.
			tmp = (byte) ((data[index] >>> 7) & 0x1);
			int size = (tmp == 1) ? 4 : 2;
			if (size > end - index) {
				break;
			}
			index += size;
			len++;
		}

		seqId = new int[len];

		if (logEnabled) {
			Log.d("Mkhan", "******************Parsing ACK_DATA Packet******************");
			Log.d("Mkhan", "Number of ack data sequenceId received " + len);
		}

		index = 3;

		for (int i = 0; i < len; i++) {
			tmp = (byte) ((data[index] >>> 7) & 0x1);

			if (tmp == 1) {
				seqId[j] = readSequenceId(true, data, index);
				index += 4;
			} else {
				tmp1 = data[index++] & 0xFF;
				tmp1 = tmp1 << 8;
				tmp2 = data[index++] & 0xFF;
				seqId[j] = tmp1 | tmp2;
			}
			if (logEnabled)
				Log.d("Mkhan", "Received Ack data sequenceID " + seqId[j]);
			j++;
		}

		return seqId;
	}

	public static void parseAsk(int payloadLen, byte[] data) {
		int len = payloadLen - 3;
		int seqId = 0;

		// Only bodies of exactly 2 or 4 bytes that the array fully holds are read; anything else
		// leaves the id at 0. The id is logged only, not returned.
		if (len == 2 && data.length >= 5) {
			int tmp1 = data[3] & 0xFF;
			tmp1 = tmp1 << 8;
			int tmp2 = data[4] & 0xFF;
			seqId = tmp1 | tmp2;
		} else if (len == 4 && data.length >= 7) {
			seqId = readSequenceId(ProtocolFlags.sequenceIdFlag, data, 3);
		}

		if (logEnabled) {
			Log.d("Mkhan37", "*****************Parsing ASK Packet*******************");
			Log.d("Mkhan37", "Received Ask packet sequenceId length :" + len + "\n" + "Ask packet sequenceId :" + seqId);
		}
	}

	/**
	 * Reads the id the same way as parseAsk but returns it, with 0 for an unreadable body.
	 */
	public static int parseConfirmation(int payloadLen, byte[] data) {
		int len = payloadLen - 3;
		int seqId = 0;

		if (len == 2 && data.length >= 5) {
			int tmp1 = data[3] & 0xFF;
			tmp1 = tmp1 << 8;
			int tmp2 = data[4] & 0xFF;
			seqId = tmp1 | tmp2;
		} else if (len == 4 && data.length >= 7) {
			seqId = readSequenceId(ProtocolFlags.sequenceIdFlag, data, 3);
		}

		if (logEnabled) {
			Log.d("Mkhan37", "**************Parsing CONFIRMATION Packet****************");
			Log.d("Mkhan37", "Confirmation packet sequenceId length :" + len + "\n" + "Confirmation packet sequenceId :"
					+ seqId);
		}
		return seqId;
	}

	public static int parseAckConfirmation(int payloadLen, byte[] data) {
		int len = payloadLen - 3;
		int seqId = 0;

		if (len == 2 && data.length >= 5) {
			int tmp1 = data[3] & 0xFF;
			tmp1 = tmp1 << 8;
			int tmp2 = data[4] & 0xFF;
			seqId = tmp1 | tmp2;
		} else if (len == 4 && data.length >= 7) {
			seqId = readSequenceId(ProtocolFlags.sequenceIdFlag, data, 3);
		}

		if (logEnabled) {
			Log.d("Mkhan37", "*************Parsing ACK_CONFIRMATION Packet**************");
			Log.d("Mkhan37", "Ack Confirmation packet sequenceId length :" + len + "\n"
					+ "Ack Confirmation packet sequenceId :" + seqId);
		}
		return seqId;
	}

	/**
	 * Reads four bytes big-endian starting at index, so the caller must make sure four bytes
	 * remain. With the flag set, the top bit of the first byte is dropped as the size marker, so
	 * 80 00 01 00 gives 256. Without the flag all 32 bits count, and values from 0x80000000 upward
	 * come out negative.
	 */
	private static int readSequenceId(boolean sequenceIdFlag, byte[] data, int index) {
		int seqId = 0;
		int tmp1, tmp2, tmp3, tmp4, tmp5;

		if (sequenceIdFlag) {
			tmp1 = data[index++] & 0x7F;
			tmp1 = tmp1 << 8;
			tmp2 = data[index++] & 0xFF;
			tmp3 = tmp1 | tmp2;
			tmp3 = tmp3 << 8;
			tmp4 = data[index++] & 0xFF;
			tmp3 = tmp3 | tmp4;
			tmp3 = tmp3 << 8;
			tmp5 = data[index++] & 0xFF;
			seqId = tmp3 | tmp5;
		} else {
			tmp1 = data[index++] & 0xFF;
			tmp1 = tmp1 << 8;
			tmp2 = data[index++] & 0xFF;
			tmp3 = tmp1 | tmp2;
			tmp3 = tmp3 << 8;
			tmp4 = data[index++] & 0xFF;
			tmp3 = tmp3 | tmp4;
			tmp3 = tmp3 << 8;
			tmp5 = data[index++] & 0xFF;
			seqId = tmp3 | tmp5;

		}

		return seqId;
	}

}
