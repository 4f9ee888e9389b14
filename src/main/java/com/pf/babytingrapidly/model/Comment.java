package com.pf.babytingrapidly.model;

/**
 * 评论（微云json接口），回复他人评论时带被回复评论的id、用户和昵称
 */
public class Comment {
    /**
     * For a comment that replies to no one, reply_id, reply_user and reply_name stay at their
     * defaults of 0 and null unless they are set.
     */
    private long id;
    private long user;
    private String name;
    private String icon;
    private String msg;
    /**
     * Stored as received; no time unit is fixed here.
     */
    private long ctime;
    private long reply_id;
    private long reply_user;
    private String reply_name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getReply_id() {
        return reply_id;
    }

    public void setReply_id(long reply_id) {
        this.reply_id = reply_id;
    }

    public long getReply_user() {
        return reply_user;
    }

    public void setReply_user(long reply_user) {
        this.reply_user = reply_user;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }
}
