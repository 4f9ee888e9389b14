/*
 * Shows a paged list of courses for the home id passed in the intent, loading from local tables
 * first and then from the server through RequestGetCourses. onResume calls requestData, which
 * fills mCourseList and mTotal from the database and calls requestFromServer(0) when nothing was
 * cached or the cache is stale. A pull-down asks for the first page again, and a pull-up passes
 * the last course's id as a cursor. Responses either replace or extend mCourseList and then notify
 * the adapter, whose observer switches the pull gestures on or off by comparing the list size with
 * mTotal. Only one course request is live at a time, because each new request cancels the previous
 * one.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.CourseUpdate;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CourseSql;
import com.pf.babytingrapidly.database.sql.CourseUpdateSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetCourses;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.CourseUseController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.fragment.AbsUIAdapter;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports PAGE_NAME as the page name through the UmengReport.UmengPage interface.
 */
public class CourseUpdateListActivity extends KPAbstractCompatActivity
        implements UmengReport.UmengPage
{
    /**
     * Intent extra holding the home id; when it is absent, the default of -1 makes onCreate call
     * finish().
     */
    public final static String KEY_HOME_ID = "key_home_id";
    /**
     * Intent extra for the screen title; when it is null or empty, the default title stays.
     */
    public final static String COURSE_NAME = "course_name";

    private final String PAGE_NAME = "课程列表";

    /**
     * Sent with every RequestGetCourses call, for the first page as well as later pages.
     */
    private int mHomeId;

    private ArrayList<Course> mCourseList = new ArrayList<>();
    private CourseUpdateListAdapter mCourseListAdapter;
    private KPRefreshListView mCourseListView;
    private RequestGetCourses mCourseRequest = null;
    /**
     * Total course count, taken from the database update record or from a first-page server
     * response; the observer compares it with the list size.
     */
    private long mTotal;

    @Override
    public void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        // The home id is read inside the condition itself, so a missing intent or a missing extra
        // both lead to finish().
        if ((getIntent() == null) || (mHomeId = getIntent().getIntExtra(KEY_HOME_ID, -1)) == -1)
        {
            finish();
        }

        setContentView(R.layout.common_list_layout);
        if (getIntent() != null)
        {
            try
            {
                String courseName = getIntent().getStringExtra(COURSE_NAME);
                if (courseName != null && !"".equals(courseName))
                {
                    setTitle(courseName);
                }
            } catch (Exception e)
            {
                KPLog.w(e);
            }
        }

        mCourseListView = (KPRefreshListView)findViewById(R.id.listview);
        mCourseListAdapter = new CourseUpdateListAdapter(this, mCourseList);
        mCourseListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCourseListView.setAdapter(mCourseListAdapter);
        mCourseListView.setPullUpToRefreshable(true);
        // Runs after every notifyDataSetChanged. For example, with mTotal 20 and 20 loaded
        // courses, pull-up is turned off; with 0 courses, pull-down is turned off. Before any data
        // arrives, mTotal is 0, so the first notify also turns off the pull-up enabled above.
        mCourseListAdapter.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                if (mCourseList.size() >= mTotal)
                {
                    mCourseListView.setPullUpToRefreshable(false);
                } else
                {
                    mCourseListView.setPullUpToRefreshable(true);
                }
                if (mCourseList.size() > 0)
                {
                    mCourseListView.setPullDownToRefreshable(true);
                } else
                {
                    mCourseListView.setPullDownToRefreshable(false);
                }
                super.onChanged();
            }
        });
        mCourseListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener()
        {
            @Override
            public void pullUpToRefresh()
            {
                if (mCourseList.size() > 0)
                {
                    // The id of the last loaded course works as the paging cursor, so this request
                    // asks for the courses that come after it.
                    long courseId = mCourseList.get(mCourseList.size() - 1).mCourseID;
                    requestFromServer(courseId);
                } else
                {
                    // With an empty list there is no cursor, so the pull-up indicator is simply
                    // closed.
                    mCourseListView.setPullUpToRefreshFinish();
                }
            }
        });
        mCourseListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener()
        {
            @Override
            public void pullDownToRefresh()
            {
                // The indicator closes at once, before the reload starts; the list is replaced
                // only when the response carries the first-page marker.
                mCourseListView.setPullDownToRefreshFinish();
                requestFromServer(0);
            }
        });

        checkShareFunc();
    }

    private void checkShareFunc()
    {
        // The course-use controller decides whether a share prompt is due when the page opens;
        // when it is, the share window opens and event 45003 is reported.
        boolean returnState = CourseUseController.getInstance().isCourseUsed2Share();
        if (returnState)
        {
            // Show the share window when the controller asks for it
            ShareController.shareBabyTing(CourseUpdateListActivity.this);
            UmengReport.onEvent("45003");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, but requestData loads only while the list is still empty, so
        // returning from a detail screen keeps the rows already shown.
        requestData();
    }

    @Override
    public String getPageName()
    {
        return PAGE_NAME;
    }

    private void requestData()
    {
        // Offline, a toast appears, but loading still goes on, so cached rows can be shown and a
        // server request is still tried.
        if (!NetUtils.isNetConnected())
        {
            showToast(R.string.no_network);
        }
        // A non-empty list means data is already on screen, and nothing is fetched again here.
        if (mCourseList.size() <= 0)
        {
            requestFromDB();
            // No cached rows means the loading dialog is shown and the first page is requested
            // straight away.
            if (mCourseList.size() == 0)
            {
                showLoadingDialog();
                requestFromServer(0);
            } else
            {
                hideAlertView();
                // Cached rows stay visible, and the server is asked again only when isNetContinue
                // reports the cache as stale.
                if (isNetContinue())
                {
                    showLoadingDialog();
                    requestFromServer(0);
                }
            }
        }
    }

    /**
     * Data periodic update detection
     *
     * @return true if the data should be requested from the server again
     */
    protected boolean isNetContinue()
    {
        // cached data whose url is no longer valid has to be refreshed
        if (mCourseList.size() > 0)
        {
            // Only the first cached course's URL validity is checked; when it is no longer valid,
            // a refresh is requested whatever the timestamp says.
            if (!mCourseList.get(0).isUrlEffect())
            {
                return true;
            }
        }
        // Looks up the last request time recorded under the "story" and "getCourses" keys.
        JceTimeStamp jceTimeStamp = JceTimeStampSql.getInstance().find("story", "getCourses");
        if (jceTimeStamp != null)
        {
            long resultTime = RequestParamsController.getInstance().getRequestInterval();
            long timeOutTmp = System.currentTimeMillis() - jceTimeStamp.requestTime;
            // For example, with an interval of 600000 ms and a request made 120000 ms ago, the
            // cache is still fresh and false is returned. A zero or negative difference, or no
            // timestamp record at all, falls through to true.
            if (timeOutTmp > 0 && timeOutTmp < resultTime)
            {
                return false;
            }
        }

        return true;
    }

    private void requestFromDB()
    {
        // Loads the cached course rows; a missing update record leaves the total at 0.
        ArrayList<Course> courseArrayList = CourseSql.getInstance().findUpdateCourse();

        long total = 0;
        // The total count comes from the update record whose order is 1.
        CourseUpdate courseUpdate = CourseUpdateSql.getInstance().findByUpdateOrder(1L);
        if (courseUpdate != null)
        {
            total = courseUpdate.mTotal;
        }

        // An empty or null result leaves both the list and mTotal untouched and skips the notify.
        if (courseArrayList != null && courseArrayList.size() > 0)
        {
            mCourseList.clear();
            mCourseList.addAll(courseArrayList);
            mTotal = total;
            mCourseListAdapter.notifyDataSetChanged();
        }
    }

    private void requestFromServer(final long lastId)
    {
        // Cancelling first means a slower earlier response cannot append into the list after this
        // request has been issued.
        cancelCourseRequest();

        mCourseRequest = new RequestGetCourses(mHomeId, lastId);
        mCourseRequest.setOnResponseListener(new ResponseHandler()
        {
            @Override
            public void onResponse(Object... response)
            {
                // response[0] holds the courses and response[1] the total, and response[2] is
                // compared with 0 to tell a first page from a later one.
                if (response != null && response.length > 1)
                {
                    ArrayList<Course> courses = (ArrayList<Course>)response[0];
                    if (courses != null && courses.size() > 0)
                    {
                        // On a first page, the old rows are cleared and mTotal is reset before the
                        // new courses are appended; later pages are added after the existing rows.
                        // An empty course list changes neither the rows nor mTotal.
                        if ((Long)response[2] == 0)
                        {
                            mCourseList.clear();
                            mTotal = (Long)response[1];
                        }
                        mCourseList.addAll(courses);
                        if (null != mCourseListAdapter)
                        {
                            mCourseListAdapter.notifyDataSetChanged();
                        }
                    }

                    if (mCourseList.size() > 0)
                    {
                        hideAlertView();
                    }
                }
                dismissLoadingDialog();
                // lastId is captured by the handler, so the indicator that gets closed matches the
                // kind of request, whatever the response contained.
                if (lastId == 0)
                {
                    mCourseListView.setPullDownToRefreshFinish();
                } else
                {
                    mCourseListView.setPullUpToRefreshFinish();
                }
            }

            @Override
            public void onResponseError(int errorCode, String info, Object response)
            {
                dismissLoadingDialog();

                if (lastId == 0)
                {
                    mCourseListView.setPullDownToRefreshFinish();
                } else
                {
                    mCourseListView.setPullUpToRefreshFinish();
                }
                // The retry screen appears only when there is nothing to show, and tapping it asks
                // again for the first page.
                if (mCourseList.size() <= 0)
                {
                    showAlertView("拉取数据失败\n请点击屏幕重试", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showLoadingDialog();
                            requestFromServer(0);
                        }
                    });
                }
            }
        });

        mCourseRequest.excuteAsync();
    }

    /**
     * Cancels the pending request so only the latest one delivers data
     */
    private void cancelCourseRequest()
    {
        if (mCourseRequest != null)
        {
            // The listener is detached before cancelling, so a callback from the abandoned request
            // cannot change the list or the dialogs.
            mCourseRequest.setOnResponseListener(null);
            mCourseRequest.cancelRequest();
            mCourseRequest = null;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Binds each Course to a row: the layout and sizing happen once per new view, and the values
     * are set again on every bind.
     */
    private class CourseUpdateListAdapter extends AbsListViewAdapter
    {
        private CourseUpdateItemUIAdapter mUIAdapter;

        public CourseUpdateListAdapter(Activity ctx, ArrayList<Course> data)
        {
            super(ctx, data);
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent)
        {
            ViewHolder holder = new ViewHolder();
            // Each new view carries its ViewHolder as its tag, and configValue reads that tag on
            // later binds.
            View convertView = mActivity.getLayoutInflater().inflate(R.layout.course_update_list_item, null);
            holder.mCourseIcon = (ImageView)convertView.findViewById(R.id.course_pic);
            holder.mExpertName = (TextView)convertView.findViewById(R.id.expert_name);
            holder.mPlayCount = (TextView)convertView.findViewById(R.id.course_play_count);
            holder.mExpertIcon = (ImageView)convertView.findViewById(R.id.expert_icon);
            holder.mNewTag = (ImageView)convertView.findViewById(R.id.new_tag);
            convertView.setTag(holder);

            // A single sizing adapter is created the first time and reused for every later row
            // view.
            if (mUIAdapter == null)
            {
                mUIAdapter = new CourseUpdateItemUIAdapter(mActivity);
            }
            mUIAdapter.setParentView(convertView).adapt();
            return convertView;
        }

        @Override
        public void configValue(int position, View convertView)
        {
            // A null item leaves the row with whatever values it was bound to before.
            Course info = (Course) getItem(position);
            if (info == null)
            {
                return;
            }

            ViewHolder newsInfo = (ViewHolder)convertView.getTag();
            if (newsInfo != null)
            {
                // mData is replaced on every bind, so clicks on a recycled row act on the course
                // it currently shows.
                newsInfo.mData = info;

                newsInfo.mExpertName.setText(info.mExpertName);
                // Play count text reads, for example, "播放：120次" for 120 plays.
                newsInfo.mPlayCount.setText("播放：" + info.mCoursePlays + "次");

                ImageLoader.getInstance().displayImage(info.mCourseIcon, newsInfo.mCourseIcon,R.drawable.course_default_icon);
                ImageLoader.getInstance().displayImage(info.mExpertPicUrl, newsInfo.mExpertIcon,R.drawable.local_default_story_icon);

                // The holder itself handles clicks on both the course image and the expert image,
                // and it tells them apart by view id.
                newsInfo.mCourseIcon.setOnClickListener(newsInfo);
                newsInfo.mExpertIcon.setOnClickListener(newsInfo);

                newsInfo.setNewTagState();
            }
        }

        private class CourseUpdateItemUIAdapter extends AbsUIAdapter
        {
            /**
             * Pixel sizes are computed once per adapter by scaling fixed values with mRatioX.
             */
            private int Item_Expert_Icon_Size = (int)(mRatioX * 57);

            private int Item_Expert_Text_Bg_Height = (int)(mRatioX * 33);
            private int Item_Expert_Name_MarginLeft = (int)(mRatioX * 72);
            private int Item_Expert_Name_TextSize = (int)(mRatioX * 18);
            private int Item_Plays_TextSize = (int)(mRatioX * 15);

            /**
             * Upper limits for the two text sizes, scaled by mDensity instead of mRatioX.
             */
            private int Item_Expert_Name_Max_TextSize = (int) (mDensity * 15);
            private int Item_Plays_Max_TextSize = (int) (mDensity * 12);

            private View mParent;

            public CourseUpdateItemUIAdapter(Activity activity)
            {
                super(activity);
            }

            public CourseUpdateItemUIAdapter setParentView(View parent)
            {
                mParent = parent;
                return this;
            }

            public void adapt()
            {
                if (mParent != null)
                {
                    View ivIcon = mParent.findViewById(R.id.expert_icon);
                    if (ivIcon != null)
                    {
                        setSize(ivIcon, Item_Expert_Icon_Size, Item_Expert_Icon_Size);
                    }

                    View textBg = mParent.findViewById(R.id.fl_text);
                    if (textBg != null)
                    {
                        setSize(textBg, ViewGroup.LayoutParams.MATCH_PARENT, Item_Expert_Text_Bg_Height);
                    }

                    TextView expertName = (TextView)mParent.findViewById(R.id.expert_name);
                    if (expertName != null)
                    {
                        setMargins(expertName, Item_Expert_Name_MarginLeft, 0, 0, 0);
                        // Takes the smaller of the scaled size and the limit. For example, mRatioX
                        // 1.5 gives 27 and mDensity 1.5 gives a limit of 22, so 22 is used. The
                        // field keeps the clamped value, so later rows get the same result.
                        Item_Expert_Name_TextSize = Item_Expert_Name_TextSize > Item_Expert_Name_Max_TextSize ? Item_Expert_Name_Max_TextSize : Item_Expert_Name_TextSize;
                        expertName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Item_Expert_Name_TextSize);
                    }

                    TextView courPlayer = (TextView)mParent.findViewById(R.id.course_play_count);
                    if (courPlayer != null)
                    {
                        // The play-count text size is clamped the same way, against its own limit.
                        Item_Plays_TextSize = Item_Plays_TextSize > Item_Plays_Max_TextSize ? Item_Plays_Max_TextSize : Item_Plays_TextSize;
                        courPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Item_Plays_TextSize);
                    }
                }
            }
        }

        class ViewHolder implements View.OnClickListener
        {
            Course mData;
            ImageView mCourseIcon;
            ImageView mNewTag;
            ImageView mExpertIcon;
            TextView mExpertName;
            TextView mPlayCount;

            @Override
            public void onClick(View view)
            {
                switch(view.getId())
                {
                    case R.id.course_pic:
                    {
                        // Clears the new flag on the in-memory Course and hides the tag before
                        // opening the detail screen.
                        if(mData.mISNew == 1)
                        {
                            //update new tag state
                            mData.mISNew = 0;
                            mNewTag.setVisibility(View.GONE);
                        }

                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("COI", String.valueOf(mData.mCourseID));
                        hashMap.put("CON", mData.mCourseName);
                        UmengReport.onEvent("discovery_parenting_course", hashMap);

                        // The detail screen receives both the course id and the expert id.
                        Intent intent = new Intent(CourseUpdateListActivity.this, CourseDetailActivity.class);
                        intent.putExtra("key_course_id", mData.mCourseID);
                        intent.putExtra("key_expert_id", mData.mExpertID);
                        startActivity(intent);
                        break;
                    }
                    case R.id.expert_icon:
                    {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("EXI", String.valueOf(mData.mExpertID));
                        hashMap.put("EXN", mData.mExpertName);
                        UmengReport.onEvent("discovery_parenting_expert", hashMap);

                        // Expert taps report the expert id and name, then open that expert's
                        // course screen.
                        Intent intent = new Intent(CourseUpdateListActivity.this, ExpertCourseActivity.class);
                        intent.putExtra("key_expert_id", mData.mExpertID);
                        startActivity(intent);
                        break;
                    }
                }
            }

            /**
             * Called on every bind, so a recycled row shows or hides the tag by its current
             * course's flag and not by the previous one's.
             */
            private void setNewTagState()
            {
                if (mData.mISNew == 1)
                {
                    mNewTag.setVisibility(View.VISIBLE);
                } else
                {
                    mNewTag.setVisibility(View.GONE);
                }
            }
        }
    }
}
