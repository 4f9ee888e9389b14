package com.pf.babytingrapidly.net.imageload;

import java.nio.charset.Charset;

/**
 * MurmurHash2 (32 bit) of a string's UTF-8 bytes; used to build stable file names from urls.
 */
public class MurmurHash {

	private static final int SEED = 0x9747b28c;

	public static int hash(String text) {
		// Null hashes as the empty string, so null and "" give one name.
		if (text == null) {
			text = "";
		}
		byte[] data = text.getBytes(Charset.forName("UTF-8"));
		return hash(data, data.length, SEED);
	}

	public static int hash(byte[] data, int length, int seed) {
		final int m = 0x5bd1e995;
		final int r = 24;
		int h = seed ^ length;
		int length4 = length / 4;

		for (int i = 0; i < length4; i++) {
			final int i4 = i * 4;
			int k = (data[i4] & 0xff) + ((data[i4 + 1] & 0xff) << 8)
					+ ((data[i4 + 2] & 0xff) << 16) + ((data[i4 + 3] & 0xff) << 24);
			k *= m;
			// Unsigned shift, so the sign bit is not smeared.
			k ^= k >>> r;
			k *= m;
			h *= m;
			h ^= k;
		}

		// 剩余不足4字节的部分
		switch (length % 4) {
			case 3:
				h ^= (data[(length & ~3) + 2] & 0xff) << 16;
			case 2:
				h ^= (data[(length & ~3) + 1] & 0xff) << 8;
			case 1:
				h ^= (data[length & ~3] & 0xff);
				h *= m;
		}

		h ^= h >>> 13;
		h *= m;
		h ^= h >>> 15;
		return h;
	}
}
