/*
 * Records, per servant name, function name and two parameters, when a request was made and the
 * timestamp tied to it, keyed by an auto-increment int id.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * @ClassName: JceTimeStamp
 * @Description: 请求时间戳对象
 *
 */
public class JceTimeStamp extends Entity {
    /**
     * 自增ID
     */
    @Unique(isAutoIncreament = true)
    public int id;
    /**
     * 接口名
     */
    public String servantName;
    /**
     * 方法名
     */
    public String funcName;
    /**
     * 参数1
     */
    public String param1;
    /**
     * 参数2
     */
    public String param2;
    /**
     * 请求时间
     */
    public long requestTime;
    /**
     * 时间戳
     */
    public long timestamp;


    /**
     * Widens the auto-increment int id to the long key.
     */
    @Override
    public long getUnique() {
        return id;
    }
}
