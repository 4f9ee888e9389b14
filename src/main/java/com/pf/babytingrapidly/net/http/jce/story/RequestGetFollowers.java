/*
 * Requests one page of followers for the two given IDs and appends each follower to the FanTemp
 * table. It reports the number of followers received both to the listener and in the returned
 * array.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAttentionFollower;
import KP.SGetFollowersReq;
import KP.SGetFollowersRsp;

import com.pf.babytingrapidly.database.entity.FanTemp;
import com.pf.babytingrapidly.database.sql.FanTempSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取节目关注用户
 */
public class RequestGetFollowers extends AbsStoryServentRequest {
    
    public static final String FUNC_NAME = "getFollowers";
    /**
     * Passed to the request as the page size.
     */
    public static final int FANS_PAGE_NUM = 20;

    public RequestGetFollowers(long aTTid, long aUID) {
        super(FUNC_NAME);
        SGetFollowersReq request = new SGetFollowersReq(aTTid, aUID, FANS_PAGE_NUM);
        addRequestParam("req", request);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        int count = 0;
        if (response != null) {
            SGetFollowersRsp resp = (SGetFollowersRsp) response.get("rsp");
            if (resp != null) {

                if (resp.vFollowers != null && resp.vFollowers.size() > 0) {
					// The count is the number received, and it is reported even if an insert later
					// fails.
					count = resp.vFollowers.size();
                    EntityManager.getInstance().getWriter().beginTransaction();
                    SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd");
                    // One Date is reused for every follower, and its time is reset on each pass.
                    Date date = new Date();

                    try {
                        for (SAttentionFollower follower : resp.vFollowers) {
                            FanTemp fan = new FanTemp();
                            fan.uname = follower.strName;
                            fan.upicurl = follower.strFigure;
                            // The creation time is in seconds, and the long literal forces long
                            // arithmetic; e.g. 86400 becomes 86400000 ms, formatted as 1970-01-02
                            // in UTC, though the formatter uses the default time zone.
                            date.setTime(follower.iCreateTimestamp * 1000L);
                            fan.focusdate = dateForamt.format(date);
                            FanTempSql.getInstance().insert(fan);
                        }
                        EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    } catch (Exception exception) {
                    } finally {
                        // 结束数据库操作
                        EntityManager.getInstance().getWriter().endTransaction();
                    }
                }
            }
        }
        // 通知调用者
        if (mListenerDispatcher != null) {
            // The listener still gets 0 when the response or its list is missing or empty.
            mListenerDispatcher.onResponse(count);
        }

        return new Object[] {
            count
        };
    }

}
