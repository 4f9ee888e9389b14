// Stand-in for the TAF request packet (com.qq.jce.wup), written from the app's callers.
// One packet = 4-byte big-endian length (counting itself) + a JCE struct:
//   1 version, 2 packet type, 3 message type, 4 request id, 5 servant, 6 function,
//   7 body, 8 timeout, 9 context, 10 status.
// The body is a map name -> (type name -> value bytes), each value written at tag 0, so that
// get(name) can rebuild it without being told its class. Type names: int32, int64, short, char,
// bool, float, double, string, list<char> (byte[]), list<T>, map<K,V>, or a struct's class name.
// Used by the app (request out, response back) and by the stand-in server (the reverse).
package com.qq.jce.wup;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UniPacket {

    private static final short VERSION = 2;

    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";

    private final LinkedHashMap<String, Map<String, byte[]>> data = new LinkedHashMap<String, Map<String, byte[]>>();
    private final HashMap<String, Object> cache = new HashMap<String, Object>();

    public UniPacket() {
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    /** An empty packet for the answer: same request id, servant, function and encoding. */
    public UniPacket createResponse() {
        UniPacket p = new UniPacket();
        p.setRequestId(requestId);
        p.setServantName(servantName);
        p.setFuncName(funcName);
        p.setEncodeName(encodeName);
        return p;
    }

    public <T> void put(String name, T t) {
        if (name == null) {
            throw new IllegalArgumentException("put key can not be null");
        }
        if (t == null) {
            throw new IllegalArgumentException("put value can not be null");
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(t, 0);
        Map<String, byte[]> typed = new HashMap<String, byte[]>();
        typed.put(typeName(t), os.toByteArray());
        data.put(name, typed);
        cache.put(name, t);
    }

    /** The value put under name, rebuilt from its type name; null if there is none. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        if (cache.containsKey(name)) {
            return (T) cache.get(name);
        }
        Map<String, byte[]> typed = data.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        Map.Entry<String, byte[]> e = typed.entrySet().iterator().next();
        Object value;
        try {
            JceInputStream is = new JceInputStream(e.getValue());
            is.setServerEncoding(encodeName);
            value = is.read(sampleOf(e.getKey()), 0, true);
        } catch (Exception ex) {
            throw new ObjectCreateException("cannot read '" + name + "' as " + e.getKey(), ex);
        }
        cache.put(name, value);
        return (T) value;
    }

    public byte[] encode() {
        if (servantName == null || servantName.length() == 0) {
            throw new IllegalArgumentException("servantName can not be empty");
        }
        if (funcName == null || funcName.length() == 0) {
            throw new IllegalArgumentException("funcName can not be empty");
        }
        JceOutputStream body = new JceOutputStream();
        body.setServerEncoding(encodeName);
        body.write(data, 0);

        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(VERSION, 1);
        os.write((byte) 0, 2);
        os.write(0, 3);
        os.write(requestId, 4);
        os.write(servantName, 5);
        os.write(funcName, 6);
        os.write(body.toByteArray(), 7);
        os.write(0, 8);
        os.write(new HashMap<String, String>(), 9);
        os.write(new HashMap<String, String>(), 10);
        byte[] packet = os.toByteArray();

        int len = packet.length + 4;
        byte[] out = new byte[len];
        out[0] = (byte) (len >>> 24);
        out[1] = (byte) (len >>> 16);
        out[2] = (byte) (len >>> 8);
        out[3] = (byte) len;
        System.arraycopy(packet, 0, out, 4, packet.length);
        return out;
    }

    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new JceDecodeException("packet shorter than its length field");
        }
        int len = ((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
        if (len < 4 || len > buffer.length) {
            throw new JceDecodeException("bad packet length " + len);
        }
        byte[] packet = new byte[len - 4];
        System.arraycopy(buffer, 4, packet, 0, packet.length);

        JceInputStream is = new JceInputStream(packet);
        is.setServerEncoding(encodeName);
        short version = is.read((short) 0, 1, true);
        if (version != VERSION) {
            throw new JceDecodeException("unsupported packet version " + version);
        }
        requestId = is.read(0, 4, true);
        servantName = is.readString(5, true);
        funcName = is.readString(6, true);
        byte[] body = is.read(new byte[0], 7, true);

        HashMap<String, byte[]> typedSample = new HashMap<String, byte[]>();
        typedSample.put("", new byte[0]);
        HashMap<String, Map<String, byte[]>> sample = new HashMap<String, Map<String, byte[]>>();
        sample.put("", typedSample);
        JceInputStream bodyIs = new JceInputStream(body);
        bodyIs.setServerEncoding(encodeName);
        @SuppressWarnings("unchecked")
        Map<String, Map<String, byte[]>> read = (Map<String, Map<String, byte[]>>) bodyIs.read(sample, 0, true);
        data.clear();
        cache.clear();
        data.putAll(read);
    }

    // ---- type names ----

    private static String typeName(Object o) {
        if (o instanceof Integer) {
            return "int32";
        } else if (o instanceof Long) {
            return "int64";
        } else if (o instanceof Short) {
            return "short";
        } else if (o instanceof Byte) {
            return "char";
        } else if (o instanceof Boolean) {
            return "bool";
        } else if (o instanceof Float) {
            return "float";
        } else if (o instanceof Double) {
            return "double";
        } else if (o instanceof String) {
            return "string";
        } else if (o instanceof byte[]) {
            return "list<char>";
        } else if (o instanceof List) {
            List<?> list = (List<?>) o;
            return "list<" + (list.isEmpty() ? "?" : typeName(list.get(0))) + ">";
        } else if (o instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) o;
            if (map.isEmpty()) {
                return "map<?,?>";
            }
            Map.Entry<?, ?> e = map.entrySet().iterator().next();
            return "map<" + typeName(e.getKey()) + "," + typeName(e.getValue()) + ">";
        } else if (o instanceof JceStruct) {
            return o.getClass().getName();
        }
        throw new IllegalArgumentException("unsupported type " + o.getClass().getName());
    }

    /** A sample value for a type name, as JceInputStream.read wants it. */
    private static Object sampleOf(String type) {
        if (type.equals("int32")) {
            return 0;
        } else if (type.equals("int64")) {
            return 0L;
        } else if (type.equals("short")) {
            return (short) 0;
        } else if (type.equals("char")) {
            return (byte) 0;
        } else if (type.equals("bool")) {
            return false;
        } else if (type.equals("float")) {
            return 0f;
        } else if (type.equals("double")) {
            return 0d;
        } else if (type.equals("string")) {
            return "";
        } else if (type.equals("list<char>")) {
            return new byte[0];
        } else if (type.startsWith("list<") && type.endsWith(">")) {
            String inner = type.substring(5, type.length() - 1);
            ArrayList<Object> list = new ArrayList<Object>();
            if (!inner.equals("?")) {
                list.add(sampleOf(inner));
            }
            return list;
        } else if (type.startsWith("map<") && type.endsWith(">")) {
            String inner = type.substring(4, type.length() - 1);
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            if (!inner.equals("?,?")) {
                int comma = topLevelComma(inner);
                map.put(sampleOf(inner.substring(0, comma)), sampleOf(inner.substring(comma + 1)));
            }
            return map;
        }
        try {
            Constructor<?> c = Class.forName(type).getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new ObjectCreateException("cannot create " + type, e);
        }
    }

    private static int topLevelComma(String s) {
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        throw new ObjectCreateException("bad map type " + s, null);
    }
}
