package com.pf.babytingrapidly.babyshow.event;

import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

/**
 * 企鹅秀作品播放状态变化（如停止播放），列表据此清除该作品的播放标记
 */
public class BabyShowEvent {
    private USStoryAndUserInfo usStoryAndUserInfo;

    /**
     * This form leaves the story null; receivers must handle that.
     */
    public BabyShowEvent() {
    }

    public BabyShowEvent(USStoryAndUserInfo usStoryAndUserInfo) {
        this.usStoryAndUserInfo = usStoryAndUserInfo;
    }

    public USStoryAndUserInfo getUsStoryAndUserInfo() {
        return usStoryAndUserInfo;
    }

    public void setUsStoryAndUserInfo(USStoryAndUserInfo usStoryAndUserInfo) {
        this.usStoryAndUserInfo = usStoryAndUserInfo;
    }
}
