/*
 * Reloads the first page of a game's rank list for one rank type under command 515, replaces the
 * stored relation rows and saves the server's stamp. The constructor sends the stamp last stored
 * for the game and type, or 0. onSuccess runs in one writer transaction: it applies a reply
 * domain, refreshes requestTime and records total as the game's newestTotal. When items are
 * present, it deletes the old rows for the pair, stores the new stamp and inserts rows ordered by
 * reply index. RequestGameRankNewestLoadMore compares against this stamp to discard pages fetched
 * before a refresh.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.GameListTypeUSStoryRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.GameListTypeUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestGameRankNewestRefresh extends WeiyunHttpRequest {

    public final static int COMMANDID = 515;
    private int gameid;
    private int type;

    /**
     * lastid是上次所加载的最后一条id，percount是每页数量
     */
    public RequestGameRankNewestRefresh(int gameid, int type, int lastid, int percount) {
        super(COMMANDID);
        this.type = type;
        this.gameid = gameid;
        addRequestParam("gameid", gameid);
        addRequestParam("type", type);
        addRequestParam("lastid", lastid);
        addRequestParam("percount", percount);
        // The same TimeStamp row, keyed by command, gameid and type, that onSuccess updates and
        // that the load-more request reads.
        TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamIds(RequestGameRankNewestRefresh.COMMANDID, gameid, type);
        long serverStamp = 0;
        if (timeStamp != null)
            serverStamp = timeStamp.timestamp;
        addRequestParam("stamp", serverStamp);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        // Includes the requestTime and newestTotal writes made before the item list is checked;
        // only the non-empty list path marks the transaction successful.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            JSONObject joResponse = mJsonParser.getJSONObjectFromJSON(jo, "response", null);
            String domain = mJsonParser.getStringFromJSON(jo, "domain", "");
            // An empty or missing domain leaves the current RequestParamsController domain
            // unchanged.
            if (!domain.equals(""))
                RequestParamsController.getInstance().setDomain(domain);
            // Read from the top level of the reply, not from "response", and 0L when absent; it is
            // stored only when the item list is non-empty.
            long serverStamp = mJsonParser.getLongFromJSON(jo, "stamp", 0L);
            // 无论stamp是否有更新，都更新数据库stamp
            // 根据GameId，RankType查询时间
            TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamIds(RequestGameRankNewestRefresh.COMMANDID, gameid, type);
            if (timeStamp == null) {
                timeStamp = new TimeStamp();
                timeStamp.commandId = RequestGameRankNewestRefresh.COMMANDID;
                timeStamp.paramId = gameid;
                timeStamp.paramId2 = type;
                // The id comes from the insert result, narrowed to int, so both updates below
                // target this row.
                timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
            }
            timeStamp.requestTime = System.currentTimeMillis();
            TimeStampSql.getInstance().update(timeStamp);

            if (joResponse != null) {
                // 获取返回数据
                int total = mJsonParser.getIntFromJSON(joResponse, "total", 0);
                int count = mJsonParser.getIntFromJSON(joResponse, "count", 0);
                // 更新最新rank的数量
                Game game = GameSql.getInstance().findById(gameid);
                if (game != null) {
                    game.newestTotal = total;
                    GameSql.getInstance().update(game);
                }

                JSONArray joArray = mJsonParser.getJSONArrayFromJSON(joResponse, "itemlist", null);
                if (joArray != null && joArray.length() > 0) {
                    // 先删除旧数据
                    GameListTypeUSStoryRelationSql.getInstance().deleteByGameIdAndType(gameid, type);
                    // size不为0时给stamp赋新值
                    timeStamp.timestamp = serverStamp;
                    for (int i = 0; i < joArray.length(); i++) {
                        JSONObject j = mJsonParser.getJSONObjectFromJSONArray(joArray, i, null);
                        if (j != null) {
                            // 解析数据
                            USStoryAndUserInfo usStoryAndUserInfo = getUSStoryAndUserInfoFromJson(j, true, true);
                            if (usStoryAndUserInfo != null) {
                                if (usStoryAndUserInfo.usStory != null) {
                                    // 更新GameListTypeUSStoryRelation表
                                    GameListTypeUSStoryRelation gameListTypeUSStoryRelation = new GameListTypeUSStoryRelation();
                                    gameListTypeUSStoryRelation.gameId = gameid;
                                    gameListTypeUSStoryRelation.gameListType = type;
                                    gameListTypeUSStoryRelation.usStoryId = usStoryAndUserInfo.usStory._id;
                                    // order_ and _order both take the reply index, starting at 0;
                                    // null entries leave gaps.
                                    gameListTypeUSStoryRelation.order_ = i;
                                    usStoryAndUserInfo._order = i;
                                    GameListTypeUSStoryRelationSql.getInstance().insert(gameListTypeUSStoryRelation);
                                }
                            }
                        }
                    }
                    // 需要更新时间戳
                    TimeStampSql.getInstance().update(timeStamp);
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    // 调用响应接口
                    if (mListenerDispatcher != null) {
                        // The listener gets total and count as two arguments rather than a map.
                        mListenerDispatcher.onResponse(total, count);
                    }
                } else {
                    // 调用响应接口
                    if (mListenerDispatcher != null) {
                        // Code 54321 for a missing or empty item list.
                        mListenerDispatcher.onResponseError(54321, "返回数据为空", null);
                    }
                }
            } else {
                if (mListenerDispatcher != null) {
                    // Missing "response" is reported as success with a bare Object.
                    mListenerDispatcher.onResponse(new Object());
                }
            }
        } catch (Exception e) {
            // 调用响应接口
            if (mListenerDispatcher != null) {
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
            mListenerDispatcher.onResponseError(statuscode, "拉取数据失败", tag);
        }
    }
}
