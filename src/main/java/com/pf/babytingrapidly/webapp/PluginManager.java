/*
 * Single process-wide bridge that pushes native events to the uni-app side. A page handler and a
 * JS callback are stored on the shared instance. Each jump or state method builds a JSON object
 * with one key (toAlbum, toBuy, toVip, toComment or playState) and hands it to sendToUni. Nothing
 * is delivered until setJsCallback has supplied a callback.
 */
package com.pf.babytingrapidly.webapp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.webapp.bean.H5Album;
import com.pf.babytingrapidly.webapp.bean.H5Comment;
import com.pf.babytingrapidly.webapp.bean.H5Story;
import com.pf.babytingrapidly.webapp.bean.PlayState;
import com.pf.babytingrapidly.webapp.utils.WebAppHelper;
import com.taobao.weex.bridge.JSCallback;

public class PluginManager {

    private IPMainPluginHandler mHandler;

    private JSCallback jsCallback;
    private static final PluginManager instance = new PluginManager();

    private PluginManager() {

    }

    public static PluginManager get() {
        return instance;
    }

    public void setHandler(IPMainPluginHandler pHandler) {
        mHandler = pHandler;
    }

    public IPMainPluginHandler getHandler() {
        return mHandler;
    }

    /**
     * Lets the handler release its references, then clears it so later getHandler calls return
     * null.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.destroy();
            mHandler = null;
        }
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * invokeAndKeepAlive keeps the Weex callback usable after a call, so one registered callback
     * can deliver every later message; with no callback the data is dropped silently.
     */
    public void sendToUni(Object data) {
        if (jsCallback != null) {
            jsCallback.invokeAndKeepAlive(data);
        }
    }

    /**
     * An isBuy of 0 sends the album descriptor under toAlbum; any other value sends a purchase
     * request under toBuy carrying the raw album id and skip 1.
     */
    public void jumptoAlbum(Album album, int isBuy) {
        H5Album h5Album = new H5Album();
        h5Album.setType(album.storyType);
        Log.e(">>>>", "storyType:"+album.storyType);
        // Mode-1 albums with a small id are offset into their own id range
        if (album.modeType == 1 && album.albumId < 10000000L) {
            h5Album.setId(album.albumId + 10000000L);
        } else {
            h5Album.setId(album.albumId);
        }
        h5Album.setToBuy(isBuy);
        JSONObject jsonObject = new JSONObject();
        if (isBuy == 0) {
            Object object = JSONObject.toJSON(h5Album);
            jsonObject.put("toAlbum", object);
        } else {
            // fastjson accepts the unquoted keys here and parses the text into a JSON object.
            Object object = JSONObject.parse("{albumId:" + album.albumId+",skip:1}");
            jsonObject.put("toBuy", object);
        }
        PluginManager.get().sendToUni(jsonObject);
    }

    public void jumptoVip() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("toVip", true);
        PluginManager.get().sendToUni(jsonObject);
    }

    /**
     * Sends the comment id and source, then finishes whatever activity is on top; getTopActivity
     * must not return null here.
     */
    public void toComment(String id, String src) {
        JSONObject jsonObject = new JSONObject();
        H5Comment comment = new H5Comment();
        comment.setId(id);
        comment.setSrc(src);
        Object object = JSONObject.toJSON(comment);
        jsonObject.put("toComment", object);
        PluginManager.get().sendToUni(jsonObject);
        ActivityUtils.getTopActivity().finish();
    }

    /**
     * Audio stories also carry image and name with isVideo 0; other stories only set isVideo 1.
     * The id comes from the converted H5 story, while albumId comes from the source story.
     */
    public void changePlayState(boolean isPlay, Story story) {
        Log.e(">>>>", "changePlayState");
        PlayState state = new PlayState();
        H5Story h5Story = WebAppHelper.fromStoryToH5Story(story);
        state.setAudioStatus(isPlay);
        state.setCurStoryPlay(h5Story);
        state.setId(String.valueOf(h5Story.getId()));
        state.setStoryInfo(h5Story);
        if (story.isAudio()) {
            state.setStoryImage(story.storyLogoUrl);
            state.setStoryName(story.storyName);
            state.setIsVideo(0);
        } else {
            state.setIsVideo(1);
        }
        state.setAlbumId(String.valueOf(story.albumId));
        JSONObject jsonObject = new JSONObject();
        Object object = JSONObject.toJSON(state);
        jsonObject.put("playState", object);
        PluginManager.get().sendToUni(jsonObject);
    }
}
