/*
 * Rows link homeId to dataId with itemOrder under an auto-increment id, in the same shape as
 * WMHomeItemRelation.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 根据homeid从数据表中获取
 */
public class WMHomeMoreRelation extends Entity {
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
