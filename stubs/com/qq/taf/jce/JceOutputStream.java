// Stand-in for the JCE/TAF wire codec (com.qq.taf.jce), written from the app's callers.
// Each field is a header (tag in the high four bits, wire type in the low four bits; tags from 15
// on take one more byte) and a body: numbers in the fewest big-endian bytes (0 as ZERO_TAG),
// strings as length + bytes, lists and maps as a count and their elements, structs between
// STRUCT_BEGIN and STRUCT_END, byte arrays as SIMPLE_LIST.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JceOutputStream {

    private byte[] buf;
    private int len;
    private String encoding = "UTF-8";

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int capacity) {
        buf = new byte[Math.max(capacity, 16)];
    }

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, len);
    }

    private void reserve(int n) {
        if (len + n > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, len + n));
        }
    }

    private void put(int b) {
        reserve(1);
        buf[len++] = (byte) b;
    }

    private void putBytes(byte[] b, int count) {
        reserve(count);
        System.arraycopy(b, 0, buf, len, count);
        len += count;
    }

    private void putBig(long v, int bytes) {
        reserve(bytes);
        for (int i = bytes - 1; i >= 0; i--) {
            buf[len++] = (byte) (v >>> (8 * i));
        }
    }

    void writeHead(byte type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new JceEncodeException("tag out of range: " + tag);
        }
        if (tag < 15) {
            put((tag << 4) | type);
        } else {
            put(0xF0 | type);
            put(tag);
        }
    }

    public void write(boolean b, int tag) {
        write((long) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        write((long) b, tag);
    }

    public void write(short n, int tag) {
        write((long) n, tag);
    }

    public void write(int n, int tag) {
        write((long) n, tag);
    }

    public void write(long n, int tag) {
        if (n == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            writeHead(JceStruct.INT1, tag);
            putBig(n, 1);
        } else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeHead(JceStruct.INT2, tag);
            putBig(n, 2);
        } else if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeHead(JceStruct.INT4, tag);
            putBig(n, 4);
        } else {
            writeHead(JceStruct.INT8, tag);
            putBig(n, 8);
        }
    }

    public void write(float n, int tag) {
        writeHead(JceStruct.FLOAT, tag);
        putBig(Float.floatToIntBits(n), 4);
    }

    public void write(double n, int tag) {
        writeHead(JceStruct.DOUBLE, tag);
        putBig(Double.doubleToLongBits(n), 8);
    }

    public void write(String s, int tag) {
        byte[] b;
        try {
            b = s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new JceEncodeException("unknown encoding " + encoding);
        }
        if (b.length <= 255) {
            writeHead(JceStruct.STRING1, tag);
            put(b.length);
        } else {
            writeHead(JceStruct.STRING4, tag);
            putBig(b.length, 4);
        }
        putBytes(b, b.length);
    }

    public void write(byte[] b, int tag) {
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.INT1, 0);
        write(b.length, 0);
        putBytes(b, b.length);
    }

    public <T> void write(Collection<T> list, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(list == null ? 0 : list.size(), 0);
        if (list != null) {
            for (T o : list) {
                write(o, 0);
            }
        }
    }

    public <K, V> void write(Map<K, V> map, int tag) {
        writeHead(JceStruct.MAP, tag);
        write(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<K, V> e : map.entrySet()) {
                write(e.getKey(), 0);
                write(e.getValue(), 1);
            }
        }
    }

    public void write(JceStruct o, int tag) {
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    /** Writes any value the codec knows, chosen by its runtime type. */
    public void write(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof List) {
            write((List<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else {
            throw new JceEncodeException("cannot write " + (o == null ? "null" : o.getClass().getName()));
        }
    }
}
