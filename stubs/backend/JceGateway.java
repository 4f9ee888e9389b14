// Stand-in for the app's back end (not the real service): undoes the wire form of a JCE request
// (TEA, then gzip, then a UniPacket with servant + function name), hands it to the handler for
// that function and packs the answer the same way HttpJceTask unpacks it.
package backend;

import com.pf.babytingrapidly.utils.TeaCryptUtil;
import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class JceGateway {

    /** Result code the app reads as "function not served" (any non-zero code is an error). */
    public static final int RET_NO_FUNCTION = 2;
    /** KidStoryRetException: 4 = "ID未找到". */
    public static final int RET_NOT_FOUND = 4;
    /** KidStoryRetException: 6 = "授权失败". */
    public static final int RET_AUTH = 6;
    /** 10003: the app shows "登录已过期". */
    public static final int RET_TOKEN = 10003;

    /** One decoded request and its answer. */
    public static class Call {
        public final String servant;
        public final String func;
        final UniPacket request;
        final UniPacket response;
        int ret = 0;

        Call(UniPacket request) {
            this.request = request;
            this.servant = request.getServantName();
            this.func = request.getFuncName();
            this.response = request.createResponse();
        }

        /** A request parameter by name, or null. */
        @SuppressWarnings("unchecked")
        public <T> T in(String name) {
            try {
                return (T) request.get(name);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public void out(String name, Object value) {
            if (value instanceof JceStruct) {
                fill(value, 0);
            }
            response.put(name, value);
        }

        public void fail(int code) {
            ret = code;
        }
    }

    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    public void on(String servant, String func, Handler h) {
        handlers.put(servant + "." + func, h);
    }

    public boolean serves(String servant, String func) {
        return handlers.containsKey(servant + "." + func);
    }

    /**
     * Decodes one request body as the app sends it and returns the body of the answer. The body
     * may hold several packets one after another (JceHttpRequestSet), each starting with its
     * length; every packet gets its own answer packet, in the same order.
     */
    public byte[] serve(byte[] body, boolean encrypted, boolean zipped) throws IOException {
        byte[] data = body;
        if (encrypted) {
            data = TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getJceKey(), data);
            if (data == null) {
                throw new IOException("body not encrypted with the JCE key");
            }
        }
        if (zipped) {
            data = gunzip(data);
        }
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        int offset = 0;
        while (offset + 4 <= data.length) {
            int len = ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                    | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
            if (len < 4 || offset + len > data.length) {
                throw new IOException("bad packet length " + len);
            }
            byte[] one = new byte[len];
            System.arraycopy(data, offset, one, 0, len);
            answers.write(serveOne(one));
            offset += len;
        }
        byte[] out = answers.toByteArray();
        if (zipped) {
            out = gzip(out);
        }
        if (encrypted) {
            out = TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getJceKey(), out);
        }
        return out;
    }

    private byte[] serveOne(byte[] data) {
        UniPacket packet = new UniPacket();
        packet.setEncodeName("UTF-8");
        packet.decode(data);
        Call call = new Call(packet);
        Handler h = handlers.get(call.servant + "." + call.func);
        if (h == null) {
            call.fail(RET_NO_FUNCTION);
        } else {
            try {
                h.handle(call);
            } catch (Exception e) {
                e.printStackTrace();
                call.fail(1);
            }
        }
        call.response.put("", call.ret);
        StubServer.trace("jce " + call.servant + "." + call.func + " -> " + call.ret);
        return call.response.encode();
    }

    static byte[] gunzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(out);
        z.write(data);
        z.finish();
        z.close();
        return out.toByteArray();
    }

    /**
     * Sets the unset parts of an answer (null strings, structs, lists, maps) to empty values, so
     * that the struct encodes and the app's reading code finds no null where it expects data.
     */
    static void fill(Object o, int depth) {
        if (o == null || depth > 6) {
            return;
        }
        for (Class<?> c = o.getClass(); c != null && c != JceStruct.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isFinal(m)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(o);
                    Class<?> t = f.getType();
                    if (v == null) {
                        if (t == String.class) {
                            f.set(o, "");
                        } else if (t == byte[].class) {
                            f.set(o, new byte[0]);
                        } else if (List.class.isAssignableFrom(t)) {
                            f.set(o, new ArrayList<>());
                        } else if (Map.class.isAssignableFrom(t)) {
                            f.set(o, new HashMap<>());
                        } else if (JceStruct.class.isAssignableFrom(t)) {
                            Object s = t.newInstance();
                            fill(s, depth + 1);
                            f.set(o, s);
                        }
                    } else if (v instanceof JceStruct) {
                        fill(v, depth + 1);
                    } else if (v instanceof List) {
                        for (Object e : (List<?>) v) {
                            if (e instanceof JceStruct) {
                                fill(e, depth + 1);
                            }
                        }
                    } else if (v instanceof Map) {
                        for (Object e : ((Map<?, ?>) v).values()) {
                            if (e instanceof JceStruct) {
                                fill(e, depth + 1);
                            } else if (e instanceof List) {
                                for (Object x : (List<?>) e) {
                                    if (x instanceof JceStruct) {
                                        fill(x, depth + 1);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // a field that can't be set keeps its value
                }
            }
        }
    }
}
