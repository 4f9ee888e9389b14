/*
 * Shows a paged, auto-playing video feed: serverRequest fetches pages keyed by the last id, the
 * first success builds the adapter, and later ones either replace the list (id 0, pull refresh) or
 * append to it (load more). Scrolling and completion callbacks pick which row should play;
 * startPlay records that row, scrolls to it and schedules mPlayTask, which plays only while the
 * fragment is shown to the user. Playback is tracked by the shared KPMediaPlayManager under the
 * tag "cutebaby", so the feed stops or restarts only its own videos.
 */
package com.pf.babytingrapidly.babyshow.cutebaby;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.XRefreshItemDecoration;
import com.blankj.utilcode.util.SizeUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.weiyun.penvideo.RequestBabyShowVideo;
import com.pf.babytingrapidly.player.KPMediaPlayManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPBaseVideoFragment;
import com.pf.babytingrapidly.ui.common.KPLoadMoreData;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.tingting.videoplayer.KPPlayerManager;
import com.pf.tingting.videoplayer.KPVideoAllCallBack;
import com.pf.tingting.videoplayer.KPVideoPlayer;
import com.pf.util.ViewUtils;

import java.util.List;

public class BabyShowCuteBabyFragment extends KPBaseVideoFragment implements XRefreshView.XRefreshViewListener {

    /**
     * One static instance is reused on every newInstance call until it detaches, so the view,
     * adapter and paging state survive between uses.
     */
    private static BabyShowCuteBabyFragment instance;
    private XRefreshView xRefreshView;
    private RecyclerView cuteBabyRv;
    private BabyShowVideoAdapter babyShowVideoAdapter;
    private RequestBabyShowVideo requestBabyshowVideo;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor sent with each request; 0 means the first page, and it is replaced by the last
     * id of every successful response.
     */
    private long mLastId = 0;
    /**
     * Set only by onVisibilityToUser; playVideo refuses to start while it is false, including
     * before the first call.
     */
    private boolean isUserVisible;

