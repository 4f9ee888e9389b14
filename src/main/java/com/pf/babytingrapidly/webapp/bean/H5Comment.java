package com.pf.babytingrapidly.webapp.bean;

import java.io.Serializable;

/**
 * 发给H5页面的评论跳转：评论对象的id和来源
 */
public class H5Comment implements Serializable {
    /**
     * id and src are passed to the page as given; nothing here checks or converts them.
     */
    private String id;
    private String src;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
