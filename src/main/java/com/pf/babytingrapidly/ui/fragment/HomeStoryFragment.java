/*
 * Shows the stories of one home module, identified by a home id, in a list that loads more pages
 * on pull-up and plays a tapped story along with the whole list. newInstance stores the id and
 * title as arguments, and onCreate reads them and builds the list hidden. doInAnimation loads the
 * cached stories and the last request time, then onDoInAnimationFinished shows them and calls
 * requestAlbumStory. That method asks for the first page only when the interval has passed since
 * the last request. Pull-up asks for the next page after the last loaded story, and each response
 * replaces the inherited mStoryList (first page) or appends to it (later pages).
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHomeMore;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AlbumStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.Collection;

public class HomeStoryFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage {
    private final String PAGE_NAME = "首页故事更多";

    private KPRefreshListView mListView;

    /**
     * Used as the request key and as the key of the cached timestamp.
     */
    private long mHomeId;

    /**
     * 上次刷新时间
     */
    private long mLastRequestTime = 0;

    /**
     * 刷新请求
     */
    private RequestGetHomeMore mRequestGetAlbumStorys = null;

    private String mTitle;
    
    /**
     * The argument keys "homeid" and "title" must match the ones read in onCreate.
     */
    public synchronized static HomeStoryFragment newInstance(long homeId, String title) {
        HomeStoryFragment fragment = new HomeStoryFragment();
        Bundle params = new Bundle();
        params.putLong("homeid", homeId);
        params.putString("title", title);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
        setContentView(R.layout.common_list_layout);
        // Falls back to id 0 and the title "更多故事" when the arguments are missing.
        mHomeId = getLongExtra("homeid", 0L);
        mTitle = getStringExtra("title", "更多故事");
        setTitle(mTitle);
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mListView.setPullUpToRefreshable(true);
        mAdapter = new AlbumStoryAdapter(getActivity(), this, mStoryList);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mAdapter);
        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Story iData = (Story) adapterView.getItemAtPosition(pos);
                // The whole mStoryList is passed, so playback can continue through the loaded
                // stories.
                playStory(iData);
            }
        });
        mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

            @Override
            public void pullUpToRefresh() {
                // The last loaded story's id and modeType mark where the next page starts; with an
                // empty list, no request is sent.
                if (mStoryList != null && mStoryList.size() != 0) {
                    Story lastStory = mStoryList.get(mStoryList.size() - 1);
                    sendRequest(lastStory.storyId, lastStory.modeType);
                }
            }
        });
        mListView.setPullUpToRefreshable(true);
        // Kept hidden until onDoInAnimationFinished has shown the cached stories.
        setListViewVisible(false);
    }

    private void playStory(Story story) {
        if (story != null) {
            StoryPlayController.getInstance().playStoryList(getActivity(), story, mStoryList, true);
        }
        UmengReport.onEvent("44037");
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    private void refreshAlbumData() {
        // handleNoStory runs right after the request starts, so it reflects the cached stories;
        // the response calls it again.
        requestAlbumStory();
        handleNoStory();
    }

    @Override
    public Object[] doInAnimation(Bundle params) {
        JceTimeStampSql timeStampSql = JceTimeStampSql.getInstance();
        // The timestamp is keyed by "story", "getPageModuleDatas" and the home id as text, so each
        // module has its own interval.
        JceTimeStamp timeStamp = timeStampSql.find("story", "getPageModuleDatas", String.valueOf(mHomeId));
        if (timeStamp != null) {
            mLastRequestTime = timeStamp.requestTime;
        }
        ArrayList<Story> iList = StorySql.getInstance().findStoryByHomeId(mHomeId, -1);
        return new Object[] {
            iList
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDoInAnimationFinished(Object[] result) {
        // Cached stories replace the list only when there is at least one.
        if (result != null && result[0] != null) {
            ArrayList<Story> iList = (ArrayList<Story>) result[0];
            if (iList != null && iList.size() > 0) {
                mStoryList.clear();
                mStoryList.addAll(iList);
                mAdapter.notifyDataSetChanged();
            }
        }
        refreshAlbumData();
        setListViewVisible(true);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending request and dismisses the dialog before the view is torn down.
        cancelRequest();
        dismissLoadingDialog();
        super.onDestroyView();
    }

    /**
     * 请求数据
     */
    private void requestAlbumStory() {
        // Without a network, only a toast is shown; the interval check and request still go ahead.
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
        }
        hideAlertView();
        long now = System.currentTimeMillis();
        long delay = now - mLastRequestTime;
        // A negative delay means the recorded time is later than the clock, so it also triggers a
        // request; a record 1000 ms in the future gives a delay of -1000.
        if (delay < 0 || delay > RequestParamsController.getInstance().getRequestInterval()) {
            showLoadingDialog();
            // A lastId of 0 makes the response replace the list and scroll to the top.
            sendRequest(0, 0);
        }
    }

    /**
     * 取消请求
     */
    private void cancelRequest() {
        if (mRequestGetAlbumStorys != null) {
            mRequestGetAlbumStorys.cancelRequest();
            mRequestGetAlbumStorys = null;
        }
    }

    /**
     * 没数据时的处理方式
     */
    private void handleNoStory() {
        // The retry alert runs the interval check again, so a tap may send no request while the
        // interval has not passed.
        if (mStoryList.size() > 0) {
            hideAlertView();
            setListViewVisible(true);
        } else {
            setListViewVisible(false);
            showAlertView("数据拉取失败\n请点击屏幕重试", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestAlbumStory();
                }
            });
        }
    }

    /**
     * lastId is final so the callback can tell a first page (0) from a later page.
     */
    private void sendRequest(final long lastId, int modeType) {
        cancelRequest();
        // The last argument 9 is the home type; RequestGetHomeMore asks for 500 stories a page.
        mRequestGetAlbumStorys = new RequestGetHomeMore(mHomeId, lastId, modeType, 9);
        mRequestGetAlbumStorys.setOnResponseListener(new ResponseHandler() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... response) {
                if (response != null) {
                    ArrayList<?> storyList = (ArrayList<?>) response[0];
                    // The first element's type is checked before the list is cast to stories; an
                    // empty or mismatched list disables pull-up.
                    if (storyList != null && storyList.size() > 0 && storyList.get(0) instanceof Story) {
                        if (lastId == 0) {
                            mStoryList.clear();
                            mStoryList.addAll((Collection<? extends Story>) storyList);
                            mAdapter.notifyDataSetChanged();
                            mListView.setSelection(0);
                        } else {
                            mStoryList.addAll((Collection<? extends Story>) storyList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page shorter than the 500 requested is the last one, so pull-up is
                        // disabled.
                        if(storyList.size() < 500){
                            mListView.setPullUpToRefreshable(false);
                        }
                    } else {
                        mListView.setPullUpToRefreshable(false);
                    }
                }
                // The pull state and dialog are cleared, and the empty view updated, even when the
                // response is null.
                mListView.setPullUpToRefreshFinish();
                dismissLoadingDialog();
                handleNoStory();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                mListView.setPullUpToRefreshFinish();
                dismissLoadingDialog();
                handleNoStory();
            }
        });
        mRequestGetAlbumStorys.excuteAsync();
    }

    /**
     * Visibility is changed only when it differs; hiding the list does not show the alert by
     * itself.
     */
    private void setListViewVisible(boolean visible) {
        if (visible) {
            if (mListView.getVisibility() != View.VISIBLE) {
                mListView.setVisibility(View.VISIBLE);
            }
            hideAlertView();
        } else {
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
            }
        }
    }
}
