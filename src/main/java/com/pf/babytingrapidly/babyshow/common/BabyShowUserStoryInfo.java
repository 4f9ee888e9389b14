package com.pf.babytingrapidly.babyshow.common;

import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.List;

/**
 * 某用户的一页作品（或喜欢的作品）及其统计，请求成功后经EventBus广播，
 * 各页面按type和用户id取自己需要的。
 */
public class BabyShowUserStoryInfo {
    /** 用户的作品 */
    public static final int TYPE_WORKS = 1;
    /** 用户喜欢的作品 */
    public static final int TYPE_LIKES = 2;

    private int type;
    private long userId;
    private int totalCount;
    private int totalComment;
    private int totalShare;
    private int totalPraise;
    private int totalPlayCount;
    private List<USStoryAndUserInfo> storyList;
    private long requestFromId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** 是否为该用户的数据 */
    public boolean isSameUser(long aUserId) {
        return userId == aUserId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(int totalShare) {
        this.totalShare = totalShare;
    }

    public int getTotalPraise() {
        return totalPraise;
    }

    public void setTotalPraise(int totalPraise) {
        this.totalPraise = totalPraise;
    }

    public int getTotalPlayCount() {
        return totalPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    public List<USStoryAndUserInfo> getStoryList() {
        return storyList;
    }

    public void setStoryList(List<USStoryAndUserInfo> storyList) {
        this.storyList = storyList;
    }

    /** 本页请求的起始id（请求的lastid）：第一页为0 */
    public long getRequestFromId() {
        return requestFromId;
    }

    public void setRequestFromId(long requestFromId) {
        this.requestFromId = requestFromId;
    }
}
