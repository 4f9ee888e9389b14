/*
 * Fetches one activity's full details with command 430, sending the id, a fixed type and the
 * screen size. Inside one database transaction, onSuccess records the request time in a TimeStamp
 * row keyed by command and activity id. It then fills an OperationTrumpet from the "response"
 * object, inserts or updates it, and passes it to the listener. The url list is flattened into
 * three parallel strings, each segment ending in a semicolon. A missing "response" object, any
 * exception, and onError all report code 0 to the listener.
 */
package com.pf.babytingrapidly.net.http.tingtingnew;

import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.OperationTrumpetSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情
 *
 */

public class RequestOperationDetailInfo extends TingTingNewHttpRequest {
    public final static int COMMANDID = 430;

    public RequestOperationDetailInfo(int activitiId) {
        super(COMMANDID);
        addRequestParam("id", activitiId);
        addRequestParam("type", 3);
        addRequestParam("height", ScreenUtil.getHeightPixels());
        addRequestParam("width", ScreenUtil.getWidthPixels());
    }
    @Override
    public void onSuccess(JSONObject json) {
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            // A missing "response" gives null, which leads to the "empty data" error below rather
            // than an exception.
            JSONObject response = mJsonParser.getJSONObjectFromJSON(json, "response", null);
            if (response != null) {
                int id = mJsonParser.getIntFromJSON(response, "id", 0);
                // The TimeStamp is keyed by (430, id), so its record stays separate from command
                // 429's record for the same activity.
                TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, id);
                if (timeStamp == null) {
                    timeStamp = new TimeStamp();
                    timeStamp.commandId = RequestOperationDetailInfo.COMMANDID;
                    timeStamp.paramId = id;
                    // A new row is inserted at once so that the returned row id, cast to int, is
                    // in place for the update at the end.
                    timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
                }
                // The new time is only set in memory here; the update near the end stores it.
                timeStamp.requestTime = System.currentTimeMillis();
                OperationTrumpet operation = OperationTrumpetSql.getInstance().findById(id);
                // isInsert records whether the row already existed, so the same object is later
                // either inserted or updated.
                boolean isInsert = false;
                if (operation == null) {
                    isInsert = true;
                    operation = new OperationTrumpet();
                }
                // Every field is overwritten from the response, unlike command 429, which keeps
                // the stored title, image and times.
                operation.activityId = id;
                operation.activityName = mJsonParser.getStringFromJSON(response, "title", "");
                operation.img = mJsonParser.getStringFromJSON(response, "img", "");
                operation.activtiyDesc = mJsonParser.getStringFromJSON(response, "desc", "");
                operation.startTime = mJsonParser.getLongFromJSON(response, "btime", 0);
                operation.endTime = mJsonParser.getLongFromJSON(response, "etime", 0);
                operation.hot = mJsonParser.getIntFromJSON(response, "hot", 0);
                operation.activityContent = mJsonParser.getStringFromJSON(response, "content", "");
                operation.htmlContent = mJsonParser.getStringFromJSON(response, "htmlcontent", "");
                JSONArray urlArray = mJsonParser.getJSONArrayFromJSON(response, "urllist", null);
                // Each object entry adds one segment to each of the three strings, so segment i of
                // every string belongs to the same entry. For example,
                // {urltext:"A",url:"u1",type:1} and {urltext:"B",url:"u2",type:2} give "A;B;",
                // "u1;u2;" and "1;2;". A missing or empty list leaves the stored url fields of an
                // existing row unchanged.
                if (urlArray != null && urlArray.length() > 0) {
                    int len = urlArray.length();
                    StringBuilder urltextData = new StringBuilder();
                    StringBuilder urlData = new StringBuilder();
                    StringBuilder urlTypeData = new StringBuilder();
                    for (int i = 0; i < len; i++) {
                        JSONObject data = mJsonParser.getJSONObjectFromJSONArray(urlArray, i, null);
                        // Entries that are not objects add nothing to any of the three strings, so
                        // the strings stay aligned.
                        if (data != null) {
                            urltextData.append(mJsonParser.getStringFromJSON(data, "urltext", ""));
                            urltextData.append(";");

                            urlData.append(mJsonParser.getStringFromJSON(data, "url", null));
                            urlData.append(";");

                            urlTypeData.append(mJsonParser.getIntFromJSON(data, "type", 0));
                            urlTypeData.append(";");
                        }
                    }
                    operation.runUrlText = urltextData.toString();
                    operation.runUrl = urlData.toString();
                    operation.runUrlType = urlTypeData.toString();
                }
                if (isInsert) {
                    OperationTrumpetSql.getInstance().insert(operation);
                } else {
                    OperationTrumpetSql.getInstance().update(operation);
                }
                if (mListenerDispatcher != null)
                    mListenerDispatcher.onResponse(operation);
                // The request time is saved only after the operation row is written and the
                // listener has run; if anything fails, it rolls back with the rest.
                TimeStampSql.getInstance().update(timeStamp);
            } else {
                if (mListenerDispatcher != null)
                    mListenerDispatcher.onResponseError(0, "返回数据为空", new Object());
            }
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is not passed on; the listener gets code 0 and a fixed message.
            if (mListenerDispatcher != null)
                mListenerDispatcher.onResponseError(0, "数据解析错误", new Object());
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }

    }

    @Override
    public void onError(int errorCode, String msg, Object aRespnoseData) {
        if (mListenerDispatcher != null)
            mListenerDispatcher.onResponseError(0, "拉取数据失败", new Object());
    }

}
