/*
 * Lists the stories already downloaded to the device in two tabs, audio and video, and hosts a
 * header that opens the in-progress download list, sorting and batch editing. Each tab is a
 * LocalStoryFragment that loads downloaded stories from StorySql, sorts them and regroups them by
 * album for its expandable list. The activity tracks the selected tab in mCurrentFrame, and the
 * header's sort, batch and play actions act on that tab. When a download finishes, the callback is
 * moved to the main thread, the header count is refreshed and the story is added to the matching
 * tab. Tabs send a "CHANGE" broadcast whenever their list data changes, and the activity's
 * receiver uses it to re-evaluate header visibility and button state. The static isVideoSwichOn
 * flag is shared with both fragments and decides whether the video tab loads anything; it is
 * re-synced with VideoAntiAddictionController in each onResume.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.resdownloader.OnDownloadListener;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.DownloadedStoryAdapter;
import com.pf.babytingrapidly.ui.adapter.MyDownloadExpandableListAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractActivityNormal;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StorySortController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BatchOperateDialog;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.ui.view.OrderTypeDialog;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeButton;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Besides being the page, this activity acts as its own download listener, click handler for the
 * header views, batch-dialog result listener and message observer, so all of these callbacks land
 * on this one instance.
 */
public class DownloadedFragment extends KPAbstractActivityNormal implements UmengReport.UmengPage, OnDownloadListener, View.OnClickListener,BatchOperateDialog.OnBatchResultListener,
        MessageProvider.MessageObserver {

    private static final String PAGE_NAME = "本地下载";
    /**
     * These values serve as ViewPager positions and also as the type argument given to each
     * LocalStoryFragment, so a fragment's mType can be compared with the same constants.
     */
    private static final int TAB_AUDIO = 0;
    private static final int TAB_VIDEO = 1;

    private KPFragmentPagerAdapter mAdapter;

    private KPViewPagerTab mTabLayout;
    private ViewPager mViewPager;

    private LocalStoryFragment mAudioFragment;
    private LocalStoryFragment mVideoFragment;
    private View mBatchOperateView;
    private View mSortView;
    private View mOperateLayout;

    private KPShadeButton mDownloadCountText;
    /**
     * Database count of stories still downloading, cached by updateDownloadCount;
     * updateOperateLayoutVisiable reads it to keep the header shown while the current tab is still
     * empty.
     */
    private int mDownloadCount = 0;
    /**
     * Static, so it is shared with the nested static fragments and outlives a single activity
     * instance; it starts false, so the first onResume that finds the switch on reloads the video
     * tab.
     */
    private static boolean isVideoSwichOn = false;
    private OrderTypeDialog mOrderTypeDialog;

    private KPFramePager mFramePager;


    /**
     * Tab fragment that the header actions, batch result and outer playStory work on; it must be
     * non-null before any header click or CHANGE broadcast, since those paths dereference it
     * without a check.
     */
    private LocalStoryFragment mCurrentFrame;
    public static DownloadedFragment newInstance(String visitPath) {
        return new DownloadedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before registerBoradcastReceiver and initHeader run, because
        // initHeader looks up the header views with findViewById.
        setContentView(R.layout.fragment_my_download);
        setTitle(PAGE_NAME);
        registerBoradcastReceiver();
        initHeader();

        mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);

        // viewpager
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Both fragments are created up front and kept in fields, so the pager adapter always
        // returns these same instances and the activity can call their methods directly.
        mAudioFragment = LocalStoryFragment.newInstanceLocalStoryFragment(TAB_AUDIO);
        mVideoFragment = LocalStoryFragment.newInstanceLocalStoryFragment(TAB_VIDEO);

        // A fixed two-page adapter: position TAB_AUDIO gives the audio fragment, and every other
        // position gives the video fragment.
        mAdapter = new KPFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == TAB_AUDIO) {
                    return mAudioFragment;
                }
                return mVideoFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == TAB_AUDIO ? "音频" : "视频";
            }
        };
        mViewPager.setAdapter(mAdapter);
        // On each tab change this reports the tab title, points mCurrentFrame at the new tab,
        // clears that tab's new-point count, reloads its list from the database and tells its list
        // adapter the data changed.
        mTabLayout.setOnTabSelectedListener(new KPViewPagerTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int curTabPos) {
                HashMap<String, String> map = new HashMap<>();
                map.put("TAB", mAdapter.getPageTitle(curTabPos).toString());
                UmengReport.onEvent("my_ilike_tab", map);
                if(curTabPos==TAB_AUDIO){
                    mCurrentFrame = mAudioFragment;
                }else {
                    mCurrentFrame = mVideoFragment;
                }
                updateTabNewPoint();
                // Reloading here keeps the tab's list current when it is shown, even if downloads
                // or the video switch changed while the other tab was on screen.
                mCurrentFrame.updateStoryList();
                mCurrentFrame.mAdapter.notifyDataSetChanged();
            }
        });
        mTabLayout.setViewPager(mViewPager);
        // mCurrentFrame is also assigned directly on the next line, so the header has a target
        // even if no selection callback fires for this initial tab.
        mTabLayout.setCurrentTab(TAB_AUDIO, false);
        mCurrentFrame = mAudioFragment;
        // This activity subscribes here to download events and to messages. Both are removed in
        // onDestroy.
        StoryDownloadController.getInstance().addDownloadListener(this);
        MessageProvider.registerMessageObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so the receiver is no longer held
        // once the activity is destroyed.
        unregisterReceiver(mBroadcastReceiver);
        StoryDownloadController.getInstance().removeDownloadListener(this);
        MessageProvider.unregisterMessageObserver(this);
    }

    /**
     * Fragments send "CHANGE" from updateEmptyListUI after their list adapter reports a data
     * change; on it, the header is shown or hidden and sort and batch are enabled to match the
     * current tab.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CHANGE")) {
                updateOperateLayoutVisiable();
                updateOperateEnable();
            }
        }

    };

    /**
     * The action string here must match the one built in LocalStoryFragment.updateEmptyListUI, or
     * the header never hears about list changes.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("CHANGE");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    /**
     * Finds the header views and makes this activity the click handler for the download count,
     * sort and batch views; onClick then tells them apart by view id.
     */
    private void initHeader() {
        mOperateLayout = findViewById(R.id.operate_layout);
        mDownloadCountText = (KPShadeButton) findViewById(R.id.download_count);
        mDownloadCountText.setOnClickListener(this);
        mSortView = findViewById(R.id.sort);
        mSortView.setOnClickListener(this);
        mBatchOperateView = findViewById(R.id.batch_operate);
        mBatchOperateView.setOnClickListener(this);
    }


    /**
     * Clears the new-item count of whichever tab the pager is showing, then shows a dot on each
     * tab whose count is still above zero, so the visible tab's dot follows its cleared count.
     */
    private void updateTabNewPoint() {
        if (mViewPager.getCurrentItem() == TAB_AUDIO) {
            NewPointController.MY_AUDIO.clearNewCount();
        } else {
            NewPointController.MY_VIDEO.clearNewCount();
        }
        if (NewPointController.MY_VIDEO.getNewCount() > 0) {
            mTabLayout.setNewPointVisiable(true, TAB_VIDEO);
        } else {
            mTabLayout.setNewPointVisiable(false, TAB_VIDEO);
        }
        if (NewPointController.MY_AUDIO.getNewCount() > 0) {
            mTabLayout.setNewPointVisiable(true, TAB_AUDIO);
        } else {
            mTabLayout.setNewPointVisiable(false, TAB_AUDIO);
        }
    }


    /**
     * Reads the number of downloading stories from the database. With 3 the label becomes the
     * prefix followed by "3" and the animated icon is applied; with 0 the number is dropped, the
     * text turns to color B and the left icon is removed. The header visibility and enable state
     * are then refreshed from the new count.
     */
    private void updateDownloadCount(){
        int count = StorySql.getInstance().getDownloadingStoryCount();
        Resources res;
        mDownloadCount = count;
        String countStr = "";
        if (count > 0) {
            countStr += count;
            updateDownloadingAnim();
        } else {
            res = getResources();
            if (res != null) {
                mDownloadCountText.setTextColor(res.getColor(R.color.text_color_B));
            }
            mDownloadCountText.setCompoundDrawableLeft(null);
        }
        String str = String.format("正在下载%s", countStr);
        mDownloadCountText.setText(str);

        updateOperateLayoutVisiable();
        updateOperateEnable();
    }

    /**
     * Chooses the icon from the download controller's live count rather than the database count:
     * stories can be pending in the database while the controller has nothing running, and in that
     * case the static icon is used instead of the animation.
     */
    private void updateDownloadingAnim() {
        Resources res = getResources();
        if (res != null) {
            Drawable leftDrawable = null;
            int downloadingCount = StoryDownloadController.getInstance().getDownloadingStoryCount();
            if (downloadingCount > 0) {
                leftDrawable = res.getDrawable(R.drawable.downloading_animation);
            } else {
                leftDrawable = res.getDrawable(R.drawable.downloading_icon);
            }
            if (mDownloadCountText != null && leftDrawable != null) {
                mDownloadCountText.setTextColor(res.getColor(R.color.text_color_E));
                mDownloadCountText.setCompoundDrawableLeft(leftDrawable);
                // setVisible with restart set to true makes an animation drawable start again from
                // its first frame, so the animation runs after being attached.
                leftDrawable.setVisible(true, true);
            }
        }
    }

    /**
     * Clears the downloading new-count, refreshes the header count, syncs the video switch (which
     * may reload the video tab) and updates the tab dots before handing on to the superclass.
     */
    @Override
    public void onResume() {
        NewPointController.MY_DOWNLOADING.clearNewCount();
        updateDownloadCount();
        updateVideoSwichSetting();
        updateTabNewPoint();
        super.onResume();
    }

    /**
     * Fragments pushed onto the back stack, such as the downloading list opened from the header,
     * are popped one at a time before Back closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * One page of the pager, showing downloaded stories of a single type. mStoryList holds the
     * flat, sorted stories and mGroupBeans holds the same stories grouped by album; updateListView
     * rebuilds the groups from the flat list so the two stay in step.
     */
    public static class LocalStoryFragment extends KPAbstractFragment {

        /**
         * Package-visible so the outer activity can notify it directly; its count drives getCount
         * and the empty-list view.
         */
        DownloadedStoryAdapter mAdapter;
        MyDownloadExpandableListAdapter mExpandableAdapter;
        /**
         * Cleared and refilled in place rather than replaced, because the adapters and the outer
         * activity hold this same list reference.
         */
        ArrayList<Story> mStoryList = new ArrayList<>();
        ArrayList<MyDownloadExpandableListAdapter.GroupBean> mGroupBeans = new ArrayList<>();
        int mType;
        ListView mListView;
        ExpandableListView mExpandableListView;

        /**
         * The type travels in the arguments Bundle so it is read back in onCreate; getArguments
         * would be null if the fragment were built without this factory.
         */
        public static LocalStoryFragment newInstanceLocalStoryFragment(int type) {

            Bundle args = new Bundle();
            args.putInt("type", type);
            LocalStoryFragment tripFragment = new LocalStoryFragment();
            tripFragment.setArguments(args);
            return tripFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_download_list);
            mType = getArguments().getInt("type");
            mListView = (KPRefreshListView) findViewById(R.id.listview);
            mExpandableListView = (ExpandableListView) findViewById(R.id.expandable);
            // The expandable adapter receives the mGroupBeans reference, which updateListView
            // changes in place before notifying it.
            mExpandableAdapter = new MyDownloadExpandableListAdapter(getActivity(), mGroupBeans);
            mExpandableListView.setAdapter(mExpandableAdapter);

            // Returning false lets the list expand or collapse the album group, and returning true
            // consumes the click so the group stays closed. Checks run in order: VIP user on a VIP
            // album, bought album, album that is not paid content; only a paid, unbought album
            // falls through to the toast that matches its media type.
            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Dereferences the user info and its VIP info without null checks, so both
                    // must exist when a group is clicked.
                    if (BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip== 1&&mGroupBeans.get(groupPosition).album.isVip){
                        return false;
                    }else {
                        if(mGroupBeans.get(groupPosition).album.isBuy()){
                            return false;
                        }else {
                            if(!mGroupBeans.get(groupPosition).album.isMoney()){
                                return false;
                            }else {
                                if(mGroupBeans.get(groupPosition).album.isVideo()){
                                    ToastUtil.showToast("购买或开通VIP后才能看哦");
                                }else {
                                    ToastUtil.showToast("购买或开通VIP后才能听哦");
                                }
                                return true;
                            }
                        }
                    }
                }
            });

            // Plays the tapped story of an expanded group; returning false leaves the click
            // unconsumed.
            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Story story = mGroupBeans.get(groupPosition).children.get(childPosition);
                    if (story != null) {
                        playStory(story);
                    }
                    return false;
                }
            });
            mAdapter = new DownloadedStoryAdapter(getActivity(), mStoryList);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's story is looked up again by id so playback uses the stored record;
                    // a story missing from the database is ignored.
                    Story story = (Story) parent.getItemAtPosition(position);
                    story = StorySql.getInstance().findStoryById(story.storyId);
                    if (story != null) {
                        KPOperationStatReport.setPlayModule(1000004);
                        playStory(story);

                    }
                }
            });
            // Any notifyDataSetChanged on mAdapter re-runs updateEmptyListUI, which refreshes the
            // empty view and sends the "CHANGE" broadcast to the activity.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    updateEmptyListUI();
                }
            });
            updateStoryList();
            // This second refresh is needed because updateStoryList returns early, with no adapter
            // notify, for a video tab whose switch is off.
            updateListView();
        }

        /**
         * An expired story only opens a purchase prompt and returns. Otherwise the play queue is
         * built from this tab's stories in the same album. Audio stops the current client, plays
         * the queue and closes the activity, but does nothing when no client exists. Video plays a
         * book with an empty queue and anything else with the album queue, then closes the
         * activity.
         */
        public void playStory(Story story) {
            if (story != null) {
                final boolean isAudio = story.isAudio();
                if (story.isOutOfDate()) {
                    BTAlertDialog dialog = new BTAlertDialog(getActivity());
                    dialog.setTitle("兑换使用已到期，需要购买才能继续收听，是否去购买？");
                    dialog.setPositiveButton("去购买", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the album page if the album is stored locally, and otherwise
                            // falls back to opening it by story id.
                            Album album = AlbumSql.getInstance().findById(story.albumId, 0);
                            AlbumStoryManagerFragment fragment = null;
                            if (album != null) {
                                fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, mVisitPath + "-");
                            } else {
                                fragment = AlbumStoryManagerFragment.newInstanceWithStoryId(story.storyId, mVisitPath + "-");
                            }
                            fragment.setNotifyExchangeDead(true);
                            startFragment(fragment);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                    String umengReportId = isAudio ? "51005" : "51006";
                    UmengReport.onEvent(umengReportId, String.valueOf(story.albumId));
                    return;
                }
                // Keeps only stories from the played story's album, in list order: with stories A1
                // (album 5), B1 (album 7) and A2 (album 5), playing A2 gives the queue [A1, A2].
                ArrayList<Story> lists  = new ArrayList<Story>();
                for (int i=0;i<mStoryList.size();i++){
                    if(story.albumId == mStoryList.get(i).albumId){
                        lists.add(mStoryList.get(i));
                    }
                }
                if (isAudio) {
                    // Playable when the audio file exists on mounted external storage or the
                    // network is up; otherwise the not-found toast is shown.
                    if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && story.isDownLoadAudioExsit())
                            || NetUtils.isNetConnected()) {

                    } else {
                        showToast(R.string.play_localstory_not_exist);
                    }
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null) {
                        iClient.stop(false);
                        StoryPlayController.getInstance().playStoryList(getActivity(), story,lists, true);
                        finish();
                    }
                }else {
                    if (story.isBook()) {
                        StoryPlayController.getInstance().playStoryList(getActivity(), story, new ArrayList<Story>(), true);
                    } else {
                        StoryPlayController.getInstance().playStoryList(getActivity(), story, lists,true,true);
                    }
                    finish();
                }
                String umengReportId = isAudio ? "44089" : "44092";
                UmengReport.onEvent(umengReportId);

            }
        }

        /**
         * An empty tab shows a per-type message, image and action button whose click switches to
         * the home tab; a video tab with the switch off shows the lock image and no action text.
         * The "CHANGE" broadcast is sent in both the empty and non-empty cases.
         */
        private void updateEmptyListUI() {
            if (mAdapter.getCount() == 0) {
                String alertString = null;
                int alertImg = 0;
                String alertOperateString = null;
                if (mType == TAB_AUDIO) {
                    alertString = "没有本地音频哦~";
                    alertImg = R.drawable.alert_empty;
                    alertOperateString = "去听故事";
                } else if (mType == TAB_VIDEO) {
                    if (isVideoSwichOn) {
                        alertString = "没有本地视频哦~";
                        alertImg = R.drawable.alert_empty;
                        alertOperateString = "去看动画";
                    } else {
                        alertString = "视频播放功能已被锁定";
                        alertImg = R.drawable.video_lock_icon;
                    }
                }
                showAlertView(alertString, alertImg, alertOperateString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTab(BabyTingActivity.Tab.TAB_HOME);
                        UmengReport.onEvent("71002", 0L);
                    }
                });
            } else {
                hideAlertView();
            }
            Intent mIntent = new Intent("CHANGE");
            // The observer can fire while the fragment has no activity, so the broadcast is sent
            // only when one is attached.
            if (getActivity() != null)
                getActivity().sendBroadcast(mIntent);
        }


        /**
         * Sorts mStoryList in place with the given type, then regroups and notifies both adapters.
         */
        public void sortStory(StorySortController.SortType lastSortType) {
            StorySortController.getInstance().sortStory(mStoryList, lastSortType);
            updateListView();
        }


        /**
         * Returns 0 until onCreate has created the adapter.
         */
        public int getCount() {
            if (mAdapter != null)
                return mAdapter.getCount();
            return 0;
        }

        /**
         * Removes the first element equal to the story, then regroups and refreshes.
         */
        public void deleteStory(Story story) {
            mStoryList.remove(story);
            updateListView();
        }

        /**
         * Replaces the contents with a batch-dialog result; a null list leaves the tab empty.
         */
        public void updateStoryList(ArrayList<Story> list) {
            mStoryList.clear();
            if (list != null) {
                mStoryList.addAll(list);
            }
            updateListView();
        }

        /**
         * The null checks allow this to run before onCreate has built the adapters, as when the
         * outer activity reloads the video tab.
         */
        private void updateListView() {
            mGroupBeans.clear();
            mGroupBeans.addAll(MyDownloadExpandableListAdapter.classifyStory(mStoryList));
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
            if (mExpandableAdapter != null)
                mExpandableAdapter.notifyDataSetChanged();
        }

        /**
         * Loads downloaded stories whose resource types match this tab and sorts them with the
         * tab's saved sort type. The album sort at the end sorts again and refreshes the views
         * through sortStory; the early returns leave the list cleared without a refresh.
         */
        private void updateStoryList() {
            mStoryList.clear();
            int[] resType = null;
            if (mType == TAB_AUDIO) {
                resType = new int[]{0, 100};
            } else if (mType == TAB_VIDEO) {
                // With the video switch off the video tab stays empty, so nothing is read from the
                // database.
                if (!isVideoSwichOn) {
                    return;
                }
                resType = new int[]{1, 101};
            } else {
                return;
            }
            ArrayList<Story> stories = StorySql.getInstance().findDownloadedStoryList(resType);
            if (stories != null) {
                StorySortController.getInstance().sortStory(stories, getSortType(mType));
                mStoryList.addAll(stories);
            }
            // 最终按专辑排列
            sortStory(StorySortController.SortType.SORT_BY_ALBUM);
        }

        /**
         * Adds a newly finished story only to the tab of its own media type, skips it if an equal
         * story is already listed, then re-sorts with the tab's saved sort type and refreshes.
         */
        public void onDownloadFinish(Story story) {
            if (story == null) {
                return;
            }
            final boolean isAudio = story.isAudio();
            // && binds tighter than ||, so this reads as (audio and audio tab) or (video and video
            // tab).
            if (isAudio && mType == TAB_AUDIO || ! isAudio && mType == TAB_VIDEO) {
                ArrayList<Story> storyList = mStoryList;
                if(!storyList.contains(story)) {
                    storyList.add(story);
                    StorySortController.getInstance().sortStory(storyList, getSortType(mType));
                    updateListView();
                }
            }
        }
    }

    @Override
    public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story story) {

    }

    @Override
    public void onDownloadStart(Story story) {

    }

    @Override
    public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {

    }

    @Override
    public void onDownloadFinish(final Story story) {
        // The story is handed to the ThreadRunnable and read back through getObj inside run; an
        // empty or null slot ends the run early.
        ThreadManager.ThreadRunnable iRunnable = new ThreadManager.ThreadRunnable(story) {
            @Override
            public void run() {
                Object[] objArry = getObj();
                if (objArry == null || objArry.length < 1) {
                    return;
                }

                Story iStory = (Story) objArry[0];
                if (iStory == null) {
                    return;
                }
                // Runs on the main thread, so the header and both lists can be updated here; the
                // video tab only gets the story while the switch is on.
                updateDownloadCount();
                if (mViewPager != null){
                    if (mAudioFragment != null)
                        mAudioFragment.onDownloadFinish(iStory);
                    if (isVideoSwichOn && mVideoFragment != null)
                        mVideoFragment.onDownloadFinish(iStory);
                }


            }
        };

        // Download callbacks may arrive off the main thread, so the UI work is posted to the
        // main-thread handler.
        ThreadManager.getMainThreadHandler().post(iRunnable);
    }

    @Override
    public void onDownloadStop(Story story) {

    }

    @Override
    public void onDownloadProcess(Story story, int aPercentage) {

    }

    @Override
    public void onUnZipStart(Story story) {

    }

    @Override
    public void onUnZipFail(Story story) {

    }

    @Override
    public void onUnZipFinish(Story story) {

    }

    /**
     * Dispatches by view id: the count opens the downloading list in fragment_container, sort
     * opens the order dialog, and batch opens a dialog over the current tab's list whose result
     * arrives in onResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_count:
                DownloadingStoryFragment fragment = new DownloadingStoryFragment();
                startFragment(R.id.fragment_container, fragment);
                break;
            case R.id.sort:
                showOrderTypeDialog();
                break;
            case R.id.batch_operate:
                new BatchOperateDialog(this, 1, mCurrentFrame.mStoryList,this).show();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the current tab's stories with the batch dialog's result and refreshes its views.
     */
    @Override
    public void onResult(ArrayList<Story> iList) {
        mCurrentFrame.updateStoryList(iList);
    }

    @Override
    public void onReceiveMessage() {

    }

    /**
     * Hides the header only when the current tab is empty and nothing is downloading; with 0
     * stories and 2 downloads it stays visible so the download count can still be opened.
     */
    public void updateOperateLayoutVisiable() {
        if (mOperateLayout != null) {
            if (mCurrentFrame.getCount() == 0 && mDownloadCount == 0) {
                mOperateLayout.setVisibility(View.GONE);
            } else {
                mOperateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sort and batch have nothing to act on in an empty tab, so both are disabled then.
     */
    private void updateOperateEnable() {
        if (mCurrentFrame.getCount() == 0) {
            mSortView.setEnabled(false);
            mBatchOperateView.setEnabled(false);
        } else {
            mSortView.setEnabled(true);
            mBatchOperateView.setEnabled(true);
        }
    }


    /**
     * Reloads the video tab after the switch changes; updateListView is called too because
     * updateStoryList returns without refreshing when the switch is off.
     */
    private void onVideoSwitchChanged(boolean isOn) {
        mVideoFragment.updateStoryList();
        mVideoFragment.updateListView();
    }


    /**
     * XOR is true only when the stored and current values differ: stored false and controller true
     * sets the flag and reloads the video tab, while equal values do nothing.
     */
    private void updateVideoSwichSetting() {
        boolean isOn = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
        if (isVideoSwichOn ^ isOn) {
            isVideoSwichOn = isOn;
            onVideoSwitchChanged(isOn);
        }
    }

    /**
     * Returns the saved sort type for the given tab type, or null for any other type.
     */
    private static StorySortController.SortType getSortType(int type) {
        StorySortController.SortType sortType = null;
        if (type == TAB_AUDIO) {
            sortType = StorySortController.getInstance().getDownloadedStorySortType();
        } else if (type == TAB_VIDEO) {
            sortType = StorySortController.getInstance().getDownloadedVideoSortType();
        }
        return sortType;
    }

    /**
     * Saves the sort type under the current tab's type, so audio and video keep separate orders.
     */
    private void setSortType(StorySortController.SortType sortType) {
        if (mCurrentFrame.mType == TAB_AUDIO) {
            StorySortController.getInstance().setDownloadedStorySortType(sortType);
        } else if (mCurrentFrame.mType == TAB_VIDEO) {
            StorySortController.getInstance().setDownloadedVideoSortType(sortType);
        }
    }
    /**
     * Same outline as the fragment's playStory, except the queue is the whole current tab list
     * instead of one album and the activity stays open after playback starts.
     */
    public void playStory(Story story) {

        if (story != null) {
            final boolean isAudio = story.isAudio();
            if (story.isOutOfDate()) {
                BTAlertDialog dialog = new BTAlertDialog(this);
                dialog.setTitle("兑换使用已到期，需要购买才能继续收听，是否去购买？");
                dialog.setPositiveButton("去购买", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Album album = AlbumSql.getInstance().findById(story.albumId, 0);
                        AlbumStoryManagerFragment fragment;
                        if (album != null) {
                            // The visit path passed here is "-" followed by the page name.
                            fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, "-"+getPageName());
                        } else {
                            fragment = AlbumStoryManagerFragment.newInstanceWithStoryId(story.storyId, "-"+getPageName());
                        }
                        fragment.setNotifyExchangeDead(true);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
                String umengReportId = isAudio ? "51005" : "51006";
                UmengReport.onEvent(umengReportId, String.valueOf(story.albumId));
                return ;
            }
            if (isAudio) {
                if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && story.isDownLoadAudioExsit())
                        || NetUtils.isNetConnected()) {

                } else {
                    showToast(R.string.play_localstory_not_exist);
                }
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    iClient.stop(false);
                    // A copy is passed, so later sorting or edits of the tab list do not change
                    // the list handed to the player.
                    ArrayList<Story> tempList = new ArrayList<Story>(mCurrentFrame.mStoryList);
                    StoryPlayController.getInstance().playStoryList(this,  story, tempList, true);

                }
            }else{
                if (story.isBook()) {
                    StoryPlayController.getInstance().playStoryList(this, story, new ArrayList<Story>(), true);
                } else {
                    // This passes the tab's own list object, not a copy.
                    StoryPlayController.getInstance().playStoryList(this, story, mCurrentFrame.mStoryList, true);
                }
            }
            String umengReportId = isAudio ? "44089" : "44092";
            UmengReport.onEvent(umengReportId);

        }
    }
    /**
     * Sorts the visible tab and keeps its order. Tapping the order in use flips its direction;
     * another order starts ascending.
     */
    private void showOrderTypeDialog() {
        // The dialog is built once and reused. Its listener reads mCurrentFrame when clicked, so
        // it always acts on the tab that is current at that moment.
        if (mOrderTypeDialog == null) {
            mOrderTypeDialog = new OrderTypeDialog(this);
            mOrderTypeDialog.setItems("下载顺序", "专辑顺序", "播放次数");
            mOrderTypeDialog.setOnItemClickListener(new OrderTypeDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Worked example: the saved type is SORT_BY_ALBUM; tapping position 1 gives
                    // SORT_BY_ALBUM_DESC, while tapping position 0 gives SORT_BY_DOWNLOADED_TIME.
                    // Any other position keeps the saved type.
                    StorySortController.SortType sortType = getSortType(mCurrentFrame.mType);
                    switch (position) {
                        case 0:
                            sortType = sortType == StorySortController.SortType.SORT_BY_DOWNLOADED_TIME
                                    ? StorySortController.SortType.SORT_BY_DOWNLOADED_TIME_DESC
                                    : StorySortController.SortType.SORT_BY_DOWNLOADED_TIME;
                            break;
                        case 1:
                            sortType = sortType == StorySortController.SortType.SORT_BY_ALBUM
                                    ? StorySortController.SortType.SORT_BY_ALBUM_DESC
                                    : StorySortController.SortType.SORT_BY_ALBUM;
                            break;
                        case 2:
                            sortType = sortType == StorySortController.SortType.SORT_BY_CLICK
                                    ? StorySortController.SortType.SORT_BY_CLICK_DESC
                                    : StorySortController.SortType.SORT_BY_CLICK;
                            break;
                        default:
                            break;
                    }
                    // The choice is saved before sorting, so later reloads through updateStoryList
                    // and onDownloadFinish reuse it.
                    setSortType(sortType);
                    mCurrentFrame.sortStory(sortType);
                }
            });
        }
        // Labels are refreshed on every show, because the current tab, and so the saved sort type,
        // may have changed since the last show.
        setItemTextWithSortType(getSortType(mCurrentFrame.mType));
        mOrderTypeDialog.showAtLocation(mSortView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Marks the row for the given sort type and sets an arrow on each label; a null or unmatched
     * type leaves the dialog's selection and text as they were.
     */
    private void setItemTextWithSortType(StorySortController.SortType sortType) {
        if (sortType == StorySortController.SortType.SORT_BY_ALBUM) {
            mOrderTypeDialog.setSelectedItemPosition(1);
            mOrderTypeDialog.setItemsText("按下载顺序排列(↓)", "按专辑顺序排列(↓)", "按播放次数排列(↓)");
        } else if (sortType == StorySortController.SortType.SORT_BY_ALBUM_DESC) {
            mOrderTypeDialog.setSelectedItemPosition(1);
            mOrderTypeDialog.setItemsText("按下载顺序排列(↓)", "按专辑顺序排列(↑)", "按播放次数排列(↓)");
        } else if (sortType == StorySortController.SortType.SORT_BY_CLICK) {
            mOrderTypeDialog.setSelectedItemPosition(2);
            mOrderTypeDialog.setItemsText("按下载顺序排列(↓)", "按专辑顺序排列(↑)", "按播放次数排列(↓)");
        } else if (sortType == StorySortController.SortType.SORT_BY_CLICK_DESC) {
            mOrderTypeDialog.setSelectedItemPosition(2);
            mOrderTypeDialog.setItemsText("按下载顺序排列(↓)", "按专辑顺序排列(↑)", "按播放次数排列(↑)");
        } else if (sortType == StorySortController.SortType.SORT_BY_DOWNLOADED_TIME) {
            mOrderTypeDialog.setSelectedItemPosition(0);
            mOrderTypeDialog.setItemsText("按下载顺序排列(↓)", "按专辑顺序排列(↑)", "按播放次数排列(↓)");
        } else if (sortType == StorySortController.SortType.SORT_BY_DOWNLOADED_TIME_DESC) {
            mOrderTypeDialog.setSelectedItemPosition(0);
            mOrderTypeDialog.setItemsText("按下载顺序排列(↑)", "按专辑顺序排列(↑)", "按播放次数排列(↓)");
        }
    }

}
