/*
 * Builds and sends command-style JSON POST requests to one fixed server, then turns the replies
 * into story, user and game records. A subclass passes a command id to the constructor, adds
 * parameters with addRequestParam and calls execute; the inherited HttpPost machinery gets the
 * body through getRequestData, which calls makeRequestHeaderPkg. That method wraps the parameters
 * in an envelope carrying the command id, channel, device, login identity and app signature
 * digest. Replies come back through onRequestSuccess or onRequestError and are narrowed to the two
 * abstract callbacks onSuccess and onError, so a subclass handles transport, parse and server
 * errors in one place. The mapping helpers read reply JSON with mJsonParser and write some results
 * to local tables as they go.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.net.http.IRequest;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpPost;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseCode;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseException;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.CheckAppSignMD5Controller;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: WeiyunHttpRequest
 * Description: 微云http请求的封装基类
 *
 */
@Deprecated
public abstract class WeiyunHttpRequest extends HttpPost implements IRequest{

    /**
     * Every subclass posts to this one host; the only thing that tells commands apart is the cid
     * field in the body, not the URL.
     */
    private static final String SERVER_HOST = AppSetting.WEIYUN_SERVER;

    /**
     * Used by all the mapping helpers below; the last argument of each getter is the fallback
     * value, so absent fields become 0, 0L or an empty string instead of failing.
     */
    protected JSONParser mJsonParser = new JSONParser();
    protected ResponseDispatcher mListenerDispatcher = null;

    public static final int NULL_ERR_CODE = 54321; // 数据为空的异常码

    /**
     * Holds parameters until the body is built. Keys are unique, so calling addRequestParam again
     * with the same key replaces the earlier value. The key stamp is lifted out to the envelope
     * root instead of going into the request object.
     */
    private HashMap<String, Object> mParams = new HashMap<String, Object>();
    /**
     * Sent as cid in every body this instance builds.
     */
    private int mCommandId;

    public WeiyunHttpRequest(int commandId) {
        super(SERVER_HOST);
        mCommandId = commandId;
    }

    /**
     * 请求参数
     *
     * @param key   键
     * @param value 值
     */
    public final void addRequestParam(String key, Object value) {
        // A null or empty key, or a null value, is dropped without notice rather than stored, so
        // no null ever reaches the body.
        if (key == null || key.equals("") || value == null) return;

        mParams.put(key, value);
    }

    /**
     * 添加回调监听器
     *
     * @param listener
     */
    public void setOnResponseListener(ResponseListener listener) {
        // Each call builds a new dispatcher, so only the latest listener is kept; dispose passes
        // null here.
        mListenerDispatcher = new ResponseDispatcher(listener);
    }

    /**
     * 发起一个异步http请求
     */
    public void execute() {
        // A priority of 0 is handed to excuteAsync unchanged; its meaning is decided there.
        execute(HttpTask.PRIORITY_IMMEDIATELY);
    }

    /**
     * Hands the request to the inherited excuteAsync with the caller's priority; results reach
     * onRequestSuccess or onRequestError, not the return value.
     */
    public void execute(int priority) {
        excuteAsync(priority);
    }

    /**
     * 上层释放资源
     */
    public void dispose() {
        // The dispatcher is replaced with one around a null listener before cancelling, so this
        // request no longer holds the caller's listener.
        setOnResponseListener(null);
        cancelRequest();
    }

    /**
     * Unlike dispose, this keeps the current listener dispatcher in place.
     */
    public void cancel() {
        cancelRequest();
    }

    @Override
    protected byte[] getRequestData() {
        // The body is built fresh from mParams and the login state at the moment this is called.
        // If building fails, onRequestError has already run and null is returned.
        return makeRequestHeaderPkg();
    }

