package com.pf.babytingrapidly.model;

/**
 * 列表中的空内容项（如"暂无评论"），可带一个附加数据
 */
public class Empty<T> {
    /**
     * May be null; the type parameter carries whatever the list item needs.
     */
    private T data;

    public Empty(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
