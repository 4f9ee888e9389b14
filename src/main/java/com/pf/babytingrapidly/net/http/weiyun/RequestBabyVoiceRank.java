/*
 * Fetches one page of the baby ranking board and rebuilds the locally cached ranking tables from
 * it inside a single database transaction. onSuccess parses each ranking category with
 * getRankFromJson, replaces the stored category rows and their story or user relation rows, and
 * builds one adapter row per category from its parsed entries. The list of rows is then handed to
 * the listener. A TimeStamp row keyed by the command id records when the board was last fetched;
 * it is created on the first successful fetch and updated just before the transaction is marked
 * successful.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.RankedUSStoryRelation;
import com.pf.babytingrapidly.database.entity.RankedUserInfoRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.sql.RankedSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.RankedUserInfoRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.adapter.BabyVoiceRankAdapter;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * DESC 请求宝贝榜
 */
public class RequestBabyVoiceRank extends WeiyunHttpRequest{
    /**
     * Command id sent to the server, and also the key of this request's TimeStamp row.
     */
    public static final int COMMANDID = 538;
    /**
     * lastrankedid and pagecount are passed straight through as the lastid and percount paging
     * parameters.
     */
    public RequestBabyVoiceRank(int lastrankedid, int pagecount){
        super(COMMANDID);
        addRequestParam("lastid", lastrankedid);
        addRequestParam("percount", pagecount);
    }

