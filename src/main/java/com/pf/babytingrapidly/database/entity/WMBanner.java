/*
 * Stores one banner row keyed by id and builds its picture address from picUrl plus a size
 * segment.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class WMBanner extends Entity{
    @Unique(isAutoIncreament = false)
    public long id;
    public String title;
    public String desc;
    public String picUrl;

    public String runUrl;

    @Override
    public long getUnique() {
        return id;
    }

    public String getOriginalPicUrl() {
        // Adds "/" only when picUrl lacks a trailing slash, so "a/b" and "a/b/" both give "a/b/0";
        // null or empty picUrl is returned unchanged.
        if (picUrl != null && picUrl.length() > 0) {
            if (picUrl.endsWith("/")) {
                return picUrl + "0";
            } else {
                return picUrl + "/0";
            }
        }
        return picUrl;
    }

    /**
     * 获取当前屏幕对应尺寸的图片地址
     *
     * @return 图片地址
     */
    public String getPicUrl() {
        // Returns a sized address rather than the raw field; the segment comes from
        // ScreenUtil.getWMBannerSize, and null or empty picUrl passes through as is.
        if (picUrl != null && picUrl.length() > 0) {
            if (picUrl.endsWith("/")) {
                return picUrl + ScreenUtil.getWMBannerSize();
            } else {
                return picUrl + "/" + ScreenUtil.getWMBannerSize();
            }
        }
        return picUrl;
    }
}
