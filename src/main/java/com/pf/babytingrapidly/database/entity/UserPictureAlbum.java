/*
 * Holds one picture of a user's album as a row keyed by PicID, and builds sized addresses by
 * appending a fixed suffix to PicUrl or PicZoomUrl. Each builder returns "" when its base is null
 * or empty, so no bare suffix is ever returned; equality rests on PicID alone.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class UserPictureAlbum extends Entity {
    @Unique(isAutoIncreament = false)
    public int PicID;//返回图片ID，后续评论传递标识
    public String PicUrl = "";//返回图片链接,当前是原始图尺寸，原始图后面有一个“0”，小图用当前尺寸
    public String PicZoomUrl = "";//中图 现在改为返回截图地址
    public int isCorver = 0;//状态位 0：非封面  1：封面
    public int state = 0;//待定
    public int _order = 0;

    @Override
    public long getUnique() {
        return this.PicID;
    }

    public String getOriPicUrl() {
        if (PicUrl == null || PicUrl.equals(""))
            return "";
        // Appends with no separator, so "pic/" gives "pic/0" while "pic" would give "pic0".
        return PicUrl + "0";
    }

    /**
     * 专辑列表界面 专辑封面 图片的url
     */
    public String get316X214Url() {
        if (PicUrl == null || PicUrl.equals(""))
            return "";
        return PicUrl + "316";
    }

    public String get624x380Url() {
        if (PicUrl == null || PicUrl.equals(""))
            return "";
        return PicUrl + "582";
    }

    public String get210X210Url() {
        if (PicUrl == null || PicUrl.equals(""))
            return "";
        return PicUrl + "210";
    }

    public String get82x82Url() {
        if (PicUrl == null || PicUrl.equals(""))
            return "";
        return PicUrl + "82";
    }

    //中图 现在改为返回截图地址
    public String get210X210ZoomUrl() {
        // These two read PicZoomUrl, not PicUrl, so they return "" whenever only PicUrl is set.
        if (PicZoomUrl == null || PicZoomUrl.equals(""))
            return "";
        return PicZoomUrl + "210";
    }

    public String get82x82ZoomUrl() {
        if (PicZoomUrl == null || PicZoomUrl.equals(""))
            return "";
        return PicZoomUrl + "82";
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof UserPictureAlbum)
            return ((UserPictureAlbum) other).PicID == this.PicID;
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which agrees with equals on PicID but leaves hash lookups to
        // compare PicID on every entry.
        return 0;
    }

}
