/*
 * Stores one user row keyed by id, with profile text, counts, activity times and two refresh
 * timestamps. Picture helpers derive addresses from upicurl: the original form adds "0", while the
 * album, home and comment helpers add a size only for two recognized address prefixes and
 * otherwise return upicurl unchanged. Equality and hashing both rest on id alone.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.io.Serializable;

/**
 * Wayme 用户数据实体
 */
public class WMUser extends Entity implements Serializable{


    @Notfield
    private static final long serialVersionUID = 1L;
    @Unique(isAutoIncreament = false)
    public long id;

    public String uname;
    public String udesc;
    public String upicurl;
    public int storyCount;
    public int fansNum;
    public int playCount;
    public String latestUpdateStory;
    public long updatetime;// 时效性，最近一次获取网络数据的时间
    // 表示特色主播活动
    public String activityName;
    public long activityTime;
    public long activityEndTime;
    public long ttid;
    public long lastupdatetime;// 更新故事列表时效性判断的最后一次更新时间

    @Override
    public long getUnique() {
        return id;
    }

    public String getOriginalPicUrl() {
        // Adds a slash only when missing, so "a/b" and "a/b/" both become "a/b/0"; null or empty
        // upicurl comes back unchanged.
        if (upicurl != null && upicurl.length() > 0) {
            if (upicurl.endsWith("/")) {
                return upicurl + "0";
            } else {
                return upicurl + "/0";
            }
        }
        return upicurl;
    }

    /**
     * 故事专辑 图片
     */
    public String getAlbumPicUrl() {
        if (upicurl != null && upicurl.length() > 0) {
            // For the first prefix the size segment comes from ScreenUtil.getWMAnchorAlbum, for
            // the second it is the fixed "131", and an address matching neither prefix is returned
            // without a size.
            if (upicurl.startsWith("http://shp.qlogo.cn/bbmedia_head")) {
                if (upicurl.endsWith("/")) {
                    return upicurl + ScreenUtil.getWMAnchorAlbum();
                } else {
                    return upicurl + "/" + ScreenUtil.getWMAnchorAlbum();
                }
            } else if (upicurl.startsWith("http://shp.qlogo.cn/babystory")) {
                if (upicurl.endsWith("/")) {
                    return upicurl + "131";
                } else {
                    return upicurl + "/131";
                }
            }
        }
        return upicurl;
    }

    /**
     * 故事主播主页 图片
     */
    public String getHomePicUrl() {
        if (upicurl != null && upicurl.length() > 0) {
            // Same branching as getAlbumPicUrl, using ScreenUtil.getWMAnchorHome for the first
            // prefix and "174" for the second.
            if (upicurl.startsWith("http://shp.qlogo.cn/bbmedia_head")) {
                if (upicurl.endsWith("/")) {
                    return upicurl + ScreenUtil.getWMAnchorHome();
                } else {
                    return upicurl + "/" + ScreenUtil.getWMAnchorHome();
                }
            } else if (upicurl.startsWith("http://shp.qlogo.cn/babystory")) {
                if (upicurl.endsWith("/")) {
                    return upicurl + "174";
                } else {
                    return upicurl + "/174";
                }
            }
        }
        return upicurl;
    }

    /**
     * 故事评论 主播图片
     */
    public String getCommentPicUrl() {
        if (upicurl != null && upicurl.length() > 0) {
            // Same branching again with ScreenUtil.getWMAnchorComment and "87"; a second-prefix
            // address already ending in "/" gets "87" appended directly.
            if (upicurl.startsWith("http://shp.qlogo.cn/bbmedia_head")) {
                if (upicurl.endsWith("/")) {
                    return upicurl + ScreenUtil.getWMAnchorComment();
                } else {
                    return upicurl + "/" + ScreenUtil.getWMAnchorComment();
                }
            } else if (upicurl.startsWith("http://shp.qlogo.cn/babystory")) {
                if (upicurl.endsWith("/")) {
                    return upicurl + "87";
                } else {
                    return upicurl + "/87";
                }
            }
        }
        return upicurl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a WMUser, even with the same
        // id.
        if (o == null || getClass() != o.getClass()) return false;

        WMUser wmUser = (WMUser) o;

        if (id != wmUser.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Casting the long id to int keeps its low 32 bits, so ids that differ only above them
        // hash alike, and equals then tells them apart by the full id.
        return (int) id;
    }
}
