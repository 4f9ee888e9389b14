/*
 * Lets the web page drive the shared story player. playAudio and playVideo both go through
 * playStory, which turns the page's album and story JSON into Story entities, starts the list at a
 * clamped index and saves the stories and album to the database. playPause and playNext act on the
 * client and list logic held by the StoryPlayController singleton, then report the resulting item
 * to the page. playBook opens a URL in WebviewActivity. Every JS method calls the base plugin's
 * init first.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.controller.StoryListController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.webapp.PluginResult;
import com.pf.babytingrapidly.webapp.bean.H5Album;
import com.pf.babytingrapidly.webapp.bean.H5Story;
import com.pf.babytingrapidly.webapp.utils.WebAppHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class TingPlayerModule extends BasePlugin {

    @JSMethod(uiThread = true)
    public void playAudio(JSONObject obj, JSCallback callback){
        init(obj, callback);

        playStory(obj, callback);
    }

    @JSMethod(uiThread = true)
    public void playPause(JSONObject obj, JSCallback callback){
        init(obj, callback);
        Log.e(">>>playPause","暂停");
        AudioClient audioClient = StoryPlayController.getInstance().getClient();
        StoryListController logic = StoryPlayController.getInstance().getListLogic();
        // If either the client or the list logic is missing, only a log line is written and the
        // page's callback is never invoked.
        if(audioClient != null && logic != null) {
            //当前是否正在播放
            if(audioClient.isPlaying()) {
                audioClient.pause();
            } else {
                audioClient.start();

            }
            PlayItem item = logic.getItem();
            JSONObject data = new JSONObject();
            // isPlaying is read after the toggle, so the page receives the new state: true right
            // after start, false right after pause.
            data.put("audioStatus", audioClient.isPlaying());
            data.put("storyId", item.getId());
            data.put("name", item.getItemName());
            data.put("storyImage", item.getItemIconUrl());
            callback.invoke(data);
        }else {
            Log.e("播放器","错误！找不到播放列表中当前可播放的 story！");

        }

    }

    @JSMethod(uiThread = true)
    public void playNext(JSONObject obj, JSCallback callback){
        init(obj, callback);

        AudioClient audioClient = StoryPlayController.getInstance().getClient();
        StoryListController logic = StoryPlayController.getInstance().getListLogic();
        if(audioClient != null && logic != null) {
            PlayItem item = logic.getItem();
            PlayItem nextItem = logic.getNextItem();
            // The list advances only when TryPlayStoryOrBuy accepts the next item; otherwise the
            // current item is reported.
            if (StoryPlayController.getInstance().TryPlayStoryOrBuy(nextItem)) {
                logic.setToNext();
                item = nextItem;
            }
            JSONObject data = new JSONObject();
            // audioStatus is sent as true whether or not the move to the next item happened.
            data.put("audioStatus", true);
            data.put("storyId", item.getId());
            data.put("name", item.getItemName());
            data.put("storyImage", item.getItemIconUrl());

            callback.invoke(data);
        }else {
            Log.e("播放器","错误！找不到播放列表中当前可播放的 story！");

        }
    }

    @JSMethod(uiThread = true)
    public void playVideo(JSONObject obj, JSCallback callback){
        init(obj, callback);

        playStory(obj, callback);
    }

    @JSMethod(uiThread = true)
    public void playBook(JSONObject obj, JSCallback callback){
        init(obj, callback);
        String url = obj.getString("url");
        // Opens the page's "url" in WebviewActivity on top of the current top activity, with a
        // fixed title.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "宝贝听听");
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    /**
     * The result's ret field is true only if conversion, playback start and both database writes
     * finish without throwing.
     */
    public void playStory(JSONObject obj, JSCallback callback){
        PluginResult result = new PluginResult();
        try {
            Log.e(">>>播放故事", obj.toJSONString());

            boolean isShowPlayView = true;
            if(obj.containsKey("isInBackground")) {
                // 后台播放时不打开播放页
                if (obj.getBoolean("isInBackground")) {
                    isShowPlayView = false;
                }
            }
            // getIntValue gives 0 when "index" is absent, so playback then starts at the first
            // story.
            int index = obj.getIntValue("index");
            JSONObject jsonAlbum = obj.getJSONObject("album");
            H5Album h5Album = GsonUtils.fromJson(jsonAlbum.toJSONString(), H5Album.class);

            JSONArray jsonStoryList = obj.getJSONArray("data");
            ArrayList<H5Story> h5Story = (ArrayList<H5Story>)JSONArray.parseArray(jsonStoryList.toJSONString(), H5Story.class);
            List<Story> story = WebAppHelper.toStoryList(h5Story, h5Album);

            if(story.isEmpty()){
                Log.d(">>>", "播放列表为空！！！");
                // An empty list returns before the callback, so the page gets no reply in this
                // case.
                return;
            }

            // Out-of-range indexes restart at the beginning, e.g. index 5 with 3 stories plays
            // story 0.
            if(index < 0 || index >= story.size()) index = 0;

            Story item = story.get(index);
            // indexOf returns the first element equal to item, which is index unless an earlier
            // story compares equal.
            StoryPlayController.getInstance().playStoryList(ActivityUtils.getTopActivity(), story.indexOf(item), item, story, true, isShowPlayView);

            // ret is set before the saves, so an exception while saving turns it back to false
            // even though playback has already started.
            result.ret = true;

            StorySql.getInstance().insertOrUpdate(story);
            AlbumSql.getInstance().insertOrUpdate(WebAppHelper.fromH5AlbumToAlbume(h5Album));

        } catch (Exception e) {
            Log.e("TingTingPlugin", e.getMessage(), e);
            result.ret = false;
        }

        // Reached after success or any caught exception, so the page gets a result on every path
        // except the empty list.
        callback.invoke(result);

    }
}
