// Stand-in for the app's back end (not the real service): one handler per JCE function that the
// app's jobs call (servant "story", "comment", "user", "smsmessage", "money", "stat", "discover",
// "merchandise", "wealth"); every answer is computed from backend.Store and the request.
package backend;

import KP.SAlbum;
import KP.SAlbumInfo;
import KP.SAttentionAnchor;
import KP.SAttentionFollower;
import KP.SBannerDiscover;
import KP.SBannerDiscoverRsp;
import KP.SCategoryBase;
import KP.SCategoryChild;
import KP.SCategoryLevelOne;
import KP.SComm;
import KP.SComm1;
import KP.SCommentExt;
import KP.SCourse;
import KP.SCreateAttentionReq;
import KP.SDelCommentReq;
import KP.SDestroyAttentionReq;
import KP.SGetAlbumReq;
import KP.SGetAlbumStorysReq;
import KP.SGetAlbumStorysResp;
import KP.SGetAlbums1Req;
import KP.SGetAlbums1Rsp;
import KP.SGetAlbumsResp;
import KP.SGetAttentionIDsRsp;
import KP.SGetAttentionsReq;
import KP.SGetAttentionsRsp;
import KP.SGetCfgRsp;
import KP.SGetCoinRsp;
import KP.SGetCommentReq;
import KP.SGetCommentRsp;
import KP.SGetCommentTotalReq;
import KP.SGetCommentTotalRsp;
import KP.SGetCourseStorysRsp;
import KP.SGetCoursesReq;
import KP.SGetCoursesRsp;
import KP.SGetFollowersReq;
import KP.SGetFollowersRsp;
import KP.SGetHistoryReq;
import KP.SGetHistorysResp;
import KP.SGetHotWordsResp;
import KP.SGetIndexPageRsp;
import KP.SGetNewAlbumsReq;
import KP.SGetNewAlbumsRsp;
import KP.SGetNewCategorysResp;
import KP.SGetOrderReq;
import KP.SGetOrderRsp;
import KP.SGetPageModuleDatasReq;
import KP.SGetPageModuleDatasRsp;
import KP.SGetProductRsp;
import KP.SGetResultReq;
import KP.SGetResultRsp;
import KP.SGetSplashRsp;
import KP.SGetStoryReq;
import KP.SHAlbum;
import KP.SIndexPageItem;
import KP.SIndexPageItemAlbum;
import KP.SIndexPageItemClick;
import KP.SIndexPageItemStory;
import KP.SIndexPageModule;
import KP.SIndexPageModuleProperty;
import KP.SListenStory;
import KP.SListenStoryReq;
import KP.SLoginRsp;
import KP.SNewSearchItem;
import KP.SNewSearchResp2;
import KP.SNewSearchResult;
import KP.SOurComm;
import KP.SPFile;
import KP.SPhoneLoginReq;
import KP.SPicFile;
import KP.SPostCommentReq;
import KP.SPostCommentRsp;
import KP.SProductInfo;
import KP.SRFile;
import KP.SSearchACReq;
import KP.SSearchACResp;
import KP.SSearchReq2;
import KP.SSendCodeReq;
import KP.SSplash;
import KP.SStory;
import KP.SStoryx;
import KP.SUCommon;
import KP.SUInfo;
import KP.SVerifyCodeReq;
import KP.SVipInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JceHandlers {

    static final int PAGE_DEFAULT = 20;

    final Store store;
    final StubServer server;

    JceHandlers(Store store, StubServer server) {
        this.store = store;
        this.server = server;
    }

    // ---- struct builders ---------------------------------------------------------------

    KP.SRadio radio(JSONObject r) {
        long id = r.optLong("id");
        return new KP.SRadio(id, r.optString("name"), 1, new SPFile(pic("radio", id), 1), r.optString("name"),
                server.base() + "media/radio_" + id + ".mp3", r.optLong("clients"));
    }

    String pic(String kind, long id) {
        return server.base() + "media/" + kind + "_" + id + ".png";
    }

    /**
     * A resource directory as the app stores it (EncodeAndDecode-encoded); the app puts it below
     * its resource domain and adds the file name: story/1001 -> .../story/1001/1001.dat
     */
    String res(String dir) {
        return com.pf.babytingrapidly.utils.EncodeAndDecode.encrypt(dir);
    }

    /** Jump links in the app's own scheme (BabytingAction). */
    static String categoryLink(Store.Category c) {
        return "babytingrapidly://category/album?id=" + c.id + "&title=" + enc(c.name);
    }

    static String albumLink(Store.Album al) {
        return "babytingrapidly://category/albumstory?type=0&id=" + al.id + "&title=" + enc(al.name);
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    SStory story(Store.Story st) {
        SStory s = new SStory();
        s.uID = st.id;
        s.strName = st.name;
        Store.Album al = store.albums.get(st.album);
        s.eType = al != null ? al.type : 0;
        s.strAnnouncer = st.announcer;
        s.uSeconds = st.seconds;
        s.uStamp = 1;
        s.sLogo = new SPFile(pic("story_thumb", st.id), 1);
        s.sPic = new SPFile(res("story/" + st.id), 1);
        s.vecRes = new ArrayList<>();
        int size = Media.mp3Size(st.seconds);
        s.vecRes.add(new SRFile(res("story/" + st.id), size, 1));
        s.vecRes.add(new SRFile(res("story/" + st.id), size, 1));
        s.sLrc = st.lyric.isEmpty() ? new SPFile("", 0) : new SPFile(res("lrc/" + st.id), 1);
        s.uHitCount = st.hits;
        s.uFavoriteCount = st.favourites;
        s.uAlbumID = st.album;
        s.iAgeBegin = 0;
        s.iAgeEnd = 6;
        s.sDesc = st.name;
        return s;
    }

    /** 每日小知识: the seeded tips category's stories in album order; the n-th takes time slot n (mod the slots). */
    private List<Store.Story> tipStories() {
        List<Store.Story> all = new ArrayList<>();
        for (Store.Album al : store.albumsOfCategory(store.smallTips.optLong("category"))) {
            all.addAll(store.storiesOfAlbum(al.id));
        }
        return all;
    }

    SStoryx storyx(Store.Story st) {
        SStoryx x = new SStoryx();
        x.sStory = story(st);
        x.uAlbumID = st.album;
        Store.Album al = store.albums.get(st.album);
        x.strAlbumName = al != null ? al.name : "";
        x.uOrderby = store.storiesOfAlbum(st.album).indexOf(st) + 1;
        x.uHitCount = st.hits;
        return x;
    }

    SAlbum album(Store.Album al) {
        SAlbum a = new SAlbum();
        a.uID = al.id;
        a.strName = al.name;
        a.eType = al.type;
        a.uStoryCount = store.storiesOfAlbum(al.id).size();
        a.uStamp = 1;
        a.sLogo = new SPFile(pic("album_logo", al.id), 1);
        a.sPic = new SPFile(res("album/" + al.id), 1);
        a.strIntro = al.intro;
        a.strDesc = al.intro;
        a.uHitCount = al.hits;
        a.iAgeEnd = 6;
        a.isVip = al.type >= 100;
        return a;
    }

    SAlbumInfo albumInfo(Store.Album al) {
        SAlbumInfo a = new SAlbumInfo();
        a.uID = al.id;
        a.strName = al.name;
        a.eType = al.type;
        a.uStoryCount = store.storiesOfAlbum(al.id).size();
        a.sLogo = new SPicFile(pic("album_logo", al.id), 1);
        a.sPic = new SPicFile(res("album/" + al.id), 1);
        a.strIntro = al.intro;
        a.uHitCount = al.hits;
        return a;
    }

    SIndexPageItem item(long id, String text) {
        SIndexPageItem i = new SIndexPageItem();
        i.uId = id;
        i.uResourceId = id;
        i.strText1 = text;
        i.uStamp = 1;
        return i;
    }

    SUInfo uinfo(Store.User u, long viewer) {
        SUInfo i = new SUInfo();
        i.strName = u.name;
        i.eGender = u.gender;
        i.uBirthday = u.birthday;
        i.strFigure = server.figure(u.id);
        i.strtel = u.phone;
        i.strID = String.valueOf(u.id);
        i.strRealName = u.babyName;
        i.vipInfo = new SVipInfo(0, 0, 0, false);   // 替身服务器不开通会员
        i.attCount = store.set(store.follows, u.id).size();
        i.fanCount = store.fans(u.id).size();
        i.attStatus = store.set(store.follows, viewer).contains(u.id) ? 1 : 0;
        i.loginType = 3;
        return i;
    }

    /** Items after the one whose id is lastId (all from the start when lastId is 0). */
    static <T> List<T> after(List<T> all, List<Long> ids, long lastId, long count) {
        int from = 0;
        if (lastId > 0) {
            from = ids.indexOf(lastId) + 1;
            if (from == 0) {
                from = all.size();
            }
        }
        return Store.page(all, from, count <= 0 ? PAGE_DEFAULT : count);
    }

    static List<Long> storyIds(List<Store.Story> l) {
        List<Long> r = new ArrayList<>();
        for (Store.Story s : l) {
            r.add(s.id);
        }
        return r;
    }

    static List<Long> albumIds(List<Store.Album> l) {
        List<Long> r = new ArrayList<>();
        for (Store.Album a : l) {
            r.add(a.id);
        }
        return r;
    }

    /** The logged-in user a request speaks for, or null when the id/ticket pair doesn't match. */
    Store.User who(long user, String ticket) {
        return user > 0 ? store.userByToken(user, ticket) : null;
    }

    Store.User who(SComm1 c) {
        return c == null ? null : who(c.lUser, c.strTicket);
    }

    Store.User who(SComm c) {
        return c == null ? null : who(c.lUser, c.strTicket);
    }

    Store.User who(SOurComm c) {
        return c == null ? null : who(c.lUser, c.strTicket);
    }

    Store.User who(SUCommon c) {
        return c == null ? null : who(c.lUser, c.strTicket);
    }

    // ---- home ---------------------------------------------------------------------------

    SIndexPageModule homeModule(long moduleId, long lastId, long count) {
        SIndexPageModule m = new SIndexPageModule();
        m.uId = moduleId;
        m.uTitleOpen = 1;
        m.uLineOpen = 1;
        if (moduleId == 1) {
            // 分类入口
            m.eType = 5;
            m.strTitle = "分类";
            m.vItemClicks = new ArrayList<>();
            for (Store.Category c : store.categories.values()) {
                SIndexPageItemClick k = new SIndexPageItemClick();
                k.uId = c.id;
                k.strTitle = c.name;
                k.strIcon = pic("category_thumb", c.id);
                k.strLink = categoryLink(c);
                k.uStamp = 1;
                m.vItemClicks.add(k);
            }
        } else if (moduleId == 2) {
            // 热门故事 (type 0: audio stories; 1 would be the video module)
            m.eType = 0;
            m.strTitle = "热门故事";
            m.strMoreTitle = "更多";
            m.strMoreLink = "babytingrapidly://homepage/story?id=" + moduleId + "&title=" + enc(m.strTitle);
            List<Store.Story> all = new ArrayList<>(store.stories.values());
            all.sort((a, b) -> Long.compare(b.hits, a.hits));
            m.vItemStorys = new ArrayList<>();
            for (Store.Story st : after(all, storyIds(all), lastId, count)) {
                m.vItemStorys.add(new SIndexPageItemStory(item(st.id, st.name), storyx(st)));
            }
        } else if (moduleId == 3) {
            // 合集 (type 4): 课程的故事集合, 同 getCollection
            m.eType = 4;
            m.strTitle = "合集";
            m.strMoreTitle = "更多";
            m.strMoreLink = "babytingrapidly://homepage/collection?id=" + moduleId + "&title=" + enc(m.strTitle);
            List<Store.Course> all = new ArrayList<>(store.courses.values());
            m.vItemCollections = new ArrayList<>();
            for (Store.Course co : after(all, new ArrayList<>(store.courses.keySet()), lastId, count)) {
                KP.SCollection sc = new KP.SCollection();
                sc.uID = co.id;
                sc.strName = co.name;
                sc.strIntro = co.intro;
                sc.uStoryCount = co.stories.size();
                sc.uStamp = 1;
                sc.sLogo = new SPFile(pic("collection_thumb", co.id), 1);
                sc.sPic = new SPFile(pic("collection_pic", co.id), 1);
                m.vItemCollections.add(new KP.SIndexPageItemCollection(item(co.id, co.name), sc, null));
            }
        } else if (moduleId == 4) {
            // 专题 (type 27): 每个分类一个专题, 同 getSubjects
            m.eType = 27;
            m.strTitle = "专题";
            List<Store.Category> all = new ArrayList<>(store.categories.values());
            m.vItemSubjects = new ArrayList<>();
            for (Store.Category cat : after(all, new ArrayList<>(store.categories.keySet()), lastId, count)) {
                m.vItemSubjects.add(new KP.SIndexPageItemSubject(subject(cat), item(cat.id, cat.name)));
            }
        } else if (moduleId == store.smallTips.optLong("module", -1)) {
            // 每日小知识 (type 26): the tips category's stories, each with its time slot; 更多 opens the tips page
            m.eType = 26;
            m.strTitle = store.smallTips.optString("title");
            m.strMoreTitle = "更多";
            m.strMoreLink = "babytingrapidly://homepage/story?id=" + moduleId + "&title=" + enc(m.strTitle);
            List<Store.Story> all = tipStories();
            JSONArray times = store.smallTips.optJSONArray("times");
            m.vItemStorys = new ArrayList<>();
            for (Store.Story st : after(all, storyIds(all), lastId, count)) {
                SIndexPageItemStory is = new SIndexPageItemStory(item(st.id, st.name), storyx(st));
                is.item.strText2 = times.optString(all.indexOf(st) % times.length());
                m.vItemStorys.add(is);
            }
        } else {
            // 每个分类一个专辑模块: 模块 id = 100 + 分类 id
            Store.Category c = store.categories.get(moduleId - 100);
            if (c == null) {
                return null;
            }
            m.eType = 2;
            m.strTitle = c.name;
            m.strMoreTitle = "更多";
            m.strMoreLink = categoryLink(c);
            m.vPropertys = new ArrayList<>();
            m.vPropertys.add(new SIndexPageModuleProperty(0, String.valueOf(c.id)));
            List<Store.Album> all = store.albumsOfCategory(c.id);
            m.vItemAlbums = new ArrayList<>();
            for (Store.Album al : after(all, albumIds(all), lastId, count)) {
                SIndexPageItemAlbum ia = new SIndexPageItemAlbum();
                ia.item = item(al.id, al.name);
                ia.item.strText2 = al.intro;
                ia.sAlbum = album(al);
                m.vItemAlbums.add(ia);
            }
        }
        return m;
    }

    void install(JceGateway g) {
        g.on("story", "getIndexPage", c -> {
            SGetIndexPageRsp r = new SGetIndexPageRsp(new ArrayList<>());
            r.vModules.add(homeModule(1, 0, 0));
            if (store.smallTips.has("module")) {
                r.vModules.add(homeModule(store.smallTips.optLong("module"), 0, 4));
            }
            for (Store.Category cat : store.categories.values()) {
                r.vModules.add(homeModule(100 + cat.id, 0, 6));
            }
            r.vModules.add(homeModule(2, 0, 6));
            r.vModules.add(homeModule(3, 0, 6));
            r.vModules.add(homeModule(4, 0, 1));
            c.out("rsp", r);
        });
        g.on("story", "getPageModuleDatas", c -> {
            SGetPageModuleDatasReq q = c.in("req");
            SIndexPageModule m = q == null ? null : homeModule(q.uModuleId, q.uLastID, q.uCount);
            if (m == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            c.out("rsp", new SGetPageModuleDatasRsp(m));
        });
        g.on("story", "getSplash", c -> {
            SGetSplashRsp r = new SGetSplashRsp();
            r.uStamp = 1;
            r.splashs = new ArrayList<>();
            Store.Album top = store.albums.values().iterator().next();
            SSplash s = new SSplash();
            s.uID = top.id;
            long now = System.currentTimeMillis() / 1000;
            s.uBeginTime = now - 86400;
            s.uEndTime = now + 86400 * 30;
            s.uShowTimes = 2;
            s.strUrl = pic("splash", top.id);
            s.strCmdText = top.name;
            r.splashs.add(s);
            c.out("rsp", r);
        });
        g.on("story", "getNewCategorys", c -> {
            SGetNewCategorysResp r = new SGetNewCategorysResp(new ArrayList<>());
            SCategoryBase base = new SCategoryBase();
            base.strName = "分类";
            base.levelones = new ArrayList<>();
            for (Store.Category cat : store.categories.values()) {
                SCategoryLevelOne one = new SCategoryLevelOne();
                one.id = cat.id;
                one.strName = cat.name;
                one.picurl = pic("category_thumb", cat.id);
                one.vecCategorys = new ArrayList<>();
                one.vecCategorys.add(new SCategoryChild(cat.id, cat.name, pic("category_thumb", cat.id)));
                base.levelones.add(one);
            }
            r.newCategorys.add(base);
            c.out("resp", r);
        });
        g.on("story", "getNewAlbums", c -> {
            SGetNewAlbumsReq q = c.in("req");
            if (q == null || (q.categoryid > 0 && !store.categories.containsKey(q.categoryid))) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            List<Store.Album> all = store.albumsOfCategory(q.categoryid);
            SComm sc = q.scomm;
            ArrayList<SAlbum> out = new ArrayList<>();
            for (Store.Album al : after(all, albumIds(all), sc == null ? 0 : sc.uLastID, sc == null ? 0 : sc.uCount)) {
                out.add(album(al));
            }
            c.out("rsp", new SGetNewAlbumsRsp(out));
        });
        g.on("story", "getAlbums1", c -> {
            SGetAlbums1Req q = c.in("req");
            SGetAlbums1Rsp r = new SGetAlbums1Rsp(new ArrayList<>(), new ArrayList<>());
            if (q != null && q.uIDs != null) {
                for (Long id : q.uIDs) {
                    Store.Album al = store.albums.get(id);
                    if (al != null) {
                        r.albums.add(album(al));
                    } else {
                        r.uInvalidIDs.add(id);
                    }
                }
            }
            c.out("rsp", r);
        });
        g.on("story", "getAutoAlbums", c -> {
            SComm q = c.in("req");
            List<Store.Album> all = new ArrayList<>(store.albums.values());
            all.sort((a, b) -> Long.compare(b.hits, a.hits));
            SGetAlbumsResp r = new SGetAlbumsResp(1, all.size(), new ArrayList<>());
            for (Store.Album al : after(all, albumIds(all), q == null ? 0 : q.uLastID, q == null ? 0 : q.uCount)) {
                r.vecAlbums.add(album(al));
            }
            c.out("resp", r);
        });
        g.on("story", "getAlbum", c -> {
            SGetAlbumReq q = c.in("req");
            Store.Album al = q == null ? null : store.albums.get(q.uID);
            if (al == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            c.out("resp", album(al));
        });
        g.on("story", "getAlbumStorys", c -> {
            SGetAlbumStorysReq q = c.in("req");
            if (q == null || !store.albums.containsKey(q.uAlbumID)) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            List<Store.Story> all = store.storiesOfAlbum(q.uAlbumID);
            SGetAlbumStorysResp r = new SGetAlbumStorysResp(1, all.size(), new ArrayList<>());
            long last = q.sComm == null ? 0 : q.sComm.uLastID;
            long count = q.sComm == null ? 0 : q.sComm.uCount;
            for (Store.Story st : after(all, storyIds(all), last, count)) {
                r.vecStorys.add(story(st));
            }
            c.out("resp", r);
        });
        g.on("story", "getStory", c -> {
            SGetStoryReq q = c.in("req");
            Store.Story st = q == null ? null : store.stories.get(q.uID);
            if (st == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            c.out("resp", story(st));
        });
        g.on("story", "getHotWords", c -> {
            SGetHotWordsResp r = new SGetHotWordsResp();
            r.vecWords = new ArrayList<>(store.hotWords);
            r.vecSearchWords = new ArrayList<>(store.hotWords);
            r.vecAlbumWords = new ArrayList<>();
            r.vecStoryWords = new ArrayList<>();
            for (Store.Album al : store.albums.values()) {
                r.vecAlbumWords.add(al.name);
            }
            for (Store.Story st : store.stories.values()) {
                r.vecStoryWords.add(st.name);
            }
            c.out("resp", r);
        });
        g.on("story", "getSearchAutoComplete", c -> {
            SSearchACReq q = c.in("req");
            SSearchACResp r = new SSearchACResp(new ArrayList<>());
            String key = q == null ? "" : q.sSearch;
            long max = q == null || q.uCount <= 0 ? 10 : q.uCount;
            for (Store.Album al : store.searchAlbums(key)) {
                if (r.vResult.size() < max) {
                    r.vResult.add(al.name);
                }
            }
            for (Store.Story st : store.search(key)) {
                if (r.vResult.size() < max && !r.vResult.contains(st.name)) {
                    r.vResult.add(st.name);
                }
            }
            c.out("rsp", r);
        });
        g.on("story", "newSearch2", c -> {
            SSearchReq2 q = c.in("req");
            if (q == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            long last = q.sComm == null ? 0 : q.sComm.uLastID;
            long count = q.sComm == null || q.sComm.uCount <= 0 ? PAGE_DEFAULT : q.sComm.uCount;
            SNewSearchResp2 r = new SNewSearchResp2(new ArrayList<>(), new ArrayList<>());
            r.vStrSegments.add(q.strKey);
            // eType 1 = 全部; 其余按类型: 2 故事, 3 专辑, 4 主播
            if (q.eType == 1 || q.eType == 2) {
                List<Store.Story> found = store.search(q.strKey);
                SNewSearchResult res = new SNewSearchResult(2, new ArrayList<>(), found.size());
                for (Store.Story st : Store.page(found, last, count)) {
                    SNewSearchItem it = new SNewSearchItem();
                    // the story's own type: 0 audio, 100 paid audio
                    it.eType = store.albums.containsKey(st.album) ? store.albums.get(st.album).type : 0;
                    it.storyx = storyx(st);
                    res.vecItems.add(it);
                }
                r.vecItems.add(res);
            }
            if (q.eType == 1 || q.eType == 3) {
                List<Store.Album> found = store.searchAlbums(q.strKey);
                SNewSearchResult res = new SNewSearchResult(3, new ArrayList<>(), found.size());
                for (Store.Album al : Store.page(found, last, count)) {
                    SNewSearchItem it = new SNewSearchItem();
                    it.eType = 500;   // 专辑
                    it.album = album(al);
                    res.vecItems.add(it);
                }
                r.vecItems.add(res);
            }
            if (q.eType == 1 || q.eType == 4) {
                // 主播
                List<Store.User> found = new ArrayList<>();
                for (Store.User u : store.userList()) {
                    if (u.host && q.strKey != null && !q.strKey.trim().isEmpty() && u.name.contains(q.strKey.trim())) {
                        found.add(u);
                    }
                }
                SNewSearchResult res = new SNewSearchResult(4, new ArrayList<>(), found.size());
                for (Store.User u : Store.page(found, last, count)) {
                    SNewSearchItem it = new SNewSearchItem();
                    it.eType = 300;
                    KP.SRadioHost h = new KP.SRadioHost();
                    h.uId = u.id;
                    h.strName = u.name;
                    h.strDesc = u.name;
                    h.strPic = server.figure(u.id);
                    h.uFollowersCount = store.fans(u.id).size();
                    it.radioHost = h;
                    res.vecItems.add(it);
                }
                r.vecItems.add(res);
            }
            c.out("resp", r);
        });
        g.on("story", "getHistory", c -> {
            SGetHistoryReq q = c.in("req");
            SComm sc = q == null ? null : q.sComm;
            Store.User u = who(sc);
            long key = u != null ? u.id : (sc == null ? 0 : -sc.uDevice);
            List<Long> played = new ArrayList<>(store.history.containsKey(key) ? store.history.get(key) : new ArrayList<>());
            // 最近听过的专辑，最新的在前
            List<Long> albumIds = new ArrayList<>();
            for (int i = played.size() - 1; i >= 0; i--) {
                Store.Story st = store.stories.get(played.get(i));
                if (st != null && !albumIds.contains(st.album)) {
                    albumIds.add(st.album);
                }
            }
            SGetHistorysResp r = new SGetHistorysResp(1, albumIds.size(), new ArrayList<>());
            for (Long id : Store.page(albumIds, sc == null ? 0 : sc.uLastID, sc == null ? 0 : sc.uCount)) {
                Store.Album al = store.albums.get(id);
                if (al != null) {
                    r.vecAlbums.add(new SHAlbum(al.id, album(al), 0, System.currentTimeMillis() / 1000));
                }
            }
            c.out("resp", r);
        });
        g.on("story", "getCourses", c -> {
            SGetCoursesReq q = c.in("req");
            List<Store.Course> all = new ArrayList<>(store.courses.values());
            long last = q == null || q.sComm == null ? 0 : q.sComm.uLastID;
            long count = q == null || q.sComm == null ? 0 : q.sComm.uCount;
            List<Long> ids = new ArrayList<>(store.courses.keySet());
            SGetCoursesRsp r = new SGetCoursesRsp(all.size(), 1, new ArrayList<>());
            for (Store.Course co : after(all, ids, last, count)) {
                r.list.add(course(co));
            }
            c.out("rsp", r);
        });
        // 发现页的课程故事: 所有课程里的故事
        g.on("discover", "getCourseStorys", c -> {
            SComm q = c.in("req");
            List<Long> ids = new ArrayList<>();
            for (Store.Course co : store.courses.values()) {
                for (Long id : co.stories) {
                    if (!ids.contains(id) && store.stories.containsKey(id)) {
                        ids.add(id);
                    }
                }
            }
            SGetCourseStorysRsp r = new SGetCourseStorysRsp(1, ids.size(), new ArrayList<>());
            for (Long id : after(ids, ids, q == null ? 0 : q.uLastID, q == null ? 0 : q.uCount)) {
                r.vecStorys.add(story(store.stories.get(id)));
            }
            c.out("rsp", r);
        });
        g.on("discover", "getBannerDiscover", c -> {
            SBannerDiscoverRsp r = new SBannerDiscoverRsp(1, new ArrayList<>());
            long now = System.currentTimeMillis() / 1000;
            for (Store.Album al : store.albums.values()) {
                SBannerDiscover b = new SBannerDiscover();
                b.lID = al.id;
                b.uType = 1;
                b.sImgUrl = pic("banner", al.id);
                b.sDescMsg = al.name;
                b.sRunUrl = albumLink(al);
                b.uStartTime = now - 86400;
                b.uEndTime = now + 86400 * 30;
                r.vRes.add(b);
                if (r.vRes.size() >= 3) {
                    break;
                }
            }
            c.out("rsp", r);
        });

        // ---- follows --------------------------------------------------------------------
        g.on("story", "getAttentionIDs", c -> {
            SComm1 q = commOf(c.in("req"));
            Store.User u = who(q);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            c.out("rsp", new SGetAttentionIDsRsp(new ArrayList<>(store.set(store.follows, u.id))));
        });
        g.on("story", "getAttentions", c -> {
            SGetAttentionsReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            List<Long> ids = new ArrayList<>(store.set(store.follows, u.id));
            SGetAttentionsRsp r = new SGetAttentionsRsp(new ArrayList<>());
            for (Long id : Store.page(ids, q.iStart, q.iLimit)) {
                Store.User h = store.users.get(id);
                if (h != null) {
                    SAttentionAnchor a = new SAttentionAnchor();
                    a.iID = h.id;
                    a.iToWmUid = h.id;
                    a.strName = h.name;
                    a.strFigure = server.figure(h.id);
                    a.iFollowers = store.fans(h.id).size();
                    r.vAnchors.add(a);
                }
            }
            c.out("rsp", r);
        });
        g.on("story", "createAttention", c -> {
            SCreateAttentionReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            long to = q.iToUid > 0 ? q.iToUid : q.iToWmUid;
            if (!store.users.containsKey(to)) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            store.set(store.follows, u.id).add(to);
        });
        g.on("story", "destroyAttention", c -> {
            SDestroyAttentionReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            if (!store.set(store.follows, u.id).remove(q.iToUid)) {
                c.fail(JceGateway.RET_NOT_FOUND);
            }
        });
        g.on("story", "getFollowers", c -> {
            SGetFollowersReq q = c.in("req");
            if (q == null || !store.users.containsKey(q.iAnchorID)) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            SGetFollowersRsp r = new SGetFollowersRsp(new ArrayList<>());
            for (Long id : Store.page(store.fans(q.iAnchorID), q.iStart, q.iLimit)) {
                Store.User f = store.users.get(id);
                r.vFollowers.add(new SAttentionFollower(f.id, f.name, server.figure(f.id), System.currentTimeMillis() / 1000));
            }
            c.out("rsp", r);
        });

        // ---- comments -------------------------------------------------------------------
        g.on("comment", "Get2", c -> {
            SGetCommentReq q = c.in("req");
            if (q == null || (q.eResSrc == 0 && !store.stories.containsKey(q.lResID))) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_NOT_EXIST);
                return;
            }
            List<Store.Comment> all = store.commentsOf(q.lResID);
            SGetCommentRsp r = new SGetCommentRsp(new ArrayList<>(), all.size(), 1, System.currentTimeMillis() / 1000);
            for (Store.Comment cm : Store.page(all, q.lLastID, q.uLimit <= 0 ? PAGE_DEFAULT : q.uLimit)) {
                r.vComment.add(comment(cm));
            }
            c.out("rsp", r);
        });
        g.on("comment", "GetTotal", c -> {
            SGetCommentTotalReq q = c.in("req");
            if (q == null) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_PARAM_INVALIDE);
                return;
            }
            c.out("rsp", new SGetCommentTotalRsp(store.commentsOf(q.lResID).size(), 1));
        });
        g.on("comment", "Post", c -> {
            SPostCommentReq q = c.in("req");
            if (q == null || q.sMsg == null || q.sMsg.trim().isEmpty()) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_PARAM_INVALIDE);
                return;
            }
            Store.User u = who(q.Comm);
            if (u == null || u.id != q.lUser) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_COMMENT_LOGIN_INVALIDE);
                return;
            }
            if (q.eResSrc == 0 && !store.stories.containsKey(q.lResID)) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_NOT_EXIST);
                return;
            }
            Store.Comment cm = new Store.Comment();
            cm.id = store.newId();
            cm.story = q.lResID;
            cm.src = q.eResSrc;
            cm.user = u.id;
            cm.msg = q.sMsg;
            cm.time = System.currentTimeMillis() / 1000;
            if (q.eType == 1) {
                cm.replyId = q.lReplayCommentID;
                cm.replyUser = q.lReplayCommentUser;
            }
            synchronized (store) {
                store.comments.add(cm);
            }
            c.out("rsp", new SPostCommentRsp(cm.id));
        });
        g.on("comment", "Del", c -> {
            SDelCommentReq q = c.in("req");
            Store.Comment cm = q == null ? null : store.findComment(q.lID);
            if (cm == null) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_NOT_EXIST);
                return;
            }
            if (cm.deleted) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_IS_DELETE);
                return;
            }
            Store.User u = who(q.Comm);
            if (u == null || u.id != cm.user) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_NOT_YOURS);
                return;
            }
            cm.deleted = true;
        });
        g.on("stat", "reportComment", c -> {
            Object q = c.in("req");
            long id = longField(q, "lID", "lCommentID", "lId");
            Store.Comment cm = store.findComment(id);
            if (cm == null) {
                c.fail(KP.KID_COMMENT_RET._KID_COMMENT_RET_NOT_EXIST);
                return;
            }
            cm.reports++;
        });

        // ---- log-in and user ------------------------------------------------------------
        g.on("smsmessage", "sendCode", c -> {
            SSendCodeReq q = c.in("stIn");
            String phone = q == null ? null : q.sMobile;
            // changing the phone (uReqType 2) the app sends the masked number it shows: the code goes to the user's own phone
            Store.User asker = q == null ? null : store.users.get(q.uUid);
            if (phone != null && phone.contains("*") && q.uReqType == 2 && asker != null && asker.phone != null) {
                phone = asker.phone;
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                c.fail(1);
                return;
            }
            String code = store.newSmsCode();
            synchronized (store) {
                store.smsCodes.put(phone, code);
                if (q.uReqType == 1 && asker != null) {
                    store.smsBinders.put(phone, asker.id);
                }
            }
            System.out.println("[stub server] sms code for " + phone + ": " + code);
        });
        g.on("smsmessage", "verifyCode", c -> {
            SVerifyCodeReq q = c.in("stIn");
            if (q == null || !codeMatches(q.sMobile, q.sCode)) {
                c.fail(6); // the sms servant's "wrong code" (KidSMSException)
                return;
            }
            synchronized (store) {
                store.smsCodes.remove(q.sMobile);
                Long binder = store.smsBinders.remove(q.sMobile);
                // binding (uReqType 1): the phone becomes the asking user's
                if (q.uReqType == 1 && binder != null && store.users.get(binder) != null) {
                    store.users.get(binder).phone = q.sMobile;
                }
            }
        });
        g.on("user", "phoneLogin", c -> {
            SPhoneLoginReq q = c.in("req");
            if (q == null || !codeMatches(q.strPhoneNum, q.strCode)) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            Store.User u;
            synchronized (store) {
                store.smsCodes.remove(q.strPhoneNum);
                u = store.userByPhone(q.strPhoneNum);
                if (u == null) {
                    u = new Store.User();
                    u.id = store.newId();
                    u.phone = q.strPhoneNum;
                    u.name = "用户" + q.strPhoneNum.substring(q.strPhoneNum.length() - 4);
                    store.users.put(u.id, u);
                }
                u.token = Long.toHexString(store.newId() * 7919L + u.id);
            }
            SLoginRsp r = new SLoginRsp();
            r.lUser = u.id;
            r.sUser = uinfo(u, u.id);
            r.strToken = u.token;
            r.uExpiry = System.currentTimeMillis() / 1000 + 30L * 86400;
            c.out("rsp", r);
        });
        g.on("user", "getInfo", c -> {
            SUCommon q = c.in("req");
            Store.User u = who(q);
            if (u == null) {
                // no user: not logged in (6); a user whose ticket doesn't match: log in again (10003)
                c.fail(q == null || q.lUser <= 0 ? JceGateway.RET_AUTH : JceGateway.RET_TOKEN);
                return;
            }
            c.out("rsp", uinfo(u, u.id));
        });
        g.on("user", "setInfo", c -> {
            SUCommon q = c.in("comm");
            SUInfo info = c.in("info");
            Store.User u = who(q);
            if (u == null || info == null) {
                c.fail(q == null || q.lUser <= 0 ? JceGateway.RET_AUTH : JceGateway.RET_TOKEN);
                return;
            }
            synchronized (store) {
                if (info.strName != null && !info.strName.isEmpty()) {
                    u.name = info.strName;
                }
                u.gender = info.eGender;
                u.birthday = info.uBirthday;
                if (info.strRealName != null) {
                    u.babyName = info.strRealName;
                }
            }
        });

        // ---- play and reports -----------------------------------------------------------
        g.on("stat", "listenStory", c -> {
            SListenStoryReq q = c.in("req");
            if (q == null || q.vecListens == null) {
                c.fail(1);
                return;
            }
            long key = q.sComm != null && q.sComm.lUser > 0 ? q.sComm.lUser : (q.sComm == null ? 0 : -q.sComm.uDevice);
            for (SListenStory ls : q.vecListens) {
                // uCount: how often the story was played since the app's last report
                for (long n = 0; n < Math.max(1, ls.uCount); n++) {
                    store.played(key, ls.uID);
                }
            }
        });
        for (String f : new String[]{"commReport", "listenCourse", "reportMM", "reportIndRecommRawData",
                "reportOperationStat", "reportStory", "reportTJ", "reports"}) {
            final String name = f;
            g.on("stat", f, c -> {
                synchronized (store) {
                    store.reports.add("stat." + name);
                }
            });
        }
        g.on("stat", "setRadioOpt", c -> {
            Object id = c.in("radio");
            Object opt = c.in("opt");
            synchronized (store) {
                store.reports.add("stat.setRadioOpt");
                JSONObject r = id instanceof Number ? store.radio(((Number) id).longValue()) : null;
                if (r != null && opt instanceof Number && ((Number) opt).intValue() == KP.RadioOpt._Radio_open) {
                    r.put("clients", r.optLong("clients") + 1);
                }
            }
        });
        g.on("bar", "reportListenTime", c -> {
            synchronized (store) {
                store.reports.add("bar.reportListenTime");
            }
        });
        g.on("stat", "registinc", c -> {
            KP.SRegistReq q = c.in("req");
            KP.SRegistRsp r = new KP.SRegistRsp();
            long today = System.currentTimeMillis() / 86400000L;
            synchronized (store) {
                store.reports.add("stat.registinc");
                long[] d = store.devices.get(q.strKey);
                if (d == null) {
                    d = new long[]{700000 + store.newId(), today};
                    store.devices.put(q.strKey, d);
                }
                r.uDevice = d[0];
                // new on the day the device first registered; uCount counts the days since then, that one included
                r.isNewUser = d[1] == today;
                r.uCount = today - d[1] + 1;
            }
            c.out("rsp", r);
        });

        // ---- wallet, vip goods and orders (orders stay unpaid) ---------------------------
        // 配置: 店里没有邀请活动, 所以 InviteCfg 是空的 (结束时间 0 = 已过期)
        g.on("money", "getCfg", c -> {
            KP.SGetCfgReq q = c.in("req");
            SGetCfgRsp r = new SGetCfgRsp();
            r.type = q == null ? 0 : q.type;
            c.out("rsp", r);
        });
        g.on("money", "getCoin", c -> {
            Store.User u = who(commOf(c.in("req")));
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            c.out("rsp", new SGetCoinRsp(u.coins, 0, 0, 0));
        });
        g.on("money", "getproductinfo", c -> {
            SGetProductRsp r = new SGetProductRsp(store.coinProducts.size(), new ArrayList<>());
            for (JSONObject o : store.coinProducts) {
                SProductInfo p = new SProductInfo();
                p.uID = o.getLong("id");
                p.productid = "coin" + o.getLong("id");
                p.price = o.getLong("price");
                p.type = 1;
                p.bean = o.optLong("bean");
                p.praise = o.optLong("praise");
                r.products.add(p);
            }
            c.out("rsp", r);
        });
        g.on("money", "getorder", c -> {
            SGetOrderReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            JSONObject goods = null;
            for (JSONObject o : store.goods) {
                if (("goods" + o.getLong("id")).equals(q.productid)) {
                    goods = o;
                }
            }
            if (goods == null) {
                c.fail(JceMoneyHandlers.RET_BAD_GOODS);   // 无效商品
                return;
            }
            Store.Order o = new Store.Order();
            o.id = "order" + store.newId();
            o.user = u.id;
            o.goods = goods.getLong("id");
            o.price = goods.getLong("price") * Math.max(1, q.count);
            synchronized (store) {
                store.orders.put(o.id, o);
            }
            c.out("rsp", new SGetOrderRsp(o.id, server.base() + "pay/" + o.id, "", o.price));
        });
        g.on("money", "getresult", c -> {
            SGetResultReq q = c.in("req");
            Store.Order o = q == null ? null : store.orders.get(q.orderinfo);
            if (o == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            c.out("rsp", new SGetResultRsp(o.paid ? "paid" : "unpaid", o.paid ? 1 : 0));
        });

        // ---- subjects, experts, theme albums, related albums ----------------------------
        // 专题: 每个分类一个专题 (id = 分类 id)
        g.on("story", "getSubjects", c -> {
            KP.SGetSubjectRsp r = new KP.SGetSubjectRsp(1, store.categories.size(), new ArrayList<>());
            for (Store.Category cat : store.categories.values()) {
                r.vSubjects.add(subject(cat));
            }
            c.out("rsp", r);
        });
        g.on("story", "getSubjectAlbums", c -> {
            KP.SGetSubjectAlbumsReq q = c.in("req");
            Store.Category cat = q == null ? null : store.categories.get(q.uSubjectID);
            if (cat == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            List<Store.Album> all = store.albumsOfCategory(cat.id);
            KP.SGetSubjectAlbumsRsp r = new KP.SGetSubjectAlbumsRsp(1, all.size(), new ArrayList<>(), subject(cat));
            for (Store.Album al : after(all, albumIds(all), q.sComm == null ? 0 : q.sComm.uLastID, q.sComm == null ? 0 : q.sComm.uCount)) {
                r.vecAlbums.add(album(al));
            }
            c.out("rsp", r);
        });
        // 大咖: 主播用户
        g.on("story", "getSpecialCasts", c -> bigShots(c, "rsp"));
        g.on("story", "getSpecialistCourse", c -> {
            KP.SGetSpecialistCourseReq q = c.in("req");
            if (q == null || store.expert(q.uID) == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            List<Store.Course> all = new ArrayList<>();
            List<Long> ids = new ArrayList<>();
            for (Store.Course co : store.courses.values()) {
                if (co.expert == q.uID) {
                    all.add(co);
                    ids.add(co.id);
                }
            }
            KP.SGetSpecialistCourseRsp r = new KP.SGetSpecialistCourseRsp();
            r.uStamp = 1;
            r.uTotal = all.size();
            r.opens = new ArrayList<>();
            for (Store.Course co : after(all, ids, q.sComm == null ? 0 : q.sComm.uLastID, q.sComm == null ? 0 : q.sComm.uCount)) {
                r.opens.add(course(co));
            }
            c.out("rsp", r);
        });
        g.on("story", "getThemeAlbumStorys", c -> {
            KP.SGetThemeAlbumStorysReq q = c.in("req");
            if (q == null || !store.albums.containsKey(q.uAlbumID)) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            List<Store.Story> all = store.storiesOfAlbum(q.uAlbumID);
            KP.SGetThemeAlbumStorysResp r = new KP.SGetThemeAlbumStorysResp(1, all.size(), new ArrayList<>());
            for (Store.Story st : after(all, storyIds(all), q.sComm == null ? 0 : q.sComm.uLastID, q.sComm == null ? 0 : q.sComm.uCount)) {
                KP.SMixStory m = new KP.SMixStory();
                m.eSrc = 0;
                m.sTraditionStoryx = storyx(st);
                r.vStorys.add(m);
            }
            c.out("resp", r);
        });
        // 相关专辑: 同一分类的其他专辑
        g.on("story", "getSpareKeyAlbums", c -> {
            KP.SSearchReq3 q = c.in("req");
            Store.Album al = q == null ? null : store.albums.get(q.uID);
            if (al == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            KP.SGetAlbumsResp r = new KP.SGetAlbumsResp(1, 0, new ArrayList<>());
            for (Store.Album o : store.albumsOfCategory(al.category)) {
                if (o.id != al.id) {
                    r.vecAlbums.add(album(o));
                }
            }
            r.uTotal = r.vecAlbums.size();
            c.out("resp", r);
        });
        g.on("story", "compatibility", c -> {
            KP.SCompatibilityReq q = c.in("req");
            KP.SCompatibilityResp r = new KP.SCompatibilityResp(new ArrayList<>(), new ArrayList<>());
            if (q != null && q.vecStoryID != null) {
                for (Long id : q.vecStoryID) {
                    Store.Story st = store.stories.get(id);
                    if (st != null) {
                        r.vecStorys.add(storyx(st));
                    } else {
                        r.vecNotFount.add(id);
                    }
                }
            }
            c.out("resp", r);
        });
        // 运营广告位: 店里没有广告, 所以是空的
        // 首页 banner: 前几个专辑
        g.on("story", "getBanner", c -> {
            KP.SMBannerResponse r = new KP.SMBannerResponse(1, new ArrayList<>());
            long now = System.currentTimeMillis() / 1000;
            for (Store.Album al : store.albums.values()) {
                KP.SMBannerResource b = new KP.SMBannerResource();
                b.lID = al.id;
                b.uType = 1;
                b.sImgUrl = pic("banner", al.id);
                b.sDescMsg = al.name;
                b.sRunUrl = albumLink(al);
                b.uShowTimes = 3;
                b.uStartTime = now - 86400;
                b.uEndTime = now + 86400 * 30;
                r.vRes.add(b);
                if (r.vRes.size() >= 3) {
                    break;
                }
            }
            c.out("rsp", r);
        });
        g.on("story", "getBigShots", c -> bigShots(c, "resp"));
        g.on("story", "getCategoryStorys", c -> {
            KP.SGetCategoryStorysReq q = c.in("req");
            if (q == null || !store.categories.containsKey(q.uCategoryID)) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            List<Store.Story> all = new ArrayList<>();
            for (Store.Album al : store.albumsOfCategory(q.uCategoryID)) {
                all.addAll(store.storiesOfAlbum(al.id));
            }
            KP.SGetCategoryStorysResp r = new KP.SGetCategoryStorysResp(1, new ArrayList<>());
            for (Store.Story st : after(all, storyIds(all), q.sComm == null ? 0 : q.sComm.uLastID, q.sComm == null ? 0 : q.sComm.uCount)) {
                r.vecStorys.add(storyx(st));
            }
            c.out("resp", r);
        });
        // 合集 = 课程的故事集合
        g.on("story", "getCollection", c -> {
            KP.SGetCollectionReq q = c.in("req");
            Store.Course co = q == null ? null : store.courses.get(q.uID);
            if (co == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            KP.SCollection r = new KP.SCollection();
            r.uID = co.id;
            r.strName = co.name;
            r.strIntro = co.intro;
            r.uStoryCount = co.stories.size();
            r.uStamp = 1;
            r.sLogo = new SPFile(pic("collection_thumb", co.id), 1);
            r.sPic = new SPFile(pic("collection_pic", co.id), 1);
            c.out("resp", r);
        });
        g.on("story", "getCollectionStorys", c -> {
            KP.SGetCollectionReq q = c.in("req");
            Store.Course co = q == null ? null : store.courses.get(q.uID);
            if (co == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            KP.SGetStoryxsResp r = new KP.SGetStoryxsResp(1, co.stories.size(), new ArrayList<>());
            for (Long id : after(co.stories, co.stories, q.sComm == null ? 0 : q.sComm.uLastID, q.sComm == null ? 0 : q.sComm.uCount)) {
                Store.Story st = store.stories.get(id);
                if (st != null) {
                    r.vecStorys.add(storyx(st));
                }
            }
            c.out("resp", r);
        });
        g.on("story", "getCourseDetail", c -> {
            KP.SGetCourseDetailReq q = c.in("req");
            Store.Course co = q == null ? null : store.courses.get(q.uID);
            if (co == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            c.out("rsp", new KP.SGetCourseDetailRsp(1, co.intro));
        });
        g.on("story", "getKeyAlbums", c -> {
            KP.SSearchReq q = c.in("req");
            List<Store.Album> found = store.searchAlbums(q == null ? "" : q.strKey);
            KP.SGetAlbumsResp r = new KP.SGetAlbumsResp(1, found.size(), new ArrayList<>());
            for (Store.Album al : found) {
                r.vecAlbums.add(album(al));
            }
            c.out("resp", r);
        });
        g.on("story", "getLCConfig", c -> {
            KP.SGetLCConfigResp r = new KP.SGetLCConfigResp();
            r.uRequestInterval = store.config.optLong("requestInterval", 3600);
            r.uSyncInterval = store.config.optLong("syncInterval", 3600);
            r.uAdvSwitch = store.config.optLong("advSwitch", 0);
            r.uMiaoMachineSwitch = store.config.optLong("miaoMachineSwitch", 0);
            SComm q = c.in("req");
            r.uNewOrOld = q != null && q.isNewUser ? 1 : 0;
            r.strJsonExtension = "{}";
            c.out("resp", r);
        });
        // 互动场景: 店里没有, 列表为空; 不存在的 id 报 ID未找到
        g.on("story", "getInteractiveScene", c -> c.out("rsp", new KP.SISResponse(0, 1, new ArrayList<>())));
        // 电台: 某首页栏目(mainlist)下的直播电台, 播放地址在本服务器 (media/radio_ID.mp3)
        g.on("story", "getLiveRadios", c -> {
            KP.SGetRadiosReq q = c.in("req");
            ArrayList<KP.SRadio> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject r : store.radios) {
                    if (q != null && r.optLong("mainlist") == q.uHomeID) {
                        list.add(radio(r));
                    }
                }
            }
            c.out("resp", new KP.SGetRadiosResp(1, list.size(), list));
        });
        // 节目单: 电台所属分类的专辑轮流, 每档一小时, 从当天0点(UTC)排满24小时
        g.on("story", "getLiveRadioColumn", c -> {
            KP.SRadioColumnReq q = c.in("req");
            JSONObject r = q == null ? null : store.radio(q.uID);
            List<Store.Album> albums = r == null ? null : store.albumsOfCategory(r.optLong("category"));
            if (albums == null || albums.isEmpty()) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            long day = now - now % 86400;
            ArrayList<KP.SColumn> columns = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                Store.Album al = albums.get(h % albums.size());
                columns.add(new KP.SColumn(q.uID * 100 + h, day + h * 3600L, day + (h + 1) * 3600L, 1, al.name,
                        al.intro, "", new SPFile(pic("album", al.id), 1)));
            }
            c.out("rsp", new KP.SRadioColumnRsp(now, 1, columns));
        });
        // 收听人数: 打开过该电台的次数 (stat.setRadioOpt Radio_open)
        g.on("story", "getRadioClients", c -> {
            KP.SRadioColumnReq q = c.in("req");
            JSONObject r = q == null ? null : store.radio(q.uID);
            if (r == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            c.out("rsp", radio(r));
        });
        g.on("story", "getNetStoryInfo", c -> {
            KP.SGetNetStoryReq q = c.in("req");
            Store.Story st = q == null ? null : store.stories.get(q.uID);
            if (st == null) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            KP.SNetStory n = new KP.SNetStory(st.id, st.name, st.announcer, pic("story_thumb", st.id),
                    server.base() + "media/" + st.id + ".dat");
            c.out("resp", new KP.SGetNetStoryResp(0, n));
        });
        // 小贴士: the seeded tips category's stories, taken in turn by its time slots (text order)
        g.on("story", "getSmallTipsMore", c -> {
            KP.SGetSmallTipsResp r = new KP.SGetSmallTipsResp();
            r.uStamp = 1;
            r.vecStorys = new java.util.HashMap<>();
            JSONArray times = store.smallTips.optJSONArray("times");
            int n = 0;
            for (Store.Story st : tipStories()) {
                r.vecStorys.computeIfAbsent(times.optString(n++ % times.length()), k -> new ArrayList<>()).add(storyx(st));
            }
            r.uTotal = n;
            r.sPicUrl = pic("tips", store.smallTips.optLong("category"));
            c.out("resp", r);
        });
        // 故事机: 设备是替身, 服务器上没有故事机引导内容
        // 故事机 好习惯引导: the store's categories as guide kinds, its albums as guides, an album's stories as a guide's
        g.on("machine", "getCustomGuideList", c -> {
            ArrayList<KP.SGuideTypeInfo> kinds = new ArrayList<>();
            ArrayList<KP.SGuideAlbum> guides = new ArrayList<>();
            for (Store.Category cat : store.categories.values()) {
                kinds.add(new KP.SGuideTypeInfo(cat.id, cat.name));
            }
            for (Store.Album al : store.albums.values()) {
                KP.SGuideAlbum a = new KP.SGuideAlbum();
                a.uID = al.id;
                a.strName = al.name;
                a.eGuideType = al.category;
                a.uStoryCount = store.storiesOfAlbum(al.id).size();
                a.uStamp = 1;
                a.sLogo = new KP.MaSPFile(pic("album_logo", al.id), 1);
                a.sPic = new KP.MaSPFile(pic("album_pic", al.id), 1);
                a.strIntro = al.intro == null ? "" : al.intro;
                guides.add(a);
            }
            c.out("resp", new KP.SGetCustomGuideInfoResp(1, guides.size(), kinds, guides));
        });
        g.on("machine", "getCGStoryList", c -> {
            KP.SGetCGStorysReq q = c.in("req");
            if (q == null || !store.albums.containsKey(q.uGuideID)) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            ArrayList<KP.MaSStory> list = new ArrayList<>();
            for (Store.Story st : store.storiesOfAlbum(q.uGuideID)) {
                ArrayList<KP.MaSRFile> res = new ArrayList<>();
                res.add(new KP.MaSRFile(server.base() + "media/" + st.id + ".dat", 44 + 16000L * st.seconds, 1));
                list.add(new KP.MaSStory(st.id, st.name, 0, st.announcer, st.seconds, 1, null, null, new ArrayList<>(), res, "", ""));
            }
            c.out("resp", new KP.SGetCGtorysResp(1, list.size(), list));
        });
        // 静默下载: 店里推荐的应用, 安装包在本服务器上
        g.on("discover", "getSD", c -> {
            ArrayList<KP.SSilenceDownload> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject o : store.silentDownloads) {
                    list.add(new KP.SSilenceDownload(list.size() + 1, o.optString("pkg"), o.optString("app"),
                            server.base() + "media/app_" + (list.size() + 1) + ".png", server.base() + o.optString("apk")));
                }
            }
            c.out("rsp", new KP.SGetSDRsp(list));
        });
        // 第三方登录: 替身的登录 SDK 都拒绝, 服务器也无法验证 openid
        for (String f : new String[]{"login", "wechatLogin", "huaweiLogin", "meizuLogin", "xiaomiLogin", "bindOpenId"}) {
            g.on("user", f, c -> c.fail(JceGateway.RET_AUTH));
        }
        // 广告位: 店里没有广告, 每个位置都回答“没有” (HomepageFragment 收到错误后换下一个位置或隐藏)
        g.on("story", "getAdvert", c -> c.fail(JceGateway.RET_NOT_FOUND));
        g.on("story", "getEmbAdvertising", c -> c.out("rsp", new KP.SGetEmbAdvRsp(new ArrayList<>())));
        g.on("story", "getShareMsg", c -> c.out("rsp", new KP.SGetShareMsgRsp(new ArrayList<>())));
        g.on("story", "reportToken", c -> {
            synchronized (store) {
                store.reports.add("story.reportToken");
            }
        });
        g.on("user", "getJavaToken", c -> {
            KP.getJavaTokenReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(q == null || q.sComm == null || q.sComm.lUser <= 0 ? JceGateway.RET_AUTH : JceGateway.RET_TOKEN);
                return;
            }
            c.out("rsp", new KP.getJavaTokenRsp(u.token));
        });
        g.on("bar", "getUrlLoginDbar", c -> {
            KP.SComm2 q = c.in("req");
            if (q == null) {
                c.fail(1);
                return;
            }
            c.out("rsp", new KP.sUrlLoginRsp(q.urlType, q.jumUrl == null ? "" : q.jumUrl));
        });
        g.on("bar", "reportTask", c -> {
            KP.SComm2 q = c.in("req");
            synchronized (store) {
                store.reports.add("bar.reportTask");
                if (q != null) {
                    // which task, for whom (user, or device when not logged in)
                    store.reports.add("bar.reportTask " + q.taskid + " " + (q.lUser > 0 ? q.lUser : -q.uDevice));
                }
            }
        });
        // 发现页: 推荐专辑 + 课程故事
        g.on("discover", "getIndexPageDiscover", c -> {
            KP.SGetIndexPageDiscoverRsp r = new KP.SGetIndexPageDiscoverRsp(new ArrayList<>());
            // 图标行 (type 6): 每个分类一个入口
            KP.SIndexPageModuleDiscover icons = new KP.SIndexPageModuleDiscover();
            icons.uId = 200;
            icons.eType = 6;
            icons.strTitle = "分类";
            icons.vItemClicks = new ArrayList<>(homeModule(1, 0, 0).vItemClicks);
            r.vModules.add(icons);
            KP.SIndexPageModuleDiscover m = new KP.SIndexPageModuleDiscover();
            m.uId = 201;
            m.eType = 9;   // 发现页的栏目: 专辑列表 (type 9 -> HomeItemRelation 行)
            m.strTitle = "推荐专辑";
            m.vItemAlbums = new ArrayList<>();
            for (Store.Album al : store.albums.values()) {
                SIndexPageItemAlbum ia = new SIndexPageItemAlbum();
                ia.item = item(al.id, al.name);
                ia.sAlbum = album(al);
                m.vItemAlbums.add(ia);
            }
            r.vModules.add(m);
            // 每个分类一个栏目 (type 9): 该分类的专辑
            for (Store.Category cat : store.categories.values()) {
                KP.SIndexPageModuleDiscover s = new KP.SIndexPageModuleDiscover();
                s.uId = 210 + cat.id;
                s.eType = 9;
                s.strTitle = cat.name;
                s.vItemAlbums = new ArrayList<>();
                for (Store.Album al : store.albumsOfCategory(cat.id)) {
                    SIndexPageItemAlbum ia = new SIndexPageItemAlbum();
                    ia.item = item(al.id, al.name);
                    ia.sAlbum = album(al);
                    s.vItemAlbums.add(ia);
                }
                r.vModules.add(s);
            }
            c.out("rsp", r);
        });
    }

    void bigShots(JceGateway.Call c, String key) {
        KP.SBigShotsResp r = new KP.SBigShotsResp(new ArrayList<>());
        for (Store.User u : store.userList()) {
            if (!u.host) {
                continue;
            }
            KP.SBigShots b = new KP.SBigShots();
            b.uID = u.id;
            b.sName = u.name;
            b.sTname = u.name;
            b.sIcon = server.figure(u.id);
            b.sFacepicurl = server.figure(u.id);
            for (Store.Story st : store.stories.values()) {
                if (st.announcer.equals(u.name)) {
                    b.uStoryCount++;
                    // the row opens the album of the host's first story (album id + 20000000, as CourseFragment reads it)
                    b.uCargoId = b.uCargoId == 0 ? 20000000 + st.album : b.uCargoId;
                }
            }
            if (b.uStoryCount == 0) {
                continue;   // nothing of theirs to open
            }
            r.vBigShots.add(b);
        }
        c.out(key, r);
    }

    KP.SSubject subject(Store.Category cat) {
        KP.SSubject s = new KP.SSubject();
        s.uID = cat.id;
        s.sTitle = cat.name;
        s.sImage = pic("subject", cat.id);
        s.sIntro = cat.name;
        s.uStamp = 1;
        s.sLogo = new SPFile(pic("subject_logo", cat.id), 1);
        s.sPic = new SPFile(pic("subject_pic", cat.id), 1);
        return s;
    }

    SCourse course(Store.Course co) {
        SCourse s = new SCourse();
        s.uID = co.id;
        s.strName = co.name;
        s.strIntro = co.intro;
        s.strIcon = pic("course_icon", co.id);
        s.strPic = pic("course_pic", co.id);
        s.strAudio = co.audio > 0 ? res("course/" + co.id) : "";
        JSONObject ex = store.expert(co.expert);
        if (ex != null) {
            s.sSpecialist = new KP.SSpecialist();
            s.sSpecialist.uID = co.expert;
            s.sSpecialist.strName = ex.optString("name");
            s.sSpecialist.strIntro = ex.optString("intro");
            s.sSpecialist.sIcon = new SPFile(pic("expert", co.expert), 1);
            s.sSpecialist.uStamp = 1;
        }
        s.uStamp = 1;
        s.vecStorys = new ArrayList<>();
        for (Long id : co.stories) {
            Store.Story st = store.stories.get(id);
            if (st != null) {
                s.vecStorys.add(storyx(st));
                s.uSeconds += st.seconds;
                s.uPlays += st.plays;
            }
        }
        return s;
    }

    SCommentExt comment(Store.Comment cm) {
        SCommentExt e = new SCommentExt();
        e.lID = cm.id;
        e.lUser = cm.user;
        Store.User u = store.users.get(cm.user);
        e.sUser = u != null ? u.name : "";
        e.sFigure = server.figure(cm.user);
        e.bIsHost = u != null && u.host;
        e.sMsg = cm.msg;
        e.uCtime = cm.time;
        if (cm.replyId > 0) {
            e.eType = 1;
            e.lReplayCommentID = cm.replyId;
            e.lReplayCommentUser = cm.replyUser;
            Store.User ru = store.users.get(cm.replyUser);
            e.sReplayCommentUser = ru != null ? ru.name : "";
        }
        return e;
    }

    boolean codeMatches(String phone, String code) {
        synchronized (store) {
            String sent = phone == null ? null : store.smsCodes.get(phone);
            return sent != null && sent.equals(code);
        }
    }

    /** The SComm1 of a request that is either an SComm1 itself or a struct holding one as sComm. */
    static SComm1 commOf(Object req) {
        if (req instanceof SComm1) {
            return (SComm1) req;
        }
        if (req == null) {
            return null;
        }
        try {
            Object v = req.getClass().getField("sComm").get(req);
            return v instanceof SComm1 ? (SComm1) v : null;
        } catch (Exception e) {
            return null;
        }
    }

    static long longField(Object o, String... names) {
        if (o == null) {
            return 0;
        }
        for (String n : names) {
            try {
                return ((Number) o.getClass().getField(n).get(o)).longValue();
            } catch (Exception ignored) {
                // next name
            }
        }
        return 0;
    }
}
