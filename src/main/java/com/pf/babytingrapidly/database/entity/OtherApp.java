/*
 * Describes another app to list, with its name, description, logo, web link, package, version
 * code, display window and order. Its appId is caller-assigned and returned as the key by
 * getUnique; the strings default to empty.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * @ClassName: OtherApp
 * @Description: 其他App数据库对象
 *
 */
public class OtherApp extends Entity {
    /**
     * appId
     */
    @Unique(isAutoIncreament = false)
    public int appId;
    /**
     * appName
     */
    public String appName = "";
    /**
     * appDesc
     */
    public String appDesc = "";
    /**
     * appLogoUrl
     */
    public String appLogoUrl = "";
    /**
     * webUrl
     */
    public String webUrl = "";
    /**
     * packageName
     */
    public String packageName = "";
    /**
     * versionCode
     */
    public int versionCode;
    /**
     * startTime
     */
    public long startTime = 0;
    /**
     * endTime
     */
    public long endTime = 0;
    /**
     * orderId
     */
    public int orderId;

    /**
     * Widens appId from int to long.
     */
    @Override
    public long getUnique() {
        return appId;
    }
}
