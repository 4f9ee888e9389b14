/*
 * Sends a new comment or a reply for a story and, once the server answers, sets the id the server
 * assigned on the same StoryComment object the caller passed in. That object is then handed to the
 * listener and returned, and its message is recorded in the comment history.
 */
package com.pf.babytingrapidly.net.http.jce.comment;

import KP.SPostCommentReq;
import KP.SPostCommentRsp;

import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.ui.controller.StoryCommentManager;
import com.qq.jce.wup.UniPacket;

/**
 * @Title: RequestPost.java
 * @Package com.pf.babytingrapidly.net.http.jce.comment
 * @Description: 发表评论
 */
public class RequestPost extends AbsRequestCommentServert {
    public static final String FUNC_NAME = "Post";

    private StoryComment mComment;

    public RequestPost(long storyId, int modeType, StoryComment comment, boolean isReplay) {
        super(FUNC_NAME);

        mComment = comment;

        SPostCommentReq sreq = new SPostCommentReq();
        sreq.lResID = storyId;
        sreq.eResSrc = modeType;
        sreq.lUser = comment.userId;
        sreq.setComm(getSOurComm());
        // eType 1 marks a reply and carries the target comment id and its author; RequestGet reads
        // reply fields back only for this value.
        if (isReplay) {
            // 子评论
            sreq.eType = 1;
            sreq.lReplayCommentID = comment.replyId;
            sreq.lReplayCommentUser = comment.replyUserId;
        } else {
            sreq.eType = 0;
        }
        sreq.sMsg = comment.message;
        sreq.bIsHost = false;

        addRequestParam(REQUEST_MAIN_KEY, sreq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket aRespnoseData) {
        SPostCommentRsp rsp = null;
        if (aRespnoseData != null) {
            rsp = (SPostCommentRsp) aRespnoseData.get(RESPONSE_MAIN_KEY);
            if (rsp != null) {
                // Without a reply the comment keeps whatever commentId it already had, yet the
                // listener and the history record still run.
                mComment.commentId = rsp.lID;
            }
        }

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(mComment);
        }
        // 记录评论历史
        StoryCommentManager.getInstance().recordComment(mComment.message);

        return new Object[]{mComment};
    }
}
