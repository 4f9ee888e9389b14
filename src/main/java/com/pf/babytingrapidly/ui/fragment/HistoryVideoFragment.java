/*
 * Shows the watched history as a list of stories, gated by the video switch of
 * VideoAntiAddictionController. With the switch on, doInBackground and onResume both read the
 * video history into mStoryList and notify the adapter. With it off, doInBackground returns a null
 * list, so onPostExecute leaves mStoryList empty and showNoStoryLayout, run by the adapter
 * observer, shows a locked notice instead of the usual empty prompt. A tap goes through login, VIP
 * and purchase checks before playStory plays the story on its own or offers to buy an expired
 * exchange.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.HistoryStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

public class HistoryVideoFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage, KPViewPagerTab.IViewPagerFragment {

    public static HistoryVideoFragment newInstance(String visitPath) {
        HistoryVideoFragment videoFragment = new HistoryVideoFragment();
        videoFragment.putExtra("visitPath", visitPath);
        return videoFragment;
    }

    private KPRefreshListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout_no_navi);

        mListView = (KPRefreshListView) findViewById(R.id.listview);

        // The adapter is given mStoryList, and the reload paths clear and refill that list before
        // calling notifyDataSetChanged.
        mAdapter = new HistoryStoryAdapter(getActivity(), mStoryList);
        // Each notifyDataSetChanged reruns showNoStoryLayout, so the notice and the list's
        // visibility follow every reload.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showNoStoryLayout();
            }
        });
        addBatchOperateHeader(mListView, mStoryList, mAdapter, 3);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Story story = (Story) parent.getItemAtPosition(position);
                // The album may be null, and each branch below tests for null before reading it.
                Album album = AlbumSql.getInstance().findById(story.albumId,story.modeType);
                // A paid story with no logged-in user plays only when its eTest is 0; otherwise a
                // login toast is shown. The return skips every check below.
                if (story.isMoney() && !BabyTingLoginManager.getInstance().isLogin()) {
                    if (story.eTest == 0) {
                        playStory(story);
                        WSDReport.onEvent("home_recently_ok");
                    } else {
                        ToastUtil.showToast("此故事为付费故事，请登录后重试");
                    }
                    return;
                }
                // A VIP album plays at once when the user's VIP flag equals 1. Unlike the
                // listening history, no album story list is updated here.
                if (album != null && album.isVip && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1l) {
                    playStory(story);
                } else {
                    // An unbought paid album plays only when eTest is 0, and any other value shows
                    // a buy-or-VIP toast chosen by album.isVideo(). This branch returns early, so
                    // the report after the if block is not reached.
                    if (album != null && album.isMoney() && !album.isBuy()) {
                        if (story.eTest == 0) {
                            playStory(story);
                            WSDReport.onEvent("home_recently_ok");
                        } else {
                            if (album.isVideo()) {
                                ToastUtil.showToast("购买或开通VIP后才能看哦");
                            } else {
                                ToastUtil.showToast("购买或开通VIP后才能听哦");
                            }
                        }
                        return;
                    } else {
                        // Free or already bought albums, and stories with no album record, play
                        // without further checks.
                        playStory(story);
                        WSDReport.onEvent("home_recently_ok");
                    }
                }
                WSDReport.onEvent("home_recently_ok");
            }
        });
        // Kept hidden until showNoStoryLayout finds items.
        mListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Plays the story alone. If its exchange has expired, it asks whether to open the purchase
     * page instead.
     */
    private void playStory(final Story story) {
        if (story == null) {
            return;
        }
        if (story.isOutOfDate()) {
            final BTAlertDialog alertDialog = new BTAlertDialog(getActivity());
            alertDialog.setTitle("兑换使用已到期，只需要购买才能继续收听，是否去购买？");
            alertDialog.setPositiveButton("去购买", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup uses mode 0. Without an album record, the purchase page is built
                    // from the story id.
                    Album album = AlbumSql.getInstance().findById(story.albumId, 0);
                    AlbumStoryManagerFragment fragment = null;
                    if (album != null) {
                        // With a visit path "A", the purchase page receives "A-最近收看".
                        fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, mVisitPath + "-" + getPageName());
                    } else {
                        fragment = AlbumStoryManagerFragment.newInstanceWithStoryId(story.storyId, mVisitPath + "-" + getPageName());
                    }
                    fragment.setNotifyExchangeDead(true);
                    startFragment(fragment);
                }
            });
            alertDialog.setNegativeButton("取消", null);
            alertDialog.show();
            UmengReport.onEvent("51007", String.valueOf(story.albumId));
        } else {
            // A separate list holding only the tapped story is handed to the player, so the
            // visible history keeps all of its items.
            ArrayList<Story> playList = new ArrayList<Story>();
            playList.add(story);
            StoryPlayController.getInstance().playStoryList(getActivity(), story, playList, true);
            UmengReport.onEvent("45002");
        }
    }

    @Override
    public void onTabFragmentResume() {
        // Only warns with a toast when the switch is off. The list itself is left to onResume and
        // doInBackground.
        if(!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            showToast("您已经关闭了视频功能\n可在设置中打开视频开关");
        }
    }

    /**
     * History is reloaded on each resume. This picks up stories played since the last load. When
     * the switch is off, the stale contents are kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            ArrayList<Story> historyStoryList = StoryPlayHistoryController.getInstance().getHistoryVideoStoryList();
            // Clearing and then refilling the adapter's list, followed by the notify below, makes
            // the observer judge the empty state again.
            mStoryList.clear();
            mStoryList.addAll(historyStoryList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Object[] doInBackground() {
        ArrayList<Story> storyList = null;
        // With the switch off the array still has one element, but it is null, and onPostExecute
        // treats that as no history.
        if (VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            storyList = StoryPlayHistoryController.getInstance().getHistoryVideoStoryList();
        }
        return new Object[]{storyList};
    }

    @Override
    public void onPostExecute(Object[] result) {
        // The list is cleared first, so a null result or null list leaves it empty and the
        // observer shows the switch-off notice or the empty prompt.
        mStoryList.clear();
        if (result != null) {
            @SuppressWarnings("unchecked")
            ArrayList<Story> storyList = (ArrayList<Story>) result[0];
            if (storyList != null) {
                mStoryList.addAll(storyList);
            }
        }
        // No history change listener is registered here, so newly played stories appear only when
        // onResume reloads.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no items, the switch state picks the notice. Off gives a locked notice with no button,
     * and on gives an empty prompt whose button goes to the home tab; the list is hidden in both
     * cases. With items, the notice is removed and the list is shown.
     */
    public void showNoStoryLayout() {
        if (mAdapter.getCount() == 0) {
            if(!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                showAlertView("您已经关闭了视频功能\n可在设置中打开视频开关",R.drawable.video_lock_icon);
            } else {
                showAlertView("没有最近收看的动画哦~", R.drawable.alert_empty, "去看动画", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTab(BabyTingActivity.Tab.TAB_HOME);
                        UmengReport.onEvent("71002", 1L);
                    }
                });
            }
            mListView.setVisibility(View.INVISIBLE);
        } else {
            hideAlertView();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return "最近收看";
    }
}
