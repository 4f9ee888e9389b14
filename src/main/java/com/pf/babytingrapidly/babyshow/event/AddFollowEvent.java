package com.pf.babytingrapidly.babyshow.event;

/**
 * 关注成功，flag为1
 */
public class AddFollowEvent {
    /**
     * Only 1 is given a meaning here (follow succeeded).
     */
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
