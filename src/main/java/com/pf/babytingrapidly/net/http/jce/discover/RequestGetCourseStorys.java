/*
 * Fetches the course stories for the fixed category 1001 and updates the request time in the stamp
 * row for this servant and function. The album relations for that category are cleared when the
 * stored stamp differs from the server stamp, or when the server stamp is 0. Each returned story
 * is wrapped, and only audio stories are kept. That list goes to the listener and is also returned
 * as the only element of the array. The stamp bookkeeping and the wrapping share one writer
 * transaction.
 */
package com.pf.babytingrapidly.net.http.jce.discover;

import KP.SGetCourseStorysRsp;
import KP.SStory;

import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetCourseStorys extends AbsStoryDiscoverRequest {

    public final static String FUNC_NAME = "getCourseStorys";

    /**
     * This category id picks which album relations get deleted, and it is written to param1 of a
     * new stamp row.
     */
    public final static int CATEGORY_ID = 1001;

    public RequestGetCourseStorys() {
        super(FUNC_NAME);
        addRequestParam("req", getSComm());
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetCourseStorysRsp rsp = (SGetCourseStorysRsp) response.get("rsp");
        final ArrayList<Story> stories=new ArrayList<Story>();
        if (rsp != null) {
            EntityManager.getInstance().getWriter().beginTransaction();

            //获取上一次的time stamp
            JceTimeStamp timestamp = JceTimeStampSql.getInstance().find(
                    getServantName(), getFuncName());

            final long iTimeStamp;
            // On the first run a new row is inserted and the local stamp counts as 0. The server
            // stamp then either differs from 0 or is 0, so the relations are deleted either way.
            if (timestamp == null) {
                timestamp = new JceTimeStamp();
                timestamp.servantName = getServantName();
                timestamp.funcName = getFuncName();
                timestamp.param1 = String.valueOf(CATEGORY_ID);
                timestamp.requestTime = System.currentTimeMillis();
                JceTimeStampSql.getInstance().insert(timestamp);
                iTimeStamp=0;
            } else {
                iTimeStamp=timestamp.timestamp;
                timestamp.requestTime = System.currentTimeMillis();
                JceTimeStampSql.getInstance().update(timestamp);
            }

            //判断本地时间戳与服务器是否一致
            if(iTimeStamp != rsp.uStamp || rsp.uStamp == 0){
                //两者不想等，删除关联关系
                CategoryAlbumRelationSql.getInstance().deleteByCategory(CATEGORY_ID);
            }

            try {
                if (rsp.getVecStorys() != null) {
                    for(SStory sStory : rsp.getVecStorys()){
                        Story story=wrapStory(sStory,true);
                        // Stories that are not audio are still wrapped but are left out of the
                        // result.
                        if(story.isAudio()){
                            stories.add(story);
                        }
                    }
                }
                EntityManager.getInstance().getWriter()
                        .setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
        if(mListenerDispatcher!=null){
            mListenerDispatcher.onResponse(stories);
        }
        // The same list is handed back here and to the listener, so callers can use either path.
        return new Object[]{stories};
    }

}
