package com.elvalio.itelmobiledialer.packet;

public final class ProtocolFlags {
	// When set, the top bit of a 4-byte sequence id is a marker and not part of the value.
	public static boolean sequenceIdFlag = true;
}
