/*
 * Shows one expert's courses: a header with the current and the upcoming course, and a list of
 * earlier courses. Each onResume first fills the screen from the local database, then asks the
 * server for the first page, unless the stored timestamp for this expert's request is still within
 * the request interval. Pulling up asks for the next page, keyed by the id of the last course
 * already loaded. The local load, the server responses, the adapter observer and the header all
 * read and write mCurCourse, mNextCourse, mPreCourseList and mTotal. A new request cancels the one
 * before it, so only one is active at a time.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.Expert;
import com.pf.babytingrapidly.database.entity.ExpertCourseRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CourseSql;
import com.pf.babytingrapidly.database.sql.ExpertCourseRelationSql;
import com.pf.babytingrapidly.database.sql.ExpertSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSpecialistCourse;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class ExpertCourseActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage{

    /**
     * Loaded in onCreate from the id in the intent; every later method uses it without a null
     * check, so onCreate returns before any setup when it is missing.
     */
    private Expert mExpert;
    /**
     * mCurCourse is the course shown in the header; mNextCourse is the upcoming course (mISNext ==
     * 1 in the local data), also shown in the header, and neither is part of mPreCourseList.
     */
    private Course mCurCourse, mNextCourse;
    private KPRefreshListView mCourseListView;
    private CourseListAdapter mCourseListAdapter;
    /**
     * The same instance is handed to the adapter, so it is only ever cleared and refilled, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Course> mPreCourseList = new ArrayList<Course>();
    /**
     * Total course count used by the data-set observer to stop pull-up paging; set from local
     * relation data or from server responses.
     */
    private long mTotal;
    private RequestGetSpecialistCourse mCourseRequest = null;

    private HeaderClass mHeaderClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long iExpertId = -1;
        if (getIntent() == null || (iExpertId = getIntent().getLongExtra("key_expert_id", -1)) == -1) {
            finish();
        }
        mExpert = ExpertSql.getInstance().findByUnique(iExpertId);
        // A missing or unknown expert closes the screen before any view is inflated.
        if (mExpert == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_expert_course);
        setTitle(mExpert.mExpertName);
        findViewById(R.id.expert_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExpertCourseActivity.this,WebviewActivity.class);
                intent.putExtra("url",mExpert.mExpertPage);
                intent.putExtra("title",mExpert.mExpertName);
                startActivity(intent);
                UmengReport.onEvent("44122");
            }
        });
        mCourseListView = (KPRefreshListView) findViewById(R.id.listview);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        View nHeader = getLayoutInflater().inflate(R.layout.expert_course_header, null);
        mCourseListView.addHeaderView(nHeader);
        mHeaderClass = new HeaderClass(nHeader);
        // The adapter wraps mPreCourseList itself, so list edits become visible after
        // notifyDataSetChanged.
        mCourseListAdapter = new CourseListAdapter(this, mPreCourseList);
        //设为不可过度滚动
        mCourseListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCourseListView.setAdapter(mCourseListAdapter);
        mCourseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Position 0 is the header, whose item data is null, so the null check also
                // filters header clicks; courses flagged mISNext == 1 do not open a detail page.
                Course nCourse = (Course) adapterView.getItemAtPosition(position);
                if (nCourse != null && nCourse.mISNext != 1) {
                    Intent iIntent = new Intent(ExpertCourseActivity.this, CourseDetailActivity.class);
                    iIntent.putExtra("key_course_id", nCourse.mCourseID);
                    iIntent.putExtra("key_expert_id", mExpert.mExpertID);
                    startActivity(iIntent);
                    UmengReport.onEvent("44125");
                    UmengReport.onEvent("44126",String.valueOf(nCourse.mCourseID));
                }
            }
        });
        mCourseListView.setPullUpToRefreshable(true);
        mCourseListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
            @Override
            public void pullUpToRefresh() {
                // The next page starts after the last earlier course. With none loaded it starts
                // after the current course, and with neither there is nothing to page from, so the
                // pull state is simply closed.
                if (mPreCourseList.size() > 0) {
                    long nID = mPreCourseList.get(mPreCourseList.size() - 1).mCourseID;
                    requestCourseServer(nID);
                } else if(mCurCourse != null){
                    requestCourseServer(mCurCourse.mCourseID);
                } else {
                    mCourseListView.setPullUpToRefreshFinish();
                }
            }
        });
        mCourseListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Counts the header's current course plus the earlier ones; e.g. mTotal 10, a
                // current course and 9 earlier gives 10 >= 10, so pull-up is turned off. This
                // class only turns it back on in onCreate.
                long mCurSize = mCurCourse != null ? mPreCourseList.size() + 1 : mPreCourseList.size();
                if (mCurSize >= mTotal){
                    mCourseListView.setPullUpToRefreshable(false);
                }
                super.onChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is reread on every resume, so courses returned by earlier responses and stored
        // in the database show up before the network answers.
        ArrayList<Course> nList = CourseSql.getInstance()
                .findAllByExpertId(mExpert.mExpertID);
        ExpertCourseRelation iRelation = ExpertCourseRelationSql.getInstance()
                .findByExperIdAndOrder(mExpert.mExpertID, 1L);

        // Without a relation row the total is 0.
        long iTotal = iRelation == null ? 0 : iRelation.mTotal;
        if (nList != null && nList.size() > 0){
            requestCourseLocal(nList,iTotal);
        }
        // Hides any earlier failure alert once local data gives something to show.
        if (!isInvalidateData()){
            hideAlertView();
        }
        sendRequestToGetCourses();
    }

    private void sendRequestToGetCourses(){
        // Only a toast; whether a request is sent is still decided by checkRequestTime.
        if(!NetUtils.isNetConnected()){
            showToast(R.string.no_network);
        }
        if(checkRequestTime()){
            showLoadingDialog();
            requestCourseServer(0);
        }
    }


    /**
     * Returns false when the stored request time for this expert is less than the interval ago;
     * e.g. interval 60000 ms and last request 30000 ms ago gives false, so no request. A stored
     * time at or after now (durTime <= 0) allows the request.
     */
    private boolean checkRequestTime(){
       JceTimeStamp iStamp = JceTimeStampSql.getInstance()
                .find("story", "getSpecialistCourse", mExpert.mExpertID + "");
        if (iStamp != null){
            long iInterval = RequestParamsController.getInstance()
                    .getRequestInterval();
            long durTime = System.currentTimeMillis() - iStamp.requestTime;
            if (durTime > 0 && durTime < iInterval){
                return false;
            }
        }
        return true;
    }

    private void cancelCourseRequest(){
        if (mCourseRequest != null){
            // The listener is cleared before cancelling, so the old handler is no longer attached
            // to the abandoned request.
            mCourseRequest.setOnResponseListener(null);
            mCourseRequest.cancelRequest();
            mCourseRequest = null;
        }
    }

    /**
     * @param nCurCourseID 最后一个已加载课程的ID，0 为从头拉取
     */
    private void requestCourseServer(final long nCurCourseID){
        // Any earlier request, whether a page or a full reload, is dropped first, so responses for
        // different pages cannot both modify mPreCourseList.
        cancelCourseRequest();
        mCourseRequest = new RequestGetSpecialistCourse(mExpert.mExpertID,nCurCourseID);
        mCourseRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorNo, String errorMsg, Object addInfo) {
                dismissLoadingDialog();
                mCourseListView.setPullUpToRefreshFinish();
                // The retry alert appears only when nothing is on screen; with cached or earlier
                // data the failure is silent apart from closing the dialog and pull state.
                if (isInvalidateData()){
                    showAlertView("拉取数据失败\n"+
                            "请点击屏幕重试",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog();
                            requestCourseServer(0);
                        }
                    });
                }

            }

            @Override
            public void onResponse(Object... objects) {

                // Response layout as read here: [0] the course list, [1] the current course, [2]
                // the next course, [3] the total, [4] a Long flag; the header fields are updated
                // only when [4] is 0.
                if (objects != null && objects[0] != null){
                    ArrayList<Course> iList = (ArrayList<Course>) objects[0];
                    if (iList != null && iList.size() > 0){
                        // A request from the beginning replaces the list, and a later page is
                        // appended, only when the response carries at least one course. An empty
                        // page leaves the previous entries on screen.
                        if (nCurCourseID == 0) {
                            mPreCourseList.clear();
                        }
                        mPreCourseList.addAll(iList);
                    }
                    if ((Long) objects[4] == 0){
                        mCurCourse = (Course) objects[1];
                        mNextCourse = (Course) objects[2];
                        mTotal = (Long)objects[3];
                        // Uses the list size after the merge above to decide whether the
                        // earlier-courses tip is shown.
                        setHeaderPeriod(mCurCourse,mNextCourse,mPreCourseList.size());
                    }
                    // Triggers the data-set observer, which may disable further paging against the
                    // new mTotal.
                    if (mCourseListAdapter !=  null)
                        mCourseListAdapter.notifyDataSetChanged();

                    if ( ! isInvalidateData()){
                        hideAlertView();
                    }
                }
                // Runs for both a usable and an empty response, so the dialog and the pull state
                // are always closed.
                dismissLoadingDialog();
                mCourseListView.setPullUpToRefreshFinish();
            }
        });
        mCourseRequest.excuteAsync();
    }

    /**
     * A null course hides its header section; pSize above 0 shows the earlier-courses tip, 0 hides
     * it.
     */
    private void setHeaderPeriod(Course iCurCourse,Course iNextCourse,int pSize){
        if (mHeaderClass != null){
            mHeaderClass.setCurPeriod(iCurCourse);
            mHeaderClass.setNextPeriod(iNextCourse);
            if (pSize > 0){
                mHeaderClass.setPrePeriod(View.VISIBLE);
            } else {
                mHeaderClass.setPrePeriod(View.GONE);
            }
        }
    }

    /**
     * The cached list is read in order: an optional upcoming course (mISNext == 1) first, then the
     * current course, then earlier ones. E.g. [N, A, B, C] gives next N, current A, earlier [B,
     * C]; [A, B] gives current A, earlier [B], and mNextCourse keeps its previous value. The
     * caller's list is modified by the removals.
     */
    private void requestCourseLocal(ArrayList<Course> list,long nTotal){
        //clear list
        mPreCourseList.clear();
        if (list != null && list.size() > 0){
            Course iCourse = list.get(0);
            if (iCourse.mISNext == 1){
                mNextCourse = iCourse;
                list.remove(0);
            }
        }
        if (list != null && list.size() > 0){
            mCurCourse = list.get(0);
            list.remove(0);
        }
        if (list != null && list.size() > 0){
            mPreCourseList.addAll(list);
        }
        // mTotal is taken from the cache only when the load left something to show.
        if (!isInvalidateData()){
            mTotal = nTotal;
        }
        if (mCourseListAdapter != null)
            mCourseListAdapter.notifyDataSetChanged();
        setHeaderPeriod(mCurCourse,mNextCourse,mPreCourseList.size());
    }

    /**
     *   no data return true
     */
    private boolean isInvalidateData(){
        return mCurCourse == null && mNextCourse == null
                && mPreCourseList.size() <= 0;
    }

    /**
     * Holds the header's views and updates them; each setter changes a visibility only when it
     * differs from the current one.
     */
    class HeaderClass {
        private View mCurPeriodView;
        private TextView mCurCoursePlayCount;
        private ImageView mCurCoursePic;
        private View mNextPeriodView;
        private View mNextPeriodTip;
        private TextView mNextCourseTitle;
        private TextView mNextCourseOnLineDate;
        private View mPrePeriodView;

        public HeaderClass(View nHeader){
            mCurPeriodView = nHeader.findViewById(R.id.rl_curPeriod);
            mCurCoursePlayCount = (TextView) nHeader.findViewById(R.id.course_play_count);
            mCurCoursePic = (ImageView) nHeader.findViewById(R.id.course_pic);
            mNextPeriodView = nHeader.findViewById(R.id.rl_nextPeriod);
            mNextPeriodTip = nHeader.findViewById(R.id.next_period_tip);
            mNextCourseTitle = (TextView)nHeader.findViewById(R.id.next_period_title);
            mNextCourseOnLineDate = (TextView)nHeader.findViewById(R.id.next_period_online_date);
            mPrePeriodView = nHeader.findViewById(R.id.pre_period_tip);

            mCurPeriodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as a list click: an upcoming course cannot be opened.
                    if (mCurCourse != null && mCurCourse.mISNext != 1){
                        Intent iIntent = new Intent(ExpertCourseActivity.this, CourseDetailActivity.class);
                        iIntent.putExtra("key_course_id", mCurCourse.mCourseID);
                        iIntent.putExtra("key_expert_id", mExpert.mExpertID);
                        startActivity(iIntent);
                        UmengReport.onEvent("44124");
                        UmengReport.onEvent("44126",String.valueOf(mCurCourse.mCourseID));
                    }
                }
            });
        }

        public void setPrePeriod(int visibleState) {
            if (mPrePeriodView.getVisibility() != visibleState) {
                mPrePeriodView.setVisibility(visibleState);
            }
        }

        public void setNextPeriod(Course iCourse) {
            if (iCourse != null) {
                if (mNextPeriodView.getVisibility() != View.VISIBLE) {
                    mNextPeriodView.setVisibility(View.VISIBLE);
                }
                if (mNextPeriodTip.getVisibility() != View.VISIBLE) {
                    mNextPeriodTip.setVisibility(View.VISIBLE);
                }
                mNextCourseTitle.setText(iCourse.mCourseName);
                // The first two entries of the returned array are shown on separate lines.
                String[] nDate = TimeUtil.getMonthDayAndWeekDayBySec(iCourse.mCourseOnLineTime);
                mNextCourseOnLineDate.setText(nDate[0] + "\n" + nDate[1]);
            }
            else {
                if (mNextPeriodView.getVisibility() != View.GONE) {
                    mNextPeriodView.setVisibility(View.GONE);
                }
                if (mNextPeriodTip.getVisibility() != View.GONE) {
                    mNextPeriodTip.setVisibility(View.GONE);
                }
            }
        }

        public void setCurPeriod(Course iCourse) {
            if (iCourse != null) {
                if (mCurPeriodView.getVisibility() != View.VISIBLE) {
                    mCurPeriodView.setVisibility(View.VISIBLE);
                }
                mCurCoursePlayCount.setText(iCourse.mCoursePlays + " 次播放");
                ImageLoader.getInstance().displayImage(iCourse.mCourseIcon,
                        mCurCoursePic, R.drawable.course_default_icon);
            }
            else {
                if (mCurPeriodView.getVisibility() != View.GONE) {
                    mCurPeriodView.setVisibility(View.GONE);
                }
            }
        }
    }

    private class CourseListAdapter extends AbsListViewAdapter{
        public CourseListAdapter(Activity nCx,ArrayList<Course> list){
            super(nCx, list);
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            // Inflated without a parent; the holder stored as the tag is read back in configValue.
            View nConvertView = mActivity.getLayoutInflater().inflate(R.layout.course_list_item,null);
            ViewHolder nHolder = new ViewHolder();
            nHolder.mContentView = nConvertView.findViewById(R.id.content_view);
            nHolder.mCoursePeriod = (TextView)nConvertView.findViewById(R.id.course_period);
            nHolder.mCourseTitle = (TextView) nConvertView.findViewById(R.id.course_title);
            nHolder.mCoursePlayCount = (TextView) nConvertView.findViewById(R.id.course_playCount);
            nConvertView.setTag(nHolder);
            return nConvertView;
        }

        @Override
        public void configValue(int position, View convertView) {
            Course iCourse = (Course)getItem(position);
            if (iCourse != null){
                ViewHolder iHolder = (ViewHolder) convertView.getTag();
                // Numbering counts down so the first row gets the highest number: with 3 items,
                // positions 0, 1 and 2 read 3, 2 and 1; the clamp keeps the number at least 1.
                int iCurPeriod = getCount()-position;
                if (iCurPeriod < 1){
                    iCurPeriod = 1;
                }
                iHolder.mCoursePeriod.setText("第"+iCurPeriod+"期");
                iHolder.mCourseTitle.setText(iCourse.mCourseName);
                iHolder.mCoursePlayCount.setText("播放：" + iCourse.mCoursePlays + "次");
                // A single row gets the current-period background. Otherwise the last row gets the
                // last-row style, the first row the first-row style, and the rest the plain style.
                if (getCount() == 1){
                    iHolder.mContentView.setBackgroundResource(R.drawable.course_cur_period_bg);
                }
                else if (position == getCount() -1){
                    iHolder.mContentView.setBackgroundResource(R.drawable.course_last_pre_period_bg);
                }
                else if (position == 0){
                    iHolder.mContentView.setBackgroundResource(R.drawable.course_first_pre_period_bg);
                }
                else {
                    iHolder.mContentView.setBackgroundResource(R.drawable.course_pre_period_bg);
                }
            }
        }

        class ViewHolder{
            View mContentView;
            TextView mCoursePeriod;
            TextView mCoursePlayCount;
            TextView mCourseTitle;
        }
    }


    @Override
    public void onDestroy() {
        // Cancels the pending request so its handler does not update views after the activity is
        // gone.
        cancelCourseRequest();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Page name reported through the UmengPage interface.
        return "专家课程";
    }
}
