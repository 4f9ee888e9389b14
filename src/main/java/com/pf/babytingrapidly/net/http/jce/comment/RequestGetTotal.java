/*
 * Asks for the comment count of a story and, on success, raises the count stored in the local
 * story table when the server reports more. The listener gets the total, or 0 when the packet or
 * reply is missing. The story id and mode type are kept in fields so the reply handler can find
 * the local row.
 */
package com.pf.babytingrapidly.net.http.jce.comment;

import KP.SGetCommentTotalReq;
import KP.SGetCommentTotalRsp;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.qq.jce.wup.UniPacket;

/**
 * @Title: RequestGetTotal.java
 * @Package com.pf.babytingrapidly.net.http.jce.comment
 * @Description: 获取评论数量
 */
public class RequestGetTotal extends AbsRequestCommentServert {
    public static final String FUNC_NAME = "GetTotal";

    private long storyId;
    private int modeType;

    public RequestGetTotal(long storyId, int modeType) {
        super(FUNC_NAME);
        this.storyId = storyId;
        this.modeType = modeType;

        SGetCommentTotalReq sreq = new SGetCommentTotalReq(storyId, modeType, 0);
        addRequestParam(REQUEST_MAIN_KEY, sreq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket aRespnoseData) {
        long total = 0;
        if (aRespnoseData != null) {
            SGetCommentTotalRsp rsp = (SGetCommentTotalRsp) aRespnoseData.get(RESPONSE_MAIN_KEY);

            if (rsp != null) {
                total = rsp.uTotal;

                // 更改故事数据库中评论数量
                Story story = StorySql.getInstance().findStoryById(storyId, modeType);
                // The stored count only grows: with 5 stored, a total of 8 writes "8", while a
                // total of 3 leaves 5 in place.
                if (story != null && total > story.commentCount) {
                    StorySql.getInstance().update(storyId, modeType, "commentCount", String.valueOf(total));
                }
                if (mListenerDispatcher != null) {
                    mListenerDispatcher.onResponse(total);
                }
                return new Object[]{total};
            }
        }

        // Reached when the packet or its reply is missing; the listener and the result both carry
        // 0.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(0);
        }
        return new Object[]{0};
    }
}
