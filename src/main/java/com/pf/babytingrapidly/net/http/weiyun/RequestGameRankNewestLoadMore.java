/*
 * Appends the next page of a game's rank list for one rank type to the stored relation rows, under
 * command 515 like the refresh and common rank requests. The constructor copies the stored
 * TimeStamp.timestamp for the game and type into serverStamp. onSuccess re-reads it, and if a
 * larger stamp has since been stored, for example by RequestGameRankNewestRefresh, the page is
 * discarded. Otherwise new stories get orders after the current maximum, and stories already
 * stored keep theirs. No TimeStamp row is written here, and on success the listener receives only
 * the item count.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.GameListTypeUSStoryRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.GameListTypeUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestGameRankNewestLoadMore extends WeiyunHttpRequest {

    private int gameid;
    private int type;
    /**
     * Snapshot of the stored stamp at construction, 0 when no row exists; onSuccess compares it
     * with the value stored when the reply arrives.
     */
    long serverStamp = 0;
    private final static int COMMANDID = 515;


    /**
     * lastid是上次所加载的最后一条id，percount是每页数量
     */
    public RequestGameRankNewestLoadMore(int gameid, int type, long lastid, int percount) {
        super(COMMANDID);
        this.gameid = gameid;
        this.type = type;
        addRequestParam("gameid", gameid);
        addRequestParam("type", type);
        addRequestParam("lastid", lastid);
        addRequestParam("percount", percount);
        // 先从数据库读取stamp
        TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamIds(COMMANDID, gameid, type);
        if (timeStamp != null)
            serverStamp = timeStamp.timestamp;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        // Begun before the try so finally ends it on every path; only the append branch marks it
        // successful.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            JSONObject joResponse = mJsonParser.getJSONObjectFromJSON(jo, "response", null);
            if (joResponse != null) {
                // 获取返回数据
                int count = mJsonParser.getIntFromJSON(joResponse, "count", 0);
                JSONArray joArray = mJsonParser.getJSONArrayFromJSON(joResponse, "itemlist", null);

                if (joArray != null && joArray.length() > 0) {
                    TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamIds(COMMANDID, gameid, type);
                    // 先判断更新时间，
                    // do nothing
                    if (timeStamp != null && serverStamp < timeStamp.timestamp) {
                        if (mListenerDispatcher != null) {
                            mListenerDispatcher.onResponse(new Object());
                        }
                    } else {
                        // One past the largest stored order for the pair, or 0 when none is
                        // stored; with orders 0 to 19 stored, new stories get 20, 21 and onward.
                        long maxOrder = 0;
                        GameListTypeUSStoryRelation gameListTypeUSStoryRelation = GameListTypeUSStoryRelationSql.getInstance().findMaxOrderByGameIdAndRankType(gameid, type);
                        if (gameListTypeUSStoryRelation != null)
                            maxOrder = gameListTypeUSStoryRelation.order_ + 1;
                        for (int i = 0; i < joArray.length(); i++) {
                            JSONObject j = mJsonParser.getJSONObjectFromJSONArray(joArray, i, null);
                            USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(j, true, true);
                            if (usStoryAndUserInfo != null) {
                                if (usStoryAndUserInfo.usStory != null) {
                                    GameListTypeUSStoryRelation tmp = new GameListTypeUSStoryRelation();
                                    tmp.gameId = gameid;
                                    tmp.gameListType = type;
                                    tmp.usStoryId = usStoryAndUserInfo.usStory._id;
                                    GameListTypeUSStoryRelation gameListTypeUSStoryRelation1 = GameListTypeUSStoryRelationSql.getInstance().findByUSStoryId_GameIdAndRankType(usStoryAndUserInfo.usStory._id, gameid, type);
                                    // A story already in the list keeps its stored order and is
                                    // updated, so a story that repeats across pages neither moves
                                    // nor appears twice; only new stories consume maxOrder.
                                    if (gameListTypeUSStoryRelation1 != null) {
                                        tmp.order_ = gameListTypeUSStoryRelation1.order_;
                                        GameListTypeUSStoryRelationSql.getInstance().update(tmp);
                                    } else {
                                        tmp.order_ = maxOrder++;
                                        GameListTypeUSStoryRelationSql.getInstance().insert(tmp);
                                    }
                                }
                            }
                        }
                        EntityManager.getInstance().getWriter().setTransactionSuccessful();
                        // 调用响应接口
                        if (mListenerDispatcher != null) {
                            // The listener gets the server's count, not the parsed stories.
                            mListenerDispatcher.onResponse(count);
                        }
                    }
                } else {
                    if (mListenerDispatcher != null) {
                        // An empty item list and a missing "response" object both report code
                        // 54321.
                        mListenerDispatcher.onResponseError(54321, "返回数据为空", null);
                    }
                }
            } else {
                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponseError(54321, "返回数据为空", null);
                }
            }
        } catch (Exception e) {
            KPLog.d(e.toString());
            // 调用响应接口
            if (mListenerDispatcher != null) {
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
