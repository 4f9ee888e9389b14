/*
 * Event wrapping a changed video; BabyShowVideoAdapter redraws the row whose list holds an equal
 * item, and ignores it otherwise.
 */
package com.pf.babytingrapidly.babyshow.event;

import com.pf.babytingrapidly.model.SPVideoInfo;

/** 我的点赞，我的评论等更新 */
public class VideoUpdateEvent {
    private SPVideoInfo spVideoInfo;

    public VideoUpdateEvent(SPVideoInfo spVideoInfo) {
        this.spVideoInfo = spVideoInfo;
    }

    public SPVideoInfo getSpVideoInfo() {
        return spVideoInfo;
    }

    public void setSpVideoInfo(SPVideoInfo spVideoInfo) {
        this.spVideoInfo = spVideoInfo;
    }
}
