// Stand-in for the JCE/TAF wire codec (com.qq.taf.jce), written from the app's callers.
// Reads what JceOutputStream writes. A read names a tag: fields with smaller tags are skipped,
// a missing tag gives back the default passed in (or null for objects), or a JceDecodeException
// when the field is required. Lists, maps and structs are read after a sample value
// (the structs' cache_ fields) that gives the element, key/value or struct type.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

    private final byte[] buf;
    private int pos;
    private String encoding = "UTF-8";

    // the last header seen by peekHead()
    private int headType;
    private int headTag;
    private int headLen;

    public JceInputStream(byte[] bs) {
        this(bs, 0);
    }

    public JceInputStream(byte[] bs, int pos) {
        this.buf = bs;
        this.pos = pos;
    }

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    private void need(int n) {
        if (n < 0 || pos + n > buf.length) {
            throw new JceDecodeException("data ends early at " + pos);
        }
    }

    private boolean peekHead() {
        if (pos >= buf.length) {
            return false;
        }
        int b = buf[pos] & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        headLen = 1;
        if (headTag == 15) {
            need(2);
            headTag = buf[pos + 1] & 0xFF;
            headLen = 2;
        }
        return true;
    }

    /** Moves past the header of field tag; false if the field is not there (nothing consumed then). */
    private boolean skipToTag(int tag) {
        while (peekHead()) {
            if (headType == JceStruct.STRUCT_END || headTag > tag) {
                return false;
            }
            pos += headLen;
            if (headTag == tag) {
                return true;
            }
            skipField(headType);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.ZERO_TAG:
            case JceStruct.STRUCT_END:
                break;
            case JceStruct.INT1:
                skip(1);
                break;
            case JceStruct.INT2:
                skip(2);
                break;
            case JceStruct.INT4:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.INT8:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                need(1);
                skip(buf[pos++] & 0xFF);
                break;
            case JceStruct.STRING4:
                skip((int) big(4));
                break;
            case JceStruct.MAP:
            case JceStruct.LIST: {
                int n = readCount();
                int fields = type == JceStruct.MAP ? n * 2 : n;
                for (int i = 0; i < fields; i++) {
                    if (!peekHead()) {
                        throw new JceDecodeException("data ends early at " + pos);
                    }
                    pos += headLen;
                    skipField(headType);
                }
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.SIMPLE_LIST: {
                if (!peekHead() || headType != JceStruct.INT1) {
                    throw new JceDecodeException("bad byte list at " + pos);
                }
                pos += headLen;
                skip(readCount());
                break;
            }
            default:
                throw new JceDecodeException("unknown type " + type + " at " + pos);
        }
    }

    private void skip(int n) {
        need(n);
        pos += n;
    }

    private void skipToStructEnd() {
        while (true) {
            if (!peekHead()) {
                throw new JceDecodeException("struct not closed at " + pos);
            }
            pos += headLen;
            if (headType == JceStruct.STRUCT_END) {
                return;
            }
            skipField(headType);
        }
    }

    private long big(int bytes) {
        need(bytes);
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = (v << 8) | (buf[pos++] & 0xFF);
        }
        return v;
    }

    private int readCount() {
        int n = read(0, 0, true);
        if (n < 0) {
            throw new JceDecodeException("negative size " + n);
        }
        return n;
    }

    private static JceDecodeException missing(int tag) {
        return new JceDecodeException("required tag " + tag + " not found");
    }

    private static JceDecodeException mismatch(int type, String what) {
        return new JceDecodeException("type " + type + " where " + what + " expected");
    }

    // ---- bodies, read after the header has been consumed ----

    private long numberBody(int type) {
        switch (type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.INT1:
                return (byte) big(1);
            case JceStruct.INT2:
                return (short) big(2);
            case JceStruct.INT4:
                return (int) big(4);
            case JceStruct.INT8:
                return big(8);
            default:
                throw mismatch(type, "number");
        }
    }

    private double doubleBody(int type) {
        switch (type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return Float.intBitsToFloat((int) big(4));
            case JceStruct.DOUBLE:
                return Double.longBitsToDouble(big(8));
            default:
                throw mismatch(type, "float");
        }
    }

    private String stringBody(int type) {
        int n;
        if (type == JceStruct.STRING1) {
            need(1);
            n = buf[pos++] & 0xFF;
        } else if (type == JceStruct.STRING4) {
            n = (int) big(4);
        } else {
            throw mismatch(type, "string");
        }
        need(n);
        try {
            String s = new String(buf, pos, n, encoding);
            pos += n;
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new JceDecodeException("unknown encoding " + encoding);
        }
    }

    private byte[] bytesBody(int type) {
        if (type == JceStruct.SIMPLE_LIST) {
            if (!peekHead() || headType != JceStruct.INT1) {
                throw new JceDecodeException("bad byte list at " + pos);
            }
            pos += headLen;
            int n = readCount();
            need(n);
            byte[] b = new byte[n];
            System.arraycopy(buf, pos, b, 0, n);
            pos += n;
            return b;
        }
        if (type == JceStruct.LIST) {
            int n = readCount();
            byte[] b = new byte[n];
            for (int i = 0; i < n; i++) {
                b[i] = read((byte) 0, 0, true);
            }
            return b;
        }
        throw mismatch(type, "byte list");
    }

    private JceStruct structBody(JceStruct sample, int type) {
        if (type != JceStruct.STRUCT_BEGIN) {
            throw mismatch(type, "struct");
        }
        JceStruct v = newInstance(sample);
        v.readFrom(this);
        skipToStructEnd();
        return v;
    }

    private static JceStruct newInstance(JceStruct sample) {
        try {
            Constructor<? extends JceStruct> c = sample.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + sample.getClass().getName() + ": " + e);
        }
    }

    private Object listBody(List<?> sample, int type) {
        if (type != JceStruct.LIST) {
            throw mismatch(type, "list");
        }
        int n = readCount();
        ArrayList<Object> list = new ArrayList<Object>(Math.min(n, 1024));
        if (n > 0 && sample.isEmpty()) {
            throw new JceDecodeException("list without element sample");
        }
        for (int i = 0; i < n; i++) {
            list.add(element(sample.get(0), 0));
        }
        return list;
    }

    private Object mapBody(Map<?, ?> sample, int type) {
        if (type != JceStruct.MAP) {
            throw mismatch(type, "map");
        }
        int n = readCount();
        LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();
        if (n > 0 && sample.isEmpty()) {
            throw new JceDecodeException("map without entry sample");
        }
        if (n > 0) {
            Map.Entry<?, ?> e = sample.entrySet().iterator().next();
            for (int i = 0; i < n; i++) {
                Object k = element(e.getKey(), 0);
                Object v = element(e.getValue(), 1);
                map.put(k, v);
            }
        }
        return map;
    }

    private Object element(Object sample, int tag) {
        if (!skipToTag(tag)) {
            throw missing(tag);
        }
        return body(sample, headType);
    }

    private Object body(Object sample, int type) {
        if (sample instanceof Long) {
            return Long.valueOf(numberBody(type));
        } else if (sample instanceof Integer) {
            return Integer.valueOf((int) numberBody(type));
        } else if (sample instanceof Short) {
            return Short.valueOf((short) numberBody(type));
        } else if (sample instanceof Byte) {
            return Byte.valueOf((byte) numberBody(type));
        } else if (sample instanceof Boolean) {
            return Boolean.valueOf(numberBody(type) != 0);
        } else if (sample instanceof Float) {
            return Float.valueOf((float) doubleBody(type));
        } else if (sample instanceof Double) {
            return Double.valueOf(doubleBody(type));
        } else if (sample instanceof String) {
            return stringBody(type);
        } else if (sample instanceof byte[]) {
            return bytesBody(type);
        } else if (sample instanceof Map) {
            return mapBody((Map<?, ?>) sample, type);
        } else if (sample instanceof List) {
            return listBody((List<?>) sample, type);
        } else if (sample instanceof JceStruct) {
            return structBody((JceStruct) sample, type);
        }
        throw new JceDecodeException("cannot read " + (sample == null ? "null" : sample.getClass().getName()));
    }

    // ---- reads by tag ----

    public boolean read(boolean b, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return numberBody(headType) != 0;
        }
        if (isRequire) {
            throw missing(tag);
        }
        return b;
    }

    public byte read(byte n, int tag, boolean isRequire) {
        // Unlike the JCE library, which throws on a wire type wider than the field, this stub
        // reads any integer width and truncates: an INT4 of 300 read as a byte gives 44.
        return (byte) read((long) n, tag, isRequire);
    }

    public short read(short n, int tag, boolean isRequire) {
        return (short) read((long) n, tag, isRequire);
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) read((long) n, tag, isRequire);
    }

    public long read(long n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return numberBody(headType);
        }
        if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public float read(float n, int tag, boolean isRequire) {
        // Unlike the JCE library, which takes only FLOAT or ZERO_TAG for a float field, this stub
        // also reads a DOUBLE and narrows it.
        return (float) read((double) n, tag, isRequire);
    }

    public double read(double n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return doubleBody(headType);
        }
        if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public String readString(int tag, boolean isRequire) {
        return read((String) null, tag, isRequire);
    }

    public String read(String s, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return stringBody(headType);
        }
        if (isRequire) {
            throw missing(tag);
        }
        return s;
    }

    public byte[] read(byte[] b, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return bytesBody(headType);
        }
        if (isRequire) {
            throw missing(tag);
        }
        return b;
    }

    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return structBody(o, headType);
        }
        if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    /** Reads a value of the sample's type (boxed number, string, byte[], list, map or struct). */
    public <T> Object read(T o, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return body(o, headType);
        }
        if (isRequire) {
            throw missing(tag);
        }
        return null;
    }
}
