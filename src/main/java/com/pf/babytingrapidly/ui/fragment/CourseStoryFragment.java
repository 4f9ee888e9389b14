/*
 * Shows a list of course stories fetched from the server and plays a story when its row is tapped.
 * onCreate builds the list over the inherited story list and adapter, then calls
 * requestGetCourseStorys. A successful, non-empty response replaces that list and hides the alert
 * view. No network or a failed request goes to handleNoStory, whose retry alert calls the request
 * again.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetCourseStorys;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AlbumStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

/**
 * 育儿锦囊二级Fragment
 */
public class CourseStoryFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage{

    private final String PAGE_NAME = "育儿锦囊";

    private KPRefreshListView mListView;

    private String mTitle;
    /**
     * Holds the request in flight, so that a new request can cancel the old one before starting.
     */
    private RequestGetCourseStorys mRequestGetCourseStorys;

    public CourseStoryFragment() {

    }

    /**
     * Stores the title under the "title" key in the fragment arguments, where onCreate looks for
     * it.
     */
    public static CourseStoryFragment newInstance(String title) {
        CourseStoryFragment fragment = new CourseStoryFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_list_layout);
        // Uses 育儿锦囊 as the title when no "title" extra is present.
        mTitle = getStringExtra("title","育儿锦囊");

        setTitle(mTitle);

        mListView = (KPRefreshListView) findViewById(R.id.listview);
        // The adapter shares mStoryList rather than holding its own list, so the response handler
        // only has to change mStoryList and call notifyDataSetChanged.
        mAdapter = new AlbumStoryAdapter(getActivity(), this, mStoryList);

        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mAdapter);
        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The item may be null, and playStory skips playback in that case.
                final Story story = (Story) parent.getItemAtPosition(pos);
                playStory(story);
            }
        });


        requestGetCourseStorys();

    }

    private void playStory(Story story) {
        if (story != null) {
            // Passes the whole list along with the tapped story, so playback has the full course
            // as its queue.
            StoryPlayController.getInstance().playStoryList(getActivity(), story, mStoryList, true);
        }

        // The event is reported even when the story was null and nothing was played.
        UmengReport.onEvent("44037");
    }

    /**
     * 是否继续
     */
    private boolean isNetContinue() {
        JceTimeStamp temp = JceTimeStampSql.getInstance().find("discover", "getCourseStorys", String.valueOf(1001));
        if (temp != null) {
            long time = RequestParamsController.getInstance().getRequestInterval();
            long dis = System.currentTimeMillis() - temp.requestTime;
            if (dis > 0 && dis < time) {

                return false;
            }
        }

        return true;
    }
    /**
     * 获得最新课程
     */
    private void requestGetCourseStorys() {
        // With no network, nothing is sent; the user either keeps the current list or sees the
        // retry alert.
        if (!NetUtils.isNetConnected()) {
            handleNoStory();
            return;
        }

        // Cancelling the earlier request keeps an older response from arriving after a newer one
        // and overwriting its list.
        if (mRequestGetCourseStorys != null) {
            mRequestGetCourseStorys.cancelRequest();
            mRequestGetCourseStorys = null;
        }

        showLoadingDialog();
        mRequestGetCourseStorys = new RequestGetCourseStorys();
        mRequestGetCourseStorys.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... objs) {
                dismissLoadingDialog();
                if (objs[0] != null) {
                    ArrayList<Story> temp = (ArrayList<Story>) objs[0];
                    // An empty result leaves the old list and the alert view as they are, so a
                    // retry alert that is already showing stays up.
                    if (temp != null && temp.size() > 0) {
                        mStoryList.clear();
                        mStoryList.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                        hideAlertView();
                    }

                }
            }

            @Override
            public void onResponseError(int errorCode, String errorInfo, Object errorObject) {
                dismissLoadingDialog();
                // A failed request only shows the retry alert when there is nothing left to
                // display.
                handleNoStory();
            }
        });
        mRequestGetCourseStorys.excuteAsync();
    }

    private void handleNoStory() {
        // Stories that are already loaded stay on screen after a failure; only an empty list gets
        // the alert.
        if (mStoryList.size() > 0) {
            hideAlertView();
        } else {
            showAlertView("数据拉取失败\n请点击屏幕重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry runs the same checks again, so with no network the alert simply
                    // stays.
                    requestGetCourseStorys();
                }
            });
        }

    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }


}
