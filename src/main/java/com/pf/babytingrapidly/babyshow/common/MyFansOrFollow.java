/*
 * Holds one follow or fan entry (status code, avatar, display name and user id) and keeps the
 * status as a byte code. isAttentioned and setFollowed read and rewrite that same code, so
 * following is toggled with setFollowed rather than by writing a status directly.
 */
package com.pf.babytingrapidly.babyshow.common;

public class MyFansOrFollow {

    private byte attstatus;/*粉丝(关注)状态*/
    private String figure;/*头像*/
    private String name;/*昵称/用户名*/
    private long user;/*mid*/

    public byte getAttStatus() {
        return attstatus;
    }

    /**
     * Narrows the int to a byte, so values outside -128..127 wrap.
     */
    public void setAttStatus(int attstatus) {
        this.attstatus = (byte) attstatus;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    /**
     * True for codes 1 and 2, which are exactly the two codes setFollowed(true) produces.
     */
    public boolean isAttentioned() {
        return attstatus == 2 || attstatus == 1;
    }

    /**
     * Followed: 3 becomes 1, anything else 2; unfollowed: 1 becomes 3, anything else 0. So
     * following then unfollowing from 3 returns to 3 (3→1→3), while from 0 it goes 0→2→0.
     */
    public void setFollowed(boolean followed) {
        if (followed) {
            attstatus = (byte) (attstatus == 3 ? 1 : 2);
        } else {
            attstatus = (byte) (attstatus == 1 ? 3 : 0);
        }
    }

    @Override
    public String toString() {
        return "MyFansOrFollow{" +
                "attstatus=" + attstatus +
                ", figure='" + figure + '\'' +
                ", name='" + name + '\'' +
                ", user=" + user +
                '}';
    }
}
