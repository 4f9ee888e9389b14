/*
 * Decodes tag-prefixed binary messages from a byte array into protocol objects. Each message
 * starts with a tag byte read through ParserUtil. Fixed-size types carry 1, 4 or 6 bytes of
 * payload. Record, acceleration, play-list, verify, touch and button types carry a variable-width
 * length prefix and then a body, and some bodies hold nested tag-attribute entries. parserLen
 * computes where a message ends so a caller can step through a buffer, and parser builds the
 * matching object, returning null for an unknown tag, a bad attribute or a declared length that
 * runs past the array.
 */
package com.pf.babytingrapidly.hardware.common.parser;

import com.pf.babytingrapidly.hardware.common.protocol.AccelerationProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.ButtonProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.PlayListProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.RecordProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.StringProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.TouchProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.VerifyProtocol;

public class ParserMode {
	/**
	 * A single shared instance; the class has no other fields, so one object serves every caller.
	 */
	private final static ParserMode PARSER_MODE = new ParserMode();

	/**
	 * The version argument is not consulted; every version gets the same instance.
	 */
	public static ParserMode getParserMode(int version) {
		return PARSER_MODE;
	}

	/**
	 * Returns the absolute offset just past the message whose tag byte is at off, not its length,
	 * and 0 when the tag is not recognised. Example: a play tag at offset 10 gives 10 + 1 + 4 =
	 * 15; a record tag at 0 whose prefix takes 1 byte holding 20 gives 1 + 1 + 20 = 22.
	 */
	public int parserLen(byte[] data, int off) {
		int tagLen = 0;
		// 获取tag索引
		short b = ParserUtil.getTagType(data, off++);
		switch (b) {
		case ProtocolType.PT_RECORD_DATA:
		case ProtocolType.PT_ACCELERATION_DATA:
		case ProtocolType.PT_PLAY_LIST_DATA:
		case ProtocolType.PT_VERIFY_BP:
		case ProtocolType.PT_TOUCH_DATA:
		case ProtocolType.PT_BUTTON_DATA:
			// b2 is how many bytes the length prefix occupies and mainLen the body size it
			// encodes, so adding both steps over prefix and body.
			int b2 = ParserUtil.getByteExpandToIntLength(data, off);
			int mainLen = ParserUtil.getByteExpandToIntValue(data, off);
			tagLen = b2 + mainLen;
			break;
		case ProtocolType.PT_BRIGHTNESS_DATA:
		case ProtocolType.PT_POWER_DATA:
		case ProtocolType.PT_VOLUME_DATA:
		case ProtocolType.PT_HANDSHAKE_BP:
		case ProtocolType.PT_DEPOSIT_STATE:
		case ProtocolType.PT_A2DP_STATE:
			tagLen = 1;
			break;
		case ProtocolType.PT_PLAY_BP:
		case ProtocolType.PT_PAUSE_BP:
		case ProtocolType.PT_DEL_BP:
		case ProtocolType.PT_PLAY_COMPLETED:
			tagLen = 4;
			break;
		case ProtocolType.PT_MAC_BP:
			tagLen = 6;
			break;
		default:
			return 0;
		}

		return off + tagLen;
	}
	
	/**
	 * Maps a raw axis reading to a signed value: anything above 512 has 1023 subtracted, so 1000
	 * becomes -23 and 513 becomes -510, while 512 and below pass through unchanged.
	 */
	private static short getAccReal(short value){
		if(value > 512){
			return (short) (value - 1023);
		}
		return value;
	}

