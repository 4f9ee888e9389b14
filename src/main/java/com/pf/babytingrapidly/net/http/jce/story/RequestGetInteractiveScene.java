package com.pf.babytingrapidly.net.http.jce.story;

import KP.PlatformType;
import KP.SComm;
import KP.SISRequest;
import KP.SISResource;
import KP.SISResponse;

import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.sql.SResourceSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 互动资源（背景、场景）列表，分页：lastId之后的资源。资源存库（标为服务器资源，已有的保留
 * 下载状态），监听者收到(资源列表, lastId)，lastId为0表示第一页
 */
public class RequestGetInteractiveScene extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getInteractiveScene";
    private static final int PAGE_SIZE = 20;

    private int mResType;
    private long mLastId;

    /**
     * @param resType   ISRESType：1背景 2场景
     * @param timestamp 本地数据的时间戳
     * @param lastId    上一页最后一个资源的id，0为第一页
     */
    public RequestGetInteractiveScene(int resType, long timestamp, long lastId) {
        super(FUNC_NAME);
        mResType = resType;
        mLastId = lastId;
        SComm comm = getSComm();
        comm.uStamp = timestamp;
        comm.uLastID = lastId;
        comm.uCount = PAGE_SIZE;
        addRequestParam("req", new SISRequest(comm, PlatformType._PLATFORM_ANDROID, resType));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SISResponse rsp = (SISResponse) response.get("rsp");
        ArrayList<SResource> list = new ArrayList<SResource>();
        // A missing vRES leaves storage untouched. An empty vRES on the first page still runs
        // setNotServer.
        if (rsp != null && rsp.vRES != null) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                if (mLastId <= 0) {
                    // On the first page setNotServer runs for this type before the loop, and the
                    // loop then sets mIsServer to 1 on every resource the server lists again.
                    SResourceSql.getInstance().setNotServer(mResType);
                }
                int order = 0;
                for (SISResource res : rsp.vRES) {
                    SResource iResource = SResourceSql.getInstance().findByID(res.lID);
                    // A stored resource keeps every field not set below, such as its download
                    // state.
                    boolean insert = iResource == null;
                    if (insert) {
                        iResource = new SResource();
                        iResource.mIsNew = 1;
                    } else if (iResource.mStamp != res.uStamp && iResource.mDownloadType == 2) {
                        iResource.mIsUpdate = 1;
                    }
                    iResource.mID = res.lID;
                    iResource.mSize = res.uSize;
                    iResource.mMD5 = res.sMD5;
                    iResource.mURL = res.sUrl;
                    iResource.mIconUrl = res.sIconUrl;
                    iResource.mTitle = res.sTitile;
                    iResource.mDesc = res.sDesc;
                    iResource.mStamp = res.uStamp;
                    // An eType of 0 or below falls back to the requested type.
                    iResource.mType = res.eType > 0 ? res.eType : mResType;
                    iResource.mIsServer = 1;
                    // The first page counts 0, 1, 2 and so on. Later pages add the index to
                    // lastId, so lastId 500 gives 500, 501, 502.
                    iResource._order = (int) (mLastId <= 0 ? order : mLastId + order);
                    order++;
                    if (insert) {
                        SResourceSql.getInstance().insert(iResource);
                    } else {
                        SResourceSql.getInstance().update(iResource);
                    }
                    list.add(iResource);
                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
        // The listener gets the lastId of this request, not the last id in the answer; 0 marks the
        // first page.
        Long lastId = mLastId;
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(list, lastId);
        }
        return new Object[]{list, lastId};
    }
}
