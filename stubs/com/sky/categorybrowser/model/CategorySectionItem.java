// Stand-in for the categorybrowser library (com.sky.categorybrowser), which the registry doesn't serve: a small
// working replacement. One row of a category's section list: a section head, or an item of a section.
package com.sky.categorybrowser.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CategorySectionItem<S, T> implements MultiItemEntity {

    /** The item type of section heads. */
    public static final int TYPE_HEADER = 0x00000444;

    public boolean isHeader;
    public String header;
    /** The section this row belongs to (the section itself for a head). */
    public S sectionHead;
    /** The item (null for a head). */
    public T t;
    private int itemType;

    public CategorySectionItem(boolean isHeader, String header, S sectionHead) {
        this.isHeader = isHeader;
        this.header = header;
        this.sectionHead = sectionHead;
        this.itemType = TYPE_HEADER;
    }

    public CategorySectionItem(S sectionHead, T t, int itemType) {
        this.isHeader = false;
        this.sectionHead = sectionHead;
        this.t = t;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return isHeader ? TYPE_HEADER : itemType;
    }
}
