/*
 * Opens a share dialog for a baby story through ShareController, holding the Activity only weakly.
 * share() and sharePublish() install the same success handler. On success it adds one to the local
 * share count, stores the story in memory, posts a StoryUpdateEvent, calls the optional listener,
 * and then reports the share to the server. Setters return this for chaining. uMeng must be set
 * before sharing, since it is passed when the dialog opens, while the listener is read only when
 * success arrives.
 */
package com.pf.babytingrapidly.babyshow.share;

import android.app.Activity;

import com.pf.babytingrapidly.babyshow.event.StoryUpdateEvent;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.net.http.weiyun.RequestShare;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.ShareDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 宝宝故事分享
 */
public class StorySharer {
    private WeakReference<Activity> mActivity;
    private USStoryAndUserInfo mStoryAndUserInfo;
    private StoryShareListener storyShareListener;
    private String uMeng;

    public StorySharer(Activity activity, USStoryAndUserInfo storyAndUserInfo) {
        mActivity = new WeakReference<>(activity);
        mStoryAndUserInfo = storyAndUserInfo;
    }

    public StorySharer setUMeng(String uMeng) {
        this.uMeng = uMeng;
        return this;
    }

    public void share() {
        // If the Activity has already been collected, no dialog opens and no count changes.
        Activity activity = mActivity.get();
        if (activity != null) {
            ShareController.shareBabyVoiceStory(mStoryAndUserInfo, activity, new ShareBuilder.ShareSuccessListener() {
                @Override
                public void onShareSuccess(ShareDialog.Share_Type type) {
                    // 分享了之后，更新本地分享数目，并且发通知，通知更新数据UI
                    mStoryAndUserInfo.getUsStory().setSharecount(mStoryAndUserInfo.getUsStory().getSharecount() + 1);
                    USStory.storeInMemory(mStoryAndUserInfo.getUsStory());
                    EventBus.getDefault().post(new StoryUpdateEvent(mStoryAndUserInfo));
                    // 分享回调
                    if (storyShareListener != null) {
                        storyShareListener.onShareSuccess(type, mStoryAndUserInfo);
                    }

                    // 通知服务器
                    reportShare();
                }
            }, uMeng);
        }
    }

    /** 分享发布 */
    public void sharePublish() {
        Activity activity = mActivity.get();
        if (activity != null) {
            ShareController.shareBabyVoiceStoryPublish(mStoryAndUserInfo, activity, new ShareBuilder.ShareSuccessListener() {
                @Override
                public void onShareSuccess(ShareDialog.Share_Type type) {
                    // 分享了之后，更新本地分享数目，并且发通知，通知更新数据UI
                    mStoryAndUserInfo.getUsStory().setSharecount(mStoryAndUserInfo.getUsStory().getSharecount() + 1);
                    USStory.storeInMemory(mStoryAndUserInfo.getUsStory());
                    EventBus.getDefault().post(new StoryUpdateEvent(mStoryAndUserInfo));
                    // 分享回调
                    if (storyShareListener != null) {
                        storyShareListener.onShareSuccess(type, mStoryAndUserInfo);
                    }

                    // 通知服务器
                    reportShare();
                }
            }, uMeng);
        }
    }

    public StorySharer setShareListener(StoryShareListener storyShareListener) {
        this.storyShareListener = storyShareListener;
        return this;
    }

    /** 分享成功之后，上报服务器 */
    private void reportShare() {
        // The report is built from the whole story and user object, which at this point already
        // holds the incremented count.
        RequestShare requestShare = new RequestShare(mStoryAndUserInfo);
        requestShare.execute();
    }

    /**
     * Static factory; equivalent to calling the constructor.
     */
    public static StorySharer create(Activity activity, USStoryAndUserInfo storyAndUserInfo) {
        return new StorySharer(activity, storyAndUserInfo);
    }

    public interface StoryShareListener {
        void onShareSuccess(ShareDialog.Share_Type shareType, USStoryAndUserInfo usStoryAndUserInfo);
    }

    /**
     * Only forwards the share type and story to the registered listener; it does not update the
     * count, store the story, post an event or report the share.
     */
    private class StoryShareInnerListener implements ShareBuilder.ShareSuccessListener {
        @Override
        public final void onShareSuccess(ShareDialog.Share_Type shareType) {
            USStoryAndUserInfo storyAndUserInfo = mStoryAndUserInfo;
            if (storyShareListener != null) {
                storyShareListener.onShareSuccess(shareType, mStoryAndUserInfo);
            }
        }
    }
}
