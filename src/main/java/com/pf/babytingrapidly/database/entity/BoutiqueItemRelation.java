/*
 * Persisted child entry of a home recommendation group, linked to its group through homeId. It is
 * keyed by an auto-incremented int id that getUnique widens to long, its display text sits in the
 * generic str1 to str5 fields, and isVip defaults to false.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 *
 * 首页推荐分组里的子项
 */

public class BoutiqueItemRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public int id;
    public long serverItemId;
    public long homeId; //BoutiqueItem.id
    public long subId;
    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public String strCount;
    public String strCountE;
    public int relationOrder;
    public int modeType;
    public String iconUrl;
    public int status;

    public String str5;
    public long dataId;

    public long uStamp;
    
    public boolean isVip = false;


    @Override
    public long getUnique() {
        return id;
    }

}
