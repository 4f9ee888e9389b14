/*
 * Posts a comment or reply to a story in the typed request style and builds the returned Comment
 * locally. The server response supplies the comment object. covertResp fills it with the sent
 * text, the logged-in user's id, name and icon, and the reply target's id, name and user, so the
 * caller gets a displayable comment without another fetch.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.model.Comment;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

public class RequestCommentPostNew extends WeiyunBaseHttpRequest<Comment, Comment> {
    public final static int COMMANDID = 528;
    private long mCommentStoryId;
    private Comment mReplyComment;
    private String mContent;
    public RequestCommentPostNew(long storyid, String message, int eTopType) {
        // A top-level comment is a reply to null, so no reply_id parameter is sent.
        this(storyid, null, message, eTopType);
    }
    public RequestCommentPostNew(long storyid, Comment replyComment, String message, int eTopType) {
        super(COMMANDID);
        mCommentStoryId = storyid;
        mReplyComment = replyComment;
        mContent = message;
        addRequestParam("story_id", storyid);
        addRequestParam("msg", message);
        if (replyComment != null) {
            addRequestParam("reply_id", replyComment.getId());
        }
        addRequestParam("toptype", eTopType);
    }
    public static final int STORY = 0;
    public static final int COMMENT = 1;
    public static final int PENGUIN = 2;
    public @interface CommentType{
    }
    @Override
    protected Comment covertResp(BaseWeiYunModel<Comment> baseWeiYunModel) {
        Comment newcomment = baseWeiYunModel.getResponse();
        // The text comes from the constructor argument rather than the response.
        newcomment.setMsg(mContent);
        BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
        // When nobody is logged in, the user fields are left as the server sent them.
        if (userInfo != null) {
            newcomment.setUser(userInfo.userId);
            newcomment.setName(userInfo.userName);
            newcomment.setIcon(userInfo.headIconUrl);
        }
        if (mReplyComment != null) {
            newcomment.setReply_id(mReplyComment.getId());
            newcomment.setReply_name(mReplyComment.getName());
            newcomment.setReply_user(mReplyComment.getUser());
        }
        return newcomment;
    }
}
