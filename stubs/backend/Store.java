// Stand-in for the app's back end (not the real service): the one in-memory store that every
// handler of backend.StubServer reads and writes, seeded from stubs/backend/seed.json.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内存数据：分类、专辑、故事、用户、课程、评论，以及运行中写入的关注、收藏、历史、订单等。
 */
public class Store {

    public static class Category {
        public long id;
        public String name;
    }

    public static class Album {
        public long id;
        public String name;
        public String intro;
        public long category;
        public int type;
        public long hits;
        /** price in fen of a paid album (type 100 and up) */
        public long price;
    }

    public static class Story {
        public long id;
        public String name;
        public long album;
        public int seconds;
        public String announcer;
        public long hits;
        public long favourites;
        public long plays;
        /** the story's lyric (LRC text), "" when it has none */
        public String lyric = "";
    }

    public static class User {
        public long id;
        public String name;
        public String phone;
        public boolean host;
        public String token;
        public int gender;
        public long birthday;
        public String babyName = "";
        /** uploaded head picture, or null */
        public String figure;
        public long coins;
        public long points;
    }

    public static class Course {
        public long id;
        public String name;
        public String intro;
        public List<Long> stories = new ArrayList<>();
        /** the expert who gives it (0: none) and the seconds of its own audio (0: none) */
        public long expert;
        public int audio;
    }

    public static class Comment {
        public long id;
        public long story;
        public int src;
        public long user;
        public String msg;
        public long time;
        public long replyId;
        public long replyUser;
        public boolean deleted;
        public int reports;
    }

    /** A story a user recorded and uploaded (the "US" stories of ranks, games and baby show). */
    public static class UsStory {
        public long id;
        public String name;
        public long user;
        public long game;
        public int seconds = 2;
        public long praise;
        public long count;
        public long shares;
        public long ctime;
        public boolean deleted;
    }

    public static class Photo {
        public long id;
        public long user;
        public String url;
        public boolean cover;
    }

    public static class Video {
        public long id;
        public String title;
        public long plays;
        public long praise;
    }

    public static class Order {
        public String id;
        public long user;
        public long goods;
        public long price;
        public boolean paid;   // 替身服务器的订单永远是未支付
        /** when it was made, seconds */
        public long time = System.currentTimeMillis() / 1000;
    }

    public final Map<Long, Category> categories = new LinkedHashMap<>();
    public final Map<Long, Album> albums = new LinkedHashMap<>();
    public final Map<Long, Story> stories = new LinkedHashMap<>();
    public final Map<Long, User> users = Collections.synchronizedMap(new LinkedHashMap<Long, User>());
    public final Map<Long, Course> courses = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<String> hotWords = new ArrayList<>();
    public final List<JSONObject> goods = new ArrayList<>();
    public final List<JSONObject> games = new ArrayList<>();
    /** live radios (id, name, mainlist: the we-media home's radio list, category: the albums it plays, clients) */
    public final List<JSONObject> radios = new ArrayList<>();
    /** the wallet's coin products (id, name, price in fen, bean, praise: beans given on top) */
    public final List<JSONObject> coinProducts = new ArrayList<>();
    /** course experts (id, name, intro, courses: the ids of the courses they give) */
    public final List<JSONObject> experts = new ArrayList<>();
    /** the home page's 每日小知识 module (module: its id, title, category: whose stories are the tips, times) */
    public JSONObject smallTips = new JSONObject();

