/*
 * Holds one recommended home-page app row with its display status, title, icon and download links,
 * package name, version and a login flag, keyed by an id the caller assigns.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * @ClassName: HomeApp
 * @Description: 主页推荐APP对象
 *
 */
public class HomeApp extends Entity {
    /**
     * 推荐APP id
     */
    @Unique(isAutoIncreament = false)
    public long id;
    /**
     * 推荐APP状态(1,显示,2,隐藏)
     */
    public int status;
    /**
     * 推荐APP标题
     */
    public String title;
    /**
     * 推荐APP图标Url
     */
    public String iconUrl;
    /**
     * 推荐APP下载Url
     */
    public String downloadUrl;
    /**
     * 推荐APP描述
     */
    public String desc;
    /**
     * 推荐APP包名
     */
    public String packageName;
    /**
     * 推荐APP版本号
     */
    public String version;
    /**
     * 是否需要登陆
     */
    public boolean hasLock;

    @Override
    public long getUnique() {
        return id;
    }
}
