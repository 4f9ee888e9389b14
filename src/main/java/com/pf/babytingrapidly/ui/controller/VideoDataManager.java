/*
 * Holds one process-wide set of video playback state: a list of Story items, a current position in
 * it and a charge flag. All of it is reached through the lazily created instance from getInstance,
 * and callers share whatever list object was last stored.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Story;

import java.util.List;

/**
 * 视频数据管理器
 */

public class VideoDataManager {
    private static VideoDataManager mInstance = null;
    private List<Story> videoList = null;
    /**
     * setIndex stores any value without checking it against videoList, and videoList stays null
     * until setVideoList is called.
     */
    private int curIndex = 0;
    private boolean isCharge = false;

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public void setVideoList(List<Story> list) {
        videoList = list;
    }

    public List<Story> getVideoList() {
        return videoList;
    }

    public void setIndex(int iCurIndex) {
        curIndex = iCurIndex;
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Synchronized so two threads making the first call at once cannot each create an instance.
     */
    public static synchronized VideoDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new VideoDataManager();
        }
        return mInstance;
    }
}
