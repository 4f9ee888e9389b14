// Stand-in for the JCE/TAF wire codec (com.qq.taf.jce), written from the app's callers:
// base of every protocol struct; a struct writes its fields by tag and reads them back by tag.
package com.qq.taf.jce;

import java.io.Serializable;

/**
 * Unlike the JCE library's JceStruct, this stub has no toByteArray or newInit.
 */
public abstract class JceStruct implements Serializable {

    /** Wire type codes of the field header (low four bits). */
    static final byte INT1 = 0;
    static final byte INT2 = 1;
    static final byte INT4 = 2;
    static final byte INT8 = 3;
    static final byte FLOAT = 4;
    static final byte DOUBLE = 5;
    static final byte STRING1 = 6;
    static final byte STRING4 = 7;
    static final byte MAP = 8;
    static final byte LIST = 9;
    static final byte STRUCT_BEGIN = 10;
    static final byte STRUCT_END = 11;
    static final byte ZERO_TAG = 12;
    static final byte SIMPLE_LIST = 13;

    public abstract void writeTo(JceOutputStream _os);

    public abstract void readFrom(JceInputStream _is);

    public void display(StringBuilder _os, int _level) {
    }

    public void displaySimple(StringBuilder _os, int _level) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
