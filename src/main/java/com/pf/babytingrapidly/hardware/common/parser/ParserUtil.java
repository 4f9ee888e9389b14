package com.pf.babytingrapidly.hardware.common.parser;

public class ParserUtil {
	public final static byte TYPE_STRING = 0;// 字符串类型
	public final static byte TYPE_BYTE = 1;
	public final static byte TYPE_SHORT = 2;
	public final static byte TYPE_BYTE_EXPAND_INT = 3;
	public final static byte TYPE_INT = 4;
	private final static byte TAG_EXPAND_FLAG = (byte) 0xff;

	/**
	 * int 转换 byte
	 * 
	 * @param res
	 * @param targets
	 * @param offset
	 * @return
	 */
	public static byte[] int2byte(int res, byte[] targets, int offset) {
		// Writes four bytes little-endian from offset, e.g. 0x12345678 becomes 78 56 34 12;
		// targets needs room for offset + 4.
		targets[offset++] = (byte) (res & 0xff);// 最低位
		targets[offset++] = (byte) ((res >> 8) & 0xff);// 次低位
		targets[offset++] = (byte) ((res >> 16) & 0xff);// 次高位
		targets[offset++] = (byte) (res >>> 24);// 最高位,无符号右移。
		return targets;
	}

	/**
	 * 获取tlv 中的length 值
	 * 
	 * @param length
	 * @return
	 */
	public static byte[] getTLVLength(int length) {
		byte[] tlv;
		// Lengths up to 127 take a single byte; anything larger takes the 0xff flag plus four
		// little-endian bytes, e.g. 300 becomes FF 2C 01 00 00.
		if (length > 127) {
			tlv = new byte[] { (byte) (0xff), (byte) (length & 0xff),// 0xff
																		// 之后四个byte
																		// 是长度
			(byte) ((length & 0xff00) >> 8), (byte) ((length & 0xff0000) >> 16),
					(byte) ((length & 0xff000000) >> 24) };
		} else {
			tlv = new byte[] { (byte) length };
		}
		return tlv;
	}

	/**
	 * 获取包版本
	 * 
	 * @param data
	 * @param offset
	 * @return
	 */
	public static short getVersion(byte[] data, int offset) {
		short a = 0;
		// Reads two bytes big-endian, e.g. 0x01 0x02 gives 0x0102.
		a = (short) ((a | (data[offset++] & 0xff)) << 8);
		a = (short) (a | (data[offset++] & 0xff));
		return a;
	}

	/**
	 * byte to short
	 * 
	 * @param data
	 * @param offset
	 * @return
	 */
	public static short getShortValue(byte[] data, int offset) {
		short res = 0;
		// Unlike getVersion, this reads little-endian, e.g. 0x01 0x02 gives 0x0201.
		res = (short) (res | (data[offset++] & 0xff));
		res = (short) (res | ((short) (data[offset++] & 0xff)) << 8);

		return res;
	}

	/**
	 * byte 转 int
	 * 
	 * @param data
	 * @param offset
	 * @return
	 */
	public static int getIntValue(byte[] data, int offset) {
		int b1 = data[offset++] & 0xff << 0;
		int b2 = (data[offset++] & 0xff) << 8;
		int b3 = (data[offset++] & 0xff) << 16;
		return b1 | b2 | b3 | (data[offset++] & 0xff) << 24;
	}

	/**
	 * byte 转 char( 根据大小端取不同的值)
	 * 
	 * @param data
	 * @param offset
	 * @return
	 */
	public static byte getByteValue(byte[] data, int offset) {
		return data[offset];
	}

