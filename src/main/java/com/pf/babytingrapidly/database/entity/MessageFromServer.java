/*
 * Holds one message received from the server, keyed by an auto-increment _id, with every field
 * given a default so a fresh object has no null strings.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;

/**
 * @ClassName: MessageFromServer
 * @Description: 消息对象
 *
 */
public class MessageFromServer extends Entity implements Serializable {
    /**
     * 自增ID
     */
    @Unique(isAutoIncreament = true)
    public int _id;
    /**
     * 消息的类型(1:页面跳转,2:纯文本,3:更新)
     */
    public String Type = "1";
    public String Title = "";
    public String Text = "";
    public String IconUrl = "";
    public long CTime = 0;
    public int modeType = 0;
    public long StoryID = 0;
    /**
     * Comment and reply ids default to -1, while the other numeric fields default to 0.
     */
    public long CommentId = -1;
    public long ReplyId = -1;
    public long CommentUserID = 0;
    public int IsReaded = 0;
}
