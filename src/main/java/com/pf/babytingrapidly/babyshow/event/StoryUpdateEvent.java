/*
 * Event wrapping a story with its user info, which StorySharer posts after a successful share so
 * that subscribers can refresh.
 */
package com.pf.babytingrapidly.babyshow.event;

import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

public class StoryUpdateEvent {
    private USStoryAndUserInfo usStoryAndUserInfo;

    public USStoryAndUserInfo getUsStoryAndUserInfo() {
        return usStoryAndUserInfo;
    }

    public StoryUpdateEvent(USStoryAndUserInfo usStoryAndUserInfo) {
        this.usStoryAndUserInfo = usStoryAndUserInfo;
    }
}
