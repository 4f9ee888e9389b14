/*
 * Base for POST requests to the WeMedia server: subclasses add parameters, execute runs the
 * request asynchronously, and the body sent is a JSON envelope of device and account fields with
 * those parameters nested under "request". Replies arrive in onRequestSuccess, which checks the
 * "ret" code and routes to the subclass's onSuccess or onError. The protected parse helpers turn
 * JSON items into users, albums, stories, home items, banners and radios; the user, album and
 * story parsers also insert or update local database rows as they parse.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMBanner;
import com.pf.babytingrapidly.database.entity.WMHome;
import com.pf.babytingrapidly.database.entity.WMLiveRadio;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpPost;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request base on WeMedia
 */
public abstract class BaseWMediaRequest extends HttpPost {

    /**
     * Two separate parser instances: reply checking and the user, album and story parsers use
     * mJsonParser, while parseHomeItem, parseBanner and parseLiveRadio use mParser.
     */
    protected JSONParser mParser = new JSONParser();
    protected JSONParser mJsonParser = new JSONParser();
    public static final int RESPONSE_CODE_OK = 0;
    public static final int Page_Size = 20;
    protected ResponseDispatcher mListenerDispatcher = null;

    /**
     * Keyed by parameter name, so adding the same key twice keeps only the last value; entries
     * with a null value are left out of the request body.
     */
    private HashMap<String, Object> mParams = new HashMap<String, Object>();

    /**
     * Chosen once when the class loads: the prerelease environment gets its own host and any other
     * value uses AppSetting.WMEDIA_SERVER, so a later environment change has no effect.
     */
    public static String SERVER_HOST;
    static {
        String environment = AppSetting.getEnvironment();
        if (environment.equals("prerelease")) {
            SERVER_HOST = "http://pre-wemedia.app.example/index.php?s=";
        } else {
        	SERVER_HOST = AppSetting.WMEDIA_SERVER;
        }
    }

    public BaseWMediaRequest(String root) {
        // The action path is appended to the host, so a root such as /Service/Story/playStory
        // completes the request URL.
        super(SERVER_HOST + root);
    }

    public void execute() {
        execute(0);
    }
    /**
     * The priority is passed straight to excuteAsync. execute() uses 0.
     */
    public void execute(int priority) {
        excuteAsync(true, false, true, priority);
    }

    @Override
    protected byte[] getRequestData() {
        // The body is the JSON envelope from makeRequestHeaderPkg, which is null if building it
        // fails.
        return makeRequestHeaderPkg();
    }

    public void addRequestParam(String key, Object value) {
        mParams.put(key, value);
    }

    public void setOnResponseListener(ResponseListener aListener) {
        // Each call replaces the previous dispatcher; the subclasses here notify only when one has
        // been set.
        this.mListenerDispatcher = new ResponseDispatcher(aListener);
    }

    @Override
    public void onRequestSuccess(String response) {
        // A null or empty reply is reported as error -1.
        if (response != null && response.length() > 0) {
            KPLog.i("wmedia", "RspJson:" + response);
            try {
                JSONObject root = new JSONObject(response.toString());
                // A missing ret field defaults to -1, so it counts as an error rather than
                // success.
                int ret = mJsonParser.getIntFromJSON(root, "ret", -1);
                if (ret != RESPONSE_CODE_OK) {
                    // 返回解析错误
                    String msg = mJsonParser.getStringFromJSON(root, "msg", "");
                    // Thrown only to reach the HttpException handler below, which passes the
                    // server's ret code and msg on to onError.
                    throw new HttpException(ret, msg);
                }
                // Reached only when ret is 0.
                onSuccess(root);
                
            } catch (JSONException e) {
                // Reply text that is not valid JSON ends here as error -1.
                onError(-1, "返回JSON数据异常", null);
                
            } catch (HttpException e) {
                onError(e.getErrorCode(), e.getErrorMessage(), null);
            }
            
        } else {
            onError(-1, "没有数据返回", null);
        }
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage, Object data) {
        // Transport errors go straight to the subclass's onError with their data unchanged.
        onError(errorCode, errorMessage, data);
    }

