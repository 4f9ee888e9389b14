/*
 * Fetches one game's details with command 542 and stores them. The constructor sends the game id,
 * a fixed type and the screen size. onSuccess maps the "response" object onto a Game, inserts or
 * updates it by id inside one database transaction, and passes the Game to the listener. Any
 * failure while parsing or writing reports code 0 instead. onError also reports code 0 with its
 * own message, whatever the server returned.
 */
package com.pf.babytingrapidly.net.http.tingtingnew;

import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.weiyun.WeiyunHttpRequest;
import com.pf.babytingrapidly.utils.ScreenUtil;

import org.json.JSONObject;

public class RequestGameDetailInfo extends WeiyunHttpRequest {
    public final static int COMMANDID = 542;

    public RequestGameDetailInfo(int gameId) {
        super(COMMANDID);
        addRequestParam("gameid", gameId);
        addRequestParam("type", 3);
        addRequestParam("height", ScreenUtil.getHeightPixels());
        addRequestParam("width", ScreenUtil.getWidthPixels());
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The writes are committed only if setTransactionSuccessful is reached; an exception skips
        // that call, and endTransaction in finally closes the transaction in every case.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            Game game = new Game();

            // getJSONObject throws when "response" is missing, which leads to the error callback
            // in the catch.
            JSONObject jsonObjectRes = response.getJSONObject("response");
            game.id = mJsonParser.getIntFromJSON(jsonObjectRes, "id", 0);
            game.title = mJsonParser.getStringFromJSON(jsonObjectRes, "title", "");
            game.msgid = mJsonParser.getIntFromJSON(jsonObjectRes, "msgid", 0);
            game.desc = mJsonParser.getStringFromJSON(jsonObjectRes, "desc", "");
            game.detail = mJsonParser.getStringFromJSON(jsonObjectRes, "detail", "");
            game.audio = mJsonParser.getStringFromJSON(jsonObjectRes, "audio", "");
            game.seconds = mJsonParser.getLongFromJSON(jsonObjectRes, "seconds", 0);
            game.name = mJsonParser.getStringFromJSON(jsonObjectRes, "name", "");
            game.pic = mJsonParser.getStringFromJSON(jsonObjectRes, "pic", "");
            game.intro = mJsonParser.getStringFromJSON(jsonObjectRes, "intro", "");
            game.end = mJsonParser.getLongFromJSON(jsonObjectRes, "end", 0);
            game.begin = mJsonParser.getLongFromJSON(jsonObjectRes, "begin", 0);
            game.watermark = mJsonParser.getStringFromJSON(jsonObjectRes, "watermark", "");
            game.hasHot = mJsonParser.getIntFromJSON(jsonObjectRes, "hasHot", 0);
            // The server sends "alive", so it is inverted: alive 1 gives isGameOver 0, and alive 0
            // or a missing key gives 1.
            game.isGameOver = 1 - mJsonParser.getIntFromJSON(jsonObjectRes, "alive", 0);
            game.htmlContent = mJsonParser.getStringFromJSON(jsonObjectRes, "htmlcontent", "");
            game.aFill = mJsonParser.getStringFromJSON(jsonObjectRes, "afill", "0");
            // The lookup by the parsed id decides between update and insert; a missing id is read
            // as 0.
            Game gameData = GameSql.getInstance().findById(game.id);
            if (gameData != null) {
                GameSql.getInstance().update(game);
            } else {
                GameSql.getInstance().insert(game);
            }
            if (mListenerDispatcher != null) {
                // The listener runs inside the transaction, before the commit; an exception from
                // it rolls back the write and also triggers the error callback.
                mListenerDispatcher.onResponse(game);
            }
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponseError(0, "返回数据为空", new Object());
            }
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    @Override
    public void onError(int errorCode, String msg, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            // The server's code and message are replaced by code 0 and a fixed message.
            mListenerDispatcher.onResponseError(0, "拉取数据失败", new Object());
        }
    }
}
