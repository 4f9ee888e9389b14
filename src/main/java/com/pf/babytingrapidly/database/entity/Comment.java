/*
 * Stores a user comment keyed by commentId, with the author, text, creation timestamp, and the id,
 * user id and name of the comment being replied to.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment extends Entity implements Serializable {

    @Notfield
    private static final long serialVersionUID = 9221508851059412351L;

    /**
     * Not auto-incremented, so the caller sets it before saving.
     */
    @Unique(isAutoIncreament = false)
    public long commentId;//评论id
    public long userId;//用户id
    public String userName = "";//用户名
    public String userIcon = "";//用户头像
    public String message = "";//评论内容
    public long createTime;//创建时间戳
    public long replyId;//被回复人评论id
    public long replyUserId;//被回复人id
    public String replyUserName;//被回复人用户名
    public int deleteTag = 0;//处理删除评论时使用的标示位，0为默认值，1为删除

    @Override
    public long getUnique() {
        return commentId;
    }
}
