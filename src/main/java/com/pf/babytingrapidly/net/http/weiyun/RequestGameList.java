/*
 * Fetches one page of game entries for command 514, rebuilds the locally stored games from it and
 * reports them to the listener. The constructor only queues the paging parameters. onSuccess runs
 * in one writer transaction: it refreshes the TimeStamp row for this command, calls
 * GameSql.deleteAll, then writes each Game that getGameFromJson parses, with its position in the
 * reply. Listeners get a map on success, a bare Object when the reply lacks "response", or
 * onResponseError for an empty item list, an exception or a transport error.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestGameList extends WeiyunHttpRequest {

    public final static int COMMANDID = 514;

    public RequestGameList(int lastid, int percount) {
        super(COMMANDID);
        addRequestParam("lastid", lastid);
        addRequestParam("percount", percount);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        // Opened before the try so the finally block ends it on every path; only the non-empty
        // item list branch marks it successful, so writes made before an exception end without
        // that mark.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            JSONObject joResponse = mJsonParser.getJSONObjectFromJSON(jo, "response", null);
            if (joResponse != null) {
                // 获取返回数据
                int total = mJsonParser.getIntFromJSON(joResponse, "total", 0);
                int count = mJsonParser.getIntFromJSON(joResponse, "count", 0);
                JSONArray joArray = mJsonParser.getJSONArrayFromJSON(joResponse, "itemlist", null);
                // A missing or zero-length item list writes nothing, so the stored games stay as
                // they were, and the listener gets an error with code 0.
                if (joArray != null && joArray.length() > 0) {
                    // 先更新TimeStamp
                    TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDId(RequestGameList.COMMANDID);
                    // Only the first successful fetch creates the row; its id comes from the
                    // insert's return value, narrowed to int, so the update after the loop targets
                    // that row.
                    if (timeStamp == null) {
                        timeStamp = new TimeStamp();
                        timeStamp.commandId = RequestGameList.COMMANDID;
                        timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
                    }
                    // Set only in memory here; it reaches the database through the TimeStamp
                    // update after the loop.
                    timeStamp.requestTime = System.currentTimeMillis();
                    // 删除所有；
                    GameSql.getInstance().deleteAll();
                    ArrayList<Game> gameArray = new ArrayList<>();
                    for (int i = 0; i < joArray.length(); i++) {
                        JSONObject j = mJsonParser.getJSONObjectFromJSONArray(joArray, i, null);
                        // 解析数据
                        Game game = getGameFromJson(j);
                        // A null array entry yields a null Game and is skipped, but order_ still
                        // uses the raw index, so a reply whose second item is null stores orders 0
                        // and 2.
                        if (game != null) {
                            game.order_ = i;
                            if (game != null) {
                                Game game_tmp = GameSql.getInstance().findById(game.id);
                                if (game_tmp != null) {
                                    GameSql.getInstance().update(game);
                                } else {
                                    GameSql.getInstance().insert(game);
                                }
                                gameArray.add(game);
                            }
                        }

                    }
                    // 操作数据库，放到循环的下面
                    TimeStampSql.getInstance().update(timeStamp);
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    // 调用响应接口
                    if (mListenerDispatcher != null) {
                        // 组合返回数据
                        HashMap<String, Object> map = new HashMap<>();
                        // total and count are the server's values, each 0 when absent; list holds
                        // only the Games written above, in reply order.
                        map.put("total", total);
                        map.put("count", count);
                        map.put("list", gameArray);
                        mListenerDispatcher.onResponse(map);
                    }
                } else {
                    // 调用响应接口
                    if (mListenerDispatcher != null) {
                        mListenerDispatcher.onResponseError(0, "返回数据为空", null);
                    }
                }
            } else {
                if (mListenerDispatcher != null) {
                    // Listeners receive a plain Object here instead of a map, so they must check
                    // the type before reading total, count or list.
                    mListenerDispatcher.onResponse(new Object());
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
            // The transport's desc is dropped; the status code and tag pass through with a fixed
            // message.
            mListenerDispatcher.onResponseError(statuscode, "拉取数据失败", tag);
        }
    }

    /**
     * Missing fields fall back to 0, 0L or "", except afill, which defaults to "0"; a null item
     * gives null.
     */
    private Game getGameFromJson(JSONObject jo) {
        if (jo != null) {
            Game game = new Game();
            game.id = mJsonParser.getIntFromJSON(jo, "id", 0);
            game.title = mJsonParser.getStringFromJSON(jo, "title", "");
            game.msgid = mJsonParser.getIntFromJSON(jo, "msgid", 0);
            game.desc = mJsonParser.getStringFromJSON(jo, "desc", "");
            game.detail = mJsonParser.getStringFromJSON(jo, "detail", "");
            game.audio = mJsonParser.getStringFromJSON(jo, "audio", "");
            game.seconds = mJsonParser.getLongFromJSON(jo, "seconds", 0L);
            game.name = mJsonParser.getStringFromJSON(jo, "name", "");
            game.pic = mJsonParser.getStringFromJSON(jo, "pic", "");
            game.intro = mJsonParser.getStringFromJSON(jo, "intro", "");
            game.end = mJsonParser.getLongFromJSON(jo, "end", 0L);
            game.begin = mJsonParser.getLongFromJSON(jo, "begin", 0L);
            game.watermark = mJsonParser.getStringFromJSON(jo, "watermark", "");
            game.hasHot = mJsonParser.getIntFromJSON(jo, "hasHot", 0);
            // Stores the inverse of alive: alive 1 gives isGameOver 0, alive 0 gives 1, and a
            // missing alive also gives 1 through the default 0.
            game.isGameOver = 1 - mJsonParser.getIntFromJSON(jo, "alive", 0);
            game.htmlContent = mJsonParser.getStringFromJSON(jo, "htmlcontent", "");
            game.aFill = mJsonParser.getStringFromJSON(jo, "afill", "0");
            return game;
        }
        return null;
    }
}
