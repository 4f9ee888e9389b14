package com.pf.babytingrapidly.hardware.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要、字符转换等小工具
 */
public class Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 字符串(UTF-8)的 MD5，32 位小写十六进制；null 时为 ""
	 */
	public static String md5(String source) {
		if (source == null) {
			// Null input and a digest failure both yield "", so callers cannot tell them apart.
			return "";
		}
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 长串(超过 128 字节)的 MD5：分块送入摘要，结果与 {@link #md5(String)} 相同
	 */
	public static String huaWeiMd5(String source) {
		if (source == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = source.getBytes("UTF-8");
			// Feeds the digest in 128-byte slices. For example, 300 bytes go in as 128, 128 and
			// 44, which gives the same hash as a single update.
			for (int i = 0; i < bytes.length; i += 128) {
				digest.update(bytes, i, Math.min(128, bytes.length - i));
			}
			return toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 用作文件名的 MD5(如下载地址)
	 */
	public static String getMD5(String source) {
		return md5(source);
	}

	/**
	 * 把 "\\uXXXX" 形式的转义还原为字符，其它字符不变；null 时为 null
	 */
	public static String unicodeToString(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			if (c == '\\' && i + 5 < str.length()
					&& (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) {
				try {
					sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// 不是合法的转义，原样保留
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/**
	 * short 数组转小端字节数组
	 */
	public static byte[] shortToByteSmall(short[] data) {
		if (data == null) {
			return new byte[0];
		}
		byte[] bytes = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			bytes[i * 2] = (byte) (data[i] & 0xFF);
			// Low byte first: 0x1234 becomes {0x34, 0x12}.
			bytes[i * 2 + 1] = (byte) ((data[i] >> 8) & 0xFF);
		}
		return bytes;
	}

	private static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0x0F drops the sign extension of the byte. For example, (byte) 0xA5 gives "a5"
			// instead of a negative index.
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
		}
		return new String(chars);
	}
}