    /**
     * Returns the cached fragment when one exists, so repeated calls do not reset its state.
     */
    public static BabyShowCuteBabyFragment newInstance() {
        if (instance == null) {
            instance = new BabyShowCuteBabyFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
        setContentView(R.layout.fragment_babyshow_cute_baby);
        // The views must exist before initData, because the response handler uses xRefreshView and
        // layoutManager.
        initView();
        initData();
    }

    @Override
    protected String getPlayTag() {
        return "cutebaby";
    }

    private void initView() {
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        cuteBabyRv = (RecyclerView) findViewById(R.id.babyshow_cute_baby_rv);
        // Auto load-more with a preload count of 3 makes onLoadMore fire before the end of the
        // list is reached.
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setSilenceLoadMore(false);
        xRefreshView.setXRefreshViewListener(this);
        xRefreshView.setDampingRatio(3);
        xRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
        xRefreshView.setPreLoadCount(3);
        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setInitialPrefetchItemCount(2);
        cuteBabyRv.setLayoutManager(layoutManager);
        cuteBabyRv.setHasFixedSize(true);
        cuteBabyRv.addItemDecoration(new XRefreshItemDecoration(0, 8, 0));
        // Tracks scroll direction and visible range, stops playback once the playing row leaves
        // the screen, and picks a new row to play when scrolling settles.
        cuteBabyRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem;
            int lastVisibleItem;
            // Net vertical scroll since the last idle state; positive when scrolling toward later
            // items.
            int totalY;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On settle, the direction decides between the first visible row and the one after
                // it; with no net movement nothing new is started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.ViewHolder holder = cuteBabyRv.findViewHolderForAdapterPosition(firstVisibleItem);
                    if (holder != null) {
                        // Example scrolling down: if the first row's top sits at -50dp, more than
                        // 40dp is hidden, so the next row plays.
                        if (totalY > 0) {
                            if (holder.itemView.getTop() < -SizeUtils.dp2px(40)) {//Item顶部已滑出超过40dp，启动后面一个视频播放
                                startPlay(firstVisibleItem + 1);
                            } else {
                                startPlay(firstVisibleItem);
                            }
                        } else if (totalY < 0) {
                            if (holder.itemView.getBottom() > SizeUtils.dp2px(60)) {//Item底部可见超过60dp，启动该Item的视频播放
                                startPlay(firstVisibleItem);
                            } else {
                                startPlay(firstVisibleItem + 1);
                            }
                        }
                    }
                    // Reset so the next gesture is judged on its own.
                    totalY = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalY += dy;
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // A negative position means nothing is playing; otherwise a row from this feed
                // that falls outside the visible range is stopped unless in full screen, and the
                // rows are rebound.
                if (KPMediaPlayManager.instance().getPlayPosition() >= 0) {
                    int position = KPMediaPlayManager.instance().getPlayPosition();
                    if (KPMediaPlayManager.instance().isPlayingByTag(getPlayTag())) {
                        if ((position < firstVisibleItem || position > lastVisibleItem) && !KPPlayerManager.isFullScreen(getActivity())) {
                            KPMediaPlayManager.instance().stopAll(false);
                            babyShowVideoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        serverRequest(mLastId);
    }

    /**
     * Only one request is in flight, since any previous one is cancelled first; lastspvid 0 asks
     * for the first page.
     */
    private void serverRequest(final long lastspvid) {
        cancelRequest();
        // The blocking dialog appears only for a first-page load with nothing on screen; refreshes
        // and load-more rely on the XRefreshView indicators.
        if (lastspvid == 0 && (babyShowVideoAdapter == null || babyShowVideoAdapter.getItemCount() <= 0)) {
            showLoadingDialog();
        }
        requestBabyshowVideo = new RequestBabyShowVideo(lastspvid);
        requestBabyshowVideo.setOnResponseHandler(new ResponseHandlerEx<KPLoadMoreData<List<SPVideoInfo>>>() {
            @Override
            public void onSuccess(KPLoadMoreData<List<SPVideoInfo>> loadMoreData) {
                // The first success builds the adapter whatever lastspvid was, and starts autoplay
                // after a second so rows have been laid out.
                if (babyShowVideoAdapter == null) {
                    babyShowVideoAdapter = new BabyShowVideoAdapter(BabyShowCuteBabyFragment.this, loadMoreData.getData(), autoPlayCallback);
                    xRefreshView.setRecyclerViewAdapter(babyShowVideoAdapter);
                    xRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAutoPlay(false);
                        }
                    }, 1000);
                } else {
                    // A first-page result replaces the list and retries autoplay; otherwise the
                    // page is appended, or loading is marked complete when hasMore reports nothing
                    // more.
                    if (lastspvid == 0) {
                        xRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
                        babyShowVideoAdapter.setNewData(loadMoreData.getData());
                        babyShowVideoAdapter.notifyDataSetChanged();

                        xRefreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startAutoPlay(false);
                            }
                        }, 1000);
                    } else {
                        if (KPLoadMoreData.hasMore(loadMoreData.getData())) {
                            babyShowVideoAdapter.addData(loadMoreData.getData());
                            babyShowVideoAdapter.notifyDataSetChanged();
                        } else {
                            xRefreshView.setLoadComplete(true);
                        }
                    }
                }
                // Stored after every success, including the first-page and final-page cases.
                mLastId = loadMoreData.getLastId();
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                // Checks the stored cursor, not lastspvid: with nothing loaded yet an alert with a
                // retry button is shown, otherwise only the load-more footer is stopped as failed.
                if (mLastId == 0) {
                    showAlertView(getString(R.string.error_network_fail), R.drawable.alert_error, "刷新重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverRequest(0);
                        }
                    });
                } else {
                    xRefreshView.stopLoadMore(false);
                }
            }

            // Stops both indicators and hides the alert and dialog, whichever of them this request
            // showed.
            @Override
            public void onResult() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                hideAlertView();
                dismissLoadingDialog();
            }
        });
        requestBabyshowVideo.execute();
    }

    private void cancelRequest() {
        if (requestBabyshowVideo != null) {
            requestBabyshowVideo.cancel();
            requestBabyshowVideo = null;
        }
    }

    /**
     * Rebinds the rows after the base class has released this feed's players.
     */
    @Override
    public void releaseAllVideoIfPlayTagMatch() {
        super.releaseAllVideoIfPlayTagMatch();
        if (babyShowVideoAdapter != null) {
            babyShowVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        // Cancels the pending request and drops the static reference so the next newInstance
        // builds a fresh fragment.
        super.onDetach();
        cancelRequest();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Pull-down stops every player first, then reloads the first page, which replaces the list.
     */
    @Override
    public void onRefresh(boolean isPullDown) {
        KPMediaPlayManager.instance().stopAll(true);
        serverRequest(0);
    }

    /**
     * Requests the page after mLastId; the response appends it.
     */
    @Override
    public void onLoadMore(boolean isSilence) {
        KPLog.d("萌娃加载更多");
        serverRequest(mLastId);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private KPVideoAllCallBack<SPVideoInfo> autoPlayCallback = new KPVideoAllCallBack<SPVideoInfo>() {

        // Besides the default handling, scrolls the list to the row whose start icon was tapped.
        @Override
        public void onClickStartIcon(String url, KPVideoPlayer<SPVideoInfo> videoPlayer, String title, SPVideoInfo playItem) {
            super.onClickStartIcon(url, videoPlayer, title, playItem);
            ViewUtils.smoothMoveToPosition(cuteBabyRv, videoPlayer.getPlayPosition());
        }

        // Ignores completions when this feed is not the one playing; a full-screen player only
        // leaves full screen; otherwise the next row is started after a second.
        @Override
        public void onAutoComplete(String url, KPVideoPlayer videoPlayer, String title, SPVideoInfo playItem) {
            //非当前播放视频返回
            if (!KPMediaPlayManager.instance().isPlayingByTag(getPlayTag())) {
                return;
            }
            //全屏返回
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                KPMediaPlayManager.instance().backFromWindowFull(getActivity());
                return;
            }

            // 播放完成后延时播放下一个
            int curIndex = videoPlayer.getPlayPosition();
            // curIndex is read before the delay, so the next row is chosen relative to the video
            // that just finished even if the list scrolls meanwhile.
            cuteBabyRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay(curIndex + 1);
                }
            }, 1000);
        }
    };

    /**
     * Row last chosen by startPlay; mPlayTask reads it when it fires, so only the latest choice
     * plays. It is -1 until the first choice.
     */
    private int mPendingPlayIndex = -1;

    /**
     * Unless immediately is true, does nothing while this feed is already playing. The first fully
     * visible row is picked; it is -1 when none is, which startPlay rejects.
     */
    private void startAutoPlay(boolean immediately) {
        KPLog.d("rp", "startAutoPlay>>>>");
        if (!immediately && KPMediaPlayManager.instance().isPlayingByTag(getPlayTag())) {
            return;
        }
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        startPlay(first);
    }

    /**
     * Skips a row that is already the playing position. Otherwise it records the index and cancels
     * any pending play before the range check, so an out-of-range index also cancels an earlier
     * request; with 10 items, index 10 clears the pending task and returns.
     */
    private void startPlay(int index) {
        KPLog.d("rp", "startPlay>>>>" + index);
        if (KPMediaPlayManager.instance().getPlayPosition() == index) {
            return;
        }
        mPendingPlayIndex = index;
        cuteBabyRv.removeCallbacks(mPlayTask);
        if (index < 0 || index >= babyShowVideoAdapter.getData().size()) {
            return;
        }
        ViewUtils.smoothMoveToPosition(cuteBabyRv, index);
        // The 700 ms delay gives the smooth scroll time to bring the row on screen before
        // playVideo looks it up.
        cuteBabyRv.postDelayed(mPlayTask, 700);
    }

    private Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            playVideo(mPendingPlayIndex);
        }
    };

    private void playVideo(int index) {
        // Plays only while the fragment is shown to the user, resumed and visible, and a row is
        // pending.
        if (!isUserVisible || isFragmentPaused() || !isVisible() || mPendingPlayIndex < 0) {
            return;
        }
        // Stops other players unless this exact row of this feed is already playing.
        if (!KPMediaPlayManager.instance().isPlayingByTagAndPos(getPlayTag(), index)) {
            KPMediaPlayManager.instance().stopAll(false);
        }
        // Looks up the row's current view by position; the adapter plays the video inside that
        // view.
        View itemView = layoutManager.findViewByPosition(index);
        babyShowVideoAdapter.playItem(itemView);
    }

    /**
     * Receives the user-visibility state: becoming visible restarts autoplay, becoming hidden
     * stops this feed's video.
     */
    public void onVisibilityToUser(boolean isUserVisible) {
        KPLog.d("rp", "onVisibilityToUser>>>>");
        this.isUserVisible = isUserVisible;
        if (isUserVisible) {
            startAutoPlay(false);
        } else {
            if (KPMediaPlayManager.instance().isPlayingByTag(getPlayTag())) {
                KPMediaPlayManager.instance().stopAll(false);
            }
        }
    }
}
