/*
 * Reads frames laid out as Packet writes them: each method skips the four-byte tag at off, reads
 * the big-endian version after it and lets that version's ParserMode handle the rest of the frame.
 */
package com.pf.babytingrapidly.hardware.common.parser;

import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;

public class Parser {
	public static BaseProtocol parse(byte[] data, int off, int len) {
		if (data == null || data.length == 0) {
			return null;
		}
		off = off + 4; 
		int version = ParserUtil.getVersion(data, off);
		off += 2;

		ParserMode parm = ParserMode.getParserMode(version);
		return parm.parser(data, off);
	}
	
	public static int parseLen(byte[] data, int off){
		if (data == null || data.length == 0) {
			return 0;
		}
		int pos = off + 4;
		int version = ParserUtil.getVersion(data, pos);
		pos += 2;
		ParserMode parm = ParserMode.getParserMode(version);
		int temiOff = parm.parserLen(data, pos);
		// The parserLen result is used as an absolute position, so subtracting the starting off
		// gives the frame length; e.g. 30 for a frame at 10 gives 20.
		return temiOff - off;
		
	}
}
