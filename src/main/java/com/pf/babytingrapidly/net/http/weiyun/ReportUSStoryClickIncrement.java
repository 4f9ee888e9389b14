/*
 * Sends story click increments to the server under command 510, for one story or for a batch of
 * locally stored click records, as an "itemlist" array of id/increment objects plus a "web" value.
 * After a batch succeeds, it stamps the request time for this command and clears the local click
 * table inside one writer transaction. After a single upload fails, it calls updateUSStoryClick
 * for that id. Either way the outcome then goes to the listener dispatcher, if one is set.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.USStoryClickData;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.sql.USStoryClickDataSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报音频故事的点击增量
 *
 */
public class ReportUSStoryClickIncrement extends WeiyunHttpRequest {
    public static final int COMMANDID = 510;
    private long id = 0;// 单个上报时的ID，请求失败时用于更新本地点击记录
    /**
     * Set only by the batch constructor when the list is non-empty. It gates the timestamp and
     * table clearing in onSuccess, so a single upload never wipes local click data.
     */
    private boolean refreshTimestamp = false;

    /**
     * 单个上传
     */
    public ReportUSStoryClickIncrement(long id, int increment, int web) {
        super(COMMANDID);
        this.id = id;
        refreshTimestamp = false;
        JSONArray itemlist = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("increment", increment);
        } catch (JSONException e) {

        }
        itemlist.put(json);
        // Even one story is sent as an array. For example, id 42 with increment 3 becomes itemlist
        // [{"id":42,"increment":3}].
        addRequestParam("itemlist", itemlist);
        addRequestParam("web", web);
    }

    /**
     * 批量上传
     */
    public ReportUSStoryClickIncrement(ArrayList<USStoryClickData> idList, int web) {
        super(COMMANDID);
        // A null or empty list adds no parameters and leaves refreshTimestamp false, so a later
        // success leaves the database alone.
        if (null != idList && idList.size() > 0) {
            refreshTimestamp = true;
            JSONArray itemlist = new JSONArray();
            for (USStoryClickData ur : idList) {
                JSONObject json = new JSONObject();
                try {
                    json.put("id", ur.id);
                    json.put("increment", ur.increment);
                } catch (JSONException e) {
                }
                itemlist.put(json);
            }
            addRequestParam("itemlist", itemlist);
            addRequestParam("web", web);
        }

    }


    @Override
    public void onSuccess(JSONObject response) {
        if (refreshTimestamp) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                TimeStamp ts = TimeStampSql.getInstance().findByCMDId(COMMANDID);
                // On this command's first success there is no timestamp row yet. It is inserted,
                // and its returned row id is kept so the update below targets that row.
                if (null == ts) {
                    ts = new TimeStamp();
                    ts.commandId = COMMANDID;
                    ts.id = (int) TimeStampSql.getInstance().insert(ts);
                }
                ts.requestTime = System.currentTimeMillis();
                TimeStampSql.getInstance().update(ts);
                // The click table is cleared in the same transaction as the timestamp update. Any
                // exception skips setTransactionSuccessful, so the transaction is never marked
                // successful.
                USStoryClickDataSql.getInstance().deleteAll();
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponse(response);
        }
    }

    @Override
    public void onError(int httpCode, String error, Object responseCode) {
        // id stays 0 for batch requests, so only single uploads touch the local record here. The
        // id is also handed to the listener as the error data.
        if (id > 0) {
            USStoryClickDataSql.getInstance().updateUSStoryClick(id);
        }
        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponseError(httpCode, error, id);
        }
    }
}
