/*
 * Fetches a page of the user's purchased cargos, starting from a time stamp and filtered by a
 * classification, and turns each entry into a MyCargo. In one database transaction, each cargo is
 * saved through CargoSql, and album cargos are added to the user's albums. Each cargo is also
 * sorted by its point info into a paid list or an exchanged-and-expired list. The listener gets
 * the stamp, total and MyCargo list. Then StorySql marks the expired exchanges invalid and the
 * others as paid, in that order.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SGetMyCargosReq;
import KP.SGetMyCargosRsp;
import KP.SMyCargo;
import KP.SPage;

import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.MyAlbum;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.MyCargo;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.MyAlbumController;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetMyCargos extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getMyCargos2";

    private final int PAGE_SIZE = 0;

    public RequestGetMyCargos(long lStamp, int eClassify) {
        super(FUNC_NAME);

        SComm1 sComm = getSComm1();
        SGetMyCargosReq req = new SGetMyCargosReq();
        req.sComm = sComm;
        // The caller's lStamp is the paging position, so passing the last response's uStamp gets
        // the next page.
        SPage sPage = new SPage(PAGE_SIZE, lStamp, 0, false);
        req.sPage = sPage;
        req.eClassify = eClassify;

        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SGetMyCargosRsp rsp = (SGetMyCargosRsp) response.get("rsp");
        ArrayList<MyCargo> iList = new ArrayList<MyCargo>();
        ArrayList<Long> iPayList = new ArrayList<Long>();
        ArrayList<Long> iExchangeDeadList = new ArrayList<Long>();
        if (rsp != null) {
            long uStamp = rsp.uStamp;
            long uTotal = rsp.uTotal;
            ArrayList<SMyCargo> vCargos = rsp.cargos;
            if (vCargos != null && vCargos.size() > 0) {
                // All cargo writes and album additions run in one writer transaction. If anything
                // in the loop throws, the transaction ends without being marked successful, and
                // the lists keep only the entries before the failure.
                EntityManager.getInstance().getWriter().beginTransaction();
                // 积分券，上一条的值会沿用到没有积分信息的下一条
                CargoPoint iPoint = null;
                try {
                    for (SMyCargo sMyCargo : vCargos) {
                        MyCargo iMyCargo = new MyCargo();
                        Cargo iCargo = new Cargo();
                        iCargo.wrapCargo(sMyCargo.sCargo);
                        // Each cargo row is inserted or updated before it is wrapped, so the local
                        // cargo table follows the server.
                        CargoSql.getInstance().insetOrUpdate(iCargo);
                        iMyCargo.mCargo = iCargo;
                        // 交易时间
                        iMyCargo.mDealTime = sMyCargo.uDealTime;
                        iMyCargo.mPresenter = sMyCargo.lPresenter;
                        // 赠送券
                        if (sMyCargo.sPresent != null) {
                            Present iPresent = new Present();
                            iPresent.copyFromSPresent(sMyCargo.sPresent);
                            iPresent.mType = 0;
                            iMyCargo.mPresent = iPresent;
                        }
                        // 兑换券
                        if (sMyCargo.sTicketCode != null) {
                            Present iTicket = new Present();
                            iTicket.copyFromSPresent(sMyCargo.sTicketCode);
                            iTicket.mType = 1;
                            iMyCargo.mTicket = iTicket;
                        }
                        // 积分券
                        if (sMyCargo.sPoint != null) {
                            // A new CargoPoint replaces the carried one only when this entry has
                            // point info.
                            iPoint = new CargoPoint();
                            iPoint.wrapPointInfo(sMyCargo.sPoint);
                            iMyCargo.mPoint = iPoint;
                        }
                        // A cargo whose point (its own or carried) is used goes to the expired
                        // list only if that point is invalid, and to neither list if it is still
                        // valid. Example: A has a used, valid point and B has none, so B inherits
                        // A's point and is not marked paid. A cargo with no point at all, or an
                        // unused one, is marked paid.
                        if (iPoint != null && iPoint.isUsed()) {
                            if (iPoint.isInvalidate()) {
                                iExchangeDeadList.add(Long.valueOf(iCargo.mCargoSubID));
                            }
                        } else {
                            iPayList.add(Long.valueOf(iCargo.mCargoSubID));
                        }
                        iList.add(iMyCargo);
                        // 存入专辑
                        if (iMyCargo.mCargo.mCargoClassify == 1) {
                            //存入的是专辑的id，即专辑的cargosubid
                            MyAlbum album = new MyAlbum();
                            album.albumId = iMyCargo.mCargo.mCargoSubID;
                            MyAlbumController.addMyAlbum(album);
                        }
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
            // The listener is called even when there were no cargos, then with empty lists.
            if (mListenerDispatcher != null)
                mListenerDispatcher.onResponse(uStamp, uTotal, iList);

            // 处理已经兑换成功并且过期的
            if (iExchangeDeadList.size() > 0) {
                // Story updates run after the listener and outside the transaction above.
                StorySql.getInstance().setExchangedStoryInvalidateBatch(iExchangeDeadList);
            }

            // 修正数据库
            if (iPayList.size() > 0) {
                // Every cargo in the paid list is set to paid state 1 in one batch.
                StorySql.getInstance().setStoryPaySuccessBatch(1, iPayList);
            }
            return new Object[]{uStamp, uTotal, iList};
        } else {
            // A missing response body calls the listener with no arguments and returns an empty
            // array.
            if (mListenerDispatcher != null)
                mListenerDispatcher.onResponse();
            return new Object[0];
        }
    }

}
