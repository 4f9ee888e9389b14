/*
 * Encodes the verify string as its type byte, a length prefix from ParserUtil.getTLVLength and the
 * string's UTF-8 bytes.
 */
package com.pf.babytingrapidly.hardware.common.protocol;

import com.pf.babytingrapidly.hardware.common.parser.ParserUtil;

import java.io.UnsupportedEncodingException;

public class VerifyProtocol extends BaseProtocol {
	public String verify;


	@Override
	public byte[] getData() {
		byte[] data = null;
		try {
			// The length counts bytes, not characters: two common Chinese characters encode to six
			// bytes.
			byte[] vs = verify.getBytes("UTF-8");
			byte[] lens = ParserUtil.getTLVLength(vs.length);
			data = new byte[vs.length + lens.length + 1];
			int i = 0;
			data[i++] = (byte) type;
			System.arraycopy(lens, 0, data, i, lens.length);
			i += lens.length;
			System.arraycopy(vs, 0, data, i, vs.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when UTF-8 encoding is unavailable.
		return data;
	}
}