	/**
	 * byte[] 转 string
	 * 
	 * @param data
	 * @param offset
	 * @param len
	 * @return
	 */
	public static String changeToString(byte[] data, int offset, int len) {
		// Any failure, including an out-of-range offset or len, yields an empty string.
		String value = "";
		try {
			byte[] dat = new byte[len];
			System.arraycopy(data, offset, dat, 0, len);
			value = new String(dat, "UTF-8");
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * byte[] to string
	 * 
	 * @param data
	 * @param offset
	 * @param len
	 * @param format
	 * 
	 * @return
	 */
	public static String changeToStringType(byte[] data, int offset, int len,
			byte format) {
		String value = "";
		byte[] dat = null;
		// UTF-16小端
		String little = "UTF-16LE";
		// USASCII
		String usAscii = "US-ASCII";
		String format1 = format == TYPE_STRING ? little : "ANSI";
		try {
			dat = new byte[len];
			System.arraycopy(data, offset, dat, 0, len);
			value = new String(dat, format1);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, retries with US-ASCII for TYPE_STRING and UTF-16LE otherwise; if that
			// fails too, returns an empty string.
			try {
				value = new String(dat, format == TYPE_STRING ? usAscii
						: little);
			} catch (Exception e2) {
			}
		}
		return value;
	}

	/**
	 * 根据tag 得到值的类型
	 * 
	 * @param tag
	 * @return
	 */
	public static byte getValueType(short tag) {
		byte type;
		// Tags not listed, including the ones marked as not needing handling, are treated as
		// strings.
		switch (tag) {
		// bype
		case ProtocolAttr.PA_A_X:
		case ProtocolAttr.PA_A_Y:
		case ProtocolAttr.PA_A_Z:
		case ProtocolAttr.PA_PLAY_RECORD_TYPE:
			type = TYPE_SHORT;// bype + 2byte = short
			break;

		// 4byte (int)
		case ProtocolAttr.PA_PLAY_RECORD_ID:
		case ProtocolAttr.PA_PLAY_COUNT:
			type = TYPE_INT;
			break;
		// 扩展类型
		case ProtocolAttr.PA_PLAY_RECORD:
			type = TYPE_BYTE_EXPAND_INT;
			break;
		// 不需要处理的tag 标签
		case ProtocolAttr.PA_RECORD_TYPE:
		case ProtocolAttr.PA_TOUCH:
		case ProtocolAttr.PA_TOUCH_ID:
		// 字符串功能
		case ProtocolAttr.PA_PLAY_RECORD_NAME:
		default:
			type = TYPE_STRING;
			break;
		}
		return type;
	}

	/**
	 * 跳过一个不需要解析的tag 值;并返回跳过几个字节
	 * 
	 * @param data
	 * @param tag
	 * @param off
	 * @return 跳过字节数
	 */
	public static int jumpThisTag(byte[] data, short tag, int off) {
		// off must point at the first byte after the tag.
		int len = 0;
		byte type = getValueType(tag);
		// 字符串有两个length
		if (type == TYPE_STRING) {// length + main length
			len = getByteExpandToIntValue(data, off);
			// The length prefix itself is 1 byte, or 5 when it starts with the 0xff flag, so the
			// skip covers prefix plus content.
			len = data[off] == TAG_EXPAND_FLAG ? len + 5 : len + 1;
		} else {
			type = getValueType(tag);
			if (type == TYPE_BYTE) {// bype
				len = 1;
			} else if (type == TYPE_SHORT) {// 2byte
				len = 2;
			} else if (type == TYPE_BYTE_EXPAND_INT) {
				// Values of this type are the length-style field itself, so the skip is just its 1
				// or 5 bytes.
				len = data[off] == TAG_EXPAND_FLAG ? 5 : 1;
			} else if (type == TYPE_INT) {// 4byte
				len = 4;
			}
		}
		return len;
	}

	static int getByteExpandToIntValue(byte[] data, int off) {
		if (data[off] == TAG_EXPAND_FLAG) {
			off++; // 跳过扩展标志
			int b1 = (data[off++] & 0xff) << 0;
			int b2 = (data[off++] & 0xff) << 8;
			int b3 = (data[off++] & 0xff) << 16;
			return b1 | b2 | b3 | (data[off++] & 0x18);
		}
		return data[off] & 0xff;
	}

	static int getByteExpandToIntLength(byte[] data, int off) {
		return data[off] == TAG_EXPAND_FLAG ? 5 : 1;
	}

	/**
	 * 获取tag类型(byte 转 int)
	 * 
	 * @param data
	 * @param off
	 * @return
	 */
	static short getTagType(byte[] data, int off) {

		// The tag is one unsigned byte, so the result is in 0..255.
		return (short) (data[off] & 0xff);
	}

}
