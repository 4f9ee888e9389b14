package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

/**
 * “我的”页面各入口的新内容红点计数。每一项的计数保存在本地；
 * 上一级的计数包含所有下一级的计数，清除上一级时下一级一起清除。
 */
public enum NewPointController {
    MY(null),
    MY_VIP(MY),
    MY_BUY_ALBUM(MY),
    MY_COUPONS(MY),
    MY_RECORD(MY),
    MY_AUDIO(MY),
    MY_VIDEO(MY),
    MY_DOWNLOADING(MY),
    MY_FAVOUR(MY),
    MY_FAVOUR_ALBUM(MY_FAVOUR),
    MY_FAVOUR_AUDIO(MY_FAVOUR),
    MY_FAVOUR_VIDEO(MY_FAVOUR),
    MY_FAVOUR_AUTHOR(MY_FAVOUR),
    MY_FAVOUR_PLAYLIST(MY_FAVOUR),
    MY_MESSAGE(MY),
    MY_MESSAGE_SYSTEM(MY_MESSAGE),
    MY_MESSAGE_SHOW(MY_MESSAGE),
    MY_MESSAGE_COMMENT(MY_MESSAGE),
    MY_SETTING(MY),
    MY_SETTING_LOCK_SCREEN(MY_SETTING),
    MY_SETTING_NEWVERSION(MY_SETTING);

    private static final String KEY_PREFIX = "key_new_point_";

    private final NewPointController mParent;

    NewPointController(NewPointController parent) {
        mParent = parent;
    }

    public NewPointController getParent() {
        return mParent;
    }

    private String key() {
        return KEY_PREFIX + name();
    }

    private int getOwnCount() {
        return SharedPreferencesUtil.getInt(key(), 0);
    }

    /**
     * 自己的计数加上所有下一级的计数
     */
    public int getNewCount() {
        int count = getOwnCount();
        for (NewPointController item : values()) {
            if (item.mParent == this) {
                count += item.getNewCount();
            }
        }
        return count;
    }

    public void setNewCount(int count) {
        SharedPreferencesUtil.putInt(key(), Math.max(0, count));
    }

    public void addNewCount(int count) {
        setNewCount(getOwnCount() + count);
    }

    /**
     * 清除自己和所有下一级的计数
     */
    public void clearNewCount() {
        setNewCount(0);
        for (NewPointController item : values()) {
            if (item.mParent == this) {
                item.clearNewCount();
            }
        }
    }
}
