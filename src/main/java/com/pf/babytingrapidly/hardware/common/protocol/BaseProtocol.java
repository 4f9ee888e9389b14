/*
 * Serializes a message as a type byte followed by a one- or four-byte value, chosen by the type;
 * subclasses with other layouts override getData.
 */
package com.pf.babytingrapidly.hardware.common.protocol;

import com.pf.babytingrapidly.hardware.common.parser.ParserUtil;

public class BaseProtocol {
    public int value;
    public short type;
    public byte[] getData(){
        switch (type){
            // 类型 + 1字节值
            case 1:
            case 3:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 21:
                // Keeps only the low byte of value, so 300 is sent as 44.
                return new byte[]{(byte)type,(byte)value};
            // 类型 + 4字节值
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 11:
                byte[] retBS = new byte[5];
                retBS[0] = (byte)type;
                ParserUtil.int2byte(value,retBS,1);
                return retBS;
        }
        // Unlisted types give null.
        return null;
    }
}
