/*
 * Fetches the recommended stories for one game under command 536, replaces the stored
 * recommendations for that game and passes the parsed list to the listener. onSuccess works in one
 * writer transaction: it applies the reply's domain and creates or refreshes the TimeStamp row
 * keyed by command and game id. It then deletes the game's stored recommendations, parses the
 * "storys" array and inserts each RecommendStory tagged with the game id. Unlike the rank
 * requests, an empty or missing list still counts as a success.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.RecommendStory;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.RecommendStorySql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestGameRecommendStory extends WeiyunHttpRequest {

    public static final int COMMANDID = 536;
    private int mParamGameid;

    public RequestGameRecommendStory(int gameid) {
        super(COMMANDID);
        // Kept so onSuccess can key the TimeStamp row, the delete and each inserted story by this
        // game.
        mParamGameid = gameid;
        addRequestParam("gameid", gameid);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            String domain = mJsonParser.getStringFromJSON(jo, "domain", "");
            // The reply's domain is passed as read, "" when absent.
            RequestParamsController.getInstance().setDomain(domain);
            JSONObject joResponse = mJsonParser.getJSONObjectFromJSON(jo, "response", null);
            // 先更新时间戳
            TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(RequestGameRecommendStory.COMMANDID, mParamGameid);
            if (timeStamp == null) {
                timeStamp = new TimeStamp();
                timeStamp.paramId = mParamGameid;
                timeStamp.commandId = RequestGameRecommendStory.COMMANDID;
                timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
            }
            timeStamp.requestTime = System.currentTimeMillis();
            TimeStampSql.getInstance().update(timeStamp);
            // 更新数据表
            // 先删除该游戏的推荐故事
            RecommendStorySql.getInstance().deleteByGameId(mParamGameid);
            // 获取数据
            ArrayList<RecommendStory> array_recommendStory = null;
            if (joResponse != null) {
                JSONArray joArray = mJsonParser.getJSONArrayFromJSON(joResponse, "storys", null);
                if (joArray != null && joArray.length() > 0) {
                    array_recommendStory = new ArrayList<>();
                    for (int i = 0; i < joArray.length(); i++) {
                        JSONObject j = mJsonParser.getJSONObjectFromJSONArray(joArray, i, null);
                        if (j != null) {
                            RecommendStory recommendStory = new RecommendStory();
                            recommendStory.storyId = mJsonParser.getIntFromJSON(j, "id", 0);
                            recommendStory.storyName = mJsonParser.getStringFromJSON(j, "name", "");
                            // storySlen comes from "size" and storyAnc from "author"; missing
                            // numbers default to 0, except picversion, which defaults to 10, and
                            // missing strings default to "".
                            recommendStory.storySlen = mJsonParser.getIntFromJSON(j,
                                    "size", 0);
                            recommendStory.storyAnc = mJsonParser.getStringFromJSON(j, "author", "");
                            recommendStory.storyPicUrl = mJsonParser.getStringFromJSON(j,
                                    "spic", "");
                            recommendStory.storyPicVersion = mJsonParser.getIntFromJSON(j, "picversion", 10);
                            recommendStory.storyLowRes = mJsonParser.getStringFromJSON(j, "lstory", "");
                            recommendStory.storyHighRes = mJsonParser.getStringFromJSON(j, "hstory", "");
                            recommendStory.gameId = mParamGameid;
                            array_recommendStory.add(recommendStory);
                            // Each story is added to the returned list and the table in the same
                            // pass, so both keep the reply order.
                            RecommendStorySql.getInstance().insert(recommendStory);
                        }
                    }
                }
            }
            // Reached whether or not stories were found, so the TimeStamp update and the delete
            // are marked successful even for an empty reply.
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
            // 调用响应接口
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(array_recommendStory);
            }
        } catch (Exception e) {
            // 调用响应接口
            if (mListenerDispatcher != null) {
                // Failures report code 0 and leave the transaction unmarked; nothing is logged
                // here.
                mListenerDispatcher.onResponseError(0, "数据解析错误", null);
            }
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    @Override
    public void onError(int statuscode, String desc, Object tag) {
        // 调用响应接口
        if (mListenerDispatcher != null) {
            // desc is replaced with a fixed message; statuscode and tag pass through.
            mListenerDispatcher.onResponseError(statuscode, "拉取数据失败", tag);
        }
    }
}