    /**
     * Builds the UTF-8 body, e.g. a story_id of 5 becomes device, lc, version, channel and uid
     * fields plus request holding story_id 5; any exception while building is logged and null is
     * returned.
     */
    protected byte[] makeRequestHeaderPkg() {
        byte[] bytes = null;
        try {
            JSONObject request = new JSONObject();

            if (mParams != null && mParams.size() > 0) {
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    Object obj = entry.getValue();
                    if (obj != null) {
                        request.put(entry.getKey(), obj);
                    }
                }
            }

            JSONObject body = new JSONObject();
            // These envelope fields are read each time this method runs, not when the request
            // object is created.
            body.put("device",  HttpManager.getInstance().getDeviceID());
            body.put("lc",      AppSetting.getLC());
            body.put("version", AppSetting.getAppVersion());
            body.put("channel", AppSetting.getChannel());
            body.put("uid",     BabyTingLoginManager.getInstance().getUserID());
            body.put("request", request);

            String jsonStr = body.toString();
            bytes = jsonStr.getBytes("UTF-8");

            return bytes;
        } catch (JSONException e) {
            KPLog.w(e);
        } catch (UnsupportedEncodingException e) {
            KPLog.w(e);
        } catch (Exception e) {
        	KPLog.w(e);
        }

        return null;
    }

    /**
     * Returns a WMUser filled from the item and saved, inserted when no row has its id and updated
     * otherwise; a missing id defaults to 0.
     */
    protected WMUser parseWMUser(JSONObject item) {
        if (item == null) {
            return null;
        }
        
        boolean needInsert = false;
        long id = mJsonParser.getLongFromJSON(item, "id", 0);
        long localUserLastUpdateTime = mJsonParser.getLongFromJSON(item, "update_time", 0);
        WMUser user = WMUserSql.getInstance().findByUnique(id);
        if (user == null) {
            needInsert = true;
            user = new WMUser();
            user.id = id;
            user.lastupdatetime = localUserLastUpdateTime;
        } else {
            // lastupdatetime keeps the first non-zero update time seen, while updatetime below
            // always takes the newest value from the server.
            if (user.lastupdatetime == 0) {
                user.lastupdatetime = localUserLastUpdateTime;
            }
        }

        user.ttid           = mJsonParser.getLongFromJSON(item, "qq_user_id", 0L);
        user.uname          = mJsonParser.getStringFromJSON(item, "name", "");
        user.udesc          = mJsonParser.getStringFromJSON(item, "description", "");
        user.upicurl        = mJsonParser.getStringFromJSON(item, "icon_url", "");
        user.storyCount     = mJsonParser.getIntFromJSON(item, "story_count", 0);
        user.fansNum        = mJsonParser.getIntFromJSON(item, "followers", 0);
        user.playCount      = mJsonParser.getIntFromJSON(item, "play_count", 0);
        user.latestUpdateStory = mJsonParser.getStringFromJSON(item, "update_story", "");
        user.updatetime     = localUserLastUpdateTime;

        user.activityName   = mJsonParser.getStringFromJSON(item, "activity_name", "");
        user.activityTime   = mJsonParser.getLongFromJSON(item, "activity_time", 0);
        user.activityEndTime= mJsonParser.getLongFromJSON(item, "activity_endtime", 0);

        if (needInsert) {
            WMUserSql.getInstance().insert(user);
        } else {
            WMUserSql.getInstance().update(user);
        }
        return user;
    }
    
    protected Album parseWMAlbum(JSONObject item) {
        if (item == null) {
            return null;
        }
        boolean needInsert = false;
        // Albums are looked up and stored with mode type 1; a missing id defaults to -1.
        long albumId = mJsonParser.getLongFromJSON(item, "id", -1);
        Album album = AlbumSql.getInstance().findById(albumId, 1);
        if( album == null ){
            needInsert = true;
            album = new Album();
        }
        album.albumId = albumId;
        album.modeType  = 1;
        album.storyCount = (int) mJsonParser.getLongFromJSON(item, "story_count", 0);
        album.albumName = mJsonParser.getStringFromJSON(item, "name", "");
        album.albumDesc  = mJsonParser.getStringFromJSON(item, "description", "");
        album.albumLogoUrl = mJsonParser.getStringFromJSON(item, "icon_url", "");
        album.albumPicUrl     = mJsonParser.getStringFromJSON(item, "pic_url", "");

        album.uid   = mJsonParser.getLongFromJSON(item, "user_id", -1);

        if( needInsert ){
            AlbumSql.getInstance().insert(album);
        }
        else{
            // An existing row is updated only in these columns, with numbers passed as strings; a
            // new album is inserted whole.
            AlbumSql.getInstance().update(album.albumId, 1,  
                    "albumName", album.albumName,
                    "albumDesc", album.albumDesc, 
                    "storyCount", String.valueOf(album.storyCount),
                    "albumLogoUrl", album.albumLogoUrl,
                    "albumPicUrl", album.albumPicUrl,
                    "uid", String.valueOf(album.uid)
                    );  
        }
        return album;
    }

    protected Story parseWMStory(JSONObject item) {
        if (item == null) {
            return null;
        }
        // Items without a positive id are neither saved nor reported, and null is returned for
        // them.
        long id = mJsonParser.getLongFromJSON(item, "id", 0);
        Story oStory = null; 
        if( id > 0 ){
            Story oldStory = StorySql.getInstance().findStoryById(id, 1);
            boolean needInsert = false;
            if( oldStory == null) {
                needInsert = true;
                oStory = new Story();
            } else{
                oStory = oldStory;
            }
            
            oStory.storyId    = id;
            oStory.modeType = 1;  // 微媒体类型

            oStory.storyType    = 0;
            
            long newCount = mJsonParser.getLongFromJSON(item, "play_count", 0);
            // The play count never goes down locally: stored 120 with server 100 keeps 120, while
            // server 150 replaces it.
            oStory.hitCount   = newCount > oStory.hitCount ? newCount : oStory.hitCount ;
            oStory.storyDesc    = mJsonParser.getStringFromJSON(item, "description", "");
            oStory.storyName    = mJsonParser.getStringFromJSON(item, "name", "");
            oStory.storyAnc     = mJsonParser.getStringFromJSON(item, "user_name", "");
            oStory.supportCount = mJsonParser.getLongFromJSON(item, "support_count", 0);
            oStory.storyLogoUrl = mJsonParser.getStringFromJSON(item, "icon_url", "");  

            oStory.uid   = mJsonParser.getLongFromJSON(item, "user_id", 0);
            
            oStory.storyLowRes = mJsonParser.getStringFromJSON(item, "audio_url", "");
            // Only one audio URL and size come from the server, so the high-resolution fields copy
            // the low-resolution ones.
            oStory.storyHighRes = oStory.storyLowRes;
            oStory.albumId = mJsonParser.getLongFromJSON(item, "album_id", 0);

            oStory.storyAlbum = mJsonParser.getStringFromJSON(item, "album_name", ""); 
            oStory.albumOrder = mJsonParser.getIntFromJSON(item, "sort", 0);
            oStory.albumModeType = 1;
        
            oStory.storyLowResSize = mJsonParser.getLongFromJSON(item, "audio_file_size", 0);
            oStory.storyHighResSize = oStory.storyLowResSize;

            oStory.storySlen = mJsonParser.getIntFromJSON(item, "audio_play_time", 0);
            oStory.timestamp = mJsonParser.getIntFromJSON(item, "update_time", 0); 
            
            // Every parsed story is flagged new, including ones already stored.
            oStory.isNew = 1;
            
            if (needInsert) {
                StorySql.getInstance().insert(oStory);
            } else {
                StorySql.getInstance().update(oStory);
            }
            // Called after the row is saved, once for each story parsed with a positive id.
            KPReport.onTJAction(1, 1, oStory.storyId, oStory.modeType, false);
        }
        return oStory;
    }

    /**
     * This parser and the banner and live radio parsers only build objects and write nothing to
     * the database; a null item returns null.
     */
    protected WMHome parseHomeItem(JSONObject item) {
        if (item != null) {
            WMHome wmHome = new WMHome();
            wmHome.id = mParser.getLongFromJSON(item, "id", -1);
            wmHome.type         = mParser.getIntFromJSON(item, "type", 0);
            wmHome.title  = mParser.getStringFromJSON(item, "name", "");
            wmHome.moreTitle  = mParser.getStringFromJSON(item, "more_title", "");
            wmHome.moreLink  = mParser.getStringFromJSON(item, "more_url", "");
            return wmHome;
        }
        return null;
    }

    protected WMBanner parseBanner(JSONObject item) {
        if (item != null) {
            WMBanner banner = new WMBanner();
            banner.id = mParser.getLongFromJSON(item, "id", -1);
            banner.picUrl = mParser.getStringFromJSON(item, "pic_url", "");
            banner.runUrl = mParser.getStringFromJSON(item, "url", "");
            banner.title = mParser.getStringFromJSON(item, "name", "");
            return banner;
        }
        return null;
    }

    protected WMLiveRadio parseLiveRadio(JSONObject item) {
        if (item != null) {
            WMLiveRadio wmLiveRadio = new WMLiveRadio();
            wmLiveRadio.id = mParser.getLongFromJSON(item, "id", -1);
            wmLiveRadio.name = mParser.getStringFromJSON(item, "name", "");
            wmLiveRadio.mainlistID = mParser.getIntFromJSON(item, "mainlist_id", 0);
            // radioID is the long id cast to int, so an item with no id gives -1.
            wmLiveRadio.radioID = (int)wmLiveRadio.id;
            return wmLiveRadio;
        }
        return null;
    }

    /**
     * Receives the full root object, already checked to have ret 0.
     */
    public abstract void onSuccess(JSONObject root);
    /**
     * Called for transport errors, empty or invalid replies and non-zero ret codes.
     */
    public abstract void onError(int errorCode, String errorMessage, Object aRespnoseData);
}
