/*
 * Carries three lists of USStoryAndUserInfo through plain getters and setters, with no logic of
 * its own; each list stays null until its setter is called, so readers must check before use.
 */
package com.pf.babytingrapidly.babyshow.common;

import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.List;

public class BabyShowFollowResp {

    /*
     * 推荐关注列表
     */
    private List<USStoryAndUserInfo> canAttentionList;
    /*
     * 自己关注的列表
     */
    private List<USStoryAndUserInfo> attUserInfoList;
    /**
     * Third list, set and read only through its own accessor pair; nothing here links it to the
     * two lists above.
     */
    private List<USStoryAndUserInfo> attentionList;

    public List<USStoryAndUserInfo> getCanAttentionList() {
        return canAttentionList;
    }

    public void setCanAttentionList(List<USStoryAndUserInfo> canAttentionList) {
        this.canAttentionList = canAttentionList;
    }

    public List<USStoryAndUserInfo> getAttUserInfoList() {
        return attUserInfoList;
    }

    public void setAttUserInfoList(List<USStoryAndUserInfo> attUserInfoList) {
        this.attUserInfoList = attUserInfoList;
    }

    public List<USStoryAndUserInfo> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<USStoryAndUserInfo> attentionList) {
        this.attentionList = attentionList;
    }

}
