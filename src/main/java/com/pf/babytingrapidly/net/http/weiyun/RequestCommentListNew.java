/*
 * Requests a page of story comments in the typed request style, with the page size fixed at 20 and
 * toptype passed as given. covertResp returns the parsed response model unchanged, so the caller
 * receives the whole BaseWeiYunModel wrapper.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.model.CommentListInfo;

public class RequestCommentListNew extends WeiyunBaseHttpRequest<CommentListInfo, BaseWeiYunModel<CommentListInfo>> {
    public final static int COMMANDID = 530;
    private long mLastId = 0;
    private long mStoryId;

    public RequestCommentListNew(long storyid, long lastId, int eTopType) {
        super(COMMANDID);
        mStoryId = storyid;
        mLastId = lastId;
        addRequestParam("story_id", storyid);
        addRequestParam("last", lastId);
        addRequestParam("limit", 20);
        addRequestParam("toptype", eTopType);
    }

    @Override
    protected BaseWeiYunModel<CommentListInfo> covertResp(BaseWeiYunModel<CommentListInfo> baseWeiYunModel) {
        return baseWeiYunModel;
    }
}
