package com.pf.babytingrapidly.net.http.jce.story;

import KP.SMBannerRequest;
import KP.SMBannerResource;
import KP.SMBannerResponse;

import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.BannerSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 首页banner：请求banner列表，全部存入本地表，只把当前在展示时间内的banner交给监听者
 */
public class RequestGetBanner extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getBanner";

    public RequestGetBanner() {
        super(FUNC_NAME);
        SMBannerRequest req = new SMBannerRequest(getSComm1(), ScreenUtil.getHeightPixels(), ScreenUtil.getWidthPixels());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        ArrayList<Banner> iBanners = new ArrayList<Banner>();
        // A null packet or missing rsp leaves the banner table untouched, and the listener gets an
        // empty list.
        SMBannerResponse rsp = response == null ? null : (SMBannerResponse) response.get("rsp");
        if (rsp != null) {
            // This delete runs before the transaction begins, so it stays in place even if the
            // inserts below fail. An answer whose vRes is empty clears the table.
            BannerSql.getInstance().deleteAll();
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                ArrayList<SMBannerResource> iList = rsp.vRes;
                if (iList != null && iList.size() > 0) {
                    // The stored stamp moves forward only when the answer carries at least one
                    // banner.
                    updateJceTimeStamp(rsp.uStamp);
                    // order_ starts at 1 and follows the server's list order, counting banners
                    // that are stored but not shown.
                    int i = 1;
                    // 服务器时间为秒
                    long currentTime = System.currentTimeMillis() / 1000;
                    for (SMBannerResource iResource : iList) {
                        Banner iBanner = new Banner();
                        iBanner.bannerId = (int) iResource.lID;
                        iBanner.type = (int) iResource.uType;
                        iBanner.bannerPicUrl = iResource.sImgUrl;
                        iBanner.bannerName = iResource.sDescMsg;
                        iBanner.bannerDownloadUrl = iResource.sDownloadUrl;
                        iBanner.bannerRunUrl = iResource.sRunUrl;
                        iBanner.showTimes = (int) iResource.uShowTimes;
                        iBanner.startTime = String.valueOf(iResource.uStartTime);
                        iBanner.endTime = String.valueOf(iResource.uEndTime);
                        iBanner.order_ = i++;
                        // Both bounds are strict. With start 100 and end 200, the banner is handed
                        // on only for seconds 101 to 199, but it is stored either way.
                        if (iResource.uStartTime < currentTime && iResource.uEndTime > currentTime) {
                            iBanners.add(iBanner);
                        }
                        BannerSql.getInstance().insert(iBanner);
                    }
                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
        if (mListenerDispatcher != null) {
            // The listener and the caller get the same list: only the banners in their time
            // window.
            mListenerDispatcher.onResponse(iBanners);
        }
        return new Object[]{iBanners};
    }

    /**
     * Keeps one row per servant and function. The row is inserted on first use and otherwise
     * overwritten with requestTime in milliseconds and the server's stamp.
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
