/*
 * Persisted category of the home boutique section, keyed by a supplied id that getUnique returns.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 首页精品推荐的分类
 */

public class BoutiqueDivision extends Entity {


    @Unique(isAutoIncreament = false)
    public long id;
    public String title;
    public String iconUrl;
    public long status;


    @Override
    public long getUnique() {
        return id;
    }
}
