/*
 * Fetches one ranked page of stories for a game id and rank type under command 515 and rebuilds
 * the stored ordering for that pair. onSuccess works in one writer transaction: it deletes the
 * relation rows for the pair, finds or creates the TimeStamp row keyed by command, gameid and
 * type, and inserts one GameListTypeUSStoryRelation per parsed story in reply order. After that it
 * writes the TimeStamp update. Listeners get a map of total, count and the parsed story-and-user
 * pairs, or an error callback.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.GameListTypeUSStoryRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.sql.GameListTypeUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestGameRankCommon extends WeiyunHttpRequest {

    public final static int COMMANDID = 515;
    /**
     * gameid and type are kept as well as sent, because onSuccess keys the delete, the TimeStamp
     * row and every relation row by this pair.
     */
    private int gameid;
    private int type;

    /**
     * lastid是上次所加载的最后一条id，percount是每页数量
     */
    public RequestGameRankCommon(int gameid, int type, int lastid, int percount) {
        super(COMMANDID);
        this.type = type;
        this.gameid = gameid;
        addRequestParam("gameid", gameid);
        addRequestParam("type", type);
        addRequestParam("lastid", lastid);
        addRequestParam("percount", percount);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        // Opened before the try so finally ends it on every path; setTransactionSuccessful is
        // reached only after every item is written, so an exception part way through leaves the
        // earlier delete and inserts without the success mark.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            JSONObject joResponse = mJsonParser.getJSONObjectFromJSON(jo, "response", null);
            if (joResponse != null) {
                // 获取返回数据
                int total = mJsonParser.getIntFromJSON(joResponse, "total", 0);
                int count = mJsonParser.getIntFromJSON(joResponse, "count", 0);
                JSONArray joArray = mJsonParser.getJSONArrayFromJSON(joResponse, "itemlist", null);
                // A missing or empty item list skips the delete and all writes and reports code
                // 54321.
                if (joArray != null && joArray.length() > 0) {
                    ArrayList<USStoryAndUserInfo> uSStoryAndUserInfoArray = new ArrayList<>();
                    // Runs before any insert, and orders restart from reply index 0 for the pair.
                    GameListTypeUSStoryRelationSql.getInstance().deleteByGameIdAndType(gameid, type);
                    // 先更新TimeStamp，加paramid2
                    TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamIds(RequestGameRankCommon.COMMANDID, gameid, type);
                    if (timeStamp == null) {
                        timeStamp = new TimeStamp();
                        timeStamp.commandId = RequestGameRankCommon.COMMANDID;
                        timeStamp.paramId = gameid;
                        timeStamp.paramId2 = type;
                        timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
                    }
                    timeStamp.requestTime = System.currentTimeMillis();
                    for (int i = 0; i < joArray.length(); i++) {
                        JSONObject usStoryJson = mJsonParser.getJSONObjectFromJSONArray(joArray, i, null);
                        if (usStoryJson != null) {
                            // 解析数据
                            USStoryAndUserInfo uSStoryAndUserInfo = getUSStoryAndUserInfoFromJson(usStoryJson, true, true);
                            if (uSStoryAndUserInfo != null) {
                                USStory usStory = uSStoryAndUserInfo.usStory;
                                if (usStory != null) {
                                    GameListTypeUSStoryRelation gameListTypeUSStoryRelation = new GameListTypeUSStoryRelation();
                                    gameListTypeUSStoryRelation.gameId = gameid;
                                    gameListTypeUSStoryRelation.gameListType = type;
                                    gameListTypeUSStoryRelation.usStoryId = usStory._id;
                                    // The raw reply index, so skipped null entries leave gaps in
                                    // the stored order.
                                    gameListTypeUSStoryRelation.order_ = i;
                                    GameListTypeUSStoryRelationSql.getInstance().insert(gameListTypeUSStoryRelation);
                                    UserInfo userInfo = uSStoryAndUserInfo.userInfo;
                                    if (userInfo != null) {
                                        uSStoryAndUserInfoArray.add(uSStoryAndUserInfo);
                                    }
                                }
                            }
                        }
                    }
                    TimeStampSql.getInstance().update(timeStamp);
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    // 调用响应接口
                    if (mListenerDispatcher != null) {
                        // 组合返回数据
                        HashMap<String, Object> map = new HashMap<>();
                        // Server values, 0 when absent, not adjusted for entries skipped above.
                        map.put("total", total);
                        map.put("count", count);
                        map.put("list", uSStoryAndUserInfoArray);
                        mListenerDispatcher.onResponse(map);
                    }
                } else {
                    // 调用响应接口
                    if (mListenerDispatcher != null) {
                        mListenerDispatcher.onResponseError(54321, "返回数据为空", null);
                    }
                }
            } else {
                if (mListenerDispatcher != null) {
                    // Missing "response" is reported as success with a bare Object instead of a
                    // map.
                    mListenerDispatcher.onResponse(new Object());
                }
            }
        } catch (Exception e) {
            // 调用响应接口
            if (mListenerDispatcher != null) {
                // Parse and database failures both end here with code 0, and the transaction stays
                // unmarked.
                mListenerDispatcher.onResponseError(0, "数据解析错误", null);
            }
            KPLog.d(e.toString());
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    @Override
    public void onError(int statuscode, String desc, Object tag) {
        // 调用响应接口
        if (mListenerDispatcher != null) {
            // desc from the transport is replaced with a fixed message; statuscode and tag pass
            // through.
            mListenerDispatcher.onResponseError(statuscode, "拉取数据失败", tag);
        }
    }
}
