/*
 * Asks the server for discover banners, sending the screen height and width, and on success
 * replaces the stored banners with the returned list. It saves the server stamp and request time
 * under the servant name "discover". Only banners whose start and end times contain the present
 * moment go to the listener. The stamp and banner writes share one writer transaction. The
 * listener is called even when the response is null, and then it gets an empty list.
 */
package com.pf.babytingrapidly.net.http.jce.discover;

import KP.SBannerDiscover;
import KP.SBannerDiscoverReq;
import KP.SBannerDiscoverRsp;

import com.pf.babytingrapidly.database.entity.BannerDiscover;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.BannerDiscoverSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetBannerDiscover extends AbsStoryDiscoverRequest {


    public final static String FUNC_NAME="getBannerDiscover";

    public RequestGetBannerDiscover() {
        super(FUNC_NAME);
        final SBannerDiscoverReq req=new SBannerDiscoverReq(getSComm1(), ScreenUtil.getHeightPixels(),ScreenUtil.getWidthPixels());
        addRequestParam("req",req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        ArrayList<BannerDiscover> iBanners=new ArrayList<BannerDiscover>();

        if(response!=null) {
            SBannerDiscoverRsp rsp = (SBannerDiscoverRsp) response.get("rsp");
            if (rsp != null) {
                // The old banners are cleared before the transaction begins, so a response with an
                // empty or null list still leaves the table empty.
                BannerDiscoverSql.getInstance().deleteAll();
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    ArrayList<SBannerDiscover> iList = rsp.getVRes();
                    // With no banners, the stamp row is not touched, but the transaction is still
                    // marked successful.
                    if(iList != null && iList.size()>0){
                        long iStamp = rsp.uStamp;

                        // There is one stamp row for this servant and function pair. It is created
                        // on the first non-empty response and overwritten on later ones.
                        JceTimeStamp iJceTimeStamp = JceTimeStampSql.getInstance().find("discover", FUNC_NAME);
                        if(iJceTimeStamp == null){
                            iJceTimeStamp = new JceTimeStamp();
                            iJceTimeStamp.servantName = "discover";
                            iJceTimeStamp.funcName = FUNC_NAME;
                            iJceTimeStamp.requestTime = System.currentTimeMillis();
                            iJceTimeStamp.timestamp = iStamp;
                            JceTimeStampSql.getInstance().insert(iJceTimeStamp);
                        }else{
                            iJceTimeStamp.requestTime = System.currentTimeMillis();
                            iJceTimeStamp.timestamp = iStamp;
                            JceTimeStampSql.getInstance().update(iJceTimeStamp);
                        }

                        // order_ numbers the banners from 1 in server order and counts every
                        // banner, filtered or not. For example, the third banner gets 3 even if
                        // the second was dropped.
                        int i=1;
                        // Dividing by 1000 gives seconds, which is the scale the start and end
                        // times are compared against below.
                        long currentTime = System.currentTimeMillis()/1000;
                        for(SBannerDiscover iResource:iList){
                            BannerDiscover iBanner = new BannerDiscover();
                            iBanner.bannerId = (int)iResource.lID;
                            iBanner.type = (int)iResource.uType;
                            iBanner.bannerPicUrl = iResource.sImgUrl;
                            iBanner.bannerName = iResource.sDescMsg;
                            iBanner.bannerDownloadUrl = iResource.sDownloadUrl;
                            iBanner.bannerRunUrl = iResource.sRunUrl;
                            iBanner.showTimes = (int)iResource.uShowTimes;
                            iBanner.startTime = String.valueOf(iResource.uStartTime);
                            iBanner.endTime = String.valueOf(iResource.uEndTime);
                            iBanner.order_=i++;
                            //开关时间过滤一下
                            if(iResource.uStartTime < currentTime && iResource.uEndTime > currentTime){
                                iBanners.add(iBanner);
                            }
                            // Every banner is stored, even one outside its time window, so the
                            // table can hold banners that the listener did not receive.
                            BannerDiscoverSql.getInstance().insert(iBanner);
                        }
                    }

                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        // Results reach callers only through the listener, because this method returns null.
        if(mListenerDispatcher!=null){
            mListenerDispatcher.onResponse(iBanners);
        }
        return null;
    }
    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {

        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

}