    @Override
    public void onSuccess(JSONObject jsonObject){
        // Every delete and insert below runs inside this transaction. endTransaction in the
        // finally block closes it, and it is marked successful only on the non-empty path, so an
        // exception midway leaves the writes uncommitted.
        EntityManager.getInstance().getWriter().beginTransaction();
        try{
            JSONObject responseJSONObj = mJsonParser.getJSONObjectFromJSON(jsonObject,"response", null);

            if(responseJSONObj != null){

                int totalRankCount = mJsonParser.getIntFromJSON(responseJSONObj,"total",0);
                int pageTotalCount = mJsonParser.getIntFromJSON(responseJSONObj,"count",0);
                JSONArray itemListJSONArray = mJsonParser.getJSONArrayFromJSON(responseJSONObj,"itemlist",null);
                // The capacity comes from the server's count. A negative value makes the ArrayList
                // constructor throw, which lands in the catch as a parse error.
                ArrayList<BabyVoiceRankAdapter.BabyVoiceRow> dataList = new ArrayList<>(pageTotalCount);
                if(itemListJSONArray != null && itemListJSONArray.length() > 0){//返回数据成功

                    TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDId(COMMANDID);
                    if(timeStamp == null){
                        timeStamp = new TimeStamp();
                        timeStamp.commandId = COMMANDID;
                        // insert returns the new row id, which is kept so the update at the end of
                        // the loop hits this row.
                        timeStamp.id = (int)TimeStampSql.getInstance().insert(timeStamp);
                    }
                    timeStamp.requestTime = System.currentTimeMillis();
                    // All categories are dropped before the loop, so categories the server no
                    // longer returns disappear. Relation rows are cleared per category id instead.
                    RankedSql.getInstance().deleteAll();
                    for (int i = 0; i < itemListJSONArray.length(); i++) {//先解析排行类别数据

                        JSONObject jo = mJsonParser.getJSONObjectFromJSONArray(itemListJSONArray, i, null);
                        Ranked rank = getRankFromJson(jo);
                        Log.e("sjl","ranked:"+rank);
                        if (rank != null) {
                            // order_ is the array index, not a running count: if item 1 of three
                            // is null it is skipped, and the remaining categories get orders 0 and
                            // 2.
                            rank.order_ = i;
                            RankedSql.getInstance().insert(rank);

                            //清除该排行子条目请求的时间戳
                            TimeStampSql.getInstance().deleteByCMDIdAndParamId(539, rank.id);

                            // Only ctype 2 counts as a user board; ctype 1, 3 and any other value
                            // take the story branch when clearing relations.
                            boolean isRankedUser = rank.ctype == 2;
                            if(!isRankedUser){//如果是故事
                                RankedUSStoryRelationSql.getInstance().deleteByRankId(rank.id);
                            }else{//如果是用户
                                RankedUserInfoRelationSql.getInstance().deleteByRankId(rank.id);
                            }


                            JSONArray subItems = mJsonParser.getJSONArrayFromJSON(jo, "childs", null);//每个排行下的返回数组
                            if(subItems != null){

                                // The child count is kept on the in-memory rank for the adapter
                                // row. The database row is rewritten with it only when the count
                                // is positive and not exactly 4; otherwise the row keeps what the
                                // insert wrote.
                                rank.count = subItems.length();//总共多少个
                                if(rank.count > 0&&rank.count != 4 ) {
                                    RankedSql.getInstance().update(rank);
                                }

                                // A row is added for every category that has a childs array, even
                                // an empty one. Categories without the array produce no row.
                                BabyVoiceRankAdapter.BabyVoiceRow rowData = new BabyVoiceRankAdapter.BabyVoiceRow();
                                rowData.ranked = rank;
                                dataList.add(rowData);

                                for(int j = 0; j < subItems.length(); j++){//解析每个故事和用户

                                    JSONObject subs = mJsonParser.getJSONObjectFromJSONArray(subItems,j,null);
                                    USStoryAndUserInfo comData = null;
                                    // Entries under a ctype other than 1, 2 or 3 leave comData
                                    // null and are skipped, though the category row is still
                                    // listed.
                                    if(rank.ctype == 2){//用户
                                        comData = getUserInfoFromJson(subs);
                                    }else if(rank.ctype == 1){//故事
                                        comData = getUSStoryAndUserInfoFromJson(subs,true,true);
                                    }else if(rank.ctype == 3){//游戏
                                            comData = getGame(subs);
                                        }
                                    if(comData != null){

                                        USStory story = comData.usStory;
                                        // Story relations are written for story and game boards
                                        // alike, but only when the parsed entry carries a story.
                                        // order_ is the child index j.
                                        if(!isRankedUser){//不是用户类型的排行，则需要把排行与故事的关系存入数据库中
                                            if (story != null){
                                                RankedUSStoryRelation rankedUSStoryRelation = new RankedUSStoryRelation();
                                                rankedUSStoryRelation.order_ = j;
                                                rankedUSStoryRelation.rankId = rank.id;
                                                rankedUSStoryRelation.usStoryId = story._id;
                                                RankedUSStoryRelationSql.getInstance().insert(rankedUSStoryRelation);
                                            }

                                        }

                                        UserInfo userInfo = comData.userInfo;
                                        if (userInfo != null) {
                                            if(isRankedUser){//只有在排行类别才是用户类别时，关系才有意义
                                                RankedUserInfoRelation rankedUserInfoRelation = new RankedUserInfoRelation();
                                                rankedUserInfoRelation.order_ = j;
                                                rankedUserInfoRelation.rankId = rank.id;
                                                rankedUserInfoRelation.userId = userInfo.userid;
                                                RankedUserInfoRelationSql.getInstance().insert(rankedUserInfoRelation);
                                            }
                                            rowData.top3.add(comData);//无论什么类型排行，都放入
                                        }
                                        // Game entries reach top3 through this check even when
                                        // they carry no user info.
                                        Game game = comData.game;
                                        if (game != null) {
                                            rowData.top3.add(comData);
                                        }
                                    }


                                }

                            }
                        }
                    }


                    // requestTime is written only here, after every category has been processed;
                    // an earlier exception skips it, and the transaction is not marked successful.
                    TimeStampSql.getInstance().update(timeStamp);
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    // The listener runs after the transaction is marked successful but before
                    // endTransaction in finally ends it. It receives a map with keys total, count
                    // and list: total and count are the raw server values, and list holds one
                    // BabyVoiceRow per category that had a childs array.
                    if(mListenerDispatcher != null){
                        HashMap<String, Object> userParam = new HashMap<>();
                        userParam.put("total",totalRankCount);
                        userParam.put("count",pageTotalCount);
                        userParam.put("list",dataList);
                        mListenerDispatcher.onResponse(userParam);
                    }
                }else{//数据返回为空
                    // An empty or missing itemlist reports an empty-data error and writes nothing,
                    // so the board stored by the previous fetch stays intact.
                    if(mListenerDispatcher != null) {
                        mListenerDispatcher.onResponseError(0, "返回数据为空", null);
                    }
                }
            }else{//非法的返回数据
                if(mListenerDispatcher != null){
                    // A missing response object is reported as an error.
                    mListenerDispatcher.onResponseError(0, "非法的返回数据", null);
                }
            }
        }catch (Exception e){
            // Any exception, including one thrown by a database call, is reported as a parse error
            // with code 0.
            KPLog.d(e.toString());
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponseError(0, "数据解析错误", null);
            }
            e.printStackTrace();
        }finally{
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    /**
     * Returns null only for a null item. Missing fields fall back to 0 or empty text, and ctype
     * defaults to 1, so an untyped category is handled as a story board.
     */
    private Ranked getRankFromJson(JSONObject jo) {
        Ranked rankedInfo = null;
        if (jo != null) {
            rankedInfo = new Ranked();
            rankedInfo.id = mJsonParser.getIntFromJSON(jo, "id", 0);
            rankedInfo.pic = mJsonParser.getStringFromJSON(jo, "pic", "");
            rankedInfo.type = mJsonParser.getIntFromJSON(jo, "type", 0);
            rankedInfo.name = mJsonParser.getStringFromJSON(jo, "name", "");
            rankedInfo.total = mJsonParser.getIntFromJSON(jo, "total", 0);
            rankedInfo.ctype = mJsonParser.getIntFromJSON(jo, "ctype", 1);

        }
        return rankedInfo;
    }

    @Override
    public void onError(int erroCode, String errorMsg, Object responobData) {
        if(mListenerDispatcher != null){
            mListenerDispatcher.onResponseError(erroCode, "拉取数据失败", responobData);
        }
    }
}
