/*
 * Describes one recommended album category on the home page: visibility status, title, icon, jump
 * parameter, sex and age tags, link, colour and flags. Its caller-assigned id serves as the key
 * through getUnique, and isNew starts at 0 until set.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * @ClassName: HomeBlock
 * @Description: 主页推荐专辑分类对象
 *
 */
public class HomeBlock extends Entity {
    /**
     * 推荐专辑分类id
     */
    @Unique(isAutoIncreament = false)
    public long id;
    /**
     * 推荐专辑分类(1,显示,2,隐藏)
     */
    public int status;
    /**
     * 推荐专辑分类标题
     */
    public String title;
    /**
     * 推荐专辑分类图标Url
     */
    public String iconUrl;
    /**
     * 修改专辑时间戳
     */
    public long timestamp;
    /**
     * 跳转参数e
     */
    public String paramE;
    /**
     * 推荐专辑分类性别标签
     */
    public String sexValue;
    /**
     * 推荐专辑分类年龄标签
     */
    public String ageValue;
    /**
     * 推荐专辑分类链接地址
     */
    public String link;
    /**
     * 推荐专辑分类颜色
     */
    public String color;
    /**
     * 推荐专辑分类是否显示自定义分类
     */
    public boolean hasBlock;
    /**
     * 推荐专辑分类是否最新
     */
    public int isNew = 0;

    @Notfield
    public Object Tag;

    /**
     * Returns the caller-assigned id as this row's key.
     */
    @Override
    public long getUnique() {
        return id;
    }

}
