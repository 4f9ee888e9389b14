/*
 * Shows the listening history as a list of stories and plays a story when it is tapped. onCreate
 * builds the list and adapter over the shared mStoryList, and every adapter change runs
 * showNoStoryLayout, which switches between the list and an empty-state prompt. doInBackground
 * reads the audio history and onPostExecute copies it into mStoryList. Only then does
 * onPostExecute register this fragment with StoryPlayHistoryController, whose onChanged callbacks
 * keep the list current until onDestroyView removes it. A tap passes login, VIP and purchase
 * checks before playStory either plays the story on its own or offers to buy an expired exchange.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.HistoryStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 最近播放 有声
 */
public class HistoryAudioFragment extends AbsRefreshPlayingFragment implements StoryPlayHistoryController.OnHistoryChangeListener, UmengReport.UmengPage, KPViewPagerTab.IViewPagerFragment {

    public static HistoryAudioFragment newInstance(String visitPath) {
        HistoryAudioFragment audioStoryFragment = new HistoryAudioFragment();
        audioStoryFragment.putExtra("visitPath", visitPath);
        return audioStoryFragment;
    }

    private KPRefreshListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout_no_navi);
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        // The adapter is given mStoryList, and every reload path below changes that list and then
        // calls notifyDataSetChanged.
        mAdapter = new HistoryStoryAdapter(getActivity(), mStoryList);
        // notifyDataSetChanged fires this observer, so the empty prompt and the list's visibility
        // are worked out again after every reload.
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
                // The album is looked up with the story's own modeType and may be null; each
                // branch below tests for null before reading it.
                Album album = AlbumSql.getInstance().findById(story.albumId,story.modeType);
                // A paid story with no logged-in user plays only when its eTest is 0, and any
                // other value shows a login toast. In both cases the return skips the VIP and
                // purchase checks below.
                if (story.isMoney() && !BabyTingLoginManager.getInstance().isLogin()) {
                    if (story.eTest == 0) {
                        playStory(story);
                        WSDReport.onEvent("home_recently_ok");
                    } else {
                        ToastUtil.showToast("此故事为付费故事，请登录后重试");
                    }
                    return;
                }
                // A VIP album plays at once when the user's VIP flag equals 1. As on the other
                // play paths here, the story is also passed to updateAudioAlbumStoryList.
                if (album != null && album.isVip && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1l) {
                    playStory(story);
                    StoryPlayController.getInstance().updateAudioAlbumStoryList(story);
                } else {
                    // An unbought paid album follows the not-logged-in rule: eTest of 0 still
                    // plays, and any other value shows a buy-or-VIP toast worded for video or
                    // audio according to album.isVideo().
                    if (album != null && album.isMoney() && !album.isBuy()) {
                        if (story.eTest == 0) {
                            playStory(story);
                            StoryPlayController.getInstance().updateAudioAlbumStoryList(story);
                            WSDReport.onEvent("home_recently_ok");
                        } else {
                            if (album.isVideo()) {
                                ToastUtil.showToast("购买或开通VIP后才能看哦");
                            } else {
                                ToastUtil.showToast("购买或开通VIP后才能听哦");
                            }
                        }
                    } else {
                        // Free or already bought albums, and stories with no album record, play
                        // without further checks.
                        playStory(story);
                        StoryPlayController.getInstance().updateAudioAlbumStoryList(story);
                        WSDReport.onEvent("home_recently_ok");
                    }
                }
            }
        });
        // Kept hidden until showNoStoryLayout finds items, so an empty list is not shown before
        // the first load.
        mListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Plays the story as a one-item list. If its exchange has expired, it instead asks whether to
     * open the purchase page.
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
                    // The lookup uses mode 0. When no album is found, the purchase page is built
                    // from the story id instead.
                    Album album = AlbumSql.getInstance().findById(story.albumId, 0);
                    AlbumStoryManagerFragment fragment = null;
                    if (album != null) {
                        // The child page's visit path is this fragment's path plus "-" and the
                        // page name, so a path "A" becomes "A-最近收听".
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
            // The player gets a new list that holds only the tapped story, not the whole history.
            StoryPlayController.getInstance().playStoryList(getActivity(), story, new ArrayList<Story>(Arrays.asList(story)),true);
            UmengReport.onEvent("45002");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the history callbacks that onPostExecute registered, so no update reaches the list
        // after the view is gone.
        StoryPlayHistoryController.getInstance().removeHistoryChangeListener(this);
    }

    /**
     * Called through the adapter observer. With no items it hides the list and shows an empty
     * prompt whose button switches to the home tab. Otherwise it removes the prompt and shows the
     * list.
     */
    public void showNoStoryLayout() {
        if (mAdapter.getCount() == 0) {
            showAlertView("没有最近收听的故事哦~", R.drawable.alert_empty, "去听故事", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(BabyTingActivity.Tab.TAB_HOME);
                    UmengReport.onEvent("71002", 1L);
                }
            });
            mListView.setVisibility(View.INVISIBLE);
        } else {
            hideAlertView();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return "最近收听";
    }

    @Override
    public void onChanged(final ArrayList<? extends Entity> entityList, final int storyType) {
        // The update is posted to the main thread handler so mStoryList and the adapter change
        // there. The list travels inside ThreadRunnable and is read back from getObj()[0].
        ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(entityList) {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (getObj() != null) {
                    final ArrayList<? extends Entity> entityList = (ArrayList<? extends Entity>) getObj()[0];
                    // 仅在更新数据非空且为故事时刷新列表
                    if (mAdapter != null && entityList != null && entityList.size() > 0 && entityList.get(0) instanceof Story) {
                        // Because of the check above, an empty update leaves the current list on
                        // screen untouched.
                        mStoryList.clear();
                        mStoryList.addAll((ArrayList<Story>) entityList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onTabFragmentResume() {

    }

    @Override
    public Object[] doInBackground() {
        // Wraps the audio history in a one-element array, the shape that onPostExecute reads from
        // result[0].
        ArrayList<Story> storyList = StoryPlayHistoryController.getInstance().getHistoryAudioStoryList();
        return new Object[]{storyList};
    }

    @Override
    public void onPostExecute(Object[] result) {
        // The list is cleared before the result is read, so a null result or a null list leaves
        // the history empty and the observer shows the empty prompt.
        mStoryList.clear();
        if (result != null) {
            @SuppressWarnings("unchecked")
            ArrayList<Story> storyList = (ArrayList<Story>) result[0];
            if (storyList != null) {
                mStoryList.addAll(storyList);
            }
        }
        // Runs before notifyDataSetChanged, so whatever it marks is already in place when the list
        // redraws.
        refreshPlayingTag();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Registering here means change callbacks start only after the initial history is in
        // mStoryList.
        StoryPlayHistoryController.getInstance().addHistoryChangeListener(this);
    }

}