    /** user -> users followed */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** user -> favourite story ids */
    public final Map<Long, Set<Long>> favourites = new HashMap<>();
    /** short code -> long URL (RequestShortUrl) */
    public final Map<String, String> shortUrls = new HashMap<>();
    /** user -> point/share tasks done */
    public final Map<Long, Set<Long>> tasksDone = new HashMap<>();
    /** user -> favourite type (album, audio, video) -> ids, oldest first */
    public final Map<Long, Map<String, Set<Long>>> favs = new HashMap<>();
    /** user (or device when not logged in) -> played story ids, newest last */
    public final Map<Long, List<Long>> history = new HashMap<>();
    /** phone -> sms code sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** phone -> user that asked for a binding code for it (smsmessage.sendCode uReqType 1) */
    public final Map<String, Long> smsBinders = new HashMap<>();
    /** phone -> when the last code was sent (ms) */
    public final Map<String, Long> smsSentAt = new HashMap<>();
    /** device key -> {device id, day (epoch days) it first registered} */
    public final Map<String, long[]> devices = new HashMap<>();
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<String, Order>());
    /** uploaded files: path -> bytes */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final List<String> reports = new ArrayList<>();
    public final Map<Long, UsStory> usStories = Collections.synchronizedMap(new LinkedHashMap<Long, UsStory>());
    /** user -> praised US story ids */
    public final Map<Long, Set<Long>> praised = new HashMap<>();
    public final List<Photo> photos = new ArrayList<>();
    public final List<JSONObject> musics = new ArrayList<>();
    public final Map<Long, Video> videos = new LinkedHashMap<>();
    /** user -> praised video ids */
    public final Map<Long, Set<Long>> praisedVideos = new HashMap<>();
    /** present code -> coupon it gives (used once per user) */
    public final Map<String, JSONObject> presentCodes = new LinkedHashMap<>();
    /** user -> coupons got */
    public final Map<Long, List<JSONObject>> coupons = new HashMap<>();
    public JSONObject config = new JSONObject();
    /** ad positions the server hands out (posId, tag, vipFree, maxNum); none by default */
    public final List<JSONObject> adPositions = new ArrayList<>();
    /** apps the server recommends for silent download: pkg, app, apk (a path on this server) */
    public final List<JSONObject> silentDownloads = new ArrayList<>();
    /** apps of 父母必备 (tingting 427 type 2): id, name, desc, pkg, version; the package is on this server */
    public final List<JSONObject> otherApps = new ArrayList<>();
    public String latestVersion = "0";
    public String latestVersionNote = "";

    private long nextId = 100000;
    private long nextCode = 271828;

    public synchronized long newId() {
        return ++nextId;
    }

    /** A six digit code that changes per request. */
    public synchronized String newSmsCode() {
        nextCode = (nextCode * 31 + 7) % 900000;
        return String.valueOf(100000 + nextCode);
    }

    public static Store load() {
        try {
            return fromJson(new JSONObject(readSeed()));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    static String readSeed() throws Exception {
        InputStream in = null;
        File f = new File("stubs/backend/seed.json");
        if (!f.isFile()) {
            // next to the class's source: walk up from where the class was loaded (target/classes)
            try {
                File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                while (dir != null && !new File(dir, "stubs/backend/seed.json").isFile()) {
                    dir = dir.getParentFile();
                }
                if (dir != null) {
                    f = new File(dir, "stubs/backend/seed.json");
                }
            } catch (Exception ignored) {
                // fall back to the class path below
            }
        }
        if (f.isFile()) {
            in = new FileInputStream(f);
        } else {
            in = Store.class.getResourceAsStream("seed.json");
        }
        if (in == null) {
            throw new IllegalStateException("stubs/backend/seed.json not found");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    static Store fromJson(JSONObject seed) throws Exception {
        Store s = new Store();
        long now = System.currentTimeMillis() / 1000;
        JSONArray a = seed.getJSONArray("categories");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Category c = new Category();
            c.id = o.getLong("id");
            c.name = o.getString("name");
            s.categories.put(c.id, c);
        }
        a = seed.getJSONArray("albums");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Album al = new Album();
            al.id = o.getLong("id");
            al.name = o.getString("name");
            al.intro = o.optString("intro", "");
            al.category = o.optLong("category", 0);
            al.type = o.optInt("type", 0);
            al.price = o.optLong("price", 0);
            al.hits = 100 * (a.length() - i);
            s.albums.put(al.id, al);
        }
        a = seed.getJSONArray("stories");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Story st = new Story();
            st.id = o.getLong("id");
            st.name = o.getString("name");
            st.album = o.optLong("album", 0);
            st.seconds = o.optInt("seconds", 2);
            st.announcer = o.optString("announcer", "");
            st.lyric = o.optString("lyric", "");
            st.hits = 10 * (a.length() - i);
            s.stories.put(st.id, st);
        }
        a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getLong("id");
            u.name = o.getString("name");
            u.phone = o.optString("phone", "");
            u.host = o.optBoolean("host", false);
            s.users.put(u.id, u);
        }
        a = seed.getJSONArray("courses");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Course c = new Course();
            c.id = o.getLong("id");
            c.name = o.getString("name");
            c.intro = o.optString("intro", "");
            JSONArray ids = o.optJSONArray("stories");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                c.stories.add(ids.getLong(j));
            }
            s.courses.put(c.id, c);
        }
        a = seed.getJSONArray("comments");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Comment c = new Comment();
            c.id = o.getLong("id");
            c.story = o.getLong("story");
            c.user = o.getLong("user");
            c.msg = o.getString("msg");
            c.time = now - 3600L * (a.length() - i);
            s.comments.add(c);
        }
        a = seed.optJSONArray("hotWords");
        for (int i = 0; a != null && i < a.length(); i++) {
            s.hotWords.add(a.getString(i));
        }
        if (seed.optJSONObject("config") != null) {
            s.config = seed.getJSONObject("config");
        }
        s.latestVersion = seed.optString("latestVersion", "0");
        s.latestVersionNote = seed.optString("latestVersionNote", "");
        a = seed.optJSONArray("goods");
        for (int i = 0; a != null && i < a.length(); i++) {
            s.goods.add(a.getJSONObject(i));
        }
        a = seed.optJSONArray("radios");
        for (int i = 0; a != null && i < a.length(); i++) {
            s.radios.add(a.getJSONObject(i));
        }
        a = seed.optJSONArray("usStories");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            UsStory u = new UsStory();
            u.id = o.getLong("id");
            u.name = o.getString("name");
            u.user = o.getLong("user");
            u.game = o.optLong("game", 0);
            u.praise = a.length() - i;
            u.ctime = now - 86400L * (a.length() - i);
            s.usStories.put(u.id, u);
        }
        a = seed.optJSONArray("musics");
        for (int i = 0; a != null && i < a.length(); i++) {
            s.musics.add(a.getJSONObject(i));
        }
        a = seed.optJSONArray("videos");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Video v = new Video();
            v.id = o.getLong("id");
            v.title = o.getString("title");
            s.videos.put(v.id, v);
        }
        a = seed.optJSONArray("presentCodes");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            s.presentCodes.put(o.getString("code"), o);
        }
        a = seed.optJSONArray("games");
        for (int i = 0; a != null && i < a.length(); i++) {
            s.games.add(a.getJSONObject(i));
        }
        a = seed.optJSONArray("photos");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Photo ph = new Photo();
            ph.id = o.getLong("id");
            ph.user = o.getLong("user");
            ph.cover = o.optBoolean("cover", false);
            s.photos.add(ph);
        }
        a = seed.optJSONArray("otherApps");
        for (int i = 0; a != null && i < a.length(); i++) {
            s.otherApps.add(a.getJSONObject(i));
        }
        a = seed.optJSONArray("coinProducts");
        for (int i = 0; a != null && i < a.length(); i++) {
            s.coinProducts.add(a.getJSONObject(i));
        }
        a = seed.optJSONArray("experts");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            s.experts.add(o);
            JSONArray ids = o.optJSONArray("courses");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                if (s.courses.containsKey(ids.getLong(j))) {
                    s.courses.get(ids.getLong(j)).expert = o.getLong("id");
                }
            }
        }
        JSONObject audio = seed.optJSONObject("courseAudio");
        for (Course c : s.courses.values()) {
            c.audio = audio == null ? 0 : audio.optInt(String.valueOf(c.id));
        }
        if (seed.optJSONObject("smallTips") != null) {
            s.smallTips = seed.getJSONObject("smallTips");
        }
        return s;
    }

    // ---- queries -------------------------------------------------------------------------

    /** Copies, so a handler can walk them while another request adds. */
    public synchronized List<User> userList() {
        return new ArrayList<>(users.values());
    }

    public synchronized List<Order> orderList() {
        return new ArrayList<>(orders.values());
    }

    public synchronized List<Story> storiesOfAlbum(long albumId) {
        List<Story> r = new ArrayList<>();
        for (Story st : stories.values()) {
            if (st.album == albumId) {
                r.add(st);
            }
        }
        return r;
    }

    public synchronized List<Album> albumsOfCategory(long categoryId) {
        List<Album> r = new ArrayList<>();
        for (Album al : albums.values()) {
            if (categoryId <= 0 || al.category == categoryId) {
                r.add(al);
            }
        }
        return r;
    }

    /** Live (not deleted) comments of one story, newest first. */
    public synchronized List<Comment> commentsOf(long storyId) {
        List<Comment> r = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.story == storyId && !c.deleted) {
                r.add(c);
            }
        }
        return r;
    }

    public synchronized Comment findComment(long id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<Story> search(String word) {
        List<Story> r = new ArrayList<>();
        if (word == null || word.trim().length() == 0) {
            return r;
        }
        for (Story st : stories.values()) {
            Album al = albums.get(st.album);
            if (st.name.contains(word) || st.announcer.contains(word)
                    || (al != null && al.name.contains(word))) {
                r.add(st);
            }
        }
        return r;
    }

    public synchronized List<Album> searchAlbums(String word) {
        List<Album> r = new ArrayList<>();
        if (word == null || word.trim().length() == 0) {
            return r;
        }
        for (Album al : albums.values()) {
            if (al.name.contains(word) || al.intro.contains(word)) {
                r.add(al);
            }
        }
        return r;
    }

    public synchronized User userByToken(long userId, String token) {
        User u = users.get(userId);
        if (u == null || u.token == null || token == null || !u.token.equals(token.trim())) {
            return null;
        }
        return u;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The course expert of that id, or null. */
    public synchronized JSONObject expert(long id) {
        for (JSONObject e : experts) {
            if (e.optLong("id") == id) {
                return e;
            }
        }
        return null;
    }

    /** The live radio of that id, or null. */
    public synchronized JSONObject radio(long id) {
        for (JSONObject r : radios) {
            if (r.optLong("id") == id) {
                return r;
            }
        }
        return null;
    }

    public synchronized Set<Long> set(Map<Long, Set<Long>> m, long key) {
        Set<Long> s = m.get(key);
        if (s == null) {
            s = new LinkedHashSet<>();
            m.put(key, s);
        }
        return s;
    }

    public synchronized List<Long> fans(long userId) {
        List<Long> r = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                r.add(e.getKey());
            }
        }
        return r;
    }

    public synchronized void played(long who, long storyId) {
        List<Long> h = history.get(who);
        if (h == null) {
            h = new ArrayList<>();
            history.put(who, h);
        }
        h.remove(Long.valueOf(storyId));
        h.add(storyId);
        Story st = stories.get(storyId);
        if (st != null) {
            st.plays++;
            st.hits++;
        }
    }

    public synchronized List<JSONObject> couponsOf(long userId) {
        List<JSONObject> l = coupons.get(userId);
        return l == null ? new ArrayList<JSONObject>() : new ArrayList<>(l);
    }

    /** Gives the coupon of a present code to a user; null for an unknown code or one already used. */
    public synchronized JSONObject redeem(long userId, String code) {
        JSONObject tpl = presentCodes.get(code);
        if (tpl == null) {
            return null;
        }
        List<JSONObject> l = coupons.get(userId);
        if (l == null) {
            l = new ArrayList<>();
            coupons.put(userId, l);
        }
        for (JSONObject o : l) {
            if (code.equals(o.optString("code"))) {
                return null;
            }
        }
        try {
            JSONObject c = new JSONObject(tpl.toString());
            long now = System.currentTimeMillis() / 1000;
            c.put("id", newId());
            c.put("begin", now);
            c.put("end", now + 86400L * c.optLong("days", 30));
            l.add(0, c);
            return c;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** Live US stories, newest first, filtered by user (0 = all) and game (-1 = all). */
    public synchronized List<UsStory> usStoriesOf(long user, long game) {
        List<UsStory> r = new ArrayList<>();
        for (UsStory u : usStories.values()) {
            if (!u.deleted && (user == 0 || u.user == user) && (game < 0 || u.game == game)) {
                r.add(0, u);
            }
        }
        return r;
    }

    /** One page of a list: from offset, at most count items (count 0 or less means all). */
    public static <T> List<T> page(List<T> all, long offset, long count) {
        int from = (int) Math.max(0, Math.min(offset, all.size()));
        int to = count <= 0 ? all.size() : (int) Math.min(all.size(), from + count);
        return new ArrayList<>(all.subList(from, to));
    }
}
