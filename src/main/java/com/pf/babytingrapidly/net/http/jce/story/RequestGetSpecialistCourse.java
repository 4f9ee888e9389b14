/*
 * Loads one page of an expert's courses and mirrors it into local tables, keeping a server
 * timestamp per expert. addParams sends the stored timestamp and the last id, where 0 means the
 * first page. On success, the timestamp row is created or updated. If there are open courses or a
 * valid next course, the courses, their stories, the expert and the expert-course relations are
 * written in one transaction. The listener then receives the page list, current course, upcoming
 * course, total and last id. A response with nothing to store is reported as an error with code 0.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SCourse;
import KP.SGetSpecialistCourseReq;
import KP.SGetSpecialistCourseRsp;

import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.Expert;
import com.pf.babytingrapidly.database.entity.ExpertCourseRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CourseSql;
import com.pf.babytingrapidly.database.sql.ExpertCourseRelationSql;
import com.pf.babytingrapidly.database.sql.ExpertSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 获取专家课程内的故事列表
 * 
 */
public class RequestGetSpecialistCourse extends BaseRequestGetCourses {

	public final static String FUNC_NAME = "getSpecialistCourse";

	/**
	 * 专家ID
	 */
	private long mExpertId;
	/**
	 * Id of the last course already held; 0 requests the first page and triggers the reset and
	 * first-course handling in onRequestSuccess.
	 */
	private long mLastId;

	public RequestGetSpecialistCourse(long iExpertId, long lastId) {
		super(FUNC_NAME);
		mExpertId = iExpertId;
		mLastId = lastId;
	}

