package com.pf.babytingrapidly.webapp.bean;

import java.io.Serializable;

/**
 * H5页面中的图片：type为"S"方图、"B"长方图，size为0是原图
 */
public class H5Pic implements Serializable {
    /**
     * WebAppHelper never sets size, so pics built there keep 0, meaning original size.
     */
    private int size;
    /**
     * "S" is read as the square logo and "B" as the rectangular picture by WebAppHelper in both
     * directions.
     */
    private String type;
    private String url;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
