/*
 * Frames a message by copying the six-byte header and then its body into one new array; a null
 * body yields null rather than a header-only frame.
 */
package com.pf.babytingrapidly.hardware.common.parser;

import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;

public class Packet {
	/**
	 * Bytes 4 and 5 hold the version, which Parser reads big-endian as 1.
	 */
	static final byte[] PACKET_HEADER = { 'T', 'T', 'H', 'P', 0, 1 };

	public static byte[] packet(BaseProtocol msg) {
		byte[] data = null;
		byte[] body = msg.getData();
		if (body != null) {
			data = new byte[PACKET_HEADER.length + body.length];
			System.arraycopy(PACKET_HEADER, 0, data, 0, PACKET_HEADER.length);
			System.arraycopy(body, 0, data, PACKET_HEADER.length, body.length);
		}
		return data;
	}
}
