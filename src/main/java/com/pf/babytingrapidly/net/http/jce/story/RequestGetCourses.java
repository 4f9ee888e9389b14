/*
 * Requests one page of courses for a home ID and caches it locally. addParams sends the stored
 * story/getCourses timestamp with the page size and last ID, and it must run first because it sets
 * mTimeStamp. onRequestSuccess then either records the server's new timestamp (first page) or
 * rejects a later page when the stored timestamp has moved past the one that was sent. Returned
 * courses are written in one database transaction as ordered CourseUpdate rows, expert–course
 * links and per-course stories; the first page clears the old rows first. The listener gets the
 * parsed courses, the total and the last ID, or only the server timestamp when the list is empty.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SCourse;
import KP.SGetCoursesReq;
import KP.SGetCoursesRsp;

import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.CourseUpdate;
import com.pf.babytingrapidly.database.entity.Expert;
import com.pf.babytingrapidly.database.entity.ExpertCourseRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CourseUpdateSql;
import com.pf.babytingrapidly.database.sql.ExpertCourseRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 读取课程列表
 */
public class RequestGetCourses extends BaseRequestGetCourses{
    public static final String FUNC_NAME = "getCourses";
    /**
     * Sent as uCount, so the server returns at most 20 courses per call.
     */
    private final int PAGE_SIZE = 20; // 每页显示的条数
    private long mHomeID; // 查询的首页HomeID
    /**
     * Zero means the first page, which drives both the timestamp handling and the table clearing
     * in onRequestSuccess.
     */
    private long mLastId; // 最后一条记录
    /**
     * Stays 0 when no timestamp row exists; onRequestSuccess compares it with the stored value to
     * detect a list that changed between pages.
     */
    private long mTimeStamp;
    
    public RequestGetCourses(long iHomeID, long aLastId){
        super(FUNC_NAME);
        mHomeID = iHomeID;
        mLastId = aLastId;
    }
    
