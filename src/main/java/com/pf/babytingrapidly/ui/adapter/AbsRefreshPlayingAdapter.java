/*
 * Adapter base that stores the currently playing story and redraws the list so subclasses can mark
 * that story's row.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;

import com.pf.babytingrapidly.database.entity.Story;

import java.util.ArrayList;

/***
 * <p>Summary:
 * 刷新播放组箭头的Adapter
 * </p>
 */
public abstract class AbsRefreshPlayingAdapter extends AbsListViewAdapter {

    /**
     * Null until refreshPlayingTag is called; subclasses compare each row's story against it.
     */
    protected Story mPlayingStory;

    public AbsRefreshPlayingAdapter(Activity activity, ArrayList aDataList) {
        super(activity, aDataList);
    }

    /**
     * 刷新播放组箭头
     *
     * @param iPlayingStory 播放组对象
     */
    public void refreshPlayingTag(Story iPlayingStory) {
        mPlayingStory = iPlayingStory;
        // With a null or empty list no redraw is requested, but the story is still stored for the
        // next one.
        if (mDataList != null && mDataList.size() > 0) {
            notifyDataSetChanged();
        }
    }
}
