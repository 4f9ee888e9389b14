/*
 * Fetches the lighter form of an activity's details with command 429, sending only the id. Inside
 * one database transaction, onSuccess records the request time for (429, id). It then updates only
 * the content, the url-list strings and the html content of the stored OperationTrumpet, creating
 * a row with just its id if none exists, and passes it to the listener. Other fields of an
 * existing row, such as its title and times, keep their stored values.
 */
package com.pf.babytingrapidly.net.http.tingtingnew;

import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.OperationTrumpetSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情接口，与RequestOperationDetailinfo接口不同只是返回参数数据量少
 *
 */

public class RequestOperationDetails extends TingTingNewHttpRequest {
    public final static int COMMANDID = 429;


    public RequestOperationDetails(int activitiId) {
        super(COMMANDID);
        addRequestParam("id", activitiId);

    }
    @Override
    public void onSuccess(JSONObject json) {
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            JSONObject response = mJsonParser.getJSONObjectFromJSON(json, "response", null);
            if (response != null) {
                int id = mJsonParser.getIntFromJSON(response, "id", 0);
                // Same TimeStamp handling as command 430, but keyed by 429, so the two commands
                // track their request times separately.
                TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDIdAndParamId(COMMANDID, id);
                if (timeStamp == null) {
                    timeStamp = new TimeStamp();
                    timeStamp.commandId = RequestOperationDetails.COMMANDID;
                    timeStamp.paramId = id;
                    timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
                }
                timeStamp.requestTime = System.currentTimeMillis();
                // Here the request time is written before the operation row; a later exception
                // still rolls it back with the rest of the transaction.
                TimeStampSql.getInstance().update(timeStamp);
                OperationTrumpet operation = OperationTrumpetSql.getInstance().findById(id);
                boolean isInsert = false;
                if (operation == null) {
                    isInsert = true;
                    operation = new OperationTrumpet();
                    // The id is set only for a new row; an existing row keeps its own.
                    operation.activityId = id;
                }
                operation.activityContent = mJsonParser.getStringFromJSON(response, "content", "");
                JSONArray urlArray = mJsonParser.getJSONArrayFromJSON(response, "urllist", null);
                // The html content comes from the url-list entries, not from the top level. Each
                // object entry overwrites it, so the last one wins: entries with "h1" then "h2"
                // give "h2". A missing or empty list leaves the stored html content unchanged.
                String htmlContent = "";
                if (urlArray != null && urlArray.length() > 0) {
                    int len = urlArray.length();
                    StringBuilder urltextData = new StringBuilder();
                    StringBuilder urlData = new StringBuilder();
                    StringBuilder urlTypeData = new StringBuilder();
                    for (int i = 0; i < len; i++) {
                        JSONObject data = mJsonParser.getJSONObjectFromJSONArray(urlArray, i, null);
                        if (data != null) {
                            urltextData.append(mJsonParser.getStringFromJSON(data, "urltext", ""));
                            urltextData.append(";");

                            // A missing url adds an empty segment, so the three strings still line
                            // up by entry.
                            urlData.append(mJsonParser.getStringFromJSON(data, "url", ""));
                            urlData.append(";");

                            urlTypeData.append(mJsonParser.getIntFromJSON(data, "type", 0));
                            urlTypeData.append(";");

                            htmlContent = mJsonParser.getStringFromJSON(data, "htmlcontent", "");
                        }
                    }
                    operation.runUrlText = urltextData.toString();
                    operation.runUrl = urlData.toString();
                    operation.runUrlType = urlTypeData.toString();
                    operation.htmlContent = htmlContent;
                }
                if (isInsert) {
                    OperationTrumpetSql.getInstance().insert(operation);
                } else {
                    OperationTrumpetSql.getInstance().update(operation);
                }
                // The listener gets the row before the commit, so an exception from it rolls back
                // these writes.
                if (mListenerDispatcher != null)
                    mListenerDispatcher.onResponse(operation);
            } else {
                if (mListenerDispatcher != null)
                    mListenerDispatcher.onResponseError(0, "返回数据为空", new Object());
            }
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception from parsing, the database or the listener ends up as code 0 with a
            // fixed message.
            if (mListenerDispatcher != null)
                mListenerDispatcher.onResponseError(0, "数据解析错误", new Object());
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }

    }


}
