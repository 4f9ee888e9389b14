// Stand-in for the app's back end (not the real service): the HTTP/JSON side of backend.StubServer
// (/weiyun by command id, /kunpeng by request_name, /tingting, /search, /wmedia, /shorturl,
// /upload); answers are computed from backend.Store and the request.
package backend;

import com.pf.babytingrapidly.utils.EncodeAndDecode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonHandlers {

    /** WeiyunHttpRequest/TingTing: ret 0 = success; 4 = id not found (TingTingResponseException). */
    static final int RET_OK = 0;
    static final int RET_NOT_FOUND = 4;
    static final int RET_AUTH = 6;
    /** KunPengHttpRequest: ret 100 = success. */
    static final int KP_OK = 100;

    final Store store;
    final StubServer server;

    JsonHandlers(Store store, StubServer server) {
        this.store = store;
        this.server = server;
    }

    /** A resource path as the app stores it: EncodeAndDecode-encoded, below the resource domain. */
    String resPath(String dir) {
        return EncodeAndDecode.encrypt(dir);
    }

    /** Returns the JSON answer, or null when the path is not served. */
    String handle(String path, String query, String body) throws JSONException {
        if (path.startsWith("/shorturl")) {
            return shortUrl(body == null ? "" : body.trim());
        }
        JSONObject in = body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        if (path.startsWith("/kunpeng")) {
            return kunpeng(in).toString();
        }
        if (path.startsWith("/wmedia")) {
            String action = query == null ? "" : java.net.URLDecoder.decode(query.replaceFirst("^s=", ""));
            JSONObject req = in.optJSONObject("request");
            JSONObject out = new JSONObject();
            int ret = wmedia(action, req == null ? new JSONObject() : req, in.optLong("uid", 0), out);
            out.put("ret", ret);
            if (ret != RET_OK) {
                out.put("msg", ret == RET_NOT_FOUND ? "ID未找到" : "请求失败");
            }
            return out.toString();
        }
        if (path.startsWith("/search")) {
            // 语音搜索: 替身服务器不识别语音, 每段都回答“没有识别出文字”
            JSONObject o = new JSONObject();
            o.put("ret", 0);
            o.put("speech_id", in.optString("speech_id", ""));
            o.put("seq", in.optInt("seq", 0));
            o.put("end", in.optInt("end", 0));
            o.put("text", "");
            return o.toString();
        }
        if (path.startsWith("/weiyun") || path.startsWith("/tingting")) {
            JSONObject out = new JSONObject();
            int cid = in.optInt("cid", 0);
            out.put("cid", cid);
            out.put("stamp", 1);
            out.put("domain", server.domain());
            JSONObject req = in.optJSONObject("request");
            if (req == null) {
                req = new JSONObject();
            }
            long user = in.optLong("user", 0);
            int ret = weiyun(cid, req, user, in.optString("ticket", ""), out);
            out.put("ret", ret);
            return out.toString();
        }
        return null;
    }

    /** RequestShortUrl: the long URL is the body; the answer's url points back at this server. */
    String shortUrl(String longUrl) throws JSONException {
        JSONObject o = new JSONObject();
        if (!longUrl.startsWith("http://") && !longUrl.startsWith("https://")) {
            o.put("ret", 1);
            return o.toString();
        }
        long id;
        synchronized (store) {
            id = store.newId();
            store.shortUrls.put(Long.toString(id, 36), longUrl);
        }
        o.put("ret", 0);
        o.put("url", server.base() + "s/" + Long.toString(id, 36));
        return o.toString();
    }

    // ---- kunpeng: click and play reports, check-in --------------------------------------

    JSONObject kunpeng(JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        String name = in.optString("request_name", "");
        out.put("domain", server.domain());
        if (name.isEmpty()) {
            out.put("ret", 1);
            return out;
        }
        synchronized (store) {
            store.reports.add("kunpeng." + name);
        }
        out.put("ret", KP_OK);
        JSONObject info = new JSONObject();
        info.put("server_time", System.currentTimeMillis() / 1000);
        if (name.equals("checkin")) {
            // 版本检查: 只有比 app 自己新的版本才提示升级 (1 = 普通升级)
            String mine = in.optString("app_version", "");
            boolean newer = compareVersions(store.latestVersion, mine) > 0;
            info.put("update_type", newer ? 1 : 0);
            info.put("version", newer ? store.latestVersion : "");
            info.put("url", newer ? server.base() + "download/app.apk" : "");
            info.put("msg", newer ? store.latestVersionNote : "");
        }
        out.put("response_info", info);
        return out;
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0;
            long q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    // ---- weiyun: user stories, ranks, comments, fans, games, baby show ----------------------

    /** As UserInfo/MyFansOrFollow read it: 1 = 互相关注, 2 = viewer follows, 3 = follows the viewer, 0 = none. */
    int attStatus(long viewer, long other) {
        boolean mine = store.set(store.follows, viewer).contains(other);
        boolean theirs = store.set(store.follows, other).contains(viewer);
        return mine ? (theirs ? 1 : 2) : (theirs ? 3 : 0);
    }

    JSONObject userJson(Store.User u, long viewer) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", u.id);
        o.put("name", u.name);
        o.put("gender", u.gender);
        o.put("figure", server.figure(u.id));
        o.put("attcount", store.set(store.follows, u.id).size());
        o.put("fancount", store.fans(u.id).size());
        o.put("attstatus", attStatus(viewer, u.id));
        o.put("age", 0);
        o.put("district", 0);
        o.put("photos", photos(u.id));
        return o;
    }

    /** A user's photo wall as WeiyunHttpRequest reads it (the user's "photos" and cid 0x20c). */
    JSONArray photos(long user) throws JSONException {
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Store.Photo ph : store.photos) {
                if (ph.user == user) {
                    // a seeded photo has no upload: a generated picture
                    String url = ph.url != null ? ph.url : server.base() + "media/photo_" + ph.id + ".png";
                    JSONObject o = new JSONObject();
                    o.put("id", ph.id);
                    o.put("url", url);
                    o.put("zoomurl", url);
                    o.put("state", 0);
                    o.put("default", ph.cover ? 1 : 0);
                    list.put(o);
                }
            }
        }
        return list;
    }

    /** A recorded story of a user (US story) as WeiyunHttpRequest.getUSStoryAndUserInfoFromJson reads it. */
    JSONObject usStoryJson(Store.UsStory st, long viewer) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", st.id);
        o.put("name", st.name);
        o.put("seconds", st.seconds);
        o.put("gameid", st.game);
        o.put("praise", st.praise);
        o.put("count", st.count);
        o.put("gpraise", st.praise);
        o.put("gcount", st.count);
        o.put("sharecount", st.shares);
        o.put("audurl", resPath("us/" + st.id));
        o.put("picurl", server.base() + "media/us_" + st.id + ".png");
        o.put("zoompicurl", server.base() + "media/us_zoom_" + st.id + ".png");
        o.put("shareurl", server.base() + "share/" + st.id);
        o.put("ctime", st.ctime);
        o.put("stamp", st.ctime);
        o.put("online", 1);
        o.put("state", 0);
        o.put("intro", st.name);
        o.put("ispraised", store.set(store.praised, viewer).contains(st.id) ? 1 : 0);
        o.put("comment_count", store.commentsOf(st.id).size());
        Store.User u = store.users.get(st.user);
        if (u != null) {
            o.put("user", userJson(u, viewer));
        }
        return o;
    }

    JSONArray usList(List<Store.UsStory> l, long viewer) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.UsStory st : l) {
            a.put(usStoryJson(st, viewer));
        }
        return a;
    }

    static List<Long> usIds(List<Store.UsStory> l) {
        List<Long> r = new ArrayList<>();
        for (Store.UsStory s : l) {
            r.add(s.id);
        }
        return r;
    }

    /** Uploads of one user with the totals RequestBabyVoiceMyUpload / RequestAnotherUploadUSStory read. */
    void uploadsOf(long user, JSONObject req, long viewer, JSONObject rsp) throws JSONException {
        List<Store.UsStory> all = store.usStoriesOf(user, -1);
        long praise = 0;
        long comments = 0;
        long shares = 0;
        for (Store.UsStory st : all) {
            praise += st.praise;
            comments += store.commentsOf(st.id).size();
            shares += st.shares;
        }
        List<Store.UsStory> page = JceHandlers.after(all, usIds(all), req.optLong("lastid", 0), req.optInt("percount", JceHandlers.PAGE_DEFAULT));
        rsp.put("total", all.size());
        rsp.put("totalcount", all.size());
        rsp.put("totalpraise", praise);
        rsp.put("total_comment", comments);
        rsp.put("total_share", shares);
        rsp.put("itemlist", usList(page, viewer));
    }

    JSONObject gameJson(JSONObject g) throws JSONException {
        long id = g.getLong("id");
        long now = System.currentTimeMillis() / 1000;
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("name", g.getString("name"));
        o.put("title", g.getString("name"));
        o.put("desc", g.getString("name"));
        o.put("intro", g.getString("name"));
        o.put("detail", g.getString("name"));
        o.put("pic", server.base() + "media/game_" + id + ".png");
        o.put("audio", server.base() + "media/game_" + id + ".dat");
        o.put("seconds", 2);
        o.put("alive", 1);
        o.put("begin", g.optLong("begin", now - 86400));
        o.put("end", now + 86400 * 30);
        o.put("hasHot", store.usStoriesOf(0, id).isEmpty() ? 0 : 1);
        return o;
    }

    JSONObject game(long id) {
        for (JSONObject g : store.games) {
            if (g.optLong("id") == id) {
                return g;
            }
        }
        return null;
    }

    int weiyun(int cid, JSONObject req, long user, String ticket, JSONObject out) throws JSONException {
        Store.User me = store.userByToken(user, ticket);
        long viewer = me != null ? me.id : 0;
        JSONObject rsp = new JSONObject();
        out.put("response", rsp);
        switch (cid) {
            case 538: { // 排行榜类别, 每类带前几项: 1 最热故事, 2 最新故事, 3 人气宝宝, 4 游戏
                JSONArray ranks = new JSONArray();
                List<Store.UsStory> hot = store.usStoriesOf(0, -1);
                hot.sort((a, b) -> Long.compare(b.praise + b.count, a.praise + a.count));
                List<Store.UsStory> newest = store.usStoriesOf(0, -1);
                List<Store.User> popular = new ArrayList<>(store.userList());
                popular.sort((a, b) -> store.fans(b.id).size() - store.fans(a.id).size());
                String[] names = {"最热故事", "最新故事", "人气宝宝", "游戏"};
                for (int id = 1; id <= 4; id++) {
                    JSONObject r = new JSONObject();
                    r.put("id", id);
                    r.put("name", names[id - 1]);
                    r.put("pic", server.base() + "media/rank_" + id + ".png");
                    r.put("type", id);
                    r.put("ctype", id == 3 ? 2 : id == 4 ? 3 : 1);
                    JSONArray childs = new JSONArray();
                    if (id == 1 || id == 2) {
                        r.put("total", hot.size());
                        childs = usList(Store.page(id == 1 ? hot : newest, 0, 4), viewer);
                    } else if (id == 3) {
                        r.put("total", popular.size());
                        for (Store.User u : Store.page(popular, 0, 4)) {
                            childs.put(userJson(u, viewer));
                        }
                    } else {
                        r.put("total", store.games.size());
                        for (JSONObject gm : Store.page(store.games, 0, 4)) {
                            childs.put(gameJson(gm));
                        }
                    }
                    r.put("childs", childs);
                    ranks.put(r);
                }
                List<Object> all = new ArrayList<>();
                List<Long> rankIds = new ArrayList<>();
                for (int i = 0; i < ranks.length(); i++) {
                    all.add(ranks.get(i));
                    rankIds.add((long) ranks.getJSONObject(i).getInt("id"));
                }
                JSONArray page = new JSONArray();
                for (Object o : JceHandlers.after(all, rankIds, req.optLong("lastid", 0), req.optInt("percount", JceHandlers.PAGE_DEFAULT))) {
                    page.put(o);
                }
                rsp.put("total", ranks.length());
                rsp.put("count", page.length());
                rsp.put("itemlist", page);
                return RET_OK;
            }
            case 539:   // 排行: id 1 = 最热, 2 = 最新, 3 = 人气宝宝 (用户)
            case 513: { // 最新上传, 加载更多
                if (cid == 539 && req.optInt("id", 1) == 3) {
                    List<Store.User> popular = new ArrayList<>(store.userList());
                    popular.sort((a, b) -> store.fans(b.id).size() - store.fans(a.id).size());
                    List<Long> uids = new ArrayList<>();
                    for (Store.User u : popular) {
                        uids.add(u.id);
                    }
                    JSONArray list = new JSONArray();
                    for (Store.User u : JceHandlers.after(popular, uids, req.optLong("lastid", 0), req.optInt("percount", JceHandlers.PAGE_DEFAULT))) {
                        list.put(userJson(u, viewer));
                    }
                    rsp.put("total", popular.size());
                    rsp.put("count", list.length());
                    rsp.put("itemlist", list);
                    return RET_OK;
                }
                if (cid == 539 && req.optInt("id", 1) > 3) {
                    return RET_NOT_FOUND;
                }
                List<Store.UsStory> all = store.usStoriesOf(0, -1);
                if (cid == 539 && req.optInt("id", 1) == 1) {
                    all.sort((a, b) -> Long.compare(b.praise + b.count, a.praise + a.count));
                }
                List<Store.UsStory> page = JceHandlers.after(all, usIds(all), req.optLong("lastid", 0), req.optInt("percount", JceHandlers.PAGE_DEFAULT));
                rsp.put("total", all.size());
                rsp.put("count", page.size());
                rsp.put("itemlist", usList(page, viewer));
                return RET_OK;
            }
            case 515: { // 游戏排行: type 1 = 最热, 其他 = 最新
                long gid = req.optLong("gameid", 0);
                if (game(gid) == null) {
                    return RET_NOT_FOUND;
                }
                List<Store.UsStory> all = store.usStoriesOf(0, gid);
                if (req.optInt("type", 1) == 1) {
                    all.sort((a, b) -> Long.compare(b.praise, a.praise));
                }
                List<Store.UsStory> page = JceHandlers.after(all, usIds(all), req.optLong("lastid", 0), req.optInt("percount", JceHandlers.PAGE_DEFAULT));
                rsp.put("total", all.size());
                rsp.put("count", page.size());
                rsp.put("itemlist", usList(page, viewer));
                return RET_OK;
            }
            case 514: { // 游戏列表
                JSONArray list = new JSONArray();
                for (JSONObject g : store.games) {
                    list.put(gameJson(g));
                }
                rsp.put("total", list.length());
                rsp.put("count", list.length());
                rsp.put("itemlist", list);
                return RET_OK;
            }
            case 542: { // 游戏详情
                JSONObject g = game(req.optLong("gameid", 0));
                if (g == null) {
                    return RET_NOT_FOUND;
                }
                out.put("response", gameJson(g));
                return RET_OK;
            }
            case 536: { // 游戏推荐故事
                long gid = req.optLong("gameid", 0);
                if (game(gid) == null) {
                    return RET_NOT_FOUND;
                }
                JSONArray list = new JSONArray();
                for (Store.Story st : store.stories.values()) {
                    JSONObject o = new JSONObject();
                    o.put("id", st.id);
                    o.put("name", st.name);
                    o.put("author", st.announcer);
                    o.put("hstory", resPath("story/" + st.id));
                    o.put("lstory", resPath("story/" + st.id));
                    o.put("picversion", 1);
                    list.put(o);
                    if (list.length() >= 3) {
                        break;
                    }
                }
                rsp.put("storys", list);
                return RET_OK;
            }
            case 508: { // 我的上传
                if (me == null) {
                    return RET_AUTH;
                }
                uploadsOf(me.id, req, viewer, rsp);
                return RET_OK;
            }
            case 532: { // 别人的上传
                long of = req.optLong("user", 0);
                if (!store.users.containsKey(of)) {
                    return RET_NOT_FOUND;
                }
                uploadsOf(of, req, viewer, rsp);
                return RET_OK;
            }
            case 534: { // 删除自己的故事
                Store.UsStory st = store.usStories.get(req.optLong("id", 0));
                if (st == null || st.deleted) {
                    return RET_NOT_FOUND;
                }
                if (me == null || st.user != me.id) {
                    return RET_AUTH;
                }
                st.deleted = true;
                return RET_OK;
            }
            case 0x1ff: { // 故事计数
                Store.UsStory st = store.usStories.get(req.optLong("id", 0));
                if (st == null || st.deleted) {
                    return RET_NOT_FOUND;
                }
                rsp.put("id", st.id);
                rsp.put("praise", st.praise);
                rsp.put("count", st.count);
                rsp.put("gpraise", st.praise);
                rsp.put("gcount", st.count);
                rsp.put("sharecount", st.shares);
                return RET_OK;
            }
            case 0x205: { // 按 id (和游戏) 取故事
                Store.UsStory st = store.usStories.get(req.optLong("id", 0));
                if (st == null || st.deleted) {
                    return RET_NOT_FOUND;
                }
                rsp.put("story", usStoryJson(st, viewer));
                return RET_OK;
            }
            case 0x206: { // 用户信息
                Store.User u = store.users.get(req.optLong("user", viewer));
                if (u == null) {
                    return RET_NOT_FOUND;
                }
                rsp.put("user", userJson(u, viewer));
                return RET_OK;
            }
            case 509: { // 赞
                Store.UsStory st = store.usStories.get(req.optLong("id", 0));
                if (st == null || st.deleted) {
                    return RET_NOT_FOUND;
                }
                if (me == null) {
                    return RET_AUTH;
                }
                synchronized (store) {
                    if (store.set(store.praised, me.id).add(st.id)) {
                        st.praise++;
                    }
                }
                rsp.put("praise", st.praise);
                return RET_OK;
            }
            case 551: { // 某用户赞过的故事 (otherUid 0: the signed-in user)
                long of = req.optLong("otherUid", 0) == 0 ? viewer : req.optLong("otherUid");
                if (!store.users.containsKey(of)) {
                    return RET_NOT_FOUND;
                }
                List<Store.UsStory> liked = new ArrayList<>();
                for (Long id : store.set(store.praised, of)) {
                    Store.UsStory st = store.usStories.get(id);
                    if (st != null && !st.deleted) {
                        liked.add(0, st);
                    }
                }
                List<Store.UsStory> page = JceHandlers.after(liked, usIds(liked), req.optLong("lastid", 0), req.optInt("percount", JceHandlers.PAGE_DEFAULT));
                out.put("likeList", usList(page, viewer));
                out.put("likeCount", liked.size());
                return RET_OK;
            }
            case 510: { // 播放次数: itemlist = [{id, increment}]
                JSONArray ids = req.optJSONArray("itemlist");
                if (ids == null) {
                    return 1;
                }
                synchronized (store) {
                    for (int i = 0; i < ids.length(); i++) {
                        Object v = ids.get(i);
                        long id = v instanceof JSONObject ? ((JSONObject) v).optLong("id") : ids.optLong(i);
                        long inc = v instanceof JSONObject ? Math.max(1, ((JSONObject) v).optLong("increment", 1)) : 1;
                        Store.UsStory st = store.usStories.get(id);
                        if (st != null) {
                            st.count += inc;
                        }
                    }
                }
                return RET_OK;
            }
            case 0x207: { // 分享
                Store.UsStory st = store.usStories.get(req.optLong("id", 0));
                if (st == null || st.deleted) {
                    return RET_NOT_FOUND;
                }
                st.shares++;
                rsp.put("id", st.id);
                return RET_OK;
            }
            case 547: { // 关注
                if (me == null) {
                    return RET_AUTH;
                }
                long to = req.optLong("otherUid", 0);
                if (!store.users.containsKey(to) || to == me.id) {
                    return RET_NOT_FOUND;
                }
                store.set(store.follows, me.id).add(to);
                return RET_OK;
            }
            case 548: { // 取消关注
                if (me == null) {
                    return RET_AUTH;
                }
                if (!store.set(store.follows, me.id).remove(req.optLong("otherUid", 0))) {
                    return RET_NOT_FOUND;
                }
                return RET_OK;
            }
            case 549: { // 宝宝秀 关注: 关注的人的故事 + 可以关注的人的故事
                JSONArray att = new JSONArray();
                JSONArray can = new JSONArray();
                java.util.Set<Long> mine = store.set(store.follows, viewer);
                for (Store.UsStory st : store.usStoriesOf(0, -1)) {
                    if (mine.contains(st.user)) {
                        att.put(usStoryJson(st, viewer));
                    } else if (st.user != viewer) {
                        can.put(usStoryJson(st, viewer));
                    }
                }
                out.put("response", rsp);
                rsp.put("attention", att);
                rsp.put("canattention", can);
                // RequestBabyShowFollow reads the root
                out.put("attention", att);
                out.put("canattention", can);
                return RET_OK;
            }
            case 550: { // 粉丝 (flag 1) / 关注 (flag 0); otherUid 0: the signed-in user
                long of = req.optLong("otherUid", 0) == 0 ? viewer : req.optLong("otherUid");
                if (!store.users.containsKey(of)) {
                    return RET_NOT_FOUND;
                }
                List<Long> ids = req.optInt("flag", 1) == 1 ? store.fans(of) : new ArrayList<>(store.set(store.follows, of));
                JSONArray list = new JSONArray();
                for (Long id : ids) {
                    Store.User u = store.users.get(id);
                    JSONObject o = new JSONObject();
                    o.put("user", u.id);
                    o.put("name", u.name);
                    o.put("figure", server.figure(u.id));
                    o.put("attstatus", attStatus(viewer, u.id));
                    list.put(o);
                }
                out.put("attOrFanList", list);
                return RET_OK;
            }
            case 546: { // 宝宝秀 最热: 游戏 + 故事
                JSONArray games = new JSONArray();
                for (JSONObject g : store.games) {
                    games.put(gameJson(g));
                }
                List<Store.UsStory> all = store.usStoriesOf(0, -1);
                all.sort((a, b) -> Long.compare(b.praise, a.praise));
                out.put("game", games);
                out.put("story", usList(all, viewer));
                return RET_OK;
            }
            case 530: { // 评论列表 (故事或用户故事)
                long storyId = req.optLong("story_id", 0);
                if (!store.stories.containsKey(storyId) && !store.usStories.containsKey(storyId)) {
                    return RET_NOT_FOUND;
                }
                List<Store.Comment> all = store.commentsOf(storyId);
                List<Long> ids = new ArrayList<>();
                for (Store.Comment c : all) {
                    ids.add(c.id);
                }
                JSONArray list = new JSONArray();
                for (Store.Comment c : JceHandlers.after(all, ids, req.optLong("last", 0), req.optInt("limit", JceHandlers.PAGE_DEFAULT))) {
                    list.put(commentJson(c));
                }
                // model.CommentListInfo
                rsp.put("total", all.size());
                rsp.put("count", list.length());
                rsp.put("comments", list);
                return RET_OK;
            }
            case 528: { // 发表评论
                if (me == null) {
                    return RET_AUTH;
                }
                long storyId = req.optLong("story_id", 0);
                String msg = req.optString("msg", "").trim();
                if (msg.isEmpty()) {
                    return 1;
                }
                if (!store.stories.containsKey(storyId) && !store.usStories.containsKey(storyId)) {
                    return RET_NOT_FOUND;
                }
                Store.Comment c = new Store.Comment();
                c.id = store.newId();
                c.story = storyId;
                c.user = me.id;
                c.msg = msg;
                c.time = System.currentTimeMillis() / 1000;
                Store.Comment reply = store.findComment(req.optLong("reply_id", 0));
                if (reply != null) {
                    c.replyId = reply.id;
                    c.replyUser = reply.user;
                }
                synchronized (store) {
                    store.comments.add(c);
                }
                out.put("response", commentJson(c));
                return RET_OK;
            }
            case 0x20c: { // 照片墙
                rsp.put("photos", photos(req.optLong("user", viewer)));
                return RET_OK;
            }
            case 0x209:   // 删除照片
            case 0x20e: { // 设为封面
                if (me == null) {
                    return RET_AUTH;
                }
                long id = req.optLong("id", 0);
                synchronized (store) {
                    Store.Photo found = null;
                    for (Store.Photo ph : store.photos) {
                        if (ph.id == id && ph.user == me.id) {
                            found = ph;
                        }
                    }
                    if (found == null) {
                        return RET_NOT_FOUND;
                    }
                    if (cid == 0x209) {
                        store.photos.remove(found);
                    } else {
                        for (Store.Photo ph : store.photos) {
                            if (ph.user == me.id) {
                                ph.cover = ph == found;
                            }
                        }
                    }
                }
                return RET_OK;
            }
            case 535: { // 录音背景音乐
                JSONArray list = new JSONArray();
                for (JSONObject m : store.musics) {
                    long id = m.getLong("id");
                    JSONObject o = new JSONObject();
                    o.put("id", id);
                    o.put("name", m.getString("name"));
                    o.put("audiourl", server.base() + "media/music_" + id + ".dat");
                    o.put("picurl", server.base() + "media/music_" + id + ".png");
                    o.put("size", Media.mp3Size(2));
                    list.put(o);
                }
                rsp.put("musics", list);
                return RET_OK;
            }
            case 0x20d:   // 举报故事
            case 0x20f: { // 举报照片墙
                synchronized (store) {
                    store.reports.add("weiyun.report " + req.toString());
                }
                return RET_OK;
            }
            case 427: { // type 3: 小喇叭 (新专辑通知); type 2: 父母必备 (推荐的应用)
                JSONArray list = new JSONArray();
                long now = System.currentTimeMillis() / 1000;
                if (req.optInt("type", 3) == 2) {
                    synchronized (store) {
                        for (JSONObject app : store.otherApps) {
                            // RequestOtherApps: cmd is the package's download address, with its name and version
                            JSONObject o = new JSONObject();
                            o.put("id", app.getLong("id"));
                            o.put("title", app.getString("name"));
                            o.put("desc", app.optString("desc"));
                            o.put("img", server.base() + "media/otherapp_" + app.getLong("id") + ".png");
                            o.put("cmd", server.base() + "download/" + app.getString("pkg") + ".apk?packagename="
                                    + app.getString("pkg") + "&version=" + app.optInt("version"));
                            o.put("btime", now - 86400);
                            o.put("etime", now + 86400 * 30);
                            list.put(o);
                        }
                    }
                }
                if (req.optInt("type", 3) == 3) {
                    for (Store.Album al : store.albums.values()) {
                        JSONObject o = new JSONObject();
                        o.put("id", al.id);
                        o.put("title", al.name);
                        o.put("desc", al.intro);
                        o.put("img", server.base() + "media/album_logo_" + al.id + ".png");
                        o.put("type", 1);
                        o.put("hot", al.hits);
                        o.put("cmd", JceHandlers.albumLink(al));
                        o.put("btime", now - 86400);
                        o.put("etime", now + 86400 * 30);
                        list.put(o);
                    }
                }
                rsp.put("type", req.optInt("type", 3));
                rsp.put("itemlist", list);
                rsp.put("stamp", 1);
                return RET_OK;
            }
            case 429:   // 运营活动 (每个专辑一个活动页)
            case 430: {
                Store.Album al = store.albums.get(req.optLong("id", 0));
                if (al == null) {
                    return RET_NOT_FOUND;
                }
                long now = System.currentTimeMillis() / 1000;
                rsp.put("id", al.id);
                rsp.put("title", al.name);
                rsp.put("desc", al.intro);
                rsp.put("content", al.intro);
                rsp.put("htmlcontent", "<p>" + al.intro + "</p>");
                rsp.put("img", server.base() + "media/album_pic_" + al.id + ".png");
                rsp.put("btime", now - 86400);
                rsp.put("etime", now + 86400 * 30);
                rsp.put("hot", al.hits);
                JSONArray urls = new JSONArray();
                JSONObject u = new JSONObject();
                u.put("type", 1);
                u.put("url", JceHandlers.albumLink(al));
                u.put("urltext", al.name);
                urls.put(u);
                rsp.put("urllist", urls);
                return RET_OK;
            }
            case 560: { // 宝宝秀 视频分类
                // model.PenguinConfig: 视频模块开着
                JSONArray list = new JSONArray();
                JSONObject o = new JSONObject();
                o.put("moduleid", 1);
                o.put("modulename", "企鹅宝宝");
                o.put("openstatus", !store.videos.isEmpty());
                list.put(o);
                // 关注 / 热门: 用户故事; 活动: 游戏
                String[] names = {"关注", "热门", "活动"};
                for (int m = 2; m <= 4; m++) {
                    JSONObject mo = new JSONObject();
                    mo.put("moduleid", m);
                    mo.put("modulename", names[m - 2]);
                    mo.put("openstatus", m == 4 ? !store.games.isEmpty() : !store.usStories.isEmpty());
                    list.put(mo);
                }
                out.put("response", list);
                return RET_OK;
            }
            case 561:   // 视频列表
            case 562: { // 推荐视频
                List<Store.Video> all = new ArrayList<>(store.videos.values());
                if (cid == 562) {
                    all.sort((a, b) -> Long.compare(b.praise + b.plays, a.praise + a.plays));
                }
                List<Long> ids = new ArrayList<>();
                for (Store.Video v : all) {
                    ids.add(v.id);
                }
                JSONArray list = new JSONArray();
                for (Store.Video v : JceHandlers.after(all, ids, req.optLong("lastspvid", 0), req.optInt("percount", JceHandlers.PAGE_DEFAULT))) {
                    list.put(videoJson(v, viewer));
                }
                out.put("response", list);
                return RET_OK;
            }
            case 563: { // 赞视频
                Store.Video v = store.videos.get(req.optLong("spvid", 0));
                if (v == null) {
                    return RET_NOT_FOUND;
                }
                long who = req.optLong("uid", viewer);
                synchronized (store) {
                    if (store.set(store.praisedVideos, who).add(v.id)) {
                        v.praise++;
                    }
                }
                out.remove("response");
                return RET_OK;
            }
            case 564: { // 视频播放次数: reportlist = [{id, count}] (an array, or its text)
                Object rl = req.opt("reportlist");
                JSONArray list = rl instanceof JSONArray ? (JSONArray) rl
                        : rl instanceof String ? new JSONArray((String) rl) : null;
                if (list == null) {
                    return 1;
                }
                synchronized (store) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        Store.Video v = item == null ? null : store.videos.get(item.optLong("id"));
                        if (v != null) {
                            v.plays += Math.max(1, item.optLong("count", 1));
                        }
                    }
                }
                rsp.put("retval", 0);
                return RET_OK;
            }
            default:
                // a command this stand-in doesn't serve
                return RET_NOT_FOUND;
        }
    }

    /** SPVideoInfo fields; the stand-in's videos are a picture and a short tone. */
    JSONObject videoJson(Store.Video v, long viewer) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("spvid", v.id);
        o.put("arcicaleid", String.valueOf(v.id));
        o.put("arcicaletitle", v.title);
        o.put("articlecoverpic490", server.base() + "media/video_" + v.id + ".png");
        o.put("articlecoverpic1280", server.base() + "media/video_big_" + v.id + ".png");
        o.put("articlevkeylink", server.base() + "media/video_" + v.id + ".dat");
        o.put("articlevwidth", 16);
        o.put("articlevheight", 16);
        o.put("vduration", 2);
        o.put("playcount", v.plays);
        o.put("praisecount", v.praise);
        o.put("ispraised", store.set(store.praisedVideos, viewer).contains(v.id));
        o.put("medianame", "企鹅宝宝");
        o.put("shareurl", server.base() + "share/video/" + v.id);
        return o;
    }

    JSONObject commentJson(Store.Comment c) throws JSONException {
        JSONObject o = new JSONObject();
        Store.User u = store.users.get(c.user);
        o.put("id", c.id);
        o.put("user", c.user);
        o.put("name", u != null ? u.name : "");
        o.put("icon", server.figure(c.user));
        o.put("msg", c.msg);
        o.put("ctime", c.time);
        o.put("time", c.time);
        o.put("del", c.deleted ? 1 : 0);
        if (c.replyId > 0) {
            Store.User ru = store.users.get(c.replyUser);
            o.put("reply_id", c.replyId);
            o.put("reply_user", c.replyUser);
            o.put("reply_name", ru != null ? ru.name : "");
        }
        return o;
    }

    // ---- we-media: host users, their albums and stories -------------------------------

    /** The host user an album belongs to. */
    Store.User owner(Store.Album al) {
        Store.Story first = null;
        for (Store.Story st : store.storiesOfAlbum(al.id)) {
            first = st;
            break;
        }
        if (first != null) {
            for (Store.User u : store.userList()) {
                if (u.host && u.name.equals(first.announcer)) {
                    return u;
                }
            }
        }
        List<Store.User> hosts = hosts();
        return hosts.get((int) (al.id % hosts.size()));
    }

    List<Store.User> hosts() {
        List<Store.User> hosts = new ArrayList<>();
        for (Store.User u : store.userList()) {
            if (u.host) {
                hosts.add(u);
            }
        }
        if (hosts.isEmpty()) {
            hosts.addAll(store.userList());
        }
        return hosts;
    }

    JSONObject wmUser(Store.User u) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", u.id);
        o.put("qq_user_id", u.id);
        o.put("name", u.name);
        o.put("description", u.name);
        o.put("icon_url", server.figure(u.id));
        int count = 0;
        long plays = 0;
        for (Store.Album al : store.albums.values()) {
            if (owner(al) == u) {
                for (Store.Story st : store.storiesOfAlbum(al.id)) {
                    count++;
                    plays += st.plays;
                }
            }
        }
        o.put("story_count", count);
        o.put("play_count", plays);
        o.put("followers", store.fans(u.id).size());
        o.put("update_time", 1);
        return o;
    }

    JSONObject wmAlbum(Store.Album al) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", al.id);
        o.put("name", al.name);
        o.put("description", al.intro);
        o.put("story_count", store.storiesOfAlbum(al.id).size());
        o.put("icon_url", server.base() + "media/album_logo_" + al.id + ".png");
        o.put("pic_url", server.base() + "media/album_pic_" + al.id + ".png");
        o.put("user_id", owner(al).id);
        o.put("update_time", 1);
        return o;
    }

    JSONObject wmStory(Store.Story st) throws JSONException {
        Store.Album al = store.albums.get(st.album);
        Store.User u = al != null ? owner(al) : hosts().get(0);
        JSONObject o = new JSONObject();
        o.put("id", st.id);
        o.put("name", st.name);
        o.put("description", st.name);
        o.put("user_id", u.id);
        o.put("user_name", u.name);
        o.put("support_count", st.favourites);
        o.put("play_count", st.plays);
        o.put("icon_url", server.base() + "media/story_thumb_" + st.id + ".png");
        o.put("audio_url", server.base() + "media/" + st.id + ".dat");
        o.put("audio_file_size", Media.toneSize(st.seconds));
        o.put("audio_play_time", st.seconds);
        o.put("album_id", st.album);
        o.put("album_name", al != null ? al.name : "");
        o.put("album_story_count", al != null ? store.storiesOfAlbum(al.id).size() : 0);
        o.put("sort", al != null ? store.storiesOfAlbum(al.id).indexOf(st) + 1 : 0);
        o.put("update_time", 1);
        return o;
    }

    int wmedia(String action, JSONObject req, long uid, JSONObject out) throws JSONException {
        switch (action) {
            case "/Service/HomePage/getHomePage": {
                JSONArray homes = new JSONArray();
                for (int type = 1; type <= 5; type++) {
                    JSONObject h = new JSONObject();
                    h.put("id", type);
                    h.put("type", type);
                    h.put("name", type == 1 ? "" : type == 2 ? "最新故事" : type == 3 ? "热门专辑" : type == 4 ? "主播" : "电台");
                    h.put("more_title", type == 1 ? "" : "更多");
                    // 更多: the section's list page, as BabytingAction opens radio/homepage/story, album, anchor
                    String more = type == 2 ? "story" : type == 3 ? "album" : type == 4 ? "anchor" : "";
                    h.put("more_url", more.isEmpty() ? "" : "babytingrapidly://radio/homepage/" + more + "?id=" + type
                            + "&title=" + java.net.URLEncoder.encode(h.getString("name")));
                    h.put("datalist", wmHomeData(type, 6));
                    homes.put(h);
                }
                out.put("datalist", homes);
                return RET_OK;
            }
            case "/Service/HomePage/getMoreStories":
            case "/Service/HomePage/getMoreAlbums":
            case "/Service/HomePage/getMoreUsers": {
                int type = action.endsWith("Stories") ? 2 : action.endsWith("Albums") ? 3 : 4;
                if (req.optLong("home_id", type) != type) {
                    return RET_NOT_FOUND;
                }
                out.put("datalist", wmHomeData(type, 0));
                return RET_OK;
            }
            case "/Service/Album/getAlbumDetails": {
                Store.Album al = store.albums.get(req.optLong("album_id", 0));
                if (al == null) {
                    return RET_NOT_FOUND;
                }
                out.put("album", wmAlbum(al));
                out.put("user", wmUser(owner(al)));
                JSONArray list = new JSONArray();
                for (Store.Story st : store.storiesOfAlbum(al.id)) {
                    list.put(wmStory(st));
                }
                out.put("storylist", list);
                return RET_OK;
            }
            case "/Service/User/getUserDetails": {
                Store.User u = store.users.get(req.optLong("user_id", 0));
                if (u == null) {
                    return RET_NOT_FOUND;
                }
                out.put("user", wmUser(u));
                JSONArray albums = new JSONArray();
                List<Store.Story> stories = new ArrayList<>();
                for (Store.Album al : store.albums.values()) {
                    if (owner(al) == u) {
                        albums.put(wmAlbum(al));
                        stories.addAll(store.storiesOfAlbum(al.id));
                    }
                }
                out.put("albumlist", albums);
                JSONArray list = new JSONArray();
                for (Store.Story st : JceHandlers.after(stories, JceHandlers.storyIds(stories),
                        req.optLong("last_id", 0), req.optInt("page_size", JceHandlers.PAGE_DEFAULT))) {
                    list.put(wmStory(st));
                }
                out.put("storylist", list);
                return RET_OK;
            }
            case "/Service/Story/getStoryDetails": {
                Store.Story st = store.stories.get(req.optLong("story_id", 0));
                if (st == null) {
                    return RET_NOT_FOUND;
                }
                out.put("story", wmStory(st));
                Store.Album al = store.albums.get(st.album);
                out.put("user", wmUser(al != null ? owner(al) : hosts().get(0)));
                return RET_OK;
            }
            case "/Service/Story/supportStory":
            case "/Service/Story/favorStory":
            case "/Service/Story/playStory": {
                Store.Story st = store.stories.get(req.optLong("story_id", 0));
                if (st == null) {
                    return RET_NOT_FOUND;
                }
                synchronized (store) {
                    if (action.endsWith("playStory")) {
                        store.played(uid > 0 ? uid : -1, st.id);
                    } else if (action.endsWith("favorStory")) {
                        if (uid > 0 && store.set(store.favourites, uid).add(st.id)) {
                            st.favourites++;
                        }
                    } else {
                        st.favourites++;
                    }
                }
                out.put("support_count", st.favourites);
                out.put("play_count", st.plays);
                return RET_OK;
            }
            case "/Service/Radio/supportRadio":
            case "/Service/Radio/getRadioSupportCount": {
                // the live radios' page (WMRadioFragment) asks with the radio's id
                JSONObject radio = store.radio(req.optLong("radio_id", 0));
                if (radio != null) {
                    synchronized (store) {
                        if (action.endsWith("supportRadio")) {
                            radio.put("support", radio.optLong("support") + 1);
                        }
                        out.put("support_count", radio.optLong("support"));
                    }
                    return RET_OK;
                }
                Store.Album al = store.albums.get(req.optLong("radio_id", 0));
                if (al == null) {
                    return RET_NOT_FOUND;
                }
                synchronized (store) {
                    if (action.endsWith("supportRadio")) {
                        al.hits++;
                    }
                }
                out.put("support_count", al.hits);
                return RET_OK;
            }
            case "/Service/Report/report": {
                synchronized (store) {
                    store.reports.add("wmedia.report " + req.toString());
                }
                return RET_OK;
            }
            default:
                return RET_NOT_FOUND;
        }
    }

    JSONArray wmHomeData(int type, int max) throws JSONException {
        JSONArray list = new JSONArray();
        if (type == 1) {
            for (Store.Album al : store.albums.values()) {
                JSONObject b = new JSONObject();
                b.put("id", al.id);
                b.put("pic_url", server.base() + "media/banner_" + al.id + ".png");
                b.put("url", JceHandlers.albumLink(al));
                list.put(b);
                if (list.length() >= 3) {
                    break;
                }
            }
        } else if (type == 2) {
            List<Store.Story> all = new ArrayList<>(store.stories.values());
            java.util.Collections.reverse(all);
            for (Store.Story st : Store.page(all, 0, max)) {
                list.put(wmStory(st));
            }
        } else if (type == 3) {
            List<Store.Album> all = new ArrayList<>(store.albums.values());
            all.sort((a, b) -> Long.compare(b.hits, a.hits));
            for (Store.Album al : Store.page(all, 0, max)) {
                list.put(wmAlbum(al));
            }
        } else if (type == 5) {
            // 直播电台: mainlist_id 是电台列表 (story.getLiveRadios) 的栏目
            synchronized (store) {
                for (JSONObject r : store.radios) {
                    JSONObject o = new JSONObject();
                    o.put("id", r.getLong("id"));
                    o.put("name", r.getString("name"));
                    o.put("mainlist_id", r.getLong("mainlist"));
                    list.put(o);
                }
            }
        } else {
            for (Store.User u : Store.page(hosts(), 0, max)) {
                list.put(wmUser(u));
            }
        }
        return list;
    }

    // ---- uploads ------------------------------------------------------------------------

    /**
     * An upload: a form ("msg" part, then the file part) or a plain stream. The uploader is taken
     * from the msg part (JSON, maybe TEA-encrypted) or from the "path" query (Base64 of TEA text,
     * RecordShareTask); audio becomes a US story of that user, a picture a photo-wall entry.
     */
    String upload(String path, String query, String contentType, byte[] body) throws JSONException {
        JSONObject o = new JSONObject();
        byte[] file = body;
        JSONObject msg = new JSONObject();
        String boundary = null;
        if (contentType != null && contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        }
        if (boundary != null) {
            List<byte[]> parts = Multipart.parts(body, boundary);
            file = null;
            for (byte[] part : parts) {
                String head = Multipart.head(part);
                byte[] data = Multipart.data(part);
                if (head.contains("filename=")) {
                    file = data;
                } else if (head.contains("name=\"msg\"")) {
                    msg = Multipart.json(data);
                }
            }
        }
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith("path=")) {
                    msg = Multipart.queryJson(kv.substring(5), msg);
                }
            }
        }
        if (file == null || file.length == 0) {
            o.put("ret", 1);
            return o.toString();
        }
        Store.User me = store.userByToken(msg.optLong("user", 0), msg.optString("ticket", ""));
        // AbsUploadInFormTask: {cid, user, ticket, ..., request: {name, seconds, gameid, ...}}
        JSONObject fields = msg.optJSONObject("request") != null ? msg.getJSONObject("request") : msg;
        if (me == null) {
            o.put("ret", RET_AUTH);
            return o.toString();
        }
        long id = store.newId();
        String lower = path.toLowerCase();
        if (lower.contains("audio") || lower.contains("share")) {
            Store.UsStory st = new Store.UsStory();
            st.id = id;
            st.user = me.id;
            st.name = fields.optString("name", "").isEmpty() ? "录音" : fields.optString("name");
            st.game = fields.optLong("gameid", 0);
            st.seconds = Math.max(1, fields.optInt("seconds", 2));
            st.ctime = System.currentTimeMillis() / 1000;
            synchronized (store) {
                store.uploads.put("us/" + id, file);
                store.usStories.put(id, st);
            }
            o.put("url", server.base() + "share/" + id);
            o.put("audio", server.base() + "upload/us/" + id + ".dat");
        } else if (lower.contains("upload_picture")) {
            // 头像
            String url = server.base() + "upload/photo/" + id + ".png";
            synchronized (store) {
                store.uploads.put("photo/" + id, file);
                me.figure = url;
            }
            o.put("headicon_url", url);
            o.put("url", url);
        } else {
            Store.Photo ph = new Store.Photo();
            ph.id = id;
            ph.user = me.id;
            ph.url = server.base() + "upload/photo/" + id + ".png";
            synchronized (store) {
                store.uploads.put("photo/" + id, file);
                store.photos.add(ph);
            }
            o.put("url", ph.url);
        }
        o.put("ret", RET_OK);
        o.put("id", id);
        return o.toString();
    }
}
