/*
 * Links a home channel (homeId) to one data item (dataId) at position itemOrder, under an
 * auto-increment id key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 根据homeid从数据表中获取
 */
public class WMHomeItemRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public long id;
    public long homeId;
    public long dataId;
    public int itemOrder;

    @Override
    public long getUnique() {
        return id;
    }
}
