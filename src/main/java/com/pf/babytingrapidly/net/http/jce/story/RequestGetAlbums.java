package com.pf.babytingrapidly.net.http.jce.story;

import KP.SAlbum;
import KP.SComm;
import KP.SGetNewAlbumsReq;
import KP.SGetNewAlbumsRsp;

import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.KPLoadMoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取专辑列表
 *
 */
public class RequestGetAlbums extends BaseStoryServentRequest<SGetNewAlbumsRsp, KPLoadMoreData<List<Album>>> {
    public static final String FUNC_NAME = "getNewAlbums";

    //专辑推荐标签
    public static final int TYPE_RECOMMEND = 0;
    //最新专辑标签
    public static final int TYPE_LATEST = 1;

    private long mCategoryId = -1;
    /**
     * Holds TYPE_RECOMMEND or TYPE_LATEST and is sent as the request's dataflag.
     */
    private int mDataFlag = 0;
    /**
     * Cursor from the previous page's KPLoadMoreData, or 0 for the first page.
     */
    private long mLastId = 0;

    public RequestGetAlbums(long categoryId, int type, long lastId) {
        super(FUNC_NAME);
        mCategoryId = categoryId;
        mDataFlag = type;
        mLastId = lastId;
    }

    @Override
    protected void addParams() {
        JceTimeStamp timeStamp = JceTimeStampSql.getInstance().find("story", FUNC_NAME,
                String.valueOf(mCategoryId));

        SComm mSComm = getSComm();
        if (timeStamp != null) {
            // the stored timestamp is read but not sent
            long timestamp = timeStamp.timestamp;
        }
        mSComm.uStamp = 0;
        mSComm.uLastID = mLastId;
        // The page size is fixed here. needMoney is set on every request.
        mSComm.uCount = 20;
        mSComm.needMoney = true;
        
        SGetNewAlbumsReq request = new SGetNewAlbumsReq();
        request.setCategoryid(mCategoryId);
        request.setScomm(mSComm);
        request.setDataflag(mDataFlag);
        addRequestParam("req", request);
    }

    @Override
    protected KPLoadMoreData<List<Album>> convertResult(SGetNewAlbumsRsp response) {
        KPLoadMoreData<List<Album>> pResultList = null;

        long lastId = 0;
        // Next cursor: for albums with uIDs 7, 12 and 31 it is 31. An empty or missing list leaves
        // it 0.
        if (!ObjectUtils.isEmpty(response) && !ObjectUtils.isEmpty(response.getVecAlbums())) {
            lastId = response.getVecAlbums().get(response.getVecAlbums().size() - 1).getUID();
        }
        // The category reset and all relation inserts commit together, or not at all if an
        // exception skips setTransactionSuccessful.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            // Only the first page clears the relations of the category; later pages add to them.
            if (mLastId == 0) {
                CategoryAlbumRelationSql.getInstance().deleteByCategory(mCategoryId);
            }
            List<Album> albumList = new ArrayList<>();
            ArrayList<SAlbum> iAlbumList = response.vecAlbums;
            Album iAlbum;
            SAlbum iSAlbum;
            CategoryAlbumRelation iRelation;
            if (iAlbumList != null && iAlbumList.size() > 0) {
                for (int i = 0; i < iAlbumList.size(); i++) {
                    iSAlbum = iAlbumList.get(i);
                    iAlbum = wrapAlbum(iSAlbum, true);
                    iRelation = new CategoryAlbumRelation();
                    iRelation.categoryId = mCategoryId;
                    iRelation.albumId = iAlbum.albumId;
                    iRelation.storyCount = iAlbum.storyCount;
                    iRelation.albumModeType = iAlbum.modeType;
                    // sort is the index within this page, so every page's relations start again at
                    // 0.
                    iRelation.sort = i; // 保证专辑顺序
                    CategoryAlbumRelationSql.getInstance().insert(iRelation);
                    albumList.add(iAlbum);
                }
            }
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
            pResultList = new KPLoadMoreData<List<Album>>(albumList, lastId);
        } catch (Exception e) {
        	// On failure the error is reported through onRequestError and pResultList stays null,
        	// so null is returned.
        	onRequestError(0, e.getMessage(), null);
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
        return pResultList;
    }
}
