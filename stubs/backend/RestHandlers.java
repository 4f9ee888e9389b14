// Stand-in for the app's back end (not the real service): the restful services that
// VolleyHttpTask calls (/inner-bbting-session-service, -report-service, -activity-service):
// phone-code log-in, user info, favourites, praise and play counts, purchases, the ad config.
// Answers are the envelope {code, codeStatus, data}, code 0 = success.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RestHandlers {

    static final int CODE_OK = 0;
    static final int CODE_FAIL = 1;
    static final int CODE_NOT_FOUND = 4;
    static final int CODE_AUTH = 6;
    /** an expired or forged token: the app shows "登录已过期" */
    static final int CODE_TOKEN = 10003;
    /** BabyTingLoginManager.phoneLogin: "验证码错误" */
    static final int CODE_WRONG_SMS = 10063;
    /** one code a minute per phone */
    static final int CODE_TOO_OFTEN = 10062;

    static final String SESSION = "/inner-bbting-session-service";
    static final String REPORT = "/inner-bbting-report-service";
    static final String ACTIVITY = "/inner-bbting-activity-service";

    final Store store;
    final StubServer server;

    RestHandlers(Store store, StubServer server) {
        this.store = store;
        this.server = server;
    }

    static boolean serves(String path) {
        return path.startsWith(SESSION) || path.startsWith(REPORT) || path.startsWith(ACTIVITY);
    }

    static JSONObject envelope(int code, String status, Object data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("codeStatus", status);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** Form fields of an x-www-form-urlencoded body (and of the query). */
    static JSONObject form(String... texts) throws Exception {
        JSONObject o = new JSONObject();
        for (String t : texts) {
            if (t == null || t.isEmpty()) {
                continue;
            }
            for (String kv : t.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    o.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return o;
    }

    String handle(String method, String path, String query, String body, String uid, String token) throws Exception {
        JSONObject in = form(query, body);
        String p = URLDecoder.decode(path, "UTF-8");
        Store.User me = null;
        if (uid != null && token != null) {
            try {
                me = store.userByToken(Long.parseLong(uid.trim()), token);
            } catch (NumberFormatException e) {
                me = null;
            }
        }
        boolean signedIn = token != null;

        // ---- log-in ------------------------------------------------------------------------
        if (p.startsWith(SESSION + "/sms/loginMsg/")) {
            String phone = p.substring((SESSION + "/sms/loginMsg/").length());
            if (!phone.matches("1\\d{10}")) {
                return envelope(CODE_FAIL, "手机号码不正确", null).toString();
            }
            String code = store.newSmsCode();
            synchronized (store) {
                Long last = store.smsSentAt.get(phone);
                long now = System.currentTimeMillis();
                if (last != null && now - last < 60000L) {
                    return envelope(CODE_TOO_OFTEN, "发送太频繁", null).toString();
                }
                store.smsSentAt.put(phone, now);
                store.smsCodes.put(phone, code);
            }
            // This stub only prints the code to the console and sends no text message to the
            // phone, so a tester reads the code from the server log.
            System.out.println("[stub server] sms code for " + phone + ": " + code);
            return envelope(CODE_OK, "ok", null).toString();
        }
        if (p.startsWith(SESSION + "/session/login/phone/")) {
            String phone = p.substring((SESSION + "/session/login/phone/").length());
            Store.User u;
            synchronized (store) {
                String sent = store.smsCodes.get(phone);
                if (sent == null || !sent.equals(in.optString("code"))) {
                    return envelope(CODE_WRONG_SMS, "验证码错误", null).toString();
                }
                store.smsCodes.remove(phone);
                u = store.userByPhone(phone);
                if (u == null) {
                    u = new Store.User();
                    u.id = store.newId();
                    u.phone = phone;
                    u.name = "用户" + phone.substring(phone.length() - 4);
                    store.users.put(u.id, u);
                }
                u.token = Long.toHexString(store.newId() * 7919L + u.id);
            }
            return envelope(CODE_OK, "ok", userJson(u)).toString();
        }
        if (p.startsWith(SESSION + "/session/login/")) {
            // QQ, WeChat, Xiaomi, Huawei: the sign-in stand-ins decline, no token can be checked
            return envelope(CODE_AUTH, "授权失败", null).toString();
        }
        if (p.equals(SESSION + "/session/update")) {
            if (me == null) {
                return envelope(CODE_TOKEN, "登录已过期", null).toString();
            }
            synchronized (store) {
                if (!in.optString("name").trim().isEmpty()) {
                    me.name = in.optString("name").trim();
                }
                // the baby-info pages send the day picked, "2019-3-7"; BabyCenterFragment its seconds
                String birthday = in.optString("birthday");
                if (birthday.matches("\\d+-\\d+-\\d+")) {
                    me.birthday = new java.text.SimpleDateFormat("yyyy-M-d").parse(birthday).getTime() / 1000L;
                } else if (!birthday.isEmpty()) {
                    me.birthday = parseLong(birthday, me.birthday);
                }
                // the GenderType's name, "GenderType_Female"
                if (KP.GenderType.convert(in.optString("gender")) != null) {
                    me.gender = KP.GenderType.convert(in.optString("gender")).value();
                }
            }
            return envelope(CODE_OK, "ok", userJson(me)).toString();
        }
        if (p.equals(SESSION + "/device/report")) {
            synchronized (store) {
                store.reports.add("device.report " + in.toString());
            }
            return envelope(CODE_OK, "ok", null).toString();
        }

        // ---- reports -------------------------------------------------------------------------
        if (p.equals(REPORT + "/report/praised") || p.equals(REPORT + "/report/play")) {
            Store.Story st = store.stories.get(parseLong(in.optString("id"), 0));
            if (st == null) {
                return envelope(CODE_NOT_FOUND, "ID未找到", null).toString();
            }
            long n;
            synchronized (store) {
                if (p.endsWith("praised")) {
                    st.favourites++;
                    n = st.favourites;
                } else {
                    store.played(me != null ? me.id : -1, st.id);
                    n = st.plays;
                }
            }
            return envelope(CODE_OK, "ok", String.valueOf(n)).toString();
        }

        // ---- favourites (album, audio, video) -------------------------------------------------
        if (p.startsWith(SESSION + "/session/hasFavorite/")) {
            String[] rest = p.substring((SESSION + "/session/hasFavorite/").length()).split("/");
            if (me == null) {
                return envelope(signedIn ? CODE_TOKEN : CODE_AUTH, "请先登录", null).toString();
            }
            boolean has = rest.length == 2 && favs(me.id, rest[0]).contains(parseLong(rest[1], -1));
            return envelope(CODE_OK, "ok", has ? "1" : "0").toString();
        }
        if (p.startsWith(SESSION + "/session/favorite")) {
            if (me == null) {
                return envelope(signedIn ? CODE_TOKEN : CODE_AUTH, "请先登录", null).toString();
            }
            String type = p.length() > (SESSION + "/session/favorite/").length()
                    ? p.substring((SESSION + "/session/favorite/").length()) : in.optString("type");
            if (!type.equals("album") && !type.equals("audio") && !type.equals("video")) {
                return envelope(CODE_FAIL, "无效的类型", null).toString();
            }
            if (method.equals("POST") || method.equals("DELETE")) {
                long id = parseLong(in.optString("id"), -1);
                boolean known = type.equals("album") ? store.albums.containsKey(id) : store.stories.containsKey(id);
                if (!known) {
                    return envelope(CODE_NOT_FOUND, "ID未找到", null).toString();
                }
                synchronized (store) {
                    if (method.equals("POST")) {
                        favs(me.id, type).add(id);
                    } else if (!favs(me.id, type).remove(id)) {
                        return envelope(CODE_NOT_FOUND, "没有收藏", null).toString();
                    }
                }
            }
            return envelope(CODE_OK, "ok", favList(me.id, type)).toString();
        }
        if (p.equals(SESSION + "/session/myPurchase")) {
            if (me == null) {
                return envelope(signedIn ? CODE_TOKEN : CODE_AUTH, "请先登录", null).toString();
            }
            JSONArray list = new JSONArray();
            synchronized (store) {
                for (Store.Order o : store.orderList()) {
                    Store.Album al = store.albums.get(o.goods);
                    if (o.user == me.id && o.paid && al != null) {
                        list.put(albumFav(al));
                    }
                }
            }
            return envelope(CODE_OK, "ok", list).toString();
        }

        // ---- ads: the stand-in answers "no ad" ------------------------------------------------
        if (p.startsWith(ACTIVITY + "/activity/getAdvertisement/")) {
            JSONArray list = new JSONArray();
            synchronized (store) {
                for (JSONObject o : store.adPositions) {
                    list.put(o);
                }
            }
            return envelope(CODE_OK, "ok", list).toString();
        }
        return envelope(CODE_NOT_FOUND, "not served", null).toString();
    }

    static long parseLong(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    Set<Long> favs(long user, String type) {
        synchronized (store) {
            Map<String, Set<Long>> m = store.favs.get(user);
            if (m == null) {
                m = new java.util.HashMap<>();
                store.favs.put(user, m);
            }
            Set<Long> s = m.get(type);
            if (s == null) {
                s = new LinkedHashSet<>();
                m.put(type, s);
            }
            return s;
        }
    }

    /** Newest first, as LoginResponse/QueryFavorite*Response read them. */
    JSONArray favList(long user, String type) throws JSONException {
        List<Long> ids;
        synchronized (store) {
            ids = new ArrayList<>(favs(user, type));
        }
        JSONArray list = new JSONArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            long id = ids.get(i);
            if (type.equals("album")) {
                Store.Album al = store.albums.get(id);
                if (al != null) {
                    list.put(albumFav(al));
                }
            } else {
                Store.Story st = store.stories.get(id);
                if (st != null) {
                    list.put(storyFav(st, type));
                }
            }
        }
        return list;
    }

    JSONObject albumFav(Store.Album al) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(al.id));
        o.put("name", al.name);
        o.put("type", String.valueOf(al.type));
        o.put("quantity", String.valueOf(store.storiesOfAlbum(al.id).size()));
        o.put("origin", "album");
        o.put("picUrl", server.base() + "media/album_logo_" + al.id + ".png");
        o.put("icon_url", server.base() + "media/album_logo_" + al.id + ".png");
        return o;
    }

    JSONObject storyFav(Store.Story st, String type) throws JSONException {
        Store.Album al = store.albums.get(st.album);
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(st.id));
        o.put("name", st.name);
        o.put("story_des", st.name);
        o.put("type", String.valueOf(al != null ? al.type : 0));
        o.put("origin", "story");
        o.put("picUrl", server.base() + "media/story_thumb_" + st.id + ".png");
        o.put("icon_url", server.base() + "media/story_thumb_" + st.id + ".png");
        o.put("lengthSecond", String.valueOf(st.seconds));
        o.put("audio_play_time", String.valueOf(st.seconds));
        JSONObject album = new JSONObject();
        album.put("id", String.valueOf(st.album));
        album.put("type", "0");
        o.put("album", album);
        return o;
    }

    JSONObject userJson(Store.User u) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(u.id));
        o.put("name", u.name);
        o.put("figure", server.figure(u.id));
        // GenderType 1 = boy ("M"), 2 = girl ("F"); birthday in ms (the store keeps seconds)
        o.put("gender", u.gender == 1 ? "M" : u.gender == 2 ? "F" : "");
        o.put("birthday", String.valueOf(u.birthday * 1000L));
        o.put("district", "0");
        o.put("tel", u.phone);
        o.put("email", "");
        o.put("address", "");
        o.put("open_id", "");
        o.put("uin", "");
        o.put("token", u.token);
        o.put("mold", "5");   // LoginType.Phonenumber
        o.put("fack_id", String.valueOf(u.id));
        // 替身服务器上没有已支付的会员订单, 所以都不是会员
        o.put("user_vip", "0");
        o.put("is_year_vip", "0");
        return o;
    }
}