    @Override
    public void onRequestSuccess(String responseData) {
        if (responseData != null && responseData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // A missing or unreadable ret falls back to -1, which is then compared with the OK
                // code like any value sent by the server.
                int errorCode = mJsonParser.getIntFromJSON(jsonObject, "ret",
                        -1);
                if (errorCode == TingTingResponseCode.OK) { // 返回成功状态
                    onSuccess(jsonObject);
                } else { // 返回错误状态
                    TingTingResponseException exception = new TingTingResponseException(
                            errorCode);
                    String errorMsg = exception.getErrorMessage();
                    // The whole parsed object goes out as errorObj so a subclass can read extra
                    // fields of an error reply; the message text comes from the code through
                    // TingTingResponseException.
                    onError(errorCode, errorMsg, jsonObject);
                }
            } catch (JSONException e) {
                // Malformed JSON and an empty body both report -1 with a null errorObj, so the
                // code alone does not tell the two apart.
                onError(-1, "返回JSON数据异常", null);
            }
        } else {
            onError(-1, "没有数据返回", null);
        }
    }

    @Override
    public void onRequestError(int errorCode, String errorMsg, Object errorObj) {
        // Transport failures and body-building failures reach the same onError that server error
        // codes do.
        onError(errorCode, errorMsg, errorObj);
    }

    /**
     * 请求成功回调
     *
     * @param data
     */
    public abstract void onSuccess(JSONObject data);

    /**
     * 请求失败回调
     *
     * @param errorCode
     * @param errorMsg
     * @param errorObj
     */
    public abstract void onError(int errorCode, String errorMsg, Object errorObj);

    /**
     * 组网络协议包
     *
     * @return
     */
    protected byte[] makeRequestHeaderPkg() {
        try {
            // 取出request部分所有字段
            JSONObject request = null;
            long stamp = 0L;
            // mParams is set when the object is made and is never reassigned here, so request is
            // always created and the body always has a request object, an empty {} when no
            // parameters were added.
            if (mParams != null) {
                request = new JSONObject();
                final Set<Map.Entry<String, Object>> reqSet = mParams
                        .entrySet();
                for (Map.Entry<String, Object> entry : reqSet) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    if (key != null && val != null) {
                        if(key.equals("stamp")) { // stamp放在json的根下面，不放在request对象里面
                            // The cast requires the stamp value to be a Long; any other type
                            // throws, and the catch below turns that into onRequestError and a
                            // null body. Example: params stamp=5L and page=2 give a root stamp of
                            // 5 and request {"page":2}.
                            stamp = (Long)val;
                        } else {
                            request.put(key, val);
                        }
                     }
                }
            }
            //添加secret信息

            BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager
                    .getInstance().getAuthInfo();
            // The user id is sent whether or not auth info exists; openid and ticket stay empty
            // strings when authInfo is null.
            long user = BabyTingLoginManager.getInstance().getUserID();
            String openid = "";
            String ticket = "";
            if(authInfo != null){
                openid = authInfo.openId;
                // The ticket is read from the manager's user info, not from authInfo, so any
                // exception thrown here also ends in the catch below.
                ticket = BabyTingLoginManager.getInstance().getUserInfo().strToken;
            }

            // 组包
            JSONObject req = new JSONObject();

            // Fixed envelope fields sit at the root beside stamp; every other parameter goes only
            // under request.
            req.put("cid", mCommandId); // 命令字
            req.put("lc", AppSetting.getLC()); // 渠道号
            req.put("device", HttpManager.getInstance().getDeviceID()); // 设备号
            req.put("definition", 3); // 图片分辩率
            req.put("stamp", stamp); // 最后更新时间
            req.put("user", user); // 本地登录用户id
            req.put("ticket", ticket); // qq accessToken
            req.put("openid", openid); // qq openid
            req.put("api_version", 3); // api版本
            req.put("autograph", CheckAppSignMD5Controller.MD5_KEY); // 当前app包的签名MD5
            if (request != null) {
                req.put("request", request); // 请求数据段
            }

            // UTF-8 is named so that non-ASCII text encodes the same whatever the device's default
            // charset is.
            return req.toString().getBytes("UTF-8");
        } catch (Exception e) {
            // This reports the failure through the normal error path before any network call,
            // using -1 with the exception message appended.
            onRequestError(-1, "请求参数异常:" + e.getMessage(), null);
            return null;
        }
    }

    /**
     * Maps one story object, plus its nested user when present, into a USStoryAndUserInfo pair;
     * returns null only for a null input. Any field that is absent takes a 0 or empty-string
     * default.
     */
    protected USStoryAndUserInfo getUSStoryAndUserInfoFromJson(
            JSONObject jsonObject, boolean isSaveDB, boolean isUpate) {
        USStoryAndUserInfo item = null;
        if (jsonObject != null) {
            item = new USStoryAndUserInfo();
            // 填充USStory
            USStory usstory = new USStory();
            usstory._id = mJsonParser.getLongFromJSON(jsonObject, "id", 0L);
            usstory.name = mJsonParser.getStringFromJSON(jsonObject, "name", "");
            usstory.seconds = mJsonParser.getIntFromJSON(jsonObject, "seconds",
                    0);
            usstory.gameid = mJsonParser
                    .getIntFromJSON(jsonObject, "gameid", 0);
            usstory.setPraise(mJsonParser.getIntFromJSON(jsonObject, "praise",
                    0));
            usstory.count = mJsonParser.getIntFromJSON(jsonObject, "count", 0);
            usstory.audurl = mJsonParser.getStringFromJSON(jsonObject, "audurl",
                    "");
            usstory.state = mJsonParser.getIntFromJSON(jsonObject, "state", 0);
            usstory.note = mJsonParser.getStringFromJSON(jsonObject, "note", "");
            usstory.picurl = mJsonParser.getStringFromJSON(jsonObject,
                    "picurl", "");
            usstory.zoompicurl = mJsonParser.getStringFromJSON(jsonObject,
                    "zoompicurl", "");
            usstory.ctime = mJsonParser
                    .getLongFromJSON(jsonObject, "ctime", 0L);
            usstory.local_ctime = mJsonParser.getLongFromJSON(jsonObject,
                    "local_ctime", 0L);
            usstory.stamp = mJsonParser.getLongFromJSON(jsonObject, "stamp", 0L);
            usstory.intro = mJsonParser.getStringFromJSON(jsonObject, "intro",
                    "");
            usstory.online = mJsonParser.getLongFromJSON(jsonObject, "online",
                    0L);
            usstory.gpraise = mJsonParser.getIntFromJSON(jsonObject, "gpraise",
                    0);
            usstory.gcount = mJsonParser
                    .getIntFromJSON(jsonObject, "gcount", 0);
            usstory.setSharecount(mJsonParser.getIntFromJSON(jsonObject,
                    "sharecount", 0));
            usstory.shareurl = mJsonParser.getStringFromJSON(jsonObject, "shareurl",
                    "");
            usstory.commentCount = mJsonParser.getIntFromJSON(jsonObject, "comment_count", 0);
            usstory.setIspraised(mJsonParser.getIntFromJSON(jsonObject, "ispraised", 0));
            // The story is attached before the user check, so a story without a user object is
            // still returned, with userInfo unset and userId not read from JSON.
            item.usStory = usstory;
            // 获取user
            JSONObject user = mJsonParser.getJSONObjectFromJSON(jsonObject,
                    "user", null);
            // Saving to USStorySql happens only in this branch, so isSaveDB has no effect when the
            // user object is missing.
            if (user != null) {
                usstory.userId = mJsonParser
                        .getLongFromJSON(user, "id", 0L);

                // 存储数据
                if (isSaveDB) {
                    // The two column lists differ only in intro. An empty intro is left out of the
                    // written columns, while a non-empty one is written along with the rest.
                    if (usstory.intro.equals("")) {
                        USStorySql.getInstance().insertOrUpdate(usstory, "name",
                                usstory.name, "seconds",
                                String.valueOf(usstory.seconds),
                                "gameid", String.valueOf(usstory.gameid),
                                "praise",
                                String.valueOf(usstory.getPraise()),
                                "count", String.valueOf(usstory.count),
                                "audurl", usstory.audurl, "state",
                                String.valueOf(usstory.state), "note",
                                usstory.note, "picurl", usstory.picurl,
                                "zoompicurl", usstory.zoompicurl, "ctime",
                                String.valueOf(usstory.ctime), "stamp",
                                String.valueOf(usstory.stamp),
                                "online",
                                String.valueOf(usstory.online),
                                "gpraise", String.valueOf(usstory.gpraise),
                                "gcount", String.valueOf(usstory.gcount),
                                "sharecount", String.valueOf(usstory.getSharecount()),
                                "commentCount", String.valueOf(usstory.commentCount),
                                "shareurl", usstory.shareurl,
                                "userId", String.valueOf(usstory.userId));
                    } else {
                        USStorySql.getInstance().insertOrUpdate(usstory, "name",
                                usstory.name, "seconds",
                                String.valueOf(usstory.seconds),
                                "gameid", String.valueOf(usstory.gameid),
                                "praise",
                                String.valueOf(usstory.getPraise()),
                                "count", String.valueOf(usstory.count),
                                "audurl", usstory.audurl, "state",
                                String.valueOf(usstory.state), "note",
                                usstory.note, "picurl", usstory.picurl,
                                "zoompicurl", usstory.zoompicurl, "ctime",
                                String.valueOf(usstory.ctime), "stamp",
                                String.valueOf(usstory.stamp),
                                "intro", usstory.intro,
                                "online",
                                String.valueOf(usstory.online),
                                "gpraise", String.valueOf(usstory.gpraise),
                                "gcount", String.valueOf(usstory.gcount),
                                "sharecount", String.valueOf(usstory.getSharecount()),
                                "commentCount", String.valueOf(usstory.commentCount),
                                "shareurl", usstory.shareurl,
                                "userId", String.valueOf(usstory.userId));
                    }
                }
                // 填充UserInfo
                UserInfo userInfo = getUserInfoFromJson(user, true);
                // The nested user is written to UserInfoSql through getUserInfoFromJson with
                // isUpdate true whatever isSaveDB says, and its photos field is emptied after that
                // write.
                item.userInfo = userInfo;

            }
        }
        return item;
    }

    /**
     * Builds a UserInfo from a user object and stores it when isUpdate is true; returns null only
     * when userObj is null.
     */
    protected UserInfo getUserInfoFromJson(JSONObject userObj, boolean isUpdate) {
        UserInfo userInfo = null;
        if (userObj != null) {
            userInfo = new UserInfo();
            userInfo.userid = mJsonParser.getLongFromJSON(userObj, "id", 0L);
            userInfo.gender = mJsonParser.getIntFromJSON(userObj, "gender", 0);

            userInfo.attcount = mJsonParser.getLongFromJSON(userObj, "attcount",
                    0L);
            userInfo.fancount = mJsonParser.getLongFromJSON(userObj, "fancount",
                    0L);
            userInfo.setAttStatus(mJsonParser.getIntFromJSON(userObj, "attstatus",
                    0));
            long age = mJsonParser.getLongFromJSON(userObj, "age", 0L);
            if (age == 0){
                userInfo.birthday = 0;
            } else {
                // age is treated as a count of seconds and subtracted from the current epoch
                // second. Example: now 1,700,000,000 and age 100,000,000 give birthday
                // 1,600,000,000. An age of 0, or no age at all, keeps birthday 0 rather than
                // setting it to now.
                userInfo.birthday = (System.currentTimeMillis() / 1000) - age;
            }
            userInfo.district = mJsonParser.getIntFromJSON(userObj, "district",
                    0);

            userInfo.author = mJsonParser.getStringFromJSON(userObj, "name", "");
            userInfo.figure = mJsonParser.getStringFromJSON(userObj, "figure",
                    "");
            userInfo.viper = mJsonParser.getIntFromJSON(userObj, "viper", 0);

            // 缓存头像uri
            JSONArray photos = mJsonParser.getJSONArrayFromJSON(userObj,
                    "photos", null);
            if (photos != null) {
                int len = photos.length();
                if (len > 0) {
                    // 存数据库
                    userInfo.setPhotos(photos.toString());

                    // 过滤默认头像和废弃的头像
                    JSONParser jsonParser = new JSONParser();
                    // firstAvailable records the first photo with state 0 as a fallback, while the
                    // loop goes on looking for a state-0 photo with default 1. Each array holds
                    // url and then zoomurl.
                    String[] firstAvailable = null;
                    String[] defaultAvailable = null;

                    for (int i = 0; i < len; i++) {
                        JSONObject onePic = jsonParser.getJSONObjectFromJSONArray(photos,
                                i, null);
                        // 0表示正常的图片
                        if (onePic != null && jsonParser.getIntFromJSON(
                                onePic, "state", 0) == 0) {

                            if (firstAvailable == null) {
                                firstAvailable = new String[]{
                                        jsonParser.getStringFromJSON(onePic, "url", ""),
                                        jsonParser.getStringFromJSON(onePic, "zoomurl", "")
                                };
                            }

                            int defaultAvatar = jsonParser.getIntFromJSON(onePic, "default", 0);
                            // default表示为默认头像
                            if(defaultAvatar == 1) {
                                defaultAvailable = new String[]{
                                        jsonParser.getStringFromJSON(onePic, "url", ""),
                                        jsonParser.getStringFromJSON(onePic, "zoomurl", "")
                                };
                                // The first usable default photo ends the search. Example: for
                                // photos [state 1, state 0 default 0 as A, state 0 default 1 as
                                // B], cover becomes B; without B it would be A; with no state-0
                                // photo, cover is not assigned here.
                                break;
                            }
                        }
                    }

                    // 优先使用可用的默认头像
                    if (defaultAvailable != null){
                        // A fresh two-element array receives the default photo's url and zoomurl.
                        userInfo.cover = new String[2];
                        userInfo.cover[0] = defaultAvailable[0];
                        userInfo.cover[1] = defaultAvailable[1];
                    }else if(firstAvailable != null) {
                        // 没有默认头像，使用第一个可用头像代替
                        userInfo.cover = firstAvailable;
                    }
                }
            }

            if (isUpdate) {
                // The photos JSON is saved with the row, then cleared on the returned object, so
                // callers should read avatar URLs from cover, not from photos.
                UserInfoSql.getInstance().insertOrUpdate(userInfo);
                // 存完不能再用
                userInfo.setPhotos("");
            }
        }
        return userInfo;

    }

    /**
     * Wraps the stored user in a pair with only userInfo set. The inner call returns non-null for
     * any non-null input, so the result is null only when userObj is null.
     */
    protected USStoryAndUserInfo getUserInfoFromJson(JSONObject userObj) {
        USStoryAndUserInfo item = null;
        if (userObj != null) {
            UserInfo userInfo = getUserInfoFromJson(userObj, true);
            if (userInfo != null) {
                item = new USStoryAndUserInfo();
                item.userInfo = userInfo;
            }

        }
        return item;
    }

    /**
     * 从游戏Json中提取
     *
     * @param jsonObject
     * @return
     */
    protected USStoryAndUserInfo getGame(JSONObject jsonObject) {
        // Maps a game object and saves it in GameSql by id. An absent id defaults to 0, so such
        // games are looked up and stored under id 0.
        USStoryAndUserInfo item = null;
        if (jsonObject != null) {
            item = new USStoryAndUserInfo();
            Game game = new Game();
            game.id = mJsonParser.getIntFromJSON(jsonObject, "id", 0);
            game.title = mJsonParser.getStringFromJSON(jsonObject, "title", "");
            game.msgid = mJsonParser.getIntFromJSON(jsonObject, "msgid", 0);
            game.desc = mJsonParser.getStringFromJSON(jsonObject, "desc", "");
            game.detail = mJsonParser.getStringFromJSON(jsonObject, "detail",
                    "");
            game.audio = mJsonParser.getStringFromJSON(jsonObject, "audio", "");
            game.seconds = mJsonParser
                    .getLongFromJSON(jsonObject, "seconds", 0L);
            game.name = mJsonParser.getStringFromJSON(jsonObject, "name", "");
            game.pic = mJsonParser.getStringFromJSON(jsonObject, "pic", "");
            game.intro = mJsonParser.getStringFromJSON(jsonObject, "intro", "");
            game.end = mJsonParser.getLongFromJSON(jsonObject, "end", 0L);
            game.begin = mJsonParser.getLongFromJSON(jsonObject, "begin", 0L);
            game.watermark = mJsonParser.getStringFromJSON(jsonObject,
                    "watermark", "");
            game.hasHot = mJsonParser.getIntFromJSON(jsonObject, "hasHot", 0);
            // isGameOver inverts alive: alive 1 gives 0, while alive 0 or a missing alive gives 1,
            // so a game without the field counts as over.
            game.isGameOver = 1 - mJsonParser.getIntFromJSON(jsonObject, "alive",
                    0);
            game.htmlContent = mJsonParser.getStringFromJSON(jsonObject,
                    "htmlcontent", "");
            // Unlike the numeric fields, aFill stays a string, with "0" as its default.
            game.aFill = mJsonParser.getStringFromJSON(jsonObject,
                    "afill", "0");

            item.game = game;
            // 存数据
            if (GameSql.getInstance().findById(game.id) != null) {
                GameSql.getInstance().update(game);
            } else {
                GameSql.getInstance().insert(game);
            }

        }
        return item;
    }

}
