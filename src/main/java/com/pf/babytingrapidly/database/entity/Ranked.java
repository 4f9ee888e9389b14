/*
 * Describes one leaderboard: name, type, update cycle, picture, order, how many entries to load
 * and the total. Defaults are type -1, ctype 1, count 4 and total 0, and the caller-assigned int
 * id is the key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;

/**
 * @ClassName: Ranked
 * @Description: 榜单管理model
 *
 */
public class Ranked extends Entity implements Serializable {
    /**
     * 榜单id
     */
    @Unique(isAutoIncreament = false)
    public int id;
    /**
     * 榜单名称
     */
    public String name;
    /**
     * 榜单类型（-1，人气女 ,0人气男）
     */
    public int type = -1;
    /**
     * 榜单更新周期 （0按天,1,按周,2按月 ）
     */
    public int ctype = 1;
    /**
     * 榜单环图显示
     */
    public String pic;
    /**
     * 排序
     */
    public int order_;
    /**
     * 加载数量
     */
    public int count = 4;
    /**
     * 总数量
     */
    public int total = 0;

    /**
     * Prints every field, quoting name and pic, e.g. Ranked{id=3, name='x', type=-1, ...}.
     */
    @Override
    public String toString() {
        return "Ranked{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", ctype=" + ctype +
                ", pic='" + pic + '\'' +
                ", order_=" + order_ +
                ", count=" + count +
                ", total=" + total +
                '}';
    }

    /**
     * Widens the int id to the long key.
     */
    @Override
    public long getUnique() {
        return id;
    }

}