	@Override
	protected void addParams() {
		// Looked up by servant, function name and expert id, the same key onRequestSuccess writes,
		// so each expert keeps its own timestamp; 0 when none is stored yet.
		JceTimeStamp tStamp = JceTimeStampSql.getInstance().find("story",
				FUNC_NAME, String.valueOf(mExpertId));
		long iTimeStamp = 0;
		if (tStamp == null) {
			iTimeStamp = 0;
		} else {
			iTimeStamp = tStamp.timestamp;
		}
		SComm mSComm = getSComm();
		mSComm.uLastID = mLastId;
		mSComm.uStamp = iTimeStamp;
		SGetSpecialistCourseReq iReq = new SGetSpecialistCourseReq();
		iReq.sComm = mSComm;
		iReq.uID = mExpertId;
		addRequestParam("req", iReq);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		if (response != null) {
			SGetSpecialistCourseRsp iRsp = (SGetSpecialistCourseRsp) response
					.get("rsp");
			if (iRsp != null) {
				// The timestamp is saved before checking whether there is anything to store, so
				// even an empty page updates it.
				JceTimeStamp iStamp = JceTimeStampSql.getInstance().find(
						"story", FUNC_NAME, String.valueOf(mExpertId));
				if (iStamp == null) {
					iStamp = new JceTimeStamp();
					iStamp.servantName = "story";
					iStamp.funcName = FUNC_NAME;
					iStamp.param1 = String.valueOf(mExpertId);
					iStamp.requestTime = System.currentTimeMillis();
					iStamp.timestamp = iRsp.uStamp;
					JceTimeStampSql.getInstance().insert(iStamp);
				} else {
					iStamp.requestTime = System.currentTimeMillis();
					iStamp.timestamp = iRsp.uStamp;
					JceTimeStampSql.getInstance().update(iStamp);
				}

				long total = 0;
				Expert iExpert = null;
				Course iNextCourse = null;
				Course iCurCourse = null;
				ArrayList<Course> iCourseList = null;
				ArrayList<SCourse> iList = iRsp.opens;
				// && binds tighter than ||, so this reads: a non-empty open list, or a next course
				// whose id is above 0.
				if (iList != null && iList.size() > 0
						|| iRsp.next != null && iRsp.next.sCourse != null
						&& iRsp.next.sCourse.uID > 0) { // 有数据可存储
					EntityManager.getInstance().getWriter()
							.beginTransaction();// 开启数据库事务
					try {
						// Only the first page takes the total from the server and removes this
						// expert's stored relations before writing new ones.
						if (mLastId == 0) {
							total = iRsp.uTotal;
							ExpertCourseRelationSql.getInstance()
									.removeByExpertId(mExpertId);
						}
						// Later pages, and a first page whose server total is 0, fall back to the
						// total stored on the relation with order 1.
						if (total == 0) {
							ExpertCourseRelation iRelation = ExpertCourseRelationSql
									.getInstance().findByExperIdAndOrder(
											mExpertId, 1L);
							if (iRelation != null) {
								total = iRelation.mTotal;
							}
						}
						if (iList != null && iList.size() > 0) {
							// Numbering continues after the relations already stored; e.g. with 10
							// stored, the first new course gets order 11.
							int order = ExpertCourseRelationSql.getInstance()
									.getExpertCourseSize(mExpertId);
							iCourseList = new ArrayList<Course>();
							for (SCourse iSC : iList) {
								Course iCourse = parseCourse(iSC,
										iStamp.requestTime);
								// The expert is parsed from the first course that yields one and
								// reused for the rest. A course is skipped while it or the expert
								// is null, and skipped courses take no order number.
								if (iExpert == null) {
									iExpert = parseExpert(iSC.sSpecialist);
								}
								if (iCourse == null || iExpert == null) {
									continue;
								}
								iCourse.mExpertID = iExpert.mExpertID;
								iCourse.mExpertName = iExpert.mExpertName;
								iCourse.mExpertPicUrl = iExpert.mExpertPicUrl;
								iCourse.mISNext = 0;
								order++;
								iCourse._order = order;
								parseCourseStory(iCourse.mCourseID,iSC.vecStorys);
								ExpertCourseRelation iRelation = new ExpertCourseRelation();
								iRelation.mCourseID = iCourse.mCourseID;
								iRelation.mExpertID = mExpertId;
								iRelation.mISNext = 0;
								iRelation._order = iCourse._order;
								iRelation.mTotal = total;
								// Existing expert-course pairs are updated instead of inserted, so
								// fetching a page again does not duplicate relations.
								if (ExpertCourseRelationSql.getInstance()
										.isExistByExpertIDAndCourseID(
												iRelation.mExpertID,
												iRelation.mCourseID)) {
									ExpertCourseRelationSql.getInstance()
											.update(iRelation);
								} else {
									ExpertCourseRelationSql.getInstance()
											.insert(iRelation);
								}
								// On the first page, the course with order 1 becomes the current
								// course and stays out of iCourseList; only then does this loop
								// save the expert. On later pages every course goes to the list.
								if (mLastId == 0 && order == 1) {
									iCurCourse = iCourse;
									ExpertSql.getInstance().insertOrUpdate(
											iExpert);
								} else {
									iCourseList.add(iCourse);
								}
							}
						}

						// The upcoming course is handled only on the first page. It gets mISNext 1
						// and order 0, below the 1-based numbering of open courses, and takes its
						// online time from next.uStart.
						if (mLastId == 0 && iRsp.next != null
								&& iRsp.next.sCourse != null
								&& iRsp.next.sCourse.uID > 0) {
							iNextCourse = parseCourse(iRsp.next.sCourse,
									iStamp.requestTime);
							if (iNextCourse == null
									|| iNextCourse.mCourseID <= 0) {
								iNextCourse = null;
							} else {
								iNextCourse.mCourseOnLineTime = iRsp.next.uStart;
								// The course row is updated before mISNext and _order are set, so
								// those two values reach only the relation row and the object
								// passed to the listener.
								CourseSql.getInstance().update(iNextCourse);
								iNextCourse.mISNext = 1;
								iNextCourse._order = 0;
								parseCourseStory(iNextCourse.mCourseID,iRsp.next.sCourse.vecStorys);
								// If no open course supplied the expert, it is taken from the next
								// course and saved here.
								if (iExpert == null) {
									iExpert = parseExpert(iRsp.next.sCourse.sSpecialist);
									ExpertSql.getInstance().insertOrUpdate(
											iExpert);
								}
								ExpertCourseRelation iRelation = new ExpertCourseRelation();
								iRelation.mCourseID = iNextCourse.mCourseID;
								iRelation.mExpertID = mExpertId;
								iRelation.mISNext = 1;
								iRelation._order = iNextCourse._order;
								if (ExpertCourseRelationSql.getInstance()
										.isExistByExpertIDAndCourseID(
												iRelation.mExpertID,
												iRelation.mCourseID)) {
									ExpertCourseRelationSql.getInstance()
											.update(iRelation);
								} else {
									ExpertCourseRelationSql.getInstance()
											.insert(iRelation);
								}
							}
						}

						EntityManager.getInstance().getWriter()
								.setTransactionSuccessful();// 设置事务标志为成功，当结束事务时就会提交事务
					} catch (Exception e) {
					} finally {
						EntityManager.getInstance().getWriter().endTransaction();
					}
					// Called after the transaction ends, whether or not it was marked successful;
					// iCourseList is null when there were no open courses.
					if (mListenerDispatcher != null) {
						mListenerDispatcher.onResponse(iCourseList, iCurCourse, iNextCourse, total, mLastId);
					}
					return null;
				}
			}
		}
		// Reached for a null response, a missing "rsp", or a page with nothing to store; the
		// listener then gets onResponseError with code 0 and an empty message.
		return onRequestError(0, "", null);
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,
                                   Object aRespnoseData) {
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(errorCode, errorMessage,
					aRespnoseData);
		}
		return null;
	}
}
