/*
 * Encodes recorded audio as a fixed tag byte, a length prefix from ParserUtil.getTLVLength and the
 * raw recordData bytes.
 */
package com.pf.babytingrapidly.hardware.common.protocol;

import com.pf.babytingrapidly.hardware.common.parser.ParserUtil;

public class RecordProtocol extends BaseProtocol {
	public byte dataType;
	public byte[] recordData;

	@Override
	public byte[] getData() {
		byte[] data = null;
		byte[] lenBS = ParserUtil.getTLVLength(recordData.length);
		// The extra byte holds the tag; neither type nor dataType is written.
		data = new byte[recordData.length + lenBS.length + 1];
		int i = 0;
		// 固定的录音数据类型标识 0x81
		data[i++] = -127;
		System.arraycopy(lenBS, 0, data, i, lenBS.length);
		i += lenBS.length;
		System.arraycopy(recordData, 0, data, i, recordData.length);
		return data;
	}
}
