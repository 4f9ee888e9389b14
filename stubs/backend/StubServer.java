// Stand-in for the app's back end (not the real service, which can't be had here): a small HTTP
// server on 127.0.0.1 in the same JVM (com.sun.net.httpserver). It answers the app's JCE packets
// (/jce) and JSON requests (/kunpeng, /weiyun, /tingting, /search, /wmedia, /shorturl, /upload)
// from one in-memory store seeded from stubs/backend/seed.json, and serves the generated audio and
// pictures that its answers point at. The app finds it through AppSetting's one server setting,
// the system property "babyting.server", which start() sets.
package backend;

import com.pf.babytingrapidly.utils.TeaCryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** AppSetting.SERVER_PROPERTY: the app's one server setting. */
    public static final String SERVER_PROPERTY = "babyting.server";

    private static StubServer sRunning;

    private final HttpServer http;
    public final Store store;
    final JceGateway jce = new JceGateway();
    final JsonHandlers json;
    final RestHandlers rest;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        JceHandlers handlers = new JceHandlers(store, this);
        handlers.install(jce);
        new JceMoneyHandlers(store, handlers).install(jce);
        json = new JsonHandlers(store, this);
        rest = new RestHandlers(store, this);
    }

    /** Where the running server (of whichever class loader) leaves its stopper. */
    private static final String STOPPER_KEY = "backend.StubServer.stopper";

    private final Runnable stopper = new Runnable() {
        @Override
        public void run() {
            http.stop(0);
        }
    };

    /**
     * Starts the server (seeded afresh) and points the app at it: when the setting is not set yet,
     * a free port is taken and the setting is set to it; when it is set (the app may have read it
     * already), its port is used. A server started by another class loader (a Robolectric sandbox
     * or the plain test loader) is stopped first, so one server answers on that port. Returns the
     * port.
     */
    public static synchronized int start() {
        Object current = System.getProperties().get(STOPPER_KEY);
        if (sRunning != null && current == sRunning.stopper) {
            return sRunning.port();
        }
        if (current instanceof Runnable) {
            ((Runnable) current).run();
        }
        try {
            String set = System.getProperty(SERVER_PROPERTY);
            int port = 0;
            if (set != null) {
                port = URI.create(set).getPort();
            }
            StubServer s = new StubServer(Math.max(port, 0), Store.load());
            s.http.start();
            System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + s.port());
            System.getProperties().put(STOPPER_KEY, s.stopper);
            sRunning = s;
            return s.port();
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** The running server, started if needed. */
    public static StubServer get() {
        start();
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.http.stop(0);
            System.getProperties().remove(STOPPER_KEY, sRunning.stopper);
            sRunning = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/" */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** A user's head picture: the one uploaded, else a generated one. */
    public String figure(long userId) {
        Store.User u = store.users.get(userId);
        if (u != null && u.figure != null) {
            return u.figure;
        }
        return base() + "media/user_" + userId + ".png";
    }

    /** What RequestParamsController.setDomain takes: host, port and resource root, no scheme. */
    public String domain() {
        return "127.0.0.1:" + port() + "/res";
    }

    // ---- dispatch ---------------------------------------------------------------------------

    /** With -Dbackend.trace each request is printed (servant.function or path, and the result). */
    static void trace(String line) {
        if (System.getProperty("backend.trace") != null) {
            System.out.println("[stub server] " + line);
        }
    }

    private static final Pattern DIGITS = Pattern.compile("(\\d+)");
    private static final Pattern LRC = Pattern.compile("/lrc/(\\d+)/?$");

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (!path.startsWith("/jce")) {
                trace(ex.getRequestMethod() + " " + ex.getRequestURI() + " (" + body.length + " bytes)");
            }
            String zip = ex.getRequestHeaders().getFirst("QQ-S-ZIP");
            String tea = ex.getRequestHeaders().getFirst("QQ-S-Encrypt");
            if (path.startsWith("/jce") || tea != null || zip != null) {
                boolean encrypted = tea != null && tea.equalsIgnoreCase("mttecr2");
                boolean zipped = zip != null && zip.equalsIgnoreCase("gzip");
                byte[] out = jce.serve(body, encrypted, zipped);
                if (encrypted) {
                    ex.getResponseHeaders().set("QQ-S-Encrypt", "mttecr2");
                }
                if (zipped) {
                    ex.getResponseHeaders().set("QQ-S-ZIP", "gzip");
                }
                send(ex, 200, "application/octet-stream", out);
                return;
            }
            String lower = path.toLowerCase();
            byte[] uploaded = uploaded(path);
            if (uploaded != null) {
                sendMedia(ex, lower.endsWith(".png") ? "image/png" : "application/octet-stream", uploaded);
                return;
            }
            if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
                sendMedia(ex, "image/png", Media.picture(path.hashCode()));
                return;
            }
            if (lower.endsWith(".apk")) {
                sendMedia(ex, "application/vnd.android.package-archive", Media.apk(path));
                return;
            }
            if (lower.endsWith("/mmres/newmmres.zip")) {
                sendMedia(ex, "application/zip", Media.mmRes());
                return;
            }
            if (path.contains("/machineres/")) {
                // story machine: its link list (where the games' spoken-tip packs are) and the packs themselves
                if (lower.endsWith("machinelinklist_online.txt")) {
                    String tips = "http://" + domain() + "/machineres/tipaudio/";
                    send(ex, 200, "text/plain", ("{\"stamp\":1,\"saleLink\":\"http://" + domain() + "/machineres/sale.html\","
                            + "\"sleepStory\":\"" + tips + "sleepcommontip.zip\",\"commonTip\":\"" + tips + "commontip.zip\","
                            + "\"radishTip\":\"" + tips + "radishtip.zip\",\"klutzTip\":\"" + tips + "klutz.zip\","
                            + "\"deviceNames\":[\"MiaoMiao\"]}").getBytes("UTF-8"));
                } else if (lower.endsWith(".zip")) {
                    sendMedia(ex, "application/zip", Media.tipPack(path));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            if (lower.endsWith(".dat") || lower.endsWith(".mp3") || lower.endsWith(".wav")) {
                long id = 0;
                Matcher m = DIGITS.matcher(path.substring(path.lastIndexOf('/') + 1));
                if (m.find()) {
                    id = Long.parseLong(m.group(1));
                }
                if (path.contains("/music_")) {
                    // record background music: the app decodes it as MP3 itself
                    sendMedia(ex, "audio/mpeg", Media.mp3(2));
                    return;
                }
                Store.Story st = store.stories.get(id);
                Store.Course co = path.contains("/course/") ? store.courses.get(id) : null;
                if (path.contains("/story/") || co != null) {
                    // story and course audio: the app's player reads its MPEG frames (DataSourceBufAndDecode)
                    sendMedia(ex, "audio/mpeg", Media.mp3(co != null ? co.audio : st != null ? st.seconds : 2));
                    return;
                }
                sendMedia(ex, "audio/wav", Media.tone(id, st != null ? st.seconds : 2));
                return;
            }
            Matcher lrc = LRC.matcher(path);
            if (lrc.find()) {
                // a story's lyric (Story.getLrcUrl: domain + "lrc/ID" + "/"); the app reads it as GB2312
                Store.Story st = store.stories.get(Long.parseLong(lrc.group(1)));
                if (st == null || st.lyric.isEmpty()) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "text/plain; charset=GB2312", st.lyric.getBytes("GB2312"));
                }
                return;
            }
            if (path.startsWith("/s/")) {
                // a short URL made by /shorturl: redirect to the long one
                String target;
                synchronized (store) {
                    target = store.shortUrls.get(path.substring(3));
                }
                if (target == null) {
                    send(ex, 404, "text/plain", "no such short url".getBytes("UTF-8"));
                } else {
                    ex.getResponseHeaders().set("Location", target);
                    send(ex, 302, "text/plain", new byte[0]);
                }
                return;
            }
            if (path.startsWith("/upload")) {
                sendJson(ex, json.upload(path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), body));
                return;
            }
            if (RestHandlers.serves(path)) {
                String answer = rest.handle(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        new String(body, "UTF-8"), ex.getRequestHeaders().getFirst("uid"),
                        ex.getRequestHeaders().getFirst("token"));
                sendJson(ex, answer);
                return;
            }
            // JSON: the body may be TEA-encrypted with the http key (HttpTask "qencrypt")
            String enc = ex.getRequestHeaders().getFirst("Content-Encrypt");
            boolean teaJson = enc != null && enc.equalsIgnoreCase("qencrypt");
            if (teaJson && body.length > 0) {
                byte[] plain = TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getKey(), body);
                body = plain != null ? plain : new byte[0];
            }
            String query = ex.getRequestURI().getRawQuery();
            String answer = json.handle(path, query, new String(body, "UTF-8"));
            if (answer == null) {
                send(ex, 404, "text/plain", "not served".getBytes("UTF-8"));
                return;
            }
            sendJson(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** Media bytes; a "Range: bytes=FROM-[TO]" request (a resumed download) gets 206 and that part. */
    private static void sendMedia(HttpExchange ex, String type, byte[] all) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, type, all);
            return;
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(m.group(2)), all.length - 1);
        if (from >= all.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(all, (int) from, part, 0, part.length);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        send(ex, 206, type, part);
    }

    /** A JSON answer, gzipped when the request accepts gzip, then TEA-encrypted when it accepts qencrypt. */
    private static void sendJson(HttpExchange ex, String answer) throws IOException {
        byte[] out = answer.getBytes("UTF-8");
        String zip = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (zip != null && zip.toLowerCase().contains("gzip")) {
            out = JceGateway.gzip(out);
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encrypt");
        if (accept != null && accept.equalsIgnoreCase("qencrypt")) {
            out = TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getKey(), out);
        }
        send(ex, 200, "application/json; charset=utf-8", out);
    }

    /** Bytes a user uploaded: /upload/us/ID.dat, /upload/photo/ID.png, or a US story's /res/us/ID/ID.dat. */
    private byte[] uploaded(String path) {
        Matcher m = Pattern.compile("/(us|photo)/(\\d+)[/.]").matcher(path);
        if (!m.find()) {
            return null;
        }
        synchronized (store) {
            return store.uploads.get(m.group(1) + "/" + m.group(2));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
        ex.close();
    }
}
