/*
 * Reports course listen counts to "listenCourse" in one of two modes. The no-argument constructor
 * sends every click row stored in CourseClickDataSql. On success it empties that table and stamps
 * the request time in JceTimeStampSql. The single-click constructor sends one row and remembers it
 * in mSListenCourse, which both callbacks check to choose between the modes.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SListenCourse;
import KP.SListenCourseReq;
import KP.SRComm;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.CourseClickData;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CourseClickDataSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestListenCourse extends AbsRequestStatServert {

	public static final String FUNC_NAME = "listenCourse";
	// Set when a single click is reported; null when the stored clicks are reported
	private SListenCourse mSListenCourse = null;

	/**
	 * Batch mode. A missing or empty table still sends a request, with an empty vecListens.
	 */
	public RequestListenCourse() {
		super(FUNC_NAME);
		SRComm comm = getSRComm();
		ArrayList<CourseClickData> listenData = CourseClickDataSql.getInstance().findAll();
		ArrayList<SListenCourse> listenCourseList = new ArrayList<>();
		if (listenData != null && listenData.size() > 0) {
			for (CourseClickData data : listenData) {
				SListenCourse ls = new SListenCourse();
				ls.uID = data.courseID;
				ls.uCount = data.increment;
				listenCourseList.add(ls);
			}
		}

		SListenCourseReq requestCourseReq = new SListenCourseReq();
		requestCourseReq.sComm = comm;
		requestCourseReq.vecListens = listenCourseList;
		addRequestParam("req", requestCourseReq);
	}

	/**
	 * Single-click mode. When iClickData is null the vector is empty and mSListenCourse stays
	 * null, so a success is then handled like a batch.
	 */
	public RequestListenCourse(CourseClickData iClickData) {
		super(FUNC_NAME);
		// The common block is built here from the LC setting and the registered device id, rather
		// than with getSRComm.
		SRComm comm = new SRComm();
		comm.uLC = AppSetting.getLC();
		comm.uDevice = HttpManager.getInstance().getRegistDeviceID();
		ArrayList<SListenCourse> listenCourseList = new ArrayList<>();
		if (iClickData != null) {
			SListenCourse ls = new SListenCourse();
			ls.uID = iClickData.courseID;
			ls.uCount = iClickData.increment;
			listenCourseList.add(ls);
			mSListenCourse = ls;
		}

		SListenCourseReq requestCourseReq = new SListenCourseReq();
		requestCourseReq.sComm = comm;
		requestCourseReq.vecListens = listenCourseList;
		addRequestParam("req", requestCourseReq);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		// Only a batch success clears the stored clicks. A single-click success must leave the
		// table alone, because it holds clicks that were never sent.
		if(mSListenCourse == null) {
			CourseClickDataSql.getInstance().deleteAll();
			// The JceTimeStampSql row is keyed by servant and function name. The first time, a row
			// is inserted and its returned id is kept so that the update below hits the same row.
			JceTimeStamp timeStamp = JceTimeStampSql.getInstance().find(SERVANT_NAME, FUNC_NAME);
			if (timeStamp == null) {
				timeStamp = new JceTimeStamp();
				timeStamp.servantName = SERVANT_NAME;
				timeStamp.funcName = FUNC_NAME;
				timeStamp.id = (int) JceTimeStampSql.getInstance().insert(timeStamp);
			}
			// Set after the possible insert, so a new row and an existing row both end up holding
			// the current time.
			timeStamp.requestTime = System.currentTimeMillis();
			JceTimeStampSql.getInstance().update(timeStamp);
		}

		if(mListenerDispatcher != null) {
			// The dispatcher gets no response argument here, unlike the base class.
			mListenerDispatcher.onResponse();
		}
		return new Object[] {};
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
		// Only a failed single click is handed back to CourseClickDataSql, by course id. A failed
		// batch keeps its rows, so they are sent again next time.
		if (mSListenCourse != null) {
			CourseClickDataSql.getInstance().updateStoryClickData(mSListenCourse.uID);
		}

		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
		}
		return new Object[] {};
	}

}
