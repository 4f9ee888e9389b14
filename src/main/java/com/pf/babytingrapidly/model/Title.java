package com.pf.babytingrapidly.model;

/**
 * 列表中的分组标题项
 */
public class Title {
    /**
     * Fixed at construction; there is no setter.
     */
    private String title;

    public Title(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
