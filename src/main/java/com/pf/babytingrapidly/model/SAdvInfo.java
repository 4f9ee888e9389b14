/*
 * Plain holder for one advertisement: a title, two picture links, a target link kept in the field
 * advrul, and a maker name. Every field starts as an empty string, so the no-argument constructor
 * yields no nulls. The five-argument constructor stores whatever it is given, nulls included, in
 * the order title, picurl, advrul, facname, padurl.
 */
package com.pf.babytingrapidly.model;

/**
 * *    文件名称：SAdvInfo
 * *    描述：广告内容
 */
public final class SAdvInfo {
    /**title 标题*/
    public String title = "";
    /**picurl 图片连接动态图*/
    public String picurl = "";
    /**advurl 要跳转的地点*/
    public String advrul = "";
    /**facname 厂商名字*/
    public String facname = "";
    /**padurl 图片连接 大图*/
    public String padurl = "";

    public SAdvInfo(){

    }

    public SAdvInfo(String title, String picurl, String advrul, String facname, String padurl) {
        this.title = title;
        this.picurl = picurl;
        this.advrul = advrul;
        this.facname = facname;
        this.padurl = padurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getAdvrul() {
        return advrul;
    }

    public void setAdvrul(String advrul) {
        this.advrul = advrul;
    }

    public String getFacname() {
        return facname;
    }

    public void setFacname(String facname) {
        this.facname = facname;
    }

    public String getPadurl() {
        return padurl;
    }

    public void setPadurl(String padurl) {
        this.padurl = padurl;
    }

}
