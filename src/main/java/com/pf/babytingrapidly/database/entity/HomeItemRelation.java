/*
 * Links a home-page item to one piece of data shown under it, with icon, count strings, up to five
 * title lines, a VIP discount and three extra strings. The int id is the key, widened to long by
 * getUnique.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;

/**
 * @ClassName: HomeItemRelation
 * @Description: 主页item关联对象
 *
 */
public class HomeItemRelation extends Entity implements Serializable {
    @Notfield
    public final static int TYPE_NORMAL = 0;
    @Notfield
    public final static int TYPE_AD = 1;
    /**
     * item id
     */
    @Unique(isAutoIncreament = false)
    public int id;
    public long subId;
    public long homeId;
    public long dataId;
    public String iconUrl;
    public String strCount;
    public String strCountE;
    /**
     * item 类型
     */
    public int modeType;
    /**
     * 状态
     */
    public int status;
    public long serverItemId;
    /**
     * item 顺序
     */
    public int relationOrder;
    public long uStamp;
    //一级标题
    public String str1;
    //二级标题
    public String str2;
    //三级标题
    public String str3;
    //四级标题
    public String str4;
    //五级标题
    public String str5;

    public float fVipDisCount;
    /**
     * The extension strings start as empty strings rather than null.
     */
    public String strExtend1 = "";
    public String strExtend2 = "";
    public String strExtend3 = "";

    @Notfield
    public transient int itemType = 0;

    /**
     * Widens the int id to the long key.
     */
    @Override
    public long getUnique() {
        return id;
    }
}
