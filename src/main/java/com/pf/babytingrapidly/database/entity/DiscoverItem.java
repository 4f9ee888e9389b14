/*
 * Serializable discover-page section keyed by id, holding display settings read from the fields
 * named in the trailing comments.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "serial"})
public class DiscoverItem extends Entity implements Serializable {
    @Unique(isAutoIncreament = false)
    public long id;
    public String title; // 标题
    public String moreTitle; // 更多按钮文字
    public String moreLink; // 更多按钮跳转的地址
    public String icon; // "data-pic"
    public int itemOrder; // "data-order": 1,
    public int categoryId; // "category-ID": "20",
    public int type; // "data-type": "6",
    public int count; //收听量
    public int categoryImg; // "category-img"

    public int lineOpen; // "data-line-open": 1, 是否显示分隔线 0-不显示
    public int titleOpen; // "data-title-open": 1, 是否显示标题图标

    // Marked @Notfield, so this raw list is neither stored nor printed by Entity.toString; it
    // exists only on the in-memory object.
    @Notfield
    public ArrayList mSubItems;

    @Override
    public long getUnique() {
        return id;
    }
}
