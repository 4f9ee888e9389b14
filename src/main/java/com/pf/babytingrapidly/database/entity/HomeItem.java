package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: HomeItem
 * @Description: 主页item对象
 *
 */
public class HomeItem extends Entity implements Serializable {
    /**
     * item id
     */
    @Unique(isAutoIncreament = false)
    public long id;
    /**
     * item 标题
     */
    public String title;
    /**
     * item 类型
     */
    public int type;
    /**
     * item 标题是否显示
     */
    public int titleOpen;
    /**
     * item 横线是否显示
     */
    public int lineOpen;
    /**
     * item 图标链接地址
     */
    public String icon;
    /**
     * item 更多标题
     */
    public String moreTitle;
    /**
     * item 更多标题链接地址
     */
    public String moreLink;
    /**
     * item 分类图标
     */
    public int categoryImg;
    /**
     * 分类ID
     */
    public int categoryId;
    /**
     * item 排序
     */
    public int itemOrder;
    /**
     * item 数量
     */
    public int count;
    /**
     * 子item集合
     */
    @Notfield
    public ArrayList mSubItems;

    /**
     * The key is the item id from the server, since Unique here is not auto-incremented.
     */
    @Override
    public long getUnique() {
        return id;
    }
}