    @Override
    protected void addParams() {
		// The lookup is keyed only by servant and function name, so it does not use the home ID.
		JceTimeStamp iStamp = JceTimeStampSql.getInstance().find("story", FUNC_NAME);
		if (iStamp != null) {
            mTimeStamp = iStamp.timestamp;
        }
        // 通用参数
        SComm mSComm = getSComm();
        mSComm.uCount = PAGE_SIZE;
        mSComm.uLastID = mLastId;
        mSComm.uStamp = mTimeStamp;
        // 构造请求参数，并添加到请求列表
        SGetCoursesReq iCoursesReq = new SGetCoursesReq();
        iCoursesReq.sComm = mSComm;
        iCoursesReq.uHomeID = mHomeID;
        addRequestParam("req", iCoursesReq);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetCoursesRsp iRsp = null;

        // 检查返回结果
        if (response != null) {
            iRsp = (SGetCoursesRsp)response.get("rsp");
        }

        if (iRsp != null) {
        	JceTimeStamp iTimeStamp = JceTimeStampSql.getInstance().find("story", FUNC_NAME);
        	
        	// Example: page 2 was requested with stamp 100, but a first-page reload meanwhile
        	// stored 120; 120 > 100, so this page is reported as an error instead of being mixed
        	// with the newer list.
        	if (mLastId > 0) {// 加载下一页
                if (iTimeStamp != null && iTimeStamp.timestamp > mTimeStamp) {
                    return onRequestError(0, "", null);
                }
            }  else {// 加载第一页
                // Only the first page writes the server stamp, and later pages are checked against
                // that value.
                if (iTimeStamp == null) {// 插入数据库
                    iTimeStamp = new JceTimeStamp();
                    iTimeStamp.servantName = "story";
                    iTimeStamp.funcName = FUNC_NAME;
                    iTimeStamp.param1 = String.valueOf(mHomeID);
                    iTimeStamp.requestTime = System.currentTimeMillis();
                    iTimeStamp.timestamp = iRsp.uStamp;
                    JceTimeStampSql.getInstance().insert(iTimeStamp);
                } else {// 更新数据库
                    iTimeStamp.requestTime = System.currentTimeMillis();
                    iTimeStamp.timestamp = iRsp.uStamp;
                    JceTimeStampSql.getInstance().update(iTimeStamp);
                }
        	}
            
            // 新的更新列表
            long total = 0;
            ArrayList<SCourse> iList = iRsp.list;
            if (iList != null && iList.size() > 0) {
                // 数据库操作开始...
                EntityManager.getInstance().getWriter().beginTransaction();

                // pack the datas
                // if it is the first page, we need to clear the old data
                ArrayList<Course> tList = new ArrayList<Course>();
                try {
                    // 清空其它关联表
                    if (mLastId == 0) {
                        // Only the first page takes the total from the response; later pages read
                        // it back from the stored rows below.
                        total = iRsp.uTotal;
                        
                        // 清空列表
                        CourseUpdateSql.getInstance().deleteAll();
                        ExpertCourseRelationSql.getInstance().deleteAll();
                        
                        // 清除JCE请求时间戳
                        JceTimeStampSql.getInstance().delete("story", "getSpecialistCourse");
                    }
                    
                    // New rows continue the numbering from the current table size, e.g. 20 stored
                    // rows give this page orders 21 to 40.
                    int updateOrder = CourseUpdateSql.getInstance().getSize();
                    // On later pages the total is read from the row with order 1, which the first
                    // page wrote with the response total.
                    if (total == 0) {
                        CourseUpdate iUpdate = CourseUpdateSql.getInstance().findByUpdateOrder(1L);
                        if (iUpdate != null) {
                            total = iUpdate.mTotal;
                        }
                    }

                    // 主题
                    for (SCourse iSCourse : iList) {
                        Course iCourse = parseCourse(iSCourse, System.currentTimeMillis());
                        Expert iExpert = parseExpert(iSCourse.sSpecialist);

                        // Entries for which either parse yields null are skipped and get no update
                        // order.
                        if (iCourse != null && iExpert != null) {
                            // 保存特色课程
                            CourseUpdate iCourseUpdate = new CourseUpdate();
                            iCourseUpdate.mCourseID = iCourse.mCourseID;
                            iCourseUpdate._updateOrder = ++updateOrder;
                            iCourseUpdate.mTotal = total;
                            CourseUpdateSql.getInstance().insert(iCourseUpdate);

                            // 保存专家节目
                            ExpertCourseRelation iRelation = new ExpertCourseRelation();
                            iRelation.mCourseID = iCourse.mCourseID;
                            iRelation.mExpertID = iExpert.mExpertID;
                            // The existence check keeps a course that appears again from creating
                            // a second link row.
                            if (!ExpertCourseRelationSql.getInstance().isExistByExpertIDAndCourseID(iRelation.mExpertID, iRelation.mCourseID)) {
                            	ExpertCourseRelationSql.getInstance().insert(iRelation);
                            }

                            // 处理专家映射
                            iCourse.mExpertID = iExpert.mExpertID;
                            iCourse.mExpertName = iExpert.mExpertName;
                            iCourse.mExpertPicUrl = iExpert.mExpertPicUrl;
                            // Copies the list position so the course handed to the listener
                            // carries the same order as its stored row.
                            iCourse._updateOrder = iCourseUpdate._updateOrder;

                            // 保存列表的故事列表
                            parseCourseStory(iCourse.mCourseID, iSCourse.vecStorys);

                            tList.add(iCourse);
                        }
                    }

                    // Reached only when every entry was written without an exception.
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception exception) {
                } finally {
                    // 结束数据库操作
                    EntityManager.getInstance().getWriter().endTransaction();
                }

                // 通知调用者
                if (mListenerDispatcher != null) {
                    // Called even after an exception, with whatever courses were collected before
                    // it.
                    mListenerDispatcher.onResponse(tList, total, mLastId);
                }
            } else {
                // 通知调用者
                if (mListenerDispatcher != null) {
                    // An empty page passes only the server timestamp, and no database writes
                    // happen.
                    mListenerDispatcher.onResponse(iRsp.uStamp);
                }
            }

            // A handled response returns null, while a missing response or an outdated page goes
            // through onRequestError.
            return null;
        }

        return onRequestError(0, "", null);}
}
