package com.pf.babytingrapidly.ui.common;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型列表的一条数据：条目类型 + 数据（或只有一个标题）。
 */
public class BaseMultiItem<T> implements MultiItemEntity {

    private int itemType;
    private T data;
    private String title;

    public BaseMultiItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public BaseMultiItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
