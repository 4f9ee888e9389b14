package com.pf.babytingrapidly.net.imageload;

/**
 * Small helpers of the image cache: the CRC64 that keys BlobCache entries.
 */
public class Utils {

	private static final long POLY64REV = 0x95AC9329AC4BC9B5L;
	private static final long INITIALCRC = 0xFFFFFFFFFFFFFFFFL;

	/**
	 * One entry per byte value, filled once when the class loads.
	 */
	private static final long[] sCrcTable = new long[256];

	static {
		long part;
		for (int i = 0; i < 256; i++) {
			part = i;
			for (int j = 0; j < 8; j++) {
				long x = ((int) part & 1) != 0 ? POLY64REV : 0;
				// The shift goes right and XORs in the reversed polynomial, so the table serves a
				// bit-reflected CRC.
				part = (part >> 1) ^ x;
			}
			sCrcTable[i] = part;
		}
	}

	/**
	 * CRC64 of the whole buffer.
	 */
	public static long crc64Long(byte[] buffer) {
		long crc = INITIALCRC;
		for (int k = 0, n = buffer.length; k < n; ++k) {
			// The low byte of crc XOR the input byte picks the entry, and the rest moves down
			// eight bits. An empty buffer returns INITIALCRC.
			crc = sCrcTable[(((int) crc) ^ buffer[k]) & 0xff] ^ (crc >> 8);
		}
		return crc;
	}
}
