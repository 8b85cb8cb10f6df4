/*
 * Holds a sequence id, an MD5 string and a byte payload.
 */
package com.elvalio.itelmobiledialer.packet;

public final class DataPacket {
	public int sequenceId;
	public String md5;
	public byte[] data;
}
