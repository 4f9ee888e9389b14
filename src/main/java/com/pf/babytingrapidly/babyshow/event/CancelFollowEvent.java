/*
 * Event holding an int flag and a user id for cancelling a follow; both stay 0 until their setters
 * are called.
 */
package com.pf.babytingrapidly.babyshow.event;

/**
 * 取消关注
 */
public class CancelFollowEvent {
    private int flag;
    private long userid;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
