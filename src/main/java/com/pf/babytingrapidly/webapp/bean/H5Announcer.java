package com.pf.babytingrapidly.webapp.bean;

import java.io.Serializable;

/**
 * H5页面中故事的主播
 */
public class H5Announcer implements Serializable {
    /**
     * This is the announcer's display name, filled from Story.storyAnc when converting to H5.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
