package com.pf.babytingrapidly.model;

import java.util.List;

/**
 * 一页评论：count为评论数，total为可分页取到的评论总数
 */
public class CommentListInfo {
    private int count;
    private int total;
    /**
     * Stays null until set, so it may be null rather than an empty list.
     */
    private List<Comment> comments;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
