package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetCourseDetailReq;
import KP.SGetCourseDetailRsp;

import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.qq.jce.wup.UniPacket;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 课程简介：带上本地缓存的时间戳请求，有新内容时写入课程简介缓存文件并交给监听者；
 * 内容未变时服务器回空串，监听者收到空串后读本地缓存
 */
public class RequestGetCourseDetail extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getCourseDetail";

    private Course mCourse;

    public RequestGetCourseDetail(Course course, long timestamp) {
        super(FUNC_NAME);
        mCourse = course;
        SComm comm = getSComm();
        comm.uStamp = timestamp;
        // mCourseID is read right away, so course must be non-null.
        addRequestParam("req", new SGetCourseDetailReq(comm, course.mCourseID));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetCourseDetailRsp rsp = (SGetCourseDetailRsp) response.get("rsp");
        String info = "";
        // An empty strInfo means the info is unchanged. In that case neither the cache file nor
        // the stored stamp is touched.
        if (rsp != null && rsp.strInfo != null && rsp.strInfo.length() > 0) {
            info = rsp.strInfo;
            saveInfo(info);
            updateJceTimeStamp(rsp.uStamp);
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(info);
        }
        return new Object[]{info};
    }

    /**
     * Replaces the whole cache file with info in UTF-8, creating the parent folders when missing.
     */
    private void saveInfo(String info) {
        FileOutputStream fos = null;
        try {
            File file = new File(mCourse.getCourseInfoPath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            fos.write(info.getBytes("UTF-8"));
            fos.flush();
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Keeps one row per servant and function. The row is inserted the first time, then overwritten
     * with requestTime in milliseconds and the server's stamp.
     */
    private void updateJceTimeStamp(long iStamp) {
        JceTimeStamp iJceTimeStamp = JceTimeStampSql.getInstance().find(getServantName(), FUNC_NAME);
        if (iJceTimeStamp == null) {
            iJceTimeStamp = new JceTimeStamp();
            iJceTimeStamp.servantName = getServantName();
            iJceTimeStamp.funcName = FUNC_NAME;
            iJceTimeStamp.requestTime = System.currentTimeMillis();
            iJceTimeStamp.timestamp = iStamp;
            JceTimeStampSql.getInstance().insert(iJceTimeStamp);
        } else {
            iJceTimeStamp.requestTime = System.currentTimeMillis();
            iJceTimeStamp.timestamp = iStamp;
            JceTimeStampSql.getInstance().update(iJceTimeStamp);
        }
    }
}