	/**
	 * Decodes one message starting at offset; the local cursor is not returned, so callers rely on
	 * parserLen to find the next message.
	 */
	public BaseProtocol parser(byte[] data, int offset) {
		int off = offset;
		BaseProtocol msg = null;
		int l;
		int mlen;
		int endOffset;
		short tag;
		// 获取tag索引
		short b = ParserUtil.getTagType(data, off++);
		switch (b) {
		case ProtocolType.PT_RECORD_DATA: // 录音数据
			// The outer length is read only to skip its prefix; its value is discarded and the
			// body below is read at fixed positions plus an inner length.
			l = ParserUtil.getByteExpandToIntLength(data, off);
			ParserUtil.getByteExpandToIntValue(data, off);
			off += l;

			RecordProtocol recordMsg = new RecordProtocol();
			msg = recordMsg;
			recordMsg.type = b;
			off++; // 跳过一个字节
			// 获取record主数据类型
			recordMsg.dataType = data[off++];
			off++; // 跳过一个字节
			l = ParserUtil.getByteExpandToIntLength(data, off);
			mlen = ParserUtil.getByteExpandToIntValue(data, off); // 录音数据长度
			off += l;
			// A declared length larger than the remaining bytes yields null instead of an
			// out-of-range copy.
			if (mlen > data.length - off) {
				return null;
			}
			recordMsg.recordData = new byte[mlen];
			System.arraycopy(data, off, recordMsg.recordData, 0, mlen);
			break;
		case ProtocolType.PT_ACCELERATION_DATA:
			l = ParserUtil.getByteExpandToIntLength(data, off);
			mlen = ParserUtil.getByteExpandToIntValue(data, off);
			off += l;
			if (mlen > data.length - off) {
				return null;
			}
			endOffset = off + mlen;
			AccelerationProtocol accMsg = new AccelerationProtocol();
			accMsg.type = b;
			// Each attribute is one tag byte plus a 2-byte value; an unrecognised attribute tag
			// abandons the whole message.
			while (off < endOffset) {
				tag = ParserUtil.getTagType(data, off++);
				switch (tag) {
				case ProtocolAttr.PA_A_X:
					accMsg.x = getAccReal(ParserUtil.getShortValue(data, off));
					off += 2;
					break;
				case ProtocolAttr.PA_A_Y:
					accMsg.y = getAccReal(ParserUtil.getShortValue(data, off));
					off += 2;
					break;
				case ProtocolAttr.PA_A_Z:
					accMsg.z = getAccReal(ParserUtil.getShortValue(data, off));
					off += 2;
					break;
				default:
					return null;
				}
			}
			// 三轴均为0视为无效数据
			if (accMsg.x == 0 && accMsg.y == 0 && accMsg.z == 0) {
				return null;
			}
			msg = accMsg;
			break;
		case ProtocolType.PT_BRIGHTNESS_DATA: // 亮度值
		case ProtocolType.PT_POWER_DATA: // 电量
		case ProtocolType.PT_VOLUME_DATA:
		case ProtocolType.PT_HANDSHAKE_BP:
		case ProtocolType.PT_DEPOSIT_STATE: // 电池状态
		case ProtocolType.PT_A2DP_STATE: // 蓝牙状态(服务端发)
			msg = new BaseProtocol();
			msg.type = b;
			// One payload byte, stored directly as the value.
			msg.value = data[off++];
			break;
		case ProtocolType.PT_PLAY_LIST_DATA: // 列表
			l = ParserUtil.getByteExpandToIntLength(data, off);
			mlen = ParserUtil.getByteExpandToIntValue(data, off);
			off += l;
			PlayListProtocol playListMsg = new PlayListProtocol();
			playListMsg.type = b;
			if (mlen > data.length - off) {
				return null;
			}
			endOffset = off + mlen;
			// The list body holds a count attribute and any number of record attributes, each
			// record being its own length-bounded group of id, name and type entries.
			while (off < endOffset) {
				tag = ParserUtil.getTagType(data, off++);
				switch (tag) {
				case ProtocolAttr.PA_PLAY_COUNT:
					playListMsg.size = ParserUtil.getIntValue(data, off);
					off += 4;
					break;
				case ProtocolAttr.PA_PLAY_RECORD:
					l = ParserUtil.getByteExpandToIntLength(data, off);
					mlen = ParserUtil.getByteExpandToIntValue(data, off);
					off += l;
					PlayListProtocol.Record record = new PlayListProtocol.Record();
					if (mlen > data.length - off) {
						return null;
					}
					int endMlen = off + mlen;
					while (off < endMlen) {
						tag = ParserUtil.getTagType(data, off++);
						switch (tag) {
						case ProtocolAttr.PA_PLAY_RECORD_ID:
							record.id = ParserUtil.getIntValue(data, off);
							off += 4;
							break;
						case ProtocolAttr.PA_PLAY_RECORD_NAME:
							l = ParserUtil
									.getByteExpandToIntLength(data, off);
							mlen = ParserUtil.getByteExpandToIntValue(data,
									off);
							off += l;
							if (mlen > data.length - off) {
								return null;
							}
							// The name is decoded with whatever format the new record already
							// holds, since no entry in this loop sets it.
							record.name = ParserUtil.changeToStringType(
									data, off, mlen, record.format);
							off += mlen;
							break;
						case ProtocolAttr.PA_PLAY_RECORD_TYPE:
							record.type = data[off++];
							break;
						default:
							return null;
						}
					}
					// A record is added even when its group was empty, leaving its fields at their
					// initial values.
					playListMsg.list.add(record);
					break;
				default:
					return null;
				}
			}
			msg = playListMsg;
			break;
		case ProtocolType.PT_PLAY_BP:
		case ProtocolType.PT_PAUSE_BP:
		case ProtocolType.PT_DEL_BP:
		case ProtocolType.PT_PLAY_COMPLETED: // 播放完毕
			msg = new BaseProtocol();
			msg.type = b;
			// Payload is a 4-byte int.
			msg.value = ParserUtil.getIntValue(data, off);
			off += 4;
			break;
		case ProtocolType.PT_VERIFY_BP:// 校验
			l = ParserUtil.getByteExpandToIntLength(data, off);
			mlen = ParserUtil.getByteExpandToIntValue(data, off);
			off += l;
			VerifyProtocol verify = new VerifyProtocol();
			msg = verify;
			verify.type = b;
			if (mlen > data.length - off) {
				return null;
			}
			verify.verify = ParserUtil.changeToString(data, off, mlen);
			break;
		case ProtocolType.PT_TOUCH_DATA: // 触摸
			l = ParserUtil.getByteExpandToIntLength(data, off);
			mlen = ParserUtil.getByteExpandToIntValue(data, off);
			off += l;
			if (mlen > data.length - off) {
				return null;
			}
			endOffset = off + mlen;
			TouchProtocol touchMsg = new TouchProtocol();
			msg = touchMsg;
			touchMsg.type = b;
			// Attribute tags other than PA_TOUCH are passed over one byte at a time, since the
			// switch has no default and only the tag byte is consumed.
			while (off < endOffset) {
				tag = ParserUtil.getTagType(data, off++);
				switch (tag) {
				case ProtocolAttr.PA_TOUCH:
					TouchProtocol.KPTouchEvent evt = new TouchProtocol.KPTouchEvent();
					// id 前有两个字节, type 前有一个字节不解析
					off += 2;
					evt.id = data[off++];
					off++;
					evt.type = data[off++];
					// Each event consumes five bytes after its tag.
					touchMsg.events.add(evt);
					break;
				}
			}
			break;
		case ProtocolType.PT_BUTTON_DATA:// 按键
			l = ParserUtil.getByteExpandToIntLength(data, off);
			// As with record data, the length value is ignored; the four bytes that follow are
			// read at fixed positions.
			ParserUtil.getByteExpandToIntValue(data, off);
			off += l;
			ButtonProtocol button = new ButtonProtocol();
			msg = button;
			// id 与 eventType 前各有一个字节不解析
			off++;
			button.id = data[off++];
			off++;
			button.eventType = data[off++];
			msg.type = b;
			break;
		case ProtocolType.PT_MAC_BP: // 获取mac地址
			StringProtocol strPro = new StringProtocol();
			msg = strPro;
			strPro.type = b;
			// mac转字符串
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<6;i++){
				// Each byte is masked to 0-255 and printed in lowercase hex without padding, so
				// 0x0A gives "a", and six bytes produce five colons.
				sb.append(Integer.toHexString(data[off+i]&0xFF));
				if(i<5){
					sb.append(":");
				}
			}
			strPro.str = sb.toString();
			break;
		}

		// msg is still null here when the tag matched no case.
		return msg;
	}
}
