/*
 * Fetches the banner goods list, replaces the stored banner table with it, and hands the listener
 * only the banners currently in their display window. The constructor sends common goods info plus
 * screen height and width. onRequestSuccess then records the server stamp and request time in the
 * JceTimeStamp row keyed by "merchandise" and FUNC_NAME. It inserts every banner with a 1-based
 * order, and the caller receives null, since results travel only through mListenerDispatcher.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

import KP.SBannerGoods;
import KP.SBannerGoodsReq;
import KP.SBannerGoodsRsp;
import KP.SCommGoods;

import com.pf.babytingrapidly.database.entity.BannerGoods;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.BannerGoodsSql;
import com.pf.babytingrapidly.database.sql.BannerSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetBannerGoods extends AbsStoryMerchandiseRequest {
    public static final String FUNC_NAME = "getBannerGoods";

    public RequestGetBannerGoods() {
        super(FUNC_NAME);
        SCommGoods sComm = getSCommGoods();
        SBannerGoodsReq req = new SBannerGoodsReq(sComm, ScreenUtil.getHeightPixels(), ScreenUtil.getWidthPixels());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        ArrayList<BannerGoods> iBanners = new ArrayList<BannerGoods>();
        if (response != null) {
            SBannerGoodsRsp rsp = (SBannerGoodsRsp) response.get("rsp");
            if (rsp != null) {
                // This delete runs before the transaction starts and whenever a non-null reply
                // arrives, so a reply with an empty list clears the stored banners without writing
                // new ones.
                BannerGoodsSql.getInstance().deleteAll();
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    ArrayList<SBannerGoods> iList = rsp.getVRes();
                    // The timestamp row is touched only when the reply carries at least one
                    // banner.
                    if (iList != null && iList.size() > 0) {
                        long iStamp = rsp.uStamp;
                        JceTimeStamp iJceTimeStamp = JceTimeStampSql.getInstance()
                                .find("merchandise", FUNC_NAME);
                        if (iJceTimeStamp == null) {
                            iJceTimeStamp = new JceTimeStamp();
                            iJceTimeStamp.servantName = "merchandise";
                            iJceTimeStamp.funcName = FUNC_NAME;
                            iJceTimeStamp.requestTime = System.currentTimeMillis();
                            iJceTimeStamp.timestamp = iStamp;
                            JceTimeStampSql.getInstance().insert(iJceTimeStamp);
                        } else {
                            iJceTimeStamp.requestTime = System.currentTimeMillis();
                            iJceTimeStamp.timestamp = iStamp;
                            JceTimeStampSql.getInstance().update(iJceTimeStamp);
                        }
                        int i = 1;
                        // Milliseconds are divided down to seconds so they can be compared with
                        // uStartTime and uEndTime below.
                        long currentTime = System.currentTimeMillis() / 1000;
                        for (SBannerGoods iResource : iList) {
                            BannerGoods iBanner = new BannerGoods();
                            // Narrowing to int keeps only the low 32 bits, so ids beyond the int
                            // range wrap around.
                            iBanner.bannerId = (int) iResource.lID;
                            iBanner.type = (int) iResource.uType;
                            iBanner.bannerPicUrl = iResource.sImgUrl;
                            iBanner.bannerName = iResource.sDescMsg;
                            iBanner.bannerDownloadUrl = iResource.sDownloadUrl;
                            iBanner.bannerRunUrl = iResource.sRunUrl;
                            iBanner.showTimes = (int) iResource.uShowTimes;
                            iBanner.startTime = String.valueOf(iResource.uStartTime);
                            iBanner.endTime = String.valueOf(iResource.uEndTime);
                            // order_ follows the server's list order: the first banner gets 1, the
                            // second 2, and so on.
                            iBanner.order_ = i++;

                            // Both bounds are strict: with start 100 and end 200, a current time
                            // of 150 is included, while 100 or 200 is left out.
                            if (iResource.uStartTime < currentTime && iResource.uEndTime > currentTime) {
                                iBanners.add(iBanner);
                            }

                            // Every banner is stored, including expired or not-yet-started ones
                            // that were left out of the listener list.
                            BannerGoodsSql.getInstance().insert(iBanner);
                        }
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                    // After an exception the transaction ends without being marked successful, and
                    // the banners gathered so far still reach the listener.
                    e.printStackTrace();
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(iBanners);
        }
        // The caller gets null here, and the banner list reaches code only through the dispatcher
        // call above.
        return null;
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
