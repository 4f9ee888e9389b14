/*
 * Shows the user's favourited audio or video items fetched from the server and plays them on tap.
 * Each server entry becomes a locally stored Story when one exists, or else a Story built from the
 * response fields. onCreate wires the list, the adapter and a data-set observer that switches
 * between the list and an empty-state view. onResume and onPostExecute both call initLists when
 * the network is up, or handleNoData when it is not. Item clicks and playStory apply the same
 * paid, VIP and trial checks to decide what may play. All paths share mStoryList and mAdapter,
 * which come from the parent fragment.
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
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryFavoriteAudioResponse;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.FavouriteStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FavouriteStoryFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage,
        KPViewPagerTab.IViewPagerFragment {
    /**
     * Type code read from the "resourceType" extra: 1 is video and 0 is audio, while
     * showNoStoryLayout treats 3 as books. Only 0 makes initLists query "audio"; every other value
     * queries "video".
     */
    private int mCurrentHistoryStoryType = 0;
    private KPRefreshListView mListView;
    private final String PAGE_NAME = "我喜欢";


    /**
     * Both values go into the extras, so onCreate can read the type back with getIntExtra.
     */
    public static synchronized FavouriteStoryFragment newInstance(int historyStoryType, String visitPath) {
        FavouriteStoryFragment storyFragment = new FavouriteStoryFragment();
        storyFragment.putExtra("resourceType", historyStoryType);
        storyFragment.putExtra("visitPath", visitPath);
        return storyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout_no_navi);
        // A missing extra falls back to 0, so the fragment then behaves as the audio list.
        mCurrentHistoryStoryType = getIntExtra("resourceType", 0);//取存放起来的对象，进行还原
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mAdapter = new FavouriteStoryAdapter(getActivity(), mStoryList);
        // Every notifyDataSetChanged runs showNoStoryLayout, so the empty view and list visibility
        // follow the adapter count without the callers handling them.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showNoStoryLayout();
            }
        });

        // The operation key for the batch header depends on the type; any value other than 0 or 1
        // gets the book key.
        if (mCurrentHistoryStoryType == 1) {
            addBatchOperateHeader(mListView, mStoryList, mAdapter, 2, "my_ilike_video_operation");
        } else if (mCurrentHistoryStoryType == 0) {//如果点击为音频进入
            addBatchOperateHeader(mListView, mStoryList, mAdapter, 2, "my_ilike_audio_operation");
        } else {
            addBatchOperateHeader(mListView, mStoryList, mAdapter, 2, "my_ilike_book_operation");
        }

        // The list starts hidden and only becomes visible once data arrives, through the observer
        // or handleNoData.
        mListView.setVisibility(View.INVISIBLE);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);//滚动边缘没有阴影
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Story story = (Story) parent.getItemAtPosition(position);
                Album iAlbum = AlbumSql.getInstance().findById(story.albumId, story.modeType);
                // Checks run in order. A paid story while logged out plays only as a trial (eTest
                // 0). A VIP album with a VIP user plays. An unbought paid album plays only as a
                // trial, otherwise a toast worded for video or audio is shown. Everything else
                // plays. Example: a paid story with eTest 1 and no login shows the login toast.
                if (story.isMoney() && !BabyTingLoginManager.getInstance().isLogin()) {
                    if (story.eTest == 0){
                        playStory(story);
                    } else {
                        ToastUtil.showToast("此故事为付费故事，请登录后重试");
                    }
                } else if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                    playStory(story);
                } else if (iAlbum != null && iAlbum.isMoney() && !iAlbum.isBuy()) {
                    if (story.eTest == 0){
                        playStory(story);
                    } else {
                        if (iAlbum.isVideo()) {
                            ToastUtil.showToast("购买或开通VIP后才能看哦");
                        } else {
                            ToastUtil.showToast("购买或开通VIP后才能听哦");
                        }
                    }
                } else {
                    playStory(story);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetUtils.isNetConnected()) {
            initLists();
        } else {
            showToast(R.string.no_network);
            handleNoData();
        }
    }


    /**
     * Keeps the server order and prefers the locally stored Story for each id, so local fields
     * such as purchase state are kept. A new Story is built only for ids not found locally.
     */
    private ArrayList<Story> copyStory(List<QueryFavoriteAudioResponse.ResultBean> lists) {
        ArrayList<Story> tempList = new ArrayList<Story>();
        for (int i = 0; i < lists.size(); i++) {
            Story tmp = StorySql.getInstance().findStoryById(Long.valueOf(lists.get(i).getId()));
            if (tmp != null) {
                tempList.add(tmp);
            } else {
                final QueryFavoriteAudioResponse.ResultBean tempData = lists.get(i);
                Story tmps = new Story();
                tmps.storyName = tempData.getName();
                tmps.storyId = Long.valueOf(tempData.getId());
                tmps.storyDesc = tempData.getStory_des();
                tmps.albumId = Long.valueOf(tempData.getAlbum().getId());
                // Entries whose origin is "anchor" carry their length and icon in different fields
                // and are forced to story type 0 and album mode 1.
                if ("anchor".equals(lists.get(i).getOrigin())) {
                    // 主播来源的条目按普通故事处理
                    tmps.storyType = 0;
                    tmps.albumModeType = 1;
                    tmps.storySlen = Integer.valueOf(tempData.getAudio_play_time());
                    tmps.storyLogoUrl = tempData.getIcon_url();
                } else {
                    tmps.storyLogoUrl = tempData.getPicUrl();
                    tmps.storyType = Integer.valueOf(tempData.getType());
                    tmps.albumModeType = Integer.valueOf(tempData.getAlbum().getType());
                    tmps.storySlen = Integer.valueOf(tempData.getLengthSecond());
                }
                tempList.add(tmps);
            }

        }
        return tempList;
    }

    private void initLists() {
        VolleyHttpTask task = new VolleyHttpTask();
        // Only type 0 asks for audio favourites. Video, books and any other value all go to the
        // "video" branch below.
        if (mCurrentHistoryStoryType == 0) {
            task.getQueryAudioFavorite("audio", new NetCallback<QueryFavoriteAudioResponse>() {
                @Override
                public void OnSuccess(QueryFavoriteAudioResponse result) {
                    // On a non-empty result the list is cleared before refilling, so repeated
                    // resumes replace the items rather than append duplicates.
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        mStoryList.clear();
                        mStoryList.addAll(copyStory(result.getData()));
                        mAdapter.notifyDataSetChanged();
                        mListView.setVisibility(View.VISIBLE);
                        hideAlertView();
                    } else {
                        // An empty or null result hides the list and offers a jump to the home
                        // tab. mStoryList is not cleared here, so earlier items stay in the
                        // adapter.
                        mListView.setVisibility(View.GONE);
                        showAlertView("没有收藏的音频哦~", R.drawable.alert_empty, "去听专辑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeTab(BabyTingActivity.Tab.TAB_HOME);
                            }
                        });
                    }
                }

                @Override
                public void OnError(RestfulError error) {
                    // A request error shows the same empty prompt as an empty result, not a retry
                    // view.
                    mListView.setVisibility(View.GONE);
                    showAlertView("没有收藏的音频哦~", R.drawable.alert_empty, "去听音频", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeTab(BabyTingActivity.Tab.TAB_HOME);
                        }
                    });
                }
            });
        } else {
            task.getQueryAudioFavorite("video", new NetCallback<QueryFavoriteAudioResponse>() {
                @Override
                public void OnSuccess(QueryFavoriteAudioResponse result) {
                    // Unlike the audio branch, visibility is not set here. The list is shown by
                    // showNoStoryLayout, which the observer runs after notifyDataSetChanged.
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        mStoryList.clear();
                        mStoryList.addAll(copyStory(result.getData()));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mListView.setVisibility(View.GONE);
                        showAlertView("没有收藏的视频哦~", R.drawable.alert_empty, "去听专辑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeTab(BabyTingActivity.Tab.TAB_HOME);
                            }
                        });
                    }
                }

                @Override
                public void OnError(RestfulError error) {
                    mListView.setVisibility(View.GONE);
                    showAlertView("没有收藏的视频哦~", R.drawable.alert_empty, "去听视频", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeTab(BabyTingActivity.Tab.TAB_HOME);
                        }
                    });
                }
            });
        }
    }

    /**
     * Null stories are ignored. Expired stories open a purchase dialog and return early, so
     * neither playback nor the "44099" event happens for them.
     */
    private void playStory(final Story story) {
        if (story != null) {
            //过期故事 去专辑界面, 需要购买
            if (story.isOutOfDate()) {
                BTAlertDialog dialog = new BTAlertDialog(getActivity());
                dialog.setTitle("兑换使用已到期，只需要购买才能继续收听，是否去购买？");
                dialog.setPositiveButton("去购买", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The album is looked up with mode 0, and the stored album is preferred.
                        // Otherwise the store page is opened by story id, and it is told that the
                        // exchange has expired.
                        Album iAlbum = AlbumSql.getInstance().findById(story.albumId, 0);
                        AlbumStoryManagerFragment storyManagerFragment = null;
                            if (iAlbum != null) {
                                // 专辑还在专辑表中,使用专辑
                                storyManagerFragment = AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, mVisitPath + "-" + getPageName());
                            } else {
                                // 专辑不在专辑表中,使用story id
                                storyManagerFragment = AlbumStoryManagerFragment.newInstanceWithStoryId(story.storyId, mVisitPath + "-" + getPageName());
                            }
                        storyManagerFragment.setNotifyExchangeDead(true);
                        startFragment(storyManagerFragment);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();

                UmengReport.onEvent("51009",String.valueOf(story.albumId));

                return;
            }

            // Books are played on their own with an empty queue instead of the favourites list.
            if (story.isBook()) {
                StoryPlayController.getInstance().playStoryList(getActivity(), story, new ArrayList(), true);
            } else {
                ArrayList<Story> playlist = new ArrayList<>();
                // Builds the play queue from the whole favourites list using the same checks as
                // the click handler. Items that would be blocked are left out silently, with no
                // toast. Example: with three items where the second is a paid trial-less story and
                // the user is logged out, the queue holds the first and third.
                for (int i = 0; i < mStoryList.size(); i++) {
                    Story tmp = mStoryList.get(i);
                    Album jAlbum = AlbumSql.getInstance().findById(tmp.albumId, tmp.modeType);
                    if (tmp.isMoney() && !BabyTingLoginManager.getInstance().isLogin()) {
                        if (tmp.eTest == 0){
                            playlist.add(tmp);
                        }
                    } else if (jAlbum != null && jAlbum.isVip && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                        playlist.add(tmp);
                    } else if (jAlbum != null && jAlbum.isMoney() && !jAlbum.isBuy()) {
                        if (tmp.eTest == 0){
                            playlist.add(tmp);
                        }
                    } else {
                        playlist.add(tmp);
                    }
                }
                StoryPlayController.getInstance().playStoryList(getActivity(), story, playlist, true);
            }

            UmengReport.onEvent("44099");
        }
    }

    //是否显示无故事页面
    public void showNoStoryLayout() {
        // With no items, the message depends on the type. Video with the switch off shows a lock
        // notice without a button; type 3 shows books; any other type shows stories. With items,
        // the alert is hidden and the list is shown.
        if (mAdapter.getCount() == 0) {
            if (mCurrentHistoryStoryType == 1) {
                if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                    showAlertView("您已经关闭了视频功能\n" + "可在设置中打开视频开关", R.drawable.video_lock_icon);
                } else {
                    showAlertView("没有收藏的动画哦~", R.drawable.alert_empty, "去看动画", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeTab(BabyTingActivity.Tab.TAB_HOME);
                            UmengReport.onEvent("71002", 2L);
                        }
                    });
                }
            } else if (mCurrentHistoryStoryType == 3) {
                showAlertView("没有收藏的图书哦~", R.drawable.alert_empty, "去看书", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTab(BabyTingActivity.Tab.TAB_HOME);
                    }
                });
            } else {
                //页面没有任何内容
                showAlertView("没有收藏的故事哦~", R.drawable.alert_empty, "去听故事", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTab(BabyTingActivity.Tab.TAB_HOME);
                    }
                });
            }
            // INVISIBLE rather than GONE keeps the list's layout space while the alert is shown.
            mListView.setVisibility(View.INVISIBLE);
        } else {
            hideAlertView();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }



    @Override
    public void onTabFragmentResume() {
        // Only the video list warns on tab resume when the video switch is off; other types do
        // nothing here.
        if (mCurrentHistoryStoryType == 1) {
            if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                showToast("您已经关闭了视频功能\n" + "可在设置中打开视频开关");
            }
        }
    }

    /**
     * No local work is done in the background; it returns an array holding null, and loading
     * happens from onPostExecute over the network.
     */
    @Override
    public Object[] doInBackground() {
        ArrayList<Story> storyList = null;
        return new Object[]{storyList};
    }

    @Override
    public void onPostExecute(Object[] result) {
        // Uses the same network check as onResume, so a refresh either reloads from the server or
        // falls back to handleNoData.
        if (NetUtils.isNetConnected()) {
            initLists();
        } else {
            showToast(R.string.no_network);
            handleNoData();
        }
    }

    /**
     * 处理数据为空的情况<br>
     * 当网络不好时，数据为空，界面显示需要考虑
     */
    private void handleNoData() {
        // Items that are already loaded stay visible when offline. Only an empty list shows the
        // retry alert, and tapping it runs the check again, so it loops back here while still
        // offline.
        if (mStoryList.size() > 0) {
            hideAlertView();
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            showAlertView("数据拉取失败\n" + "请点击屏幕重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetConnected()) {
                        initLists();
                    } else {
                        showToast(R.string.no_network);
                        handleNoData();
                    }
                }
            });
        }
    }
}
