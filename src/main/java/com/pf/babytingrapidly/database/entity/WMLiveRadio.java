/*
 * Stores one live radio entry keyed by id, with its radio number, name and main list, and derives
 * picture addresses from picUrl.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.utils.ScreenUtil;

/**
 * 从wayme请求获取的“广播”频道的数据
 */
public class WMLiveRadio extends Entity {

    @Notfield
    private static final long serialVersionUID = 1L;
    @Unique(isAutoIncreament = false)
    public long id;
    public int radioID;

    public String name;
    public String picUrl;
    public int mainlistID;

    @Override
    public long getUnique() {
        return id;
    }

    public String getOriginalPicUrl() {
        // Inserts "/" unless picUrl already ends with one, then appends "0"; null or empty picUrl
        // is returned as is.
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
        // Same slash handling as getOriginalPicUrl but with the ScreenUtil.getWMLiveRadio segment,
        // so "a/b" becomes "a/b/" followed by that segment.
        if (picUrl != null && picUrl.length() > 0) {
            if (picUrl.endsWith("/")) {
                return picUrl + ScreenUtil.getWMLiveRadio();
            } else {
                return picUrl + "/" + ScreenUtil.getWMLiveRadio();
            }
        }
        return picUrl;
    }

}
