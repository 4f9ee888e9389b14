/*
 * Fetches a cargo with its present, ticket code and point info. It upserts the cargo locally and
 * keeps the user's album list in step with ownership, trial periods and time-limited free windows.
 * The listener is then told the result, and a used, no longer valid point marks the exchanged
 * story invalid.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SCargo;
import KP.SCargo1;
import KP.SGetCargo1Req;

import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.MyAlbum;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.MyAlbumController;
import com.qq.jce.wup.UniPacket;

public class RequestGetCargo2 extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getCargo2";

    public RequestGetCargo2(long cargoId) {
        super(FUNC_NAME);
        SGetCargo1Req req = new SGetCargo1Req(getSComm1(), cargoId);
        addRequestParam("req", req);
    }

    /**
     * Returns null in every case. Results reach callers only through the listener, which is called
     * even when the response is null; it then gets nulls and false.
     */
    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        Cargo iCargo = null;
        Present iPresent = null;
        Present iTicket  = null;
        CargoPoint iPoint = null;
        boolean bHave = false;
        if (response != null) {
            SCargo1 sCargo1 = (SCargo1) response.get("cargo");
            if (sCargo1 != null) {
                // Parts below read sCargo without a null check, so they need the server to send
                // it.
                SCargo sCargo = sCargo1.sCargo;
                if (sCargo != null) {
                    iCargo = new Cargo();
                    iCargo.wrapCargo(sCargo);
                    iCargo.sPecialPriceAreaInfo = sCargo1.sPecialPriceAreaInfo;
                    iCargo.bIsUserVip = sCargo1.bIsUserVip;
                    CargoSql.getInstance().insetOrUpdate(iCargo);
                }
                if(sCargo1.sPresent != null) {
                    iPresent = new Present();
                    iPresent.copyFromSPresent(sCargo1.sPresent);
                    // mType tells the two Present objects apart: 0 for the present, 1 for the
                    // ticket code.
                    iPresent.mType = 0;
                }
                if(sCargo1.sTicketCode != null) {
                    iTicket = new Present();
                    iTicket.copyFromSPresent(sCargo1.sTicketCode);
                    iTicket.mType = 1;
                }
                if(sCargo1.sPoint != null) {
                    iPoint = new CargoPoint();
                    iPoint.wrapPointInfo(sCargo1.sPoint);
                }

                bHave = sCargo1.bHave;
                // An album is removed from the list when it is not owned, not in free mode 1, and
                // not the current trial resource.
                boolean canBeDeleted = !bHave && sCargo.freeModel != 1L;
                if(canBeDeleted && sCargo1.sExper.uResID != sCargo1.sCargo.uSubID) {
                    MyAlbum myAlbum = new MyAlbum();
                    myAlbum.albumId = sCargo.uSubID;
                    MyAlbumController.removeMyAlbum(myAlbum);
                }

                //如果该专辑处于限时免费时间段，则展示该专辑
                if(sCargo.freeModel == 1L) {
                    // Times are compared in seconds, and the window is open at both ends. Example:
                    // begin 100, end 200, now 150 adds the album with those bounds; now 200
                    // removes it.
                    if(sCargo.freeBeginTime < System.currentTimeMillis() / 1000L && System.currentTimeMillis() / 1000L < sCargo.freeEndTime) {
                        MyAlbum myAlbum = new MyAlbum();
                        myAlbum.albumId = sCargo.uSubID;
                        myAlbum.expireTime = sCargo.freeEndTime;
                        myAlbum.beginTime = sCargo.freeBeginTime;
                        myAlbum.isForever = false;
                        myAlbum.isTimeFree = true;
                        MyAlbumController.addMyAlbum(myAlbum);
                    } else {
                        MyAlbum myAlbum = new MyAlbum();
                        myAlbum.albumId = sCargo.uSubID;
                        MyAlbumController.removeMyAlbum(myAlbum);
                    }
                }

                //保存邀请信息
                if(sCargo1.getSInviteActivityInfo() != null) {
                    iCargo.sInviteActivityInfo = sCargo1.getSInviteActivityInfo();
                }

                //保存专辑信息
                MyAlbum myAlbum = new MyAlbum();
                myAlbum.albumId = sCargo.uSubID;



                // The trial album is added with the trial's begin and end times.
                if(sCargo1.sExper.uResID == sCargo1.sCargo.uSubID) {
                    //表示是体验专辑
                    myAlbum.expireTime = sCargo1.sExper.uEnd;
                    myAlbum.beginTime = sCargo1.sExper.uBegin;
                    myAlbum.isForever = false;
                    MyAlbumController.addMyAlbum(myAlbum);
                }

                // An owned album is added with only its id set. If it is also the trial album,
                // addMyAlbum runs twice on the same object.
                if(bHave) {
                    MyAlbumController.addMyAlbum(myAlbum);
                }


            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(iCargo, iPresent, iTicket, bHave, iPoint);
        }
        // This runs after the listener, and only when there is a cargo to take the sub id from.
        if(iPoint != null && iPoint.isUsed() && iPoint.isInvalidate() && iCargo != null) {
            StorySql.getInstance().setExchangedStoryInvalidate(iCargo.mCargoSubID);
        }
        return null;
    }

}
