/*
 * Stores a fan entry with name, picture URL and follow date. Its picture getter appends a size
 * suffix for two fixed URL prefixes.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class FanTemp extends Entity {

    @Override
    public long getUnique() {
        return _id;
    }

    @Unique(isAutoIncreament = true)
    public long _id;
    public String uname;
    public String upicurl;
    public String focusdate;

    /**
     * Null or empty values are returned unchanged. The first prefix gets
     * ScreenUtil.getWMAnchorAlbum() appended and the second gets "131", each after exactly one
     * slash, so ".../abc" and ".../abc/" both end as ".../abc/131".
     */
    public String getAlbumPicUrl() {
        if (upicurl == null || upicurl.length() <= 0) {
            return upicurl;
        } else if (upicurl.startsWith("http://shp.qlogo.cn/bbmedia_head")) {
            if (upicurl.endsWith("/")) {
                return upicurl + ScreenUtil.getWMAnchorAlbum();
            } else {
                return upicurl + "/" + ScreenUtil.getWMAnchorAlbum();
            }
        } else if (upicurl.startsWith("http://shp.qlogo.cn/babystory")) {
            if (upicurl.endsWith("/")) {
                return upicurl + "131";
            } else {
                return upicurl + "/" + "131";
            }
        } else {
            return upicurl;
        }
    }
}
