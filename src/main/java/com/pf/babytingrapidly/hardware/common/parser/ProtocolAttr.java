/*
 * Attribute tags found inside message bodies; ParserUtil.getValueType picks each tag's encoding,
 * so the three axis tags and PA_PLAY_RECORD_TYPE read as two-byte shorts, and PA_PLAY_COUNT and
 * PA_PLAY_RECORD_ID as four-byte ints.
 */
package com.pf.babytingrapidly.hardware.common.parser;

/**
 * 协议属性集合
 */
public final class ProtocolAttr {

	public final static short PA_RECORD_TYPE = (short) 0x01; // -->RecordProtocol
	public final static short PA_RECORD_DATA = (short) 0x02; // -->RecordProtocol
	public final static short PA_A_X = (short) 0x03;
	public final static short PA_A_Y = (short) 0x04;
	public final static short PA_A_Z = (short) 0x05;
	public final static short PA_PLAY_COUNT = (short) 0x06;
	/**
	 * Its value is one byte, or the 0xff flag plus four bytes, so jumpThisTag skips 1 or 5 bytes.
	 */
	public final static short PA_PLAY_RECORD = (short) 0x07;
	public final static short PA_PLAY_RECORD_ID = (short) 0x08;
	public final static short PA_PLAY_RECORD_NAME = (short) 0x09;
	public final static short PA_PLAY_RECORD_TYPE = (short) 0x0A;
	public final static short PA_TOUCH = (short) 0x0B;
	public final static short PA_TOUCH_ID = (short) 0x0C;
	/**
	 * This and the later tags, and PA_RECORD_DATA, have no case in getValueType and fall through
	 * to the string encoding.
	 */
	public final static short PA_TOUCH_TYPE = (short) 0x0D;
	public final static short PA_BUTTON_ID = (short) 0x0E;
	public final static short PA_BUTTON_EVENT = (short) 0x0F;

}
