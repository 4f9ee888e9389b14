// Stand-in for the app's back end (not the real service): reads the upload bodies that
// net/upload sends (multipart form parts, TEA-encrypted JSON or query text).
package backend;

import com.pf.babytingrapidly.utils.TeaCryptUtil;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Multipart {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private Multipart() {
    }

    /** The parts between boundary lines (the boundary given with or without its leading "--"). */
    static List<byte[]> parts(byte[] body, String boundary) {
        String text = new String(body, LATIN1);
        String b = boundary.startsWith("--") ? boundary : "--" + boundary;
        List<byte[]> r = new ArrayList<>();
        int at = text.indexOf(b);
        while (at >= 0) {
            int from = at + b.length();
            int next = text.indexOf(b, from);
            String part = next < 0 ? text.substring(from) : text.substring(from, next);
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            if (part.endsWith("\r\n")) {
                part = part.substring(0, part.length() - 2);
            }
            if (!part.isEmpty() && !part.equals("--")) {
                r.add(part.getBytes(LATIN1));
            }
            at = next;
        }
        return r;
    }

    static String head(byte[] part) {
        String t = new String(part, LATIN1);
        int end = t.indexOf("\r\n\r\n");
        return end < 0 ? "" : t.substring(0, end);
    }

    static byte[] data(byte[] part) {
        String t = new String(part, LATIN1);
        int end = t.indexOf("\r\n\r\n");
        return (end < 0 ? t : t.substring(end + 4)).getBytes(LATIN1);
    }

    /** A JSON part, plain or TEA-encrypted with the http key; empty when neither. */
    static JSONObject json(byte[] data) {
        try {
            return new JSONObject(new String(data, UTF8));
        } catch (Exception plain) {
            try {
                byte[] d = TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getKey(), data);
                return d == null ? new JSONObject() : new JSONObject(new String(d, UTF8));
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /**
     * RecordShareTask's and UploadUserPhoto's "path": Base64 of the TEA-encrypted query text
     * "uuid=..&user=..&ticket=..", put into the URL as it is (not URL-encoded: '+' stays '+').
     */
    static JSONObject queryJson(String path, JSONObject into) {
        try {
            byte[] enc = Base64.getDecoder().decode(path);
            byte[] d = TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getKey(), enc);
            if (d == null) {
                return into;
            }
            for (String kv : new String(d, UTF8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    into.put(kv.substring(0, eq), kv.substring(eq + 1));
                }
            }
        } catch (Exception ignored) {
            // not a path this server made sense of: no uploader
        }
        return into;
    }
}
