/*
 * Fetches one page of comments for a story and turns each returned SCommentExt into a
 * StoryComment. The constructor turns the page number into an offset. onRequestSuccess builds the
 * list, then hands the total, the list and uServerNow to the listener and returns them in that
 * order.
 */
package com.pf.babytingrapidly.net.http.jce.comment;

import KP.SCommentExt;
import KP.SGetCommentReq;
import KP.SGetCommentRsp;

import com.pf.babytingrapidly.database.entity.StoryComment;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * @Title: RequestGet.java
 * @Package com.pf.babytingrapidly.net.http.jce.comment
 * @Description: 评论列表
 */
public class RequestGet extends AbsRequestCommentServert {
    public static final String FUNC_NAME = "Get2";
    private static final int PAGE_SIZE = 20;

    public RequestGet(long storyId, int modeType, long page) {
        super(FUNC_NAME);

        SGetCommentReq sreq = new SGetCommentReq();
        sreq.lResID = storyId;
        sreq.eResSrc = modeType;
        // The offset is page times PAGE_SIZE, so page 0 starts at 0 and page 2 at 40, each asking
        // for 20 comments.
        sreq.lLastID = page * PAGE_SIZE;
        sreq.uLimit = PAGE_SIZE;

        addRequestParam(REQUEST_MAIN_KEY, sreq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket aRespnoseData) {
        // A missing packet or reply still reaches the listener, with zero counts and an empty
        // list.
        long batImportCount = 0;
        long batImportPageIndex = 0;
        ArrayList<StoryComment> comments = new ArrayList<>();

        if (aRespnoseData != null) {
            SGetCommentRsp rsp = (SGetCommentRsp) aRespnoseData.get(RESPONSE_MAIN_KEY);

            if (rsp != null) {
                batImportCount = rsp.uTotal;
                batImportPageIndex = rsp.uServerNow;

                ArrayList<SCommentExt> sComments = rsp.vComment;
                if (sComments != null && !sComments.isEmpty()) {
                    StoryComment comment = null;
                    for (SCommentExt scommtent : sComments) {
                        // 封装返回数据
                        comment = new StoryComment();
                        comment.commentId = scommtent.lID;
                        comment.userId = scommtent.lUser;
                        comment.userName = scommtent.sUser;
                        comment.userIcon = scommtent.sFigure;
                        comment.quality = scommtent.quality;

                        // 子评论
                        if (scommtent.eType == 1) {
                            // Reply fields are copied only when eType is 1, the value RequestPost
                            // sends for a reply; for other comments they keep StoryComment's
                            // defaults.
                            comment.replyId = scommtent.lReplayCommentID;
                            comment.replyUserId = scommtent.lReplayCommentUser;
                            comment.replyUserName = scommtent.sReplayCommentUser;
                        }

                        comment.createTime = scommtent.uCtime;
                        comment.message = scommtent.sMsg;
                        comment.isWMUser = scommtent.bIsHost;

                        comments.add(comment);
                    }
                }
            }
        }

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(batImportCount, comments, batImportPageIndex);
        }
        // Callers read slot 0 as the total, slot 1 as the comment list and slot 2 as uServerNow.
        return new Object[]{batImportCount, comments, batImportPageIndex};
    }
}
